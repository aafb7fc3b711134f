/*
 * Returns the DB watcher list of one collection, whose ID arrives as a plain string body. After
 * confirming the collection is in the collection list, the handler loads its watcher list,
 * creating and storing a new one when none is stored. The reply is always sent from the finally
 * block: code 1 with the list manager when one was obtained, otherwise code -1 with no body. The
 * second case covers both an unknown collection and a lookup that threw.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collectionlist.CollectionList;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageGetDBWatcherList extends ExtNetMessage {

	public ExtMessageGetDBWatcherList()
	{
		super();
	}

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetDBWatcherList();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable = new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				// Declared outside the try so the finally block can tell whether a list was
				// obtained; it stays null for an unknown collection or when a lookup throws.
				DBWatcherListSettingManager dbWatcherListMgr = null;
				try 
				{
					// The request body is a StringT whose value is the collection ID.
					String collection = ((StringT)m_ExtRequest).value;
				
					//check collection existence.
					SettingKey clsk= SettingKey.createCollectionListKey();
					CollectionList collectionList = (CollectionList)SettingManagerServer.getInstance().getSettingObject(clsk);
					CollectionListSettingManager colListSetMgr = CollectionListSettingManager.readFromObject(collectionList);
					if(colListSetMgr.isNotNull(collection))
					{
						SettingKey dwlsk = SettingKey.createDBWatcherListKey(collection);
						Object dbWatcherListSetting = SettingManagerServer.getInstance().getSettingObject(dwlsk);
						
						// Unlike the bulk handler, this one stores the new list only when none
						// existed; an existing list is just read.
						if(dbWatcherListSetting==null) {
							dbWatcherListMgr = DBWatcherListSettingManager.create(collection);
							SettingManagerServer.getInstance().addSetting(dwlsk, dbWatcherListMgr.getPackageName(), dbWatcherListMgr.getDbWatcherListSetting());
						}
						else {
							dbWatcherListMgr = DBWatcherListSettingManager.readFromObject(dbWatcherListSetting);
						}
					}
					
				} 
				catch (IRException e) {
					// This exception leaves the method only after the finally block has already
					// sent the code -1 reply.
					throw new IRException(IRException.ERROR, "Cannot get DBWatcher list.", e);
				}finally
				{
					// a failure response is sent whenever no list could be obtained
					if(dbWatcherListMgr != null) {
						send(new ExtResponse(1, dbWatcherListMgr));
					}
					else {
						send(new ExtResponse(-1));
					}
				}
			}
		};
		
		return nxRunnable;
	}
}
