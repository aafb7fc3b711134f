/*
 * Replaces one profile, or the default profile when profileID is empty, in a collection's
 * ProfileSetting, then stores the result and pushes it to the servers holding the collection. A
 * named update removes the first case-insensitive ID match and appends the request's ProfileInfo
 * at the end of the list, so the updated profile moves to the last position. The default path
 * swaps the default in with setDefaultProfile. After modifySetting, sendProfileSettings sends one
 * ProfileSettingReloadReqMsg per residence and counts failed futures. The reply is 1 when none
 * fail, otherwise minus the count.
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

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {
				boolean success = false;

				DataT request = (DataT) ExtMessageUpdateProfile.this.m_ExtRequest;

				String collectionID = ((StringT) request.get("collectionID")).value;
				String profileID = ((StringT) request.get("profileID")).value;

				SettingKey settingKey = SettingKey
						.createProfileKey(collectionID);
				ProfileSetting profileSetting = (ProfileSetting) SettingManagerServer
						.getInstance().getSettingObject(settingKey);

				// An empty profileID routes to the default-profile branch, where the request's
				// profileSetting entry must be a DefaultProfileInfo rather than a ProfileInfo.
				if (!StringUtil.isEmpty(profileID)) {
					List<Profile> list = profileSetting.getProfile();

					// The appended profile keeps whatever ID its ProfileInfo carries; that ID is
					// not compared with profileID or with the other entries.
					ProfileInfo profileInfo = (ProfileInfo) request.get("profileSetting");

					for (Profile profile : list) {
						if (profileID.equalsIgnoreCase(profile.getId())) {
							// The break right after remove keeps the loop from advancing its
							// iterator over the changed list.
							profileSetting.getProfile().remove(profile);
							success = true;
							break;
						}
					}

					// An unknown ID throws before the list has changed, so nothing is stored or
					// sent.
					if (!success) {
						throw new IRException((byte) 2, "Update Profile : Unknown profileID.", ProfileKey.getKey(collectionID, profileID));
					}

					// Remove-then-add reorders the list. Example: updating "b" in [a, b, c] gives
					// [a, c, b'].
					profileSetting.getProfile().add(profileInfo.getProfile());
				} else { // profileID가 없으면 default profile을 갱신한다
					DefaultProfileInfo defaultProfileInfo = (DefaultProfileInfo) request.get("profileSetting");
					profileSetting.setDefaultProfile(defaultProfileInfo.getProfile());
				}
				
				// The store comes before the reloads, so failed reloads do not undo it; the client
				// only sees the negative count.
				SettingManagerServer.getInstance().modifySetting(SettingKey.createProfileKey(collectionID), profileSetting);

				int errorCount = sendProfileSettings(collectionID, profileSetting);
				if (errorCount > 0) {
					ExtMessageUpdateProfile.this.send(new ExtResponse(-errorCount));
				} else {
					ExtMessageUpdateProfile.this.send(new ExtResponse(1));
				}

			}

			public int sendProfileSettings(String collectionID,
					ProfileSetting profileSetting) throws IRException,
					InterruptedException {
				// ProfileSettingManager 생성
				ProfileSettingManager profileSettingManager = null;
				try {
					// Any IRException from readFromObject is replaced by one naming only the
					// collection key.
					profileSettingManager = ProfileSettingManager.readFromObject(profileSetting);
				} catch (IRException e) {
					throw new IRException((byte) 2, 
							"Update Profile : cannot make profile setting object to profileSettingManager", 
							ProfileKey.getKey(collectionID));
				}

				// 컬렉션이 위치한 서버들에 ProfileSetting Reload Request Message를
				// Send한다.
				GlobalIdentifier[] residences = CollectionDestinationFactory.getCollectionResidence(collectionID);

				FutureData[] futureList = new FutureData[residences.length];

				JobInfo[] jobInfoList = new JobInfo[residences.length];
	
				Message[] futureDataList = new Message[residences.length];

				/** FutureData 생성 * */
				for (int i = 0; i < residences.length; i++) {
					futureList[i] = new FutureData("ReloadProfileSetting", i);
					// Each future is registered before dispatch; its ID with getJobID() forms the
					// JobInfo sent with request i.
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				/** 메시지 전송 * */
				for (int i = 0; i < residences.length; i++) {

					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					ProfileSettingReloadReqMsg reqMsg = 
							new ProfileSettingReloadReqMsg(source, residences[i],
									                       jobInfoList[i], collectionID, 
									                       profileSettingManager);

					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				/** 결과 수집 * */
				FutureData.take(futureList, 30000L);

				// Futures with errorCode 0 or below are counted. Example: two residences with one
				// failure give 1, and a reply of -1.
				int errorCnt = 0;
				for (int i = 0; i < residences.length; i++) {
					int errorCode = futureList[i].errorCode();
					if (errorCode > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
					}
				}

				return errorCnt;

			}
		};
	}

}
