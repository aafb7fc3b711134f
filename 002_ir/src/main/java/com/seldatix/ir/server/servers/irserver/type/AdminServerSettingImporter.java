/*
 * Loads the admin server's settings from XML files and registers each one with
 * SettingManagerServer under its SettingKey, always passing false as the last argument. Four
 * global settings come first: the attach-file filter, the collection list, the data source and the
 * log settings. Then, for each collection ID in the list, it registers that collection's setting,
 * its DB watcher list, each listed DB watcher and its profile setting. A default profile file is
 * created when none exists. Any IRException is rethrown wrapped as "Cannot import settings."
 */
package com.seldatix.ir.server.servers.irserver.type;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.AttachFileFilterSettingManager;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.common.setting.manager.DataSourceSettingManager;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.common.setting.manager.SingleDBWatcherSettingManager;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.framework.setting.SettingImportable;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.util.List;

public class AdminServerSettingImporter implements SettingImportable {

	public AdminServerSettingImporter() throws IRException {
		
	}
	
	public void importSettings() throws IRException {
		try {
			SettingManagerServer settingManagerServer = SettingManagerServer.getInstance();
			
			SettingKey clsk = SettingKey.createCollectionListKey();
			// All four global files are read before any of them is added, so a read failure for
			// one file registers none of the four.
			CollectionListSettingManager clsm = CollectionListSettingManager.readFromFile(clsk.getAbsolutePrefix(), clsk.getFileName());

			SettingKey dssk = SettingKey.createDataSourceKey();
			DataSourceSettingManager dssm = DataSourceSettingManager.readFromFile(dssk.getAbsolutePrefix(), dssk.getFileName());
			
			SettingKey fsk = SettingKey.createDBWatcherFilterKey();
			AttachFileFilterSettingManager fsm = AttachFileFilterSettingManager.readFromFile(fsk.getAbsolutePrefix(), fsk.getFileName());

			SettingKey lsk = SettingKey.createLogSettingKey();
			LogSettingManager lsm = LogSettingManager.readFromFile(lsk.getAbsolutePrefix(), lsk.getFileName());
			
			settingManagerServer.addSetting(fsk, fsm.getPackageName(), fsm.getSettingObject(),false);
			settingManagerServer.addSetting(clsk, clsm.getPackageName(), clsm.getSettingObject(),false);
			settingManagerServer.addSetting(dssk, dssm.getPackageName(), dssm.getSettingObject(),false);
			settingManagerServer.addSetting(lsk, lsm.getPackageName(), lsm.getSettingObject(),false);
			
			List<String> cil = clsm.getCollectionIDList();
			
			// If a later collection fails, the settings already registered for earlier collections
			// are not removed here.
			for (String collectionID : cil) {
				
				String collectionRepository = IrProperties.getCollectionSettingRepository(collectionID);
				
				SingleCollectionSettingManager cesm = SingleCollectionSettingManager.readFromFile(collectionRepository, "collectionSetting.xml");
				settingManagerServer.addSetting(SettingKey.createCollectionKey(collectionID), cesm.getPackageName(), cesm.getCollectionSetting(),false);
				
				String dbWatcherRepository = IrProperties.getDBWatcherSettingRepository(collectionID);
				DBWatcherListSettingManager dbWatcherListSetting = DBWatcherListSettingManager.readFromFile(dbWatcherRepository, collectionID, "list.xml");
				settingManagerServer.addSetting(SettingKey.createDBWatcherListKey(collectionID), dbWatcherListSetting.getPackageName(), dbWatcherListSetting.getDbWatcherListSetting(),false);

				List<String> dwl = dbWatcherListSetting.getDBWatcherIDList();
				for (String dwi : dwl) {
					// Each watcher's file name is its ID plus ".xml", so the watcher with ID w1 is
					// read from w1.xml in the collection's DB watcher repository.
					SingleDBWatcherSettingManager dwsm = SingleDBWatcherSettingManager.readFromFile(IrProperties.getDBWatcherSettingRepository(collectionID), dwi+".xml");
					SettingKey dwsk = SettingKey.createDBWatcherKey(collectionID, dwi);
					settingManagerServer.addSetting(dwsk, dwsm.getPackageName(), dwsm.getSettingObject(),false);					
				} // for (dwl)
				
				// A missing profile file is created with this collection's ID and saved, so the
				// read below always finds a file.
				File profileSettingFile = new File(collectionRepository, "profileSetting.xml");				
				if (!profileSettingFile.exists()) {
					ProfileSettingManager tempProfileManager = ProfileSettingManager.create(collectionRepository, collectionID, "profileSetting.xml");
					tempProfileManager.setCollectionID(collectionID);
					tempProfileManager.save();
				}
				
				ProfileSettingManager profileManager = ProfileSettingManager.readFromFile(collectionRepository, "profileSetting.xml");
				String profileCollectionID = ((ProfileSetting)profileManager.getSettingObject()).getCollectionID(); 
				// The IDs are compared ignoring case, so News and news match. A mismatch aborts
				// the whole import.
				if (!profileCollectionID.equalsIgnoreCase(collectionID)) {
					throw new IRException(IRException.ERROR, "CollectionID of ProfileSetting[" + profileCollectionID +
							"] does not equal to parent CollectionID[" + collectionID + "]");
				}
				settingManagerServer.addSetting(SettingKey.createProfileKey(collectionID), profileManager.getPackageName(), profileManager.getSettingObject(), false);
			} // for (cil)
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot import settings.", e);
		}
	}

	
}
