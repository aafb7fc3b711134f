/*
 * Handles an external request to add a database watcher to a collection. Inside a fail-over
 * runnable it checks that the collection is listed and adds the watcher id to that collection's
 * watcher list, creating the list when none is stored. It then stores the list and afterwards the
 * watcher setting. A response of 1 or -1 is sent only after the try block completes.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.common.setting.manager.SingleDBWatcherSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageAddDBWatcherSetting extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageAddDBWatcherSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		ExtFailOverRunnable runnable = new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				boolean success = false;
				SingleDBWatcherSettingManager dbWatcherSettingMgr = (SingleDBWatcherSettingManager)m_ExtRequest;
				String collectionID = dbWatcherSettingMgr.getDbWatcherSetting().getCollectionID();
				String dbWatcherID = dbWatcherSettingMgr.getDbWatcherSetting().getId();
				
				try {
					CollectionListSettingManager collectionListSettingMgr;

					Object collectionListSetting = 
							SettingManagerServer.getInstance().getSettingObject(SettingKey.createCollectionListKey());
					collectionListSettingMgr = CollectionListSettingManager.readFromObject(collectionListSetting);
					
					// An unlisted collection stores nothing and answers -1 without an error
					// message or exception.
					if (collectionListSettingMgr.isNotNull(collectionID)) {
						// 1. DBWatcherList get
						// 2. DBWatcherList add
						// 3. save DBWatcherList
						SettingKey dwlsk = SettingKey.createDBWatcherListKey(collectionID);
						SettingKey dwsk = SettingKey.createDBWatcherKey(collectionID, dbWatcherID);
						DbWatcherList dwls = (DbWatcherList) SettingManagerServer.getInstance().getSettingObject(dwlsk);
						DBWatcherListSettingManager dbWatcherListMgr = null;
						
						// A null setting object means no list is stored yet for this collection,
						// so a new list manager is built at the key's prefix and file name.
						if(dwls == null) {
							//file not exist
							dbWatcherListMgr = DBWatcherListSettingManager.create(dwlsk.getAbsolutePrefix(), dwlsk.getFileName(), collectionID);
						} else {
							dbWatcherListMgr = DBWatcherListSettingManager.readFromObject(dwlsk.getAbsolutePrefix(), dwlsk.getFileName(), dwls);
						}
						
						// The list is stored before the watcher setting itself, both under keys
						// made from the same collection id.
						dbWatcherListMgr.add(dbWatcherID);
						
						SettingManagerServer.getInstance().addSetting(dwlsk,
								dbWatcherListMgr.getPackageName(),
								dbWatcherListMgr.getDbWatcherListSetting());
						
						SettingManagerServer.getInstance().addSetting(dwsk,
								dbWatcherSettingMgr.getPackageName(),
								dbWatcherSettingMgr.getDbWatcherSetting());
						success = true;
					}
				} catch (IRException e) {
					// On IRException no response is sent here; the wrapped exception carries the
					// watcher id and the collection's profile key.
					throw new IRException(IRException.ERROR, "Cannot add DBWatcher Setting : DBWatcherID=" + dbWatcherID, ProfileKey.getKey(collectionID), e);
				}
				if(success) {
					send(new ExtResponse(1));
				}else{
					send(new ExtResponse(-1));
				}
			}
		};

		return runnable;
	}

}
