/*
 * Returns the setting of one DB watcher, identified by the collection ID and watcher ID in the
 * request. The handler checks that the collection appears in the collection list, loads that
 * collection's watcher list (creating and storing a new one if none is stored), and looks the
 * watcher ID up in it. Only a watcher present in the list has its own setting read and sent,
 * through a single-watcher manager, with code 1. A missing collection or watcher gets a code -1
 * reply whose error message names the IDs.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.ext.body.dbwatcher.ReqGetDBWatcherSetting;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collectionlist.CollectionList;
import com.seldatix.ir.common.setting.dbwatcherlist.Element;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.common.setting.manager.SingleDBWatcherSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageGetDBWatcherSetting extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetDBWatcherSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable= new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				try
				{
					// The request body must be a ReqGetDBWatcherSetting carrying both IDs.
					ReqGetDBWatcherSetting requestData = (ReqGetDBWatcherSetting)m_ExtRequest;
					String collectionID = requestData.getCollectionID();
					String dbWatcherID = requestData.getDBWatcherID();
					
					//check collection existence.
					SettingKey clsk= SettingKey.createCollectionListKey();
					CollectionList collectionList = (CollectionList)SettingManagerServer.getInstance().getSettingObject(clsk);
					CollectionListSettingManager colListSetMgr = CollectionListSettingManager.readFromObject(collectionList);
					if(colListSetMgr.isNotNull(collectionID) == true)
					{
						// check DBWatcher list existence.
						SettingKey dwlsk= SettingKey.createDBWatcherListKey(collectionID);
						Object dbWatcherListSetting = SettingManagerServer.getInstance().getSettingObject(dwlsk);
						DBWatcherListSettingManager dbWatcherListMgr = null;
						if(dbWatcherListSetting==null)
						{
							// Creating and storing the list here means that later requests find a
							// stored list for this collection.
							dbWatcherListMgr = DBWatcherListSettingManager.create(collectionID);
							SettingManagerServer.getInstance().addSetting(dwlsk, dbWatcherListMgr.getPackageName(), dbWatcherListMgr.getDbWatcherListSetting());
						}
						else
						{
							dbWatcherListMgr = DBWatcherListSettingManager.readFromObject(dbWatcherListSetting);
						}						
						
						// check DBWatcher setting existence
						Element element = dbWatcherListMgr.get(dbWatcherID);
						// The list entry decides existence: the watcher's own setting key is
						// consulted only after its ID is found in the list, so a setting stored
						// without a list entry is reported as missing.
						if(element != null)
						{						
							SettingKey dwsk = SettingKey.createDBWatcherKey(collectionID, dbWatcherID);
							Object dbWatcherSetting = SettingManagerServer.getInstance().getSettingObject(dwsk);
							SingleDBWatcherSettingManager dbWatcherElementSetMgr = SingleDBWatcherSettingManager.readFromObject(dbWatcherSetting);
							ExtResponse response = new ExtResponse(1, dbWatcherElementSetMgr);
							send(response);
						}
						else
						{
							// Both IDs go into the message so the client can tell which pair
							// failed; for example, collection c1 with watcher w9 yields a message
							// ending "collectionID : c1, dbWatcherID : w9".
							ExtResponse response= new ExtResponse(-1, new ErrorMessage("DBWatcher setting does not exist, collectionID : "+collectionID + ", dbWatcherID : " + dbWatcherID));
							send(response);	
						}						
					}
					else
					{
						ExtResponse response= new ExtResponse(-1, new ErrorMessage("Collection does not exist : "+collectionID));
						send(response);
					}
				}
				catch(IRException e)
				{
					// Lookup failures are rewrapped with a generic message and the original kept
					// as the cause; no reply is sent on this path here.
					throw new IRException(IRException.ERROR, "Cannot get DBWatcherSetting.", e);
				}
			}
		};
		return nxRunnable;
	}
}
