/*
 * Removes a collection and its settings, and keeps a zip archive of its setting directory. runReal
 * reads the collection list. If the id is listed, it drops the entry, saves the list, archives the
 * collection's setting folder into the setting repository and deletes the folder. It then removes
 * the collection, DB watcher, DB watcher list and profile settings. The reply is 1 only when the
 * folder is gone and the archive exists; an unlisted id gets -1.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.collection.ReqRemoveCollection;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.common.setting.dbwatcherlist.Element;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.compress.Zip;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ExtMessageRemoveCollection extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageRemoveCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;

				ReqRemoveCollection requestData = (ReqRemoveCollection) m_ExtRequest;
				String collectionID = requestData.getCollectionID();

				CollectionListSettingManager clsm;
				try {
					Object obj = SettingManagerServer.getInstance().getSettingObject(SettingKey.createCollectionListKey());
					// A failure to read or parse the collection list is rethrown with the
					// collection's profile key before anything has changed.
					clsm = CollectionListSettingManager.readFromObject(obj);
				} catch (IRException e) {
					throw new IRException(IRException.ERROR, "Cannot read collection setting.",
							ProfileKey.getKey(collectionID), e);
				}

				if (clsm.isNotNull(collectionID)) {
					clsm.remove(collectionID);

					// The updated list is written first, so if zip later throws, the entry is
					// already gone from the stored list.
					SettingManagerServer.getInstance().modifySetting(SettingKey.createCollectionListKey(), clsm.getSettingObject());

					SettingKey csk = SettingKey.createCollectionKey(collectionID);

					// The archive is named after the collection id and placed directly in the
					// setting repository; for example, collection news goes to news.zip there.
					File ccf = new File(SettingKey.getSettingRepository(), collectionID + ".zip");
					zip(collectionID, csk, ccf);

					File cr = csk.getParentFile();
					// A failed delete only prints a warning; the exists check at the end then
					// turns it into a -1 reply.
					boolean deleted = FileUtil.deleteDir(cr);
					if (!deleted) {
						System.out.println("WARN : file[" + cr + "] is not deleted");
					}

					SettingManagerServer.getInstance().removeSettingObject(csk);

					SettingKey dbWatcherListKey = SettingKey.createDBWatcherListKey(collectionID);
					DbWatcherList dbWatcherListSetting = (DbWatcherList) SettingManagerServer.getInstance().getSettingObject(
							dbWatcherListKey);

					// Each watcher named in the list has its own setting removed before the list
					// itself; when no list is stored, only the list key removal below runs.
					if (dbWatcherListSetting != null) {
						List<Element> dbWatcherList = dbWatcherListSetting.getElement();
						for (int i = 0; i < dbWatcherList.size(); i++) {
							String dbWatcherID = dbWatcherList.get(i).getId();

							SettingKey dbWatcherKey = SettingKey.createDBWatcherKey(collectionID, dbWatcherID);
							SettingManagerServer.getInstance().removeSettingObject(dbWatcherKey);
						}
					}
					SettingManagerServer.getInstance().removeSettingObject(dbWatcherListKey);

					SettingKey profileKey = SettingKey.createProfileKey(collectionID);
					SettingManagerServer.getInstance().removeSettingObject(profileKey);

					boolean cre = cr.exists();
					boolean ccfe = ccf.exists();

					// Both conditions are read back from the file system rather than taken from
					// the earlier calls: the directory must be gone and the archive must be
					// present.
					if (!cre && ccfe) {
						success = true;
					}
				}

				if (success) {
					send(new ExtResponse(1));
				} else {
					send(new ExtResponse(-1));
				}
			}

			// Compresses everything under the collection key's prefix into ccf. An IOException
			// becomes an IRException tagged with the collection's profile key, so runReal stops
			// before the folder is deleted.
			private void zip(String collectionID, SettingKey csk, File ccf) throws IRException {
				Zip zip = null;
				try {
					zip = new Zip(csk.getAbsolutePrefix(), ccf);
					zip.compress();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot compress collection.", ProfileKey.getKey(collectionID), e);
				} finally {
					// Close runs even when compress failed, and a close error is dropped so that
					// it cannot replace the compress error.
					if (zip != null) {
						try {
							zip.close();
						} catch (IOException ignore) {
						}
					}
				}
			}
		};
	}
}
