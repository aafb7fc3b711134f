/*
 * Removes a profile from a collection on an external request and pushes the changed setting to the
 * servers holding that collection. The first profile whose ID matches profileID case-insensitively
 * is removed from the ProfileSetting read through SettingManagerServer, and the setting is written
 * back with modifySetting. sendProfileSettings then builds a ProfileSettingManager and sends one
 * ProfileSettingReloadReqMsg per residence, each tracked by its own FutureData. The reply code is
 * 1 when no reload fails and minus the failure count otherwise; an unknown ID raises IRException
 * before anything is stored.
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

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {
				boolean success = false;

				DataT request = (DataT) ExtMessageRemoveProfile.this.m_ExtRequest;

				String collectionID = ((StringT) request.get("collectionID")).value;
				String profileID = ((StringT) request.get("profileID")).value;

				SettingKey settingKey = SettingKey
						.createProfileKey(collectionID);
				ProfileSetting profileSetting = (ProfileSetting) SettingManagerServer
						.getInstance().getSettingObject(settingKey);

				List<Profile> list = profileSetting.getProfile();

				for (Profile profile : list) {
					if (profileID.equalsIgnoreCase(profile.getId())) {
						// Removing from the list being iterated is followed at once by break, so
						// the enhanced for loop never advances its iterator after the change,
						// which on standard lists would throw ConcurrentModificationException.
						profileSetting.getProfile().remove(profile);
						success = true;
						break;
					}
				}
				
				// With no match, the list is untouched and nothing is stored or sent.
				if (!success) {
					throw new IRException((byte) 2, "Cannot remove Profile : Unknown profileID.", ProfileKey.getKey(collectionID, profileID));
				}
				
				// The store happens before any reload is sent, so a failing reload leaves the
				// removal stored and the client only sees the negative count.
				SettingManagerServer.getInstance().modifySetting(SettingKey.createProfileKey(collectionID), profileSetting);
				
				int errorCount = sendProfileSettings(collectionID, profileSetting);
				if (errorCount > 0) {
					ExtMessageRemoveProfile.this.send(new ExtResponse(-errorCount));
				} else {
					ExtMessageRemoveProfile.this.send(new ExtResponse(1));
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
					profileSettingManager = ProfileSettingManager
							.readFromObject(profileSetting);
				} catch (IRException e) {
					throw new IRException(
							(byte) 2,
							"Cannot remove Profile : cannot make profile setting object to profileSettingManager",
							ProfileKey.getKey(collectionID));
				}

				// 컬렉션이 위치한 서버들에 ProfileSetting Reload Request Message를
				// Send한다.
				GlobalIdentifier[] residences = CollectionDestinationFactory
						.getCollectionResidence(collectionID);

				// The arrays are indexed by residence. With zero residences, no message is sent,
				// errorCnt stays 0 and the reply is 1.
				FutureData[] futureList = new FutureData[residences.length];

				JobInfo[] jobInfoList = new JobInfo[residences.length];

				Message[] futureDataList = new Message[residences.length];

				/** FutureData 생성 * */
				for (int i = 0; i < residences.length; i++) {
					futureList[i] = new FutureData("ReloadProfileSetting", i);
					// Each future gets its ID here; with getJobID() it forms the JobInfo for
					// request i, pairing that request with futureList[i].
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				/** 메시지 전송 * */
				for (int i = 0; i < residences.length; i++) {

					GlobalIdentifier source = NetworkManager.getInstance()
							.getMyGid();
					ProfileSettingReloadReqMsg reqMsg = new ProfileSettingReloadReqMsg(
							source, residences[i], jobInfoList[i], collectionID,
							profileSettingManager);

					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				/** 결과 수집 * */
				FutureData.take(futureList, 30000L);

				// After FutureData.take waits on the whole array with the 30000L limit, each
				// future is checked. Example: four residences where two report errorCode 0 or
				// below give 2, and the client receives -2.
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
