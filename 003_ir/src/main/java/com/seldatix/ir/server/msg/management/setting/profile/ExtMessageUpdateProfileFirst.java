/*
 * Handles an external request that replaces one named profile in a collection's profile setting,
 * or the default profile when profileID is empty. It stores the result through
 * SettingManagerServer, logs a notice of type M and replies 1. Unlike the other profile handlers
 * here, it sends no reload request to the collection's nodes, so the reply does not depend on any
 * node.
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
import com.seldatix.ir.server.log.noticelog.ProfileNoticeLogger;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ExtMessageUpdateProfileFirst extends ExtNetMessage {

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
				// The mode chooses the type of the profileSetting field: ProfileInfo for a named
				// profile, or DefaultProfileInfo for the default.
				if (! StringUtil.isEmpty(profileID)) {
					List<Profile> profiles = setting.getProfile();

					ProfileInfo temp = (ProfileInfo) data.get("profileSetting");

					boolean exist = false;
					for (Profile profile : profiles) {
						// The match ignores case, and the break right after remove avoids
						// iterating over the changed list.
						if (profileID.equalsIgnoreCase(profile.getId())) {
							setting.getProfile().remove(profile);
							exist = true;
							break;
						}
					}

					if (!exist) {
						// An unknown ID throws before anything is stored or logged.
						throw new IRException(IRException.ERROR, "Cannot update Profile : Unknown profileID.", ProfileKey.getKey(collectionID, profileID));
					}

					// The replacement goes to the end of the list rather than into the removed
					// profile's position.
					setting.getProfile().add(temp.getProfile());
				}
				else {
					DefaultProfileInfo temp = (DefaultProfileInfo) data.get("profileSetting");
					setting.setDefaultProfile(temp.getProfile());
				}

				// Setting Update
				SettingManagerServer.getInstance().modifySetting(SettingKey.createProfileKey(collectionID), setting);

				// Setting Update Log
				ProfileNoticeLogger noticeLogger = new ProfileNoticeLogger(collectionID, profileID, 'M');
				noticeLogger.logNotice();
				// The reply is always 1 once storing and logging return; failures surface only as
				// thrown exceptions.
				send(new ExtResponse(1));
			}
		};

		return nxRun;
	}


	/**
	 * Returns a new instance built with the no-argument constructor.
	 */
	public Transmitable getInstance() {
		return new ExtMessageUpdateProfileFirst();
	}

}
