/*
 * Returns one profile of a collection to an external caller. The collection's ProfileSetting is
 * read from SettingManagerServer. When profileID is non-empty, the profile list is searched
 * case-insensitively and the match is wrapped in a ProfileInfo. When it is empty, the collection's
 * default profile is wrapped in a DefaultProfileInfo instead. Both replies carry code 0, and an ID
 * with no match raises IRException.ERROR with the collection and profile key.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.collection.DefaultProfileInfo;
import com.seldatix.ir.common.msg.collection.ProfileInfo;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.profile.DefaultProfile;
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

public class ExtMessageGetProfile extends ExtNetMessage {
	
	public Transmitable getInstance() {
		return new ExtMessageGetProfile();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			public void runReal() throws IRException, InterruptedException {
				DataT request = (DataT) ExtMessageGetProfile.this.m_ExtRequest;
				
				String collectionID = ((StringT)request.get("collectionID")).value;
				String profileID = ((StringT)request.get("profileID")).value;
				
				SettingKey settingKey = SettingKey.createProfileKey(collectionID);
				ProfileSetting profileSetting = (ProfileSetting) SettingManagerServer.getInstance().getSettingObject(settingKey);
				
				// An empty profileID selects the default profile, which is read through
				// getDefaultProfile rather than from the getProfile list searched below.
				if (!StringUtil.isEmpty(profileID)) {
					List<Profile> list = profileSetting.getProfile();
					ProfileInfo profileInfo = null;
					for (Profile profile : list) {
						// The first case-insensitive match wins, so asking for "NEWS" returns the
						// stored "news" profile.
						if (profileID.equalsIgnoreCase(profile.getId())) {
							profileInfo = new ProfileInfo(profile);
							break;
						}
					}
					
					if (profileInfo == null) {
						throw new IRException(IRException.ERROR, "Unknown profileID.", ProfileKey.getKey(collectionID, profileID));
					} else {
						// Successful reads reply with code 0, whereas the add, remove and update
						// messages here reply 1 on success.
						ExtResponse response = new ExtResponse(0, profileInfo);
						ExtMessageGetProfile.this.send(response);
					}
				} else {
					// The cast assumes getDefaultProfile returns a DefaultProfile; any other type
					// fails with ClassCastException.
					DefaultProfileInfo defaultProfileInfo = new DefaultProfileInfo((DefaultProfile) profileSetting.getDefaultProfile());
					ExtResponse response = new ExtResponse(0, defaultProfileInfo);
					ExtMessageGetProfile.this.send(response);
				}
			}
		};
	}
	
}
