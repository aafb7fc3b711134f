/*
 * Copies a collection's settings to a new collection ID, then answers the client with 1 on success
 * or -1 otherwise. The source collection setting is deep-copied through an XML round trip in
 * copyOf, given the new ID, description and base directory, and registered. A profile is
 * registered next, and DB watcher settings can follow. The new ID is added to the collection list
 * only at the end. Setting files missing at the destination are first written to disk from
 * defaults or copies, then read back and registered.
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
import com.seldatix.ir.server.log.noticelog.CollectionNoticeLogger;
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
	public Transmitable getInstance() {
		return new ExtMessageCopyCollection();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;

				// The body is cast through Object to ReqCopyCollection; another body type throws
				// ClassCastException, which leaves success false.
				ReqCopyCollection rcc = (ReqCopyCollection) (Object) m_ExtRequest;
				String sourceCollectionID = rcc.getSourceCollectionID();
				String destCollectionID = rcc.getDestCollectionID();
				String description = rcc.getDescription();
				boolean useProfileSetting = rcc.useProfileSetting();
				boolean useDBWatcherSetting = rcc.useDBWatcherSetting();

				try {
					SettingManagerServer settingManagerServer = SettingManagerServer.getInstance();

					final SettingKey scsk = SettingKey.createCollectionKey(sourceCollectionID);
					final String sourceCollectionSettingPrefix = scsk.getAbsolutePrefix();

					final Object sourceCollectionSetting = settingManagerServer.getSettingObject(scsk);
					// copyOf builds new objects, so the setters below change the copy and not the
					// source object held by settingManagerServer.
					final CollectionSettingType cst = (CollectionSettingType) copyOf(sourceCollectionSetting,
							"com.seldatix.ir.common.setting.collection");
					final SingleCollectionSettingManager dcsMgr = SingleCollectionSettingManager.readFromObject(cst);

					final SettingKey clsk = SettingKey.createCollectionListKey();
					final Object collectionListSetting = settingManagerServer.getSettingObject(clsk);
					final CollectionListSettingManager clsMgr = CollectionListSettingManager
							.readFromObject(collectionListSetting);

					// already exist
					if (clsMgr.isNotNull(destCollectionID)) {
						// Returning here leaves success false, so finally sends -1 and nothing is
						// written for an ID already in the list.
						return;
					}

					// Operate collection setting manager
					{
						SettingKey dcsk = SettingKey.createCollectionKey(destCollectionID);
						String collectionSettingPrefix = dcsk.getAbsolutePrefix();

						dcsMgr.getCollectionSetting().setId(destCollectionID);
						dcsMgr.getCollectionSetting().setDescription(description);
						// The base directory comes from IrProperties for the destination ID and is
						// not copied from the source.
						dcsMgr.getCollectionSetting().setBaseDirectory(IrProperties.getCollectionRepository(destCollectionID));
						settingManagerServer.addSetting(dcsk, dcsMgr.getPackageName(), dcsMgr.getSettingObject());

						final File profileSettingFile = new File(collectionSettingPrefix, "profileSetting.xml");
						// Makes sure a destination profileSetting.xml exists, so the else branch
						// below always finds a file to read.
						if (! profileSettingFile.exists()) {
							// create new
							ProfileSettingManager tempProfileMgr = ProfileSettingManager.create(collectionSettingPrefix, destCollectionID,
									"profileSetting.xml");
							tempProfileMgr.save();
						}

						ProfileSettingManager profileManager = null;
						// True reuses the source profile with its collection ID rewritten; false
						// reads the destination file, whether just created or already there.
						if (useProfileSetting) {
							profileManager = ProfileSettingManager.readFromFile(sourceCollectionSettingPrefix,
									"profileSetting.xml");
							profileManager.setCollectionID(destCollectionID);
						} else {
							profileManager = ProfileSettingManager.readFromFile(collectionSettingPrefix,
									"profileSetting.xml");
						}

						String profileCollectionID = ((ProfileSetting) profileManager.getSettingObject()).getCollectionID();
						// The comparison ignores case; a destination profile file naming another
						// collection fails the copy here, after the collection setting has already
						// been added but before the collection list changes.
						if (!profileCollectionID.equalsIgnoreCase(destCollectionID)) {
							throw new IRException(IRException.ERROR,
									"CollectionID of ProfileSetting[" + profileCollectionID + "] does not equal to parent CollectionID["
											+ destCollectionID + "]", ProfileKey.getKey(destCollectionID));
						}

						settingManagerServer.addSetting(SettingKey.createProfileKey(destCollectionID), profileManager.getPackageName(),
								profileManager.getSettingObject());
					}

					// Both must hold: the request asks for DB watchers and the copied collection
					// setting has them enabled.
					if (useDBWatcherSetting && dcsMgr.getCollectionSetting().isUseDBWatcher()) {
						String sourceDBWatcherRepository = IrProperties.getDBWatcherSettingRepository(sourceCollectionID);
						String destDBWatcherRepository = IrProperties.getDBWatcherSettingRepository(destCollectionID);

						DBWatcherListSettingManager sDblsMgr = DBWatcherListSettingManager.readFromFile(sourceDBWatcherRepository,
								sourceCollectionID, "list.xml");
						List dwl;
						// DBWATCHER list
						{
							final File dbWatcherListSettingFile = new File(destDBWatcherRepository, "list.xml");
							if (!dbWatcherListSettingFile.exists()) {
								DBWatcherListSettingManager tempDblsMgr = DBWatcherListSettingManager.create(destDBWatcherRepository,
										"list.xml", destCollectionID);
								tempDblsMgr.save();
							}

							DBWatcherListSettingManager dDblsMgr = DBWatcherListSettingManager.readFromFile(destDBWatcherRepository,
									destCollectionID, "list.xml");
							// dwl holds the source watcher IDs and also drives the per-watcher
							// loop below.
							dwl = sDblsMgr.getDBWatcherIDList();
							// IDs not yet listed are appended to whatever list.xml already holds at
							// the destination, so a retry after a failed copy passes its own entries.
							for (int i = 0; i < dwl.size(); i++) {
								// isNull is true for an ID not yet in the destination list, so IDs
								// already listed are not added twice.
								if (dDblsMgr.isNull((String) dwl.get(i))) {
									dDblsMgr.add((String) dwl.get(i));
								}
							}

							settingManagerServer.addSetting(SettingKey.createDBWatcherListKey(destCollectionID), dDblsMgr.getPackageName(),
									dDblsMgr.getDbWatcherListSetting());
						}

						// Operate db watcher setting manager
						{
							for (int j = 0; j < dwl.size(); j++) {
								String dwi = (String) dwl.get(j);
								SingleDBWatcherSettingManager sDbsMgr = SingleDBWatcherSettingManager.readFromFile(
										SettingKey.getDBWatcherSettingRepository(sourceCollectionID), dwi + ".xml");
								// A copy of the source watcher setting, changed only in its
								// collection ID.
								DbWatcherSettingType dbst = (DbWatcherSettingType) copyOf(sDbsMgr.getSettingObject(),
										"com.seldatix.ir.common.setting.dbwatcher");
								dbst.setCollectionID(destCollectionID);
								{
									final File dbWatcherSettingFile = new File(
											SettingKey.getDBWatcherSettingRepository(destCollectionID), dwi + ".xml");
									// An existing destination file is kept as it is, and the copy
									// is saved only when no file exists; registration then reads
									// from the file, so an existing file takes precedence over the
									// source.
									if (!dbWatcherSettingFile.exists()) {
										SingleDBWatcherSettingManager tempDbsMgr = SingleDBWatcherSettingManager.readFromObject(dbst);
										tempDbsMgr.setUri(SettingKey.getDBWatcherSettingRepository(destCollectionID), dwi + ".xml");
										tempDbsMgr.save();
									}

									SingleDBWatcherSettingManager dDbsMgr = SingleDBWatcherSettingManager.readFromFile(
											SettingKey.getDBWatcherSettingRepository(destCollectionID), dwi + ".xml");
									SettingKey dwsk = SettingKey.createDBWatcherKey(destCollectionID, dwi);
									settingManagerServer.addSetting(dwsk, dDbsMgr.getPackageName(), dDbsMgr.getSettingObject());
								}
							}
						}
					}

					// Listed last, so a failed step above leaves the destination ID free for a retry.
					clsMgr.add(destCollectionID);
					settingManagerServer.addSetting(clsk, clsMgr.getPackageName(), clsMgr.getSettingObject());
					
					CollectionNoticeLogger noticeLogger = new CollectionNoticeLogger();
					// The notice names the source collection, with type 'C'.
					noticeLogger.setCollectionName(sourceCollectionID);
					noticeLogger.setType('C');
					noticeLogger.logNotice();
					
					success = true;
				} catch (IRException e) {
					// The finally block still runs and sends -1; a RuntimeException from copyOf or
					// a failed cast also reaches it with success false.
					throw new IRException(IRException.ERROR, "Cannot add collection.", ProfileKey.getKey(destCollectionID), e);
				} finally {
					if (success) {
						send(new ExtResponse(1));
					} else {
						send(new ExtResponse(-1));
					}
				}
			}
		};
	}

	/**
	 * Makes a deep copy by serializing the object as XmlT into a buffer that starts at 8192 bytes
	 * and grows as needed, then deserializing it into a new XmlT; the caller casts the result to
	 * the type its package name implies.
	 */
	public static Object copyOf(Object settingObj, String packageName) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
			new XmlT(settingObj, packageName).serialize(out);

			XmlT XmlT = new XmlT();
			XmlT.deserialize(new ByteArrayInputStream(out.toByteArray()));
			return XmlT.getSettingObject();
		} catch (IOException e) {
			// impossible
			throw new RuntimeException();
		}
	}
}
