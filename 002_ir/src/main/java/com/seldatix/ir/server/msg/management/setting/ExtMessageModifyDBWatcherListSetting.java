/*
 * Sets the watcher thread count for one collection's DB watcher list. runReal reads the collection
 * id from position 0 and the thread count from position 1 of the incoming message, then passes
 * both to core. core loads the stored list, or creates an empty one, and stores it back with the
 * new count. The reply is sent from a finally block, so the client gets 1 or -1 even when core
 * throws.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageModifyDBWatcherListSetting extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyDBWatcherListSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException{
				boolean success = false;
				
				try {
					Message msg = (Message) m_ExtRequest;
					String collection = msg.getString(0);
					int numThread = msg.getInt(1);
					
					core(collection, numThread);
					
					success = true;
				} catch (IRException e) {
					throw new IRException(e);
				} finally {
					// On failure the -1 reply is sent first, and the wrapped exception leaves
					// runReal afterwards.
					if(success) {
						send(new ExtResponse(1));
					} else {
						send(new ExtResponse(-1));
					}
				}
					
			}		
		};
	}

	private void core(String collection, int numThread) throws IRException, IRException {
		SettingKey dwlsk = SettingKey.createDBWatcherListKey(collection);
		DbWatcherList dwls
			= (DbWatcherList) SettingManagerServer.getInstance().getSettingObject(dwlsk);

		DBWatcherListSettingManager dbWatcherListMgr = null;
		// No list is stored yet for this collection, so a new manager is built at the key's prefix
		// and file name, and the write below creates the list.
		if(dwls == null) {
			dbWatcherListMgr
				= DBWatcherListSettingManager.create(dwlsk.getAbsolutePrefix(), dwlsk.getFileName(),
						collection);
		} else {
			dbWatcherListMgr
				= DBWatcherListSettingManager.readFromObject(dwlsk.getAbsolutePrefix(), dwlsk.getFileName(), dwls);
		}
		
		dbWatcherListMgr.setThread(numThread);
		// addSetting is called on both paths, whether the list was just created or read back from
		// the stored object.
		SettingManagerServer.getInstance()
			.addSetting(dwlsk, dbWatcherListMgr.getPackageName(), dbWatcherListMgr.getDbWatcherListSetting());
	}
}
