/*
 * Writes the attachment-file filter setting carried by the request under the DB watcher filter
 * key. The request arrives as an AttachFileFilterSettingManager, and its setting object goes
 * through the SettingManagerServer singleton. Reply 1 follows a successful write.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.AttachFileFilterSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageModifyDbWatcherFilter extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyDbWatcherFilter();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				AttachFileFilterSettingManager filterSettingManager = (AttachFileFilterSettingManager) m_ExtRequest;
				
				// The filter key takes no collection or watcher id, so each request replaces the
				// same single filter setting.
				SettingKey fsk = SettingKey.createDBWatcherFilterKey();
				SettingManagerServer.getInstance().modifySetting(fsk, filterSettingManager.getSettingObject());
				
				send(new ExtResponse(1));
			}		
		};
	}
}
