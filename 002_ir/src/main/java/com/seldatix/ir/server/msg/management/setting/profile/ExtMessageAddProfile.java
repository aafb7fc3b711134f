/*
 * Handles an external request to add a profile to a collection. It reads collectionID, profileID
 * and a ProfileInfo from the request's DataT, and rejects the add if the collection's
 * ProfileSetting already lists that ID, compared case-insensitively. Otherwise it appends the
 * profile and stores the setting back through SettingManagerServer. It then turns the setting into
 * a ProfileSettingManager and sends a ProfileSettingReloadReqMsg to each server GlobalIdentifier
 * returned for the collection, each paired with its own FutureData registered on this job. The
 * reply code is 1 when no future fails, or minus the number that failed.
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
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ExtMessageAddProfile extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageAddProfile();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {
				boolean contains = false;

				// The fields are cast and dereferenced directly, so a missing or non-StringT
				// collectionID or profileID ends the run with a runtime exception rather than an
				// IRException.
				DataT request = (DataT) ExtMessageAddProfile.this.m_ExtRequest;

				String collectionID = ((StringT) request.get("collectionID")).value;
				String profileID = ((StringT) request.get("profileID")).value;

				SettingKey settingKey = SettingKey
						.createProfileKey(collectionID);
				ProfileSetting profileSetting = (ProfileSetting) SettingManagerServer
						.getInstance().getSettingObject(settingKey);

				List<Profile> list = profileSetting.getProfile();

				// The cast happens before the duplicate check, so a profileSetting entry that is
				// not a ProfileInfo fails here even when the ID would have been rejected as a
				// duplicate.
				ProfileInfo profileInfo = (ProfileInfo) request.get("profileSetting");

				for (Profile profile : list) {
					// Because the match ignores case, adding "News" is refused when "news" is
					// already listed.
					if (profileID.equalsIgnoreCase(profile.getId())) {
						contains = true;
						break;
					}
				}

				if (contains) {
					throw new IRException((byte) 2,
							"Profile already exists.",
							ProfileKey.getKey(collectionID, profileID));
				} else {
					// The list is changed and stored before any server is asked to reload, so the
					// stored setting is already updated by the time the reload requests are sent.
					profileSetting.getProfile().add(profileInfo.getProfile());
					SettingManagerServer.getInstance().modifySetting(
							SettingKey.createProfileKey(collectionID),
							profileSetting);
					// Example: three residences where one future ends with errorCode 0 or below
					// give errorCount 1, and the client receives -1.
					int errorCount = sendProfileSettings(collectionID, profileSetting);
					if (errorCount > 0) {
						ExtMessageAddProfile.this.send(new ExtResponse(-errorCount));
					} else {
						ExtMessageAddProfile.this.send(new ExtResponse(1));
					}
				}

			}
			
			public int sendProfileSettings(String collectionID, ProfileSetting profileSetting) throws IRException, InterruptedException {
				// ProfileSettingManager 생성
				ProfileSettingManager profileSettingManager = null;
				try {
					// Any IRException from readFromObject is replaced by one carrying only the
					// collection key and this message.
					profileSettingManager = ProfileSettingManager.readFromObject(profileSetting);
				} catch (IRException e) {
					throw new IRException((byte) 2, "Cannot make profile setting object to profileSettingManager.", ProfileKey.getKey(collectionID));
				}

				// 컬렉션이 위치한 서버들에 ProfileSetting Reload Request Message를 Send한다.
				GlobalIdentifier[] residences = CollectionDestinationFactory.getCollectionResidence(collectionID);

				FutureData[] futureList = new FutureData[residences.length];

				JobInfo[] jobInfoList = new JobInfo[residences.length];
				
				Message[] futureDataList = new Message[residences.length];
				

				/** FutureData 생성 * */
				for (int i = 0; i < residences.length; i++) {
					futureList[i] = new FutureData("ReloadProfileSetting", i);
					// Each future is registered before any request is dispatched; its ID, together
					// with getJobID(), forms the JobInfo sent with request i, pairing that request
					// with futureList[i].
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				/** 메시지 전송 * */
				for (int i = 0; i < residences.length; i++) {
					
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					ProfileSettingReloadReqMsg reqMsg = new ProfileSettingReloadReqMsg(source, residences[i], jobInfoList[i], collectionID, profileSettingManager);
					
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				/** 결과 수집 * */
				FutureData.take(futureList, 30000L);

				int errorCnt = 0;
				for (int i = 0; i < residences.length; i++) {
					int errorCode = futureList[i].errorCode();
					// Only a positive errorCode counts as success; zero and negative codes both
					// add to errorCnt. With no residences, nothing is sent and the count is 0.
					if (errorCode > 0 ) {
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
