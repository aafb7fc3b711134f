/*
 * Answers a request for every DB watcher setting of one collection. The handler reads the
 * collection list, and only when the requested collection is in it does it load that collection's
 * DB watcher list, building a new list manager when none is stored. It then looks up the setting
 * of each listed watcher and returns them together, each wrapped as XML, in one response with code
 * 1. An unknown collection gets a code -1 reply carrying an error message instead.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.ext.body.dbwatcher.ReqGetAllDBWatcherSettings;
import com.seldatix.ir.common.msg.ext.body.dbwatcher.ResGetAllDBWatcherSettings;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.List;

public class ExtMessageGetAllDBWatcherSettings extends ExtNetMessage
{

	/**
	 * Package name handed to each XmlT wrapper built around a single DB watcher setting object.
	 */
	private static final String DBW_SETTING_PKG_NAME = "com.seldatix.ir.common.setting.dbwatcher";

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetAllDBWatcherSettings();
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
					// The request body is expected to be a ReqGetAllDBWatcherSettings carrying the
					// collection ID.
					ReqGetAllDBWatcherSettings requestData = (ReqGetAllDBWatcherSettings)m_ExtRequest;
					String collectionID = requestData.getCollectionID();
					
					//check collection existence.
					SettingKey clsk= SettingKey.createCollectionListKey();
					CollectionListSettingManager collectionListSetting= CollectionListSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(clsk));
					if(collectionListSetting.isNotNull(collectionID) == true)
					{
						SettingKey dwlsk= SettingKey.createDBWatcherListKey(collectionID);
						Object dwls= SettingManagerServer.getInstance().getSettingObject(dwlsk);
						DBWatcherListSettingManager dbWatcherListMgr = null;
						// A missing list is not an error: a new list manager is created for the
						// collection, and the reply is built from it.
						if(dwls == null)
						{							
							dbWatcherListMgr = DBWatcherListSettingManager.create(collectionID);
						}
						else 
						{
							dbWatcherListMgr = DBWatcherListSettingManager.readFromObject(dwls);							
						}
						// The list is stored under its key in both branches, so a collection
						// without a stored list gets one as a side effect of this read.
						SettingManagerServer.getInstance().addSetting(dwlsk, dbWatcherListMgr.getPackageName(), dbWatcherListMgr.getDbWatcherListSetting());
						List<String> dbWatcherIDList = dbWatcherListMgr.getDBWatcherIDList();
						// The array is sized to the ID list and filled in the same order; for
						// example, two IDs give a two-element array, with index 0 holding the
						// first ID's setting and index 1 the second's.
						XmlT[] dbWatcherSettings = new XmlT[dbWatcherIDList.size()];
						for(int i = 0; i < dbWatcherIDList.size(); i++)
						{
							String dbWatcherID = dbWatcherIDList.get(i);
							SettingKey dwsk= SettingKey.createDBWatcherKey(collectionID, dbWatcherID);
							Object dwss = SettingManagerServer.getInstance().getSettingObject(dwsk);
							dbWatcherSettings[i] = new XmlT(dwss, DBW_SETTING_PKG_NAME);					
						}
						
						ResGetAllDBWatcherSettings responseData = new ResGetAllDBWatcherSettings(dbWatcherSettings);
						ExtResponse response= new ExtResponse(1, responseData);
						send(response);						
					}
					else
					{
						ExtResponse response= new ExtResponse(-1, new ErrorMessage("Collection does not exist : "+collectionID));
						send(response);
					}
				}
				catch(IRException e)
				{
					// Any IRException from the lookups is rewrapped with a generic read-failure
					// message and the original kept as its cause; no response is sent on this path
					// from here.
					throw new IRException(IRException.ERROR, "Cannot read setting object.", e);
				}
			}
		};
		return nxRunnable;
	}

}
