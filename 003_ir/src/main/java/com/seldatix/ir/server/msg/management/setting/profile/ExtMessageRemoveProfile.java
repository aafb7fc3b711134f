/*
 * Handles an external request that removes one profile, or all profiles, from a collection's
 * profile setting. runReal picks the mode from the request's field count, edits the profile list,
 * stores the setting through SettingManagerServer and then calls sendProfileSettings to push a
 * reload request to every node returned for the collection. When no node failed, a notice of type
 * R is logged and the reply is 1; otherwise the reply is the negated number of failing nodes.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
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

public class ExtMessageRemoveProfile extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageRemoveProfile();
	}

	public ExtFailOverRunnable extractNxRunnable() {

		ExtFailOverRunnable nxRun = new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {

				boolean success = false;

				DataT data = (DataT) m_ExtRequest;
				String collectionID = null;
				String profileID = null;
				// Exactly two fields means collectionID plus profileID, and only that one profile
				// is removed. Any other count reads only collectionID and leaves profileID null,
				// which later clears every profile; for example, a request holding only
				// collectionID has length 1 and empties the list.
				if (data.length() == 2) {
					collectionID = ((StringT) data.get("collectionID")).value;
					profileID = ((StringT) data.get("profileID")).value;
				}
				else {
					collectionID = ((StringT) data.get("collectionID")).value;
				}

				// Setting - ProfileSetting - Profile
				SettingKey skey = SettingKey.createProfileKey(collectionID);
				ProfileSetting setting = (ProfileSetting) SettingManagerServer.getInstance().getSettingObject(skey);
				List<Profile> profiles = setting.getProfile();

				if (profileID != null) {
					boolean exist = false;
					for (Profile profile : profiles) {
						// Matching ignores case, so removing MAIN removes a profile stored as
						// main; only the first match is removed.
						if (profileID.equalsIgnoreCase(profile.getId())) {
							setting.getProfile().remove(profile);
							exist = true;
							// Leaving the loop right after remove keeps the for-each iterator from
							// advancing over the changed list, which would throw
							// ConcurrentModificationException.
							break;
						}
					}
					
					if (!exist) {
						// An unknown ID fails before modifySetting runs, so the stored setting
						// stays as it was.
						throw new IRException(IRException.ERROR, "Cannot remove Profile : Unknown profileID.", ProfileKey.getKey(collectionID, profileID));
					}
				}
				else {
					setting.getProfile().clear();
				}

				// Setting Update
				boolean isOK = true;
				// Storing happens before the broadcast, so a node failure reported later does not
				// undo the removal.
				SettingManagerServer.getInstance().modifySetting(SettingKey.createProfileKey(collectionID), setting);
				
				int nFailureCollection = sendProfileSettings(collectionID, setting);
				if (nFailureCollection > 0) {
					isOK = false;
				}

				// Setting Update Log
				if (isOK) {
					// In the remove-all mode profileID is null here, and that null is passed to
					// the notice logger.
					ProfileNoticeLogger noticeLogger = new ProfileNoticeLogger(collectionID, profileID, 'R');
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
					// A conversion failure is rethrown with the collection-level key; by then the
					// setting is already stored, but no reload request has been sent.
					profileSettingManager = ProfileSettingManager.readFromObject(setting);
				} catch (IRException e) {
					throw new IRException(IRException.ERROR, "Cannot remove Profile : cannot make profile setting object to profileSettingManager", ProfileKey.getKey(collectionID));
				}

				GlobalIdentifier[] collectionGidList = CollectionDestinationFactory.getCollectionResidence(collectionID);
				FutureData[] futureList = new FutureData[collectionGidList.length];
				JobInfo[] jobInfoList = new JobInfo[collectionGidList.length];
				Message[] returnMessageList = new Message[collectionGidList.length];

				// All futures are registered first, each JobInfo pairing this job's ID with the
				// number that addFuture returned; only then are the requests dispatched, one per
				// node.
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
					// A node counts as failed unless its future's errorCode is above 0; for
					// example, codes 2 and 0 give a count of 1 and a reply of -1.
					if (futureList[j].errorCode() > 0) returnMessageList[j] = futureList[j].extractData();
					else errorCnt++;
				}
				
				return errorCnt;
			}
		};

		return nxRun;
	}
}
