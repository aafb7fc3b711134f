/*
 * Carries a collection ID and a profile setting manager to a node, and when run there it registers
 * the profile setting under that collection's profile key, reloads the collection's profile
 * setting, and queues a reply. The body has two slots: slot 0 holds the collection ID string and
 * slot 1 holds the manager object. The getters read those same slots, so the constructor and the
 * getters must stay in step.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ProfileSettingReloadReqMsg extends NxMessage {

	public ProfileSettingReloadReqMsg() {
	}

	public ProfileSettingReloadReqMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, String collectionID, ProfileSettingManager profileSettingManager) {
		// Null is passed as the body here; the two-slot body is built on the lines below.
		super(false, src, dest, jobInfo, null);

		body = new Message(2);
		body.setString(0, collectionID);
		body.set(1, profileSettingManager);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public ProfileSettingManager getProfileSettingManager() {
		return (ProfileSettingManager) body.get(1);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			public void runReal() throws InterruptedException, IRException {
				String collectionID = ProfileSettingReloadReqMsg.this.getCollectionID();
				ProfileSetting profileSetting = ProfileSettingReloadReqMsg.this.getProfileSettingManager().getProfileSetting();

				SettingKey key = SettingKey.createProfileKey(collectionID);
				// The setting is added before the collection's setting is looked up and reloaded.
				// The reload uses the object returned by CoreSettingService, not the one taken
				// from the message.
				SettingManagerClient.getInstance().addSetting(key, "com.seldatix.ir.common.setting.profile", profileSetting);

				ProfileSetting setting = CoreSettingService.getInstance().getProfileSetting(collectionID);
				CoreService.getInstance().getCollectionService(collectionID).reloadProfileSetting(setting);

				// The reply always reports true; an exception from any step above leaves runReal
				// before this reply is queued.
				ProfileSettingReloadResMsg resMessage = new ProfileSettingReloadResMsg(source, destination, jobInfo, true);
				Dispatcher.putMessageIfAvailable(resMessage);
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		// Returns a fresh instance with no body set.
		return new ProfileSettingReloadReqMsg();
	}
}
