/*
 * Handles an external request that copies one collection's settings under a new collection ID and
 * answers with a status response. The runnable from extractNxRunnable reads the request and checks
 * both IDs with isSinglePathElement. It then copies the source collection setting through copyOf
 * and registers the destination collection setting, profile setting and, optionally, DB watcher
 * settings with the shared SettingManagerServer. The finally block sends one response: 1 on
 * success, and -1 on any early return or failure.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.collection.ReqCopyCollection;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.common.setting.manager.SingleDBWatcherSettingManager;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.XmlT;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class ExtMessageCopyCollection extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		// Builds a new, empty instance rather than returning this one, so no request state is
		// shared with it.
		return new ExtMessageCopyCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		// The anonymous runnable is bound to this message; runReal reads the decoded request from
		// m_ExtRequest and answers through send.
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				// Set to true only as the last step of the try block; the finally block uses it to
				// pick the response code, so every early return reports -1.
				boolean success = false;
				
				// Get requested parameters 
				ReqCopyCollection rcc = (ReqCopyCollection)m_ExtRequest;
				String sourceCollectionID = rcc.getSourceCollectionID();
				String destCollectionID = rcc.getDestCollectionID();
				String description = rcc.getDescription();
				// These two flags decide whether the profile comes from the source collection and
				// whether DB watchers are considered at all.
				boolean useProfileSetting = rcc.useProfileSetting();
				boolean useDBWatcherSetting = rcc.useDBWatcherSetting();
				
				try {
					// Collection IDs name single directories below the repositories
					if (!isSinglePathElement(sourceCollectionID) || !isSinglePathElement(destCollectionID)) {
						// Returning here leaves success false, so the client gets -1 before any
						// setting is read or written.
						return;
					}
					
					SettingManagerServer settingManagerServer = SettingManagerServer.getInstance();
					
					// Get source collection setting
					// and copy it to a new collection setting
					SettingKey scsk = SettingKey.createCollectionKey(sourceCollectionID);
					String sourceCollectionSettingPrefix = scsk.getAbsolutePrefix();
					Object sourceCollectionSetting = settingManagerServer.getSettingObject(scsk);
					// The ID, description and base directory are set below on this copy, not on
					// sourceCollectionSetting itself.
					CollectionSettingType cst = (CollectionSettingType)copyOf(sourceCollectionSetting, "com.seldatix.ir.common.setting.collection");
					SingleCollectionSettingManager dcsMgr = SingleCollectionSettingManager.readFromObject(cst);
					
					// Get collection list setting
					SettingKey clsk = SettingKey.createCollectionListKey();
					Object collectionListSetting = settingManagerServer.getSettingObject(clsk);
					CollectionListSettingManager clsMgr = CollectionListSettingManager.readFromObject(collectionListSetting);

					// Check collectionID pre-existence
					if (clsMgr.isNotNull(destCollectionID)) {
						// An ID already in the collection list aborts before anything is written,
						// and the client gets -1.
						return;
					}

					SettingKey dcsk = SettingKey.createCollectionKey(destCollectionID);
					String collectionSettingPrefix = dcsk.getAbsolutePrefix();
					dcsMgr.getCollectionSetting().setId(destCollectionID);
					dcsMgr.getCollectionSetting().setDescription(description);
					// Only these three fields are replaced; every other collection field,
					// including the DB watcher flag tested further down, is inherited from the
					// source copy.
					dcsMgr.getCollectionSetting().setBaseDirectory(IrProperties.getCollectionRepository(destCollectionID));
					settingManagerServer.addSetting(dcsk, dcsMgr.getPackageName(), dcsMgr.getSettingObject());

					// Create default profile setting if it does not exist yet
					File profileSettingFile = new File(collectionSettingPrefix, "profileSetting.xml");
					// The file is written only when missing, so an existing destination profile
					// file is not overwritten here; when useProfileSetting is false, this file is
					// the profile that gets registered.
					if (!profileSettingFile.exists()) {
						ProfileSettingManager tempProfileMgr = ProfileSettingManager.create(collectionSettingPrefix, destCollectionID, "profileSetting.xml");
						tempProfileMgr.save();
					}
					
					// Get profile setting
					ProfileSettingManager profileManager = null;
					if (useProfileSetting) {
						profileManager = ProfileSettingManager.readFromFile(sourceCollectionSettingPrefix, "profileSetting.xml");
						// Rewrites the copied profile's collection ID so the check below passes;
						// copying news to news2 yields a profile with collection ID news2.
						profileManager.setCollectionID(destCollectionID);
					} else {
						profileManager = ProfileSettingManager.readFromFile(collectionSettingPrefix, "profileSetting.xml");
					}
					
					// Check CollectionID
					ProfileSetting ps = (ProfileSetting)profileManager.getSettingObject();
					String profileCollectionID = ps.getCollectionID();
					// The comparison ignores case, so a profile owned by NEWS2 is accepted for
					// news2; a profile file left over with another collection ID makes this throw,
					// and the catch below rewraps it.
					if(profileCollectionID.equalsIgnoreCase(destCollectionID) == false) {
						throw new IRException((byte) 2,
								"CollectionID of ProfileSetting[" + profileCollectionID + "] " +
								"does not equal to parent CollectionID[" + destCollectionID + "]", ProfileKey.getKey(destCollectionID));
					}
					
					// Add profile setting
					settingManagerServer.addSetting(SettingKey.createProfileKey(destCollectionID), profileManager.getPackageName(), profileManager.getSettingObject());					
					
					// The second test reads the flag copied from the source collection setting, so
					// watchers are copied only when the request asks for it and the source
					// collection uses a DB watcher.
					if (useDBWatcherSetting && dcsMgr.getCollectionSetting().isUseDBWatcher()) {
						String sourceDBWatcherRepository = IrProperties.getDBWatcherSettingRepository(sourceCollectionID);
						String destDBWatcherRepository = IrProperties.getDBWatcherSettingRepository(destCollectionID);
						
						// Get source DBWatcherListSetting
						DBWatcherListSettingManager sDblsMgr = DBWatcherListSettingManager.readFromFile(sourceDBWatcherRepository, sourceCollectionID, "list.xml");
						
						// Create destination DBWatcherListSetting
						File dbWatcherListSettingFile = new File(destDBWatcherRepository, "list.xml");
						// The file is created only when missing and then read, so IDs already
						// listed for the destination are kept and the source IDs not yet listed
						// are appended; a retry after a failed copy passes its own entries.
						if (!dbWatcherListSettingFile.exists()) {
							DBWatcherListSettingManager tempDblsMgr = DBWatcherListSettingManager.create(destDBWatcherRepository, "list.xml", destCollectionID);
							tempDblsMgr.save();
						}
						
						DBWatcherListSettingManager dDblsMgr = DBWatcherListSettingManager.readFromFile(destDBWatcherRepository, destCollectionID, "list.xml");
						
						// Add list setting
						List dwl = sDblsMgr.getDBWatcherIDList();
						for(int i=0; i<dwl.size(); i++) {
							if (dDblsMgr.isNull((String) dwl.get(i))) {
								dDblsMgr.add((String) dwl.get(i));
							}
						}
						
						// Update DBWatcherListSetting
						settingManagerServer.addSetting(SettingKey.createDBWatcherListKey(destCollectionID), dDblsMgr.getPackageName(), dDblsMgr.getDbWatcherListSetting());						
						
						// Copy and store all source DB Watchers
						for(int j=0; j<dwl.size(); j++) {
							// Each watcher is read from the source repository as its ID plus .xml
							// and copied through copyOf, so setting the destination collection ID
							// on the copy leaves the source watcher object unchanged.
							String dwi = (String) dwl.get(j);
							// Get source DBWatcherSetting
							SingleDBWatcherSettingManager sDbsMgr = SingleDBWatcherSettingManager.readFromFile(SettingKey.getDBWatcherSettingRepository(sourceCollectionID), dwi + ".xml");
							
							// Copy and Create destination DBWatcherSetting
							DbWatcherSettingType dbst = (DbWatcherSettingType) copyOf(sDbsMgr.getSettingObject(), "com.seldatix.ir.common.setting.dbwatcher");
							
							// Set DbWatcher's Collection ID
							dbst.setCollectionID(destCollectionID);
							
							File dbWatcherSettingFile = new File(SettingKey.getDBWatcherSettingRepository(destCollectionID), dwi + ".xml");
							// A destination watcher file that already exists is kept as it is; the
							// copied dbst is written only when the file is missing, and in both
							// cases the file read back from disk is what gets registered.
							if (!dbWatcherSettingFile.exists()) {
								SingleDBWatcherSettingManager tempDbsMgr = SingleDBWatcherSettingManager.readFromObject(dbst);
								tempDbsMgr.setUri(SettingKey.getDBWatcherSettingRepository(destCollectionID), dwi+".xml");
								tempDbsMgr.save();
							}

							SingleDBWatcherSettingManager dDbsMgr = SingleDBWatcherSettingManager.readFromFile(SettingKey.getDBWatcherSettingRepository(destCollectionID), dwi + ".xml");							
							
							// Store destination DBWatcherSetting
							SettingKey dwsk = SettingKey.createDBWatcherKey(destCollectionID, dwi);
							settingManagerServer.addSetting(dwsk, dDbsMgr.getPackageName(), dDbsMgr.getSettingObject());
						}
					}
					
					// Add collection setting last, so a failed step above leaves the destination
					// ID free for a retry.
					clsMgr.add(destCollectionID);
					settingManagerServer.addSetting(clsk, clsMgr.getPackageName(), clsMgr.getSettingObject());
					
					success = true;
				} catch (IRException e) {
					// Any IRException, including the profile ID mismatch, is rewrapped with the
					// destination profile key; the finally block still sends -1 before the new
					// exception propagates.
					throw new IRException((byte) 2, "Cannot add collection.", ProfileKey.getKey(destCollectionID), e);
				} finally {
					// Send a response message
					if (success) {
						send(new ExtResponse(1));
					} else {
						// Collection already exists or copying failed
						send(new ExtResponse(-1));
					}
				}
			}
		};
	}

	/**
	 * Accepts only a name usable as one directory entry. Null, empty, . and .. are rejected. The
	 * getName comparison catches separators of the running platform, and the explicit checks
	 * reject both / and \ on every platform. For example, a/b fails because getName returns b,
	 * while news passes.
	 */
	private static boolean isSinglePathElement(String name) {
		if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
			return false;
		}
		return new File(name).getName().equals(name) && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
	}

	/**
	 * Copies a setting object by serializing it to XML in memory and parsing the bytes into a new
	 * setting object; only the serializing XmlT receives packageName. The buffer starts at 8192
	 * bytes and grows as needed. An IOException is turned into an unchecked RuntimeException.
	 */
	public static Object copyOf(Object settingObj, String packageName) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
			new XmlT(settingObj, packageName).serialize(out);
			
			XmlT xmlT = new XmlT();
			xmlT.deserialize( new ByteArrayInputStream(out.toByteArray()) );
			return xmlT.getSettingObject();			
		} catch (IOException e) {
			throw new RuntimeException();
		}
	}
	
}
