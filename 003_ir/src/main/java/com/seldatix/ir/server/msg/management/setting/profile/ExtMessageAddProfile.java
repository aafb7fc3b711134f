/*
 * Handles an external request to add one profile to a collection's profile setting. runReal reads
 * the collection and profile IDs from the request, rejects an ID that is already present, appends
 * the new profile and stores the setting through SettingManagerServer. It then calls
 * sendProfileSettings, which pushes a reload request to every node returned for the collection and
 * counts the nodes that did not answer with a positive error code. The reply is 1 when no node
 * failed and the negated failure count otherwise.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.collection.ProfileInfo;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.server.log.noticelog.ProfileNoticeLogger;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ExtMessageAddProfile extends ExtNetMessage {

	/**
	 * Returns a new instance built with the no-argument constructor.
	 */
	public Transmitable getInstance() {
		return new ExtMessageAddProfile();
	}

	public ExtFailOverRunnable extractNxRunnable() {

		ExtFailOverRunnable nxRun = new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {

				boolean success = false;

				// The request must be a DataT holding the StringT fields collectionID and
				// profileID, plus a ProfileInfo under profileSetting; if a field has another type,
				// the cast throws ClassCastException.
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				// Setting - ProfileSetting - Profile
				SettingKey skey = SettingKey.createProfileKey(collectionID);
				ProfileSetting setting = (ProfileSetting) SettingManagerServer.getInstance().getSettingObject(skey);
				List<Profile> profiles = setting.getProfile();

				ProfileInfo temp = (ProfileInfo) data.get("profileSetting");

				for (Profile profile : profiles) {
					// IDs are compared without regard to case, so adding main fails when Main
					// exists; the check runs before anything is added or stored, so a duplicate
					// leaves the setting as it was.
					if (profileID.equalsIgnoreCase(profile.getId())) {
						throw new IRException(IRException.ERROR, "Profile already exists.", ProfileKey.getKey(collectionID, profileID));
					}
				}
				setting.getProfile().add(temp.getProfile());

				// Setting Update
				boolean isOK = true;
				// The setting is stored before the broadcast, so when nodes later fail, the stored
				// setting already holds the new profile and only the reply reports the failure.
				SettingManagerServer.getInstance().modifySetting(SettingKey.createProfileKey(collectionID), setting);
				
				int nFailureCollection = sendProfileSettings(collectionID, setting);
				if (nFailureCollection > 0) {
					isOK = false;
				}

				// Setting Update Log
				if (isOK) {
					ProfileNoticeLogger noticeLogger = new ProfileNoticeLogger(collectionID, profileID, 'A');
					noticeLogger.logNotice();
					send(new ExtResponse(1));
				} else {
					// Failures come back negated, which keeps them apart from the success value 1:
					// with 2 failed nodes the reply is -2.
					send(new ExtResponse(-nFailureCollection));
				}
			}
		
			public int sendProfileSettings(String collectionID, ProfileSetting setting) throws IRException, InterruptedException  {
				
				ProfileSettingManager profileSettingManager = null;
				try {
					// Converting the setting can fail with IRException, which is replaced by one
					// carrying the collection-level key and a fixed message.
					profileSettingManager = ProfileSettingManager.readFromObject(setting);
				} catch (IRException e) {
					throw new IRException(IRException.ERROR, "Cannot make profile setting object to profileSettingManager.", ProfileKey.getKey(collectionID));
				}

				GlobalIdentifier[] collectionGidList = CollectionDestinationFactory.getCollectionResidence(collectionID);
				FutureData[] futureList = new FutureData[collectionGidList.length];
				JobInfo[] jobInfoList = new JobInfo[collectionGidList.length];
				Message[] returnMessageList = new Message[collectionGidList.length];

				// Every future is registered with addFuture before the first request is
				// dispatched; each JobInfo pairs this job's ID with the future number that
				// addFuture returned, and request i carries JobInfo i to node i.
				for (int i = 0; i < collectionGidList.length; i++) {
					futureList[i] = new FutureData("ReloadProfileSetting", i);
					int futureNo = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(this.getJobID(), futureNo);
				}
				
				for (int i = 0; i < collectionGidList.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					ProfileSettingReloadReqMsg reqMsg = new ProfileSettingReloadReqMsg(source, collectionGidList[i], jobInfoList[i], collectionID, profileSettingManager);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				FutureData.take(futureList, 30000);
				
				int errorCnt = 0;
				for (int j=0; j< collectionGidList.length; j++) {
					// Only an errorCode above 0 counts as success, and zero or negative counts as
					// a failure; for example, codes 1, 0 and -1 give errorCnt 2. With no residence
					// nodes the count stays 0, so the caller replies 1.
					if (futureList[j].errorCode() > 0) returnMessageList[j] = futureList[j].extractData();
					else errorCnt++;
				}
				
				return errorCnt;
			}
		};

		return nxRun;
	}
}
