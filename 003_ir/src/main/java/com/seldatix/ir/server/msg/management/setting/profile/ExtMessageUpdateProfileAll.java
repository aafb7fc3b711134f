/*
 * Handles an external request that replaces a collection's whole list of profiles with the
 * profiles carried in the request. runReal checks the declared count, reads the numbered profile
 * fields, clears and refills the list and stores the setting through SettingManagerServer. It then
 * calls sendProfileSettings, which pushes a reload request to every node returned for the
 * collection and counts those that failed. It replies 1 when no node failed and the negated
 * failure count otherwise; no notice is logged.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.collection.ProfileInfo;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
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
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageUpdateProfileAll extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageUpdateProfileAll();
	}

	public ExtFailOverRunnable extractNxRunnable() {

		ExtFailOverRunnable nxRun = new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {

				boolean success = false;

				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				
				int nProfile = ((IntegerT) data.get("nProfile")).value;
				// The count must lie between 0 and the request's field count; a negative count, or
				// one above data.length(), throws before anything is read or changed. For example,
				// nProfile -1 fails, while nProfile 0 passes and leaves the list empty.
				if (nProfile < 0 || nProfile > data.length()) {
					throw new IRException(IRException.ERROR, "Update Profile : invalid number of profiles.", ProfileKey.getKey(collectionID));
				}
				
				String [] profileIDList = new String[nProfile];
				ProfileInfo [] profileInfoList = new ProfileInfo[nProfile];
				
				// Fields are numbered from 0: with nProfile 2 the code reads profileID0,
				// profileSetting0, profileID1 and profileSetting1, casting each to StringT or
				// ProfileInfo.
				for (int i=0 ; i<nProfile ; i++) {
					profileIDList[i] = ((StringT) data.get("profileID" + i)).value;
					profileInfoList[i] = (ProfileInfo)data.get("profileSetting" + i);
				}

				// Setting - ProfileSetting - Profile
				SettingKey skey = SettingKey.createProfileKey(collectionID);
				ProfileSetting setting = (ProfileSetting) SettingManagerServer.getInstance().getSettingObject(skey);
				
				setting.getProfile();
				
				// Clearing first means the list afterwards holds exactly the request's profiles,
				// in request order; the default profile is not touched.
				setting.getProfile().clear();
				
				for (ProfileInfo temp : profileInfoList) {
					setting.getProfile().add(temp.getProfile());
				}

				// Setting Update
				boolean isOK = true;
				// The new list is stored before the broadcast, so failing nodes do not roll it
				// back.
				SettingManagerServer.getInstance().modifySetting(SettingKey.createProfileKey(collectionID), setting);
				
				int nFailureCollection = sendProfileSettings(collectionID, setting);
				if (nFailureCollection > 0) {
					isOK = false;
				}

				if (isOK) {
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
					// setting is already stored and no request has been sent.
					profileSettingManager = ProfileSettingManager.readFromObject(setting);
				} catch (IRException e) {
					throw new IRException(IRException.ERROR, "Update Profile : cannot make profile setting object to profileSettingManager", ProfileKey.getKey(collectionID));
				}

				GlobalIdentifier[] collectionGidList = CollectionDestinationFactory.getCollectionResidence(collectionID);
				FutureData[] futureList = new FutureData[collectionGidList.length];
				JobInfo[] jobInfoList = new JobInfo[collectionGidList.length];
				Message[] returnMessageList = new Message[collectionGidList.length];

				// All futures are registered before the first dispatch, and request i carries
				// JobInfo i, which pairs this job's ID with the number that addFuture returned for
				// future i.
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
					// Any errorCode of 0 or below counts as a failure; with nodes answering 1, -1
					// and -1, the reply becomes -2.
					if (futureList[j].errorCode() > 0) returnMessageList[j] = futureList[j].extractData();
					else errorCnt++;
				}
				
				return errorCnt;
			}
		};

		return nxRun;
	}
}
