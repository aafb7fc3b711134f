/*
 * Applies the same profile or default-profile replacement as ExtMessageUpdateProfile to a
 * collection's ProfileSetting and stores it with modifySetting, but sends no reload request to any
 * server. A named update removes the first case-insensitive ID match and appends the request's
 * ProfileInfo. An empty profileID replaces the default profile from a DefaultProfileInfo instead.
 * The reply is 1 once the setting is stored; an unknown profileID raises IRException before
 * anything changes.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.collection.DefaultProfileInfo;
import com.seldatix.ir.common.msg.collection.ProfileInfo;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ExtMessageUpdateProfileFirst extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {
				boolean success = false;

				DataT request = (DataT) ExtMessageUpdateProfileFirst.this.m_ExtRequest;

				String collectionID = ((StringT) request.get("collectionID")).value;
				String profileID = ((StringT) request.get("profileID")).value;

				SettingKey settingKey = SettingKey
						.createProfileKey(collectionID);
				ProfileSetting profileSetting = (ProfileSetting) SettingManagerServer
						.getInstance().getSettingObject(settingKey);

				// An empty profileID routes to the default branch, so the profileSetting entry's
				// expected type depends on whether profileID is empty.
				if (!StringUtil.isEmpty(profileID)) {
					List<Profile> list = profileSetting.getProfile();

					ProfileInfo profileInfo = (ProfileInfo) request.get("profileSetting");

					for (Profile profile : list) {
						if (profileID.equalsIgnoreCase(profile.getId())) {
							// The match is removed and its replacement appended at the end, so the
							// updated profile moves to the last list position.
							profileSetting.getProfile().remove(profile);
							success = true;
							break;
						}
					}

					// With no match, the list is untouched and modifySetting is never reached.
					if (!success) {
						throw new IRException((byte) 2,
								"Cannot update Profile : Unknown profileID.",
								ProfileKey.getKey(collectionID, profileID));
					}

					profileSetting.getProfile().add(profileInfo.getProfile());
				} else { // profileID가 없으면 default profile을 갱신한다
					DefaultProfileInfo defaultProfileInfo = (DefaultProfileInfo) request
							.get("profileSetting");
					profileSetting.setDefaultProfile(defaultProfileInfo
							.getProfile());
				}

				SettingManagerServer.getInstance().modifySetting(
						SettingKey.createProfileKey(collectionID),
						profileSetting);

				// Code 1 here confirms only the stored write; no reload message is sent from this
				// handler.
				ExtMessageUpdateProfileFirst.this.send(new ExtResponse(1));
			}
		};
	}

	/**
	 * Returns a new empty ExtMessageUpdateProfileFirst instead of this instance.
	 */
	public Transmitable getInstance() {
		return new ExtMessageUpdateProfileFirst();
	}
}
