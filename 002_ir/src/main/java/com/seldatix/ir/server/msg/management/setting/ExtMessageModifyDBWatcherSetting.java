/*
 * Replaces the setting of one DB watcher. The incoming request is the watcher's setting manager.
 * Its collection id and watcher id build the key, its setting object is written there through the
 * SettingManagerServer singleton, and the client then gets reply 1.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.SingleDBWatcherSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageModifyDBWatcherSetting extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyDBWatcherSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				SingleDBWatcherSettingManager dbWatcherSettingMgr
					= (SingleDBWatcherSettingManager)m_ExtRequest;

				// No check is made here that the collection or the watcher already exists; the
				// write goes straight to the key built from both ids.
				SettingKey dwsk
					= SettingKey.createDBWatcherKey(dbWatcherSettingMgr.getCollectionID(), dbWatcherSettingMgr.getID());
				SettingManagerServer.getInstance().modifySetting(dwsk, dbWatcherSettingMgr.getSettingObject());

				send(new ExtResponse(1));
			}		
		};
	}
}
