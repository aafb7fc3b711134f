/*
 * Removes one or all DB watcher settings of a collection. It first checks the collection against
 * the collection list setting, then loads the collection's DB watcher list. It drops the requested
 * ID, or all IDs, and writes the changed list back to the setting server. Next, for each removed
 * ID, it checks that the watcher's XML file resolves inside the collection's watcher repository.
 * It copies that file to a ".xml.backup" file and deletes the original. The reply is 1 once every
 * removal finishes. It is -1 when the collection fails the list check or has no watcher list
 * setting.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.dbwatcher.ReqRemoveDBWatcherSetting;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExtMessageRemoveDBWatcherSetting extends ExtNetMessage
{
    public Transmitable getInstance() {
        return new ExtMessageRemoveDBWatcherSetting();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable()
    {
        return new ExtFailOverRunnable(this)
        {
            public void runReal() throws IRException, InterruptedException
            {
            	boolean success = false;
            	
                // The cast goes through Object first, so the request body is converted straight to
                // ReqRemoveDBWatcherSetting.
                ReqRemoveDBWatcherSetting requestData = (ReqRemoveDBWatcherSetting) (Object) m_ExtRequest;
                
                String collectionID = null;
                String dbWatcherID = null;

                // A request with two entries names one watcher to remove. Any other size leaves
                // dbWatcherID null, and that null later selects removal of every watcher in the
                // collection.
                if (requestData.size() == 2) {
                    collectionID = requestData.getCollectionID();
                    dbWatcherID = requestData.getDBWatcherID();
                } else {
                    collectionID = requestData.getCollectionID();
                }

                SettingKey clsk = SettingKey.createCollectionListKey();
                CollectionListSettingManager clsm = null;

                try {
                    clsm = CollectionListSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(clsk));
                } catch (IRException e) {
                    throw new IRException(IRException.ERROR, "Cannot read collection list setting.", e);
                }

                // Nothing is removed unless the collection list manager reports the ID through
                // isNotNull, and success then stays false.
                if (clsm.isNotNull(collectionID)) {
                    SettingKey dwlsk = SettingKey.createDBWatcherListKey(collectionID);
                    Object dbWatcherListSetting = SettingManagerServer.getInstance().getSettingObject(dwlsk);

                    if (dbWatcherListSetting != null) {
                        DBWatcherListSettingManager dlm = null;
                        
                        try {
                            dlm = DBWatcherListSettingManager.readFromObject(dbWatcherListSetting);
                        } catch (IRException e) {
                            throw new IRException(IRException.ERROR, "Cannot read DBWatcher list setting.", ProfileKey.getKey(collectionID), e);
                        }

                        List<String> removedIDList = null;
                        
                        if (dbWatcherID == null) {
                            // The ID list is read before removeAll runs, and it supplies the IDs
                            // whose setting files are removed below.
                            removedIDList = dlm.getDBWatcherIDList();
                            dlm.removeAll();
                        } else {
                            removedIDList = new ArrayList<String>(1);
                            removedIDList.add(dbWatcherID);
                            dlm.remove(dbWatcherID);
                        }

                        // The changed list is saved before any file is touched, so if the file
                        // loop later throws, the list already omits IDs whose files may still
                        // exist.
                        SettingManagerServer.getInstance().modifySetting(dwlsk, dlm.getSettingObject());
                        
                        int j = removedIDList.size();
                        for (int i = 0; i < j; i++) {
                            dbWatcherID = removedIDList.get(i);
                            // DB_WATCHER
                            String repository = IrProperties.getDBWatcherSettingRepository(collectionID);
                            // The file path is built straight from the watcher ID, so an ID such
                            // as "../x" points outside the repository until the check below.
                            File origin = new File(repository + "/" + dbWatcherID + ".xml");
                            boolean inRepository;
                            try {
                                // With repository "/r" and ID "../other", the canonical path
                                // "/other.xml" does not start with "/r/", so the ID is rejected
                                // with an IRException before any backup or delete.
                                inRepository = isInsideFolder(new File(repository), origin);
                            } catch (IOException e) {
                                throw new IRException(IRException.ERROR, "Cannot resolve DBWatcher setting file.", ProfileKey.getKey(collectionID), e);
                            }
                            if (!inRepository) {
                                throw new IRException(IRException.ERROR, "Invalid DBWatcher ID : " + dbWatcherID);
                            }
                            SettingKey dwsk = SettingKey.createDBWatcherKey(collectionID, dbWatcherID);
                            try {
                                // The backup is written under the setting key's absolute prefix.
                                // If the copy fails, the loop stops with an exception and the
                                // original file for this ID is kept.
                                FileUtil.copyFile(dwsk.toFile(), new File(dwsk.getAbsolutePrefix(), dbWatcherID + ".xml.backup"));
                            } catch (IOException e) {
                                throw new IRException(IRException.ERROR, "Cannot make backup setting.", ProfileKey.getKey(collectionID), e);
                            }
                            // The original is deleted only after its backup copy has succeeded.
                            origin.delete();
                        }
                        
                        success = true;
                        
                    }
                } 
                
                if (success) {
                    send(new ExtResponse(1));
                } else {
                    send(new ExtResponse(-1));
                }
            }
        };
    }

    /**
     * Canonical paths resolve "." and ".." parts and symbolic links before the prefix is compared.
     * A separator is appended to the base so that a sibling folder does not match: with folder
     * "/data/a" and file "/data/ab/x.xml", the base becomes "/data/a/" and the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
