/*
 * Handles an external request that replaces either one named profile or the default profile of a
 * collection. A non-empty profileID selects the named profile, which is removed and replaced by
 * the new one appended at the end; an empty profileID replaces the default profile instead. The
 * setting is then stored through SettingManagerServer, and sendProfileSettings pushes a reload
 * request to every node returned for the collection, waits on one future per node and counts the
 * failures. Success logs a notice of type M and replies 1; otherwise the reply is the negated
 * failure count.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.collection.DefaultProfileInfo;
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

public class ExtMessageUpdateProfile extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageUpdateProfile();
	}

	public ExtFailOverRunnable extractNxRunnable() {

		ExtFailOverRunnable nxRun = new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {

				boolean success = false;

				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;

				// Setting - ProfileSetting - Profile
				SettingKey skey = SettingKey.createProfileKey(collectionID);
				ProfileSetting setting = (ProfileSetting) SettingManagerServer.getInstance().getSettingObject(skey);
				// StringUtil.isEmpty decides the mode, and the profileSetting field must match it:
				// a ProfileInfo for a named profile, or a DefaultProfileInfo for the default;
				// otherwise the cast fails.
				if (! StringUtil.isEmpty(profileID)) {
					List<Profile> profiles = setting.getProfile();
					
					ProfileInfo temp = (ProfileInfo) data.get("profileSetting");
					
					boolean exist = false;
					for (Profile profile : profiles) {
						// Case is ignored in the match, and the break right after remove stops the
						// for-each iterator before it can see the changed list.
						if (profileID.equalsIgnoreCase(profile.getId())) {
							setting.getProfile().remove(profile);
							exist = true;
							break;
						}
					}
					
					if (!exist) {
						// An unknown ID throws before the new profile is added or anything is
						// stored.
						throw new IRException(IRException.ERROR, "Update Profile : Unknown profileID.", ProfileKey.getKey(collectionID, profileID));
					}
					
					// The replacement is appended, so the updated profile moves to the end of the
					// list instead of keeping its old position.
					setting.getProfile().add(temp.getProfile());
				}
				else {
					DefaultProfileInfo temp = (DefaultProfileInfo) data.get("profileSetting");
					setting.setDefaultProfile(temp.getProfile());
				}

				// Setting Update
				boolean isOK = true;
				// The setting is stored before broadcasting, so a node failure leaves the stored
				// change in place and only changes the reply.
				SettingManagerServer.getInstance().modifySetting(SettingKey.createProfileKey(collectionID), setting);
				
				int nFailureCollection = sendProfileSettings(collectionID, setting);
				if (nFailureCollection > 0) {
					isOK = false;
				}

				// Setting Update Log
				if (isOK) {
					// In the default-profile mode profileID holds whatever empty value the request
					// carried, and that value is what the notice records.
					ProfileNoticeLogger noticeLogger = new ProfileNoticeLogger(collectionID, profileID, 'M');
					noticeLogger.logNotice();
					send(new ExtResponse(1));
				}
				else {
					send(new ExtResponse(-nFailureCollection));
				}
			}

			public int sendProfileSettings(String collectionID, ProfileSetting setting) throws IRException, InterruptedException  {
				
				ProfileSettingManager profileSettingManager = null;
				try {
					// A conversion failure is rethrown with the collection-level key after the
					// setting was already stored, so no reload request goes out.
					profileSettingManager = ProfileSettingManager.readFromObject(setting);
				} catch (IRException e) {
					throw new IRException(IRException.ERROR, "Update Profile : cannot make profile setting object to profileSettingManager", ProfileKey.getKey(collectionID));
				}

				GlobalIdentifier[] collectionGidList = CollectionDestinationFactory.getCollectionResidence(collectionID);
				FutureData[] futureList = new FutureData[collectionGidList.length];
				JobInfo[] jobInfoList = new JobInfo[collectionGidList.length];
				Message[] returnMessageList = new Message[collectionGidList.length];

				// All futures are registered before any dispatch; each JobInfo ties this job's ID
				// to one future number, and request i carries JobInfo i to node i.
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
					// Only an errorCode above 0 counts as success; for example, three nodes
					// answering 1, 1 and 0 give errorCnt 1 and a reply of -1.
					if (futureList[j].errorCode() > 0) returnMessageList[j] = futureList[j].extractData();
					else errorCnt++;
				}
				
				return errorCnt;
			}
		};

		return nxRun;
	}
}
