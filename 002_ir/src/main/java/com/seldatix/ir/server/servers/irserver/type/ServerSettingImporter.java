/*
 * Reads the server's settings from local XML files and registers each one with
 * SettingManagerClient under its SettingKey; BrokerServer uses this on its standalone start path.
 * The collection list, data source and filter files are read first, and the collection list then
 * drives a pass over every collection and its DB watchers. Any IRException raised while reading is
 * wrapped into one "Cannot import settings." error, so a single unreadable file stops the rest of
 * the import. Settings registered before that point are not removed here.
 */
package com.seldatix.ir.server.servers.irserver.type;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.AttachFileFilterSettingManager;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.common.setting.manager.DataSourceSettingManager;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.common.setting.manager.SingleDBWatcherSettingManager;
import com.seldatix.ir.framework.setting.SettingImportable;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;

import java.util.List;

/**
 * Reads the collection, profile, data source, filter and DB watcher settings from local files.
 * Each one is registered with SettingManagerClient under its SettingKey.
 */
public class ServerSettingImporter implements SettingImportable{

	/**
	 * Constructor
	 * @throws IRException - Exception
	 */
	public ServerSettingImporter() throws IRException {
	}

	/**
	 * All three global files are read before any of them is registered, so if one of them fails to
	 * read, none of them is registered. They are then registered in the order filter, collection
	 * list, data source.
	 */
	@Override
	public void importSettings() throws IRException {
		try {
			// #1. CollectionList
			SettingKey clsk = SettingKey.createCollectionListKey();
			CollectionListSettingManager clsm = CollectionListSettingManager.readFromFile(clsk.getAbsolutePrefix(), clsk
					.getFileName());

			// #2. DataSourceList
			SettingKey dssk = SettingKey.createDataSourceKey();
			DataSourceSettingManager dssm = DataSourceSettingManager.readFromFile(dssk.getAbsolutePrefix(), dssk
					.getFileName());

			// #2. DBWatcherFilter Setting
			SettingKey fsk = SettingKey.createDBWatcherFilterKey();
			AttachFileFilterSettingManager fsm = AttachFileFilterSettingManager.readFromFile(fsk.getAbsolutePrefix(), fsk
					.getFileName());			

			SettingManagerClient.getInstance().addSetting(fsk, fsm.getPackageName());
			SettingManagerClient.getInstance().addSetting(clsk, clsm.getPackageName());
			SettingManagerClient.getInstance().addSetting(dssk, dssm.getPackageName());

			// #3. Collection, Profile, DBWatcherList, DBWatcher Setting
			List<String> cil = clsm.getCollectionIDList();
			// For each collection this reads collectionSetting.xml, profileSetting.xml, then the
			// watcher list.xml, then one "<watcherID>.xml" per listed watcher. An empty list
			// registers nothing.
			for (int i = 0; i < cil.size(); i++) {
				String collectionID = cil.get(i);

				// The folder for each collection comes from IrProperties; both
				// collectionSetting.xml and profileSetting.xml are read from it.
				String collectionRepository = IrProperties.getCollectionSettingRepository(collectionID);
				SingleCollectionSettingManager cesm  = 
					SingleCollectionSettingManager.readFromFile(collectionRepository, "collectionSetting.xml");
				SettingManagerClient.getInstance().addSetting(SettingKey.createCollectionKey(collectionID), cesm.getPackageName());

				ProfileSettingManager psm = ProfileSettingManager.readFromFile(collectionRepository, "profileSetting.xml");
				SettingManagerClient.getInstance().addSetting(SettingKey.createProfileKey(collectionID), psm.getPackageName());

				// The watcher list and every watcher file for a collection share this folder.
				String dbWatcherRepository = IrProperties.getDBWatcherSettingRepository(collectionID);
				DBWatcherListSettingManager dbWatcherListSetting = DBWatcherListSettingManager.readFromFile(dbWatcherRepository, collectionID, "list.xml");
				SettingManagerClient.getInstance().addSetting(SettingKey.createDBWatcherListKey(collectionID), dbWatcherListSetting.getPackageName());
				
				// Raw list; each entry is cast to String, and a non-String entry throws
				// ClassCastException, which is not an IRException and so escapes the wrapping
				// catch below.
				List dwl = dbWatcherListSetting.getDBWatcherIDList();
				for (int j = 0; j < dwl.size(); j++) {
					String dwi = (String) dwl.get(j);
					
					SingleDBWatcherSettingManager dwsm = 
						SingleDBWatcherSettingManager.readFromFile(IrProperties.getDBWatcherSettingRepository(collectionID), dwi + ".xml");
					SettingKey dwsk = SettingKey.createDBWatcherKey(collectionID, dwi);
					SettingManagerClient.getInstance().addSetting(dwsk, dwsm.getPackageName());
				}
			}
		} catch (IRException e) {
			// Only IRException is wrapped; runtime exceptions pass through unchanged.
			throw new IRException(IRException.ERROR, "Cannot import settings.", e);
		}
	} 

}
