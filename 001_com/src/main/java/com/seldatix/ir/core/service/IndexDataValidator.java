/*
 * Verifies that a collection's stored index, and optionally its repository, were completely
 * written and were built with the same collection settings as the current configuration. It also
 * records a synchronization time. The constructor picks directories from the service sequence and
 * opens the info files, reading their saved settings. check then rejects dirty or mismatched data,
 * setLastSyncTime updates the stamp and the index info, and close releases the stamp file.
 * hasRepository decides whether the repository side is opened, checked and stamped at all.
 */
package com.seldatix.ir.core.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.setting.CollectionSettingComparator;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.RepositoryInfoFile;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestampFile;
import com.seldatix.ir.core.service.index.IndexInfoFile;

import java.io.File;

public class IndexDataValidator {
    private String baseDir;
    private String collectionID;
    private String repositoryDir;
    private String indexDir;

    private CollectionSettingType cs;

    private RepositoryTimestampFile repositoryStampFile;

    private boolean hasRepository;

    private RepositoryInfoFile repositoryInfoFile;
    private IndexInfoFile indexInfoFile;

    public IndexDataValidator(boolean hasRepository, CollectionSettingType collectionSetting, int serviceSequence) throws IRException {
        this.hasRepository = hasRepository;

        cs = collectionSetting;

        baseDir = cs.getBaseDirectory();
        collectionID = cs.getId();

        // Sequence 1 uses an empty suffix. Any other sequence, such as 2 or 0, passes the suffix
        // "1" to the directory-name helpers.
        String append = (serviceSequence == 1) ? "" : "1";
        repositoryDir = CollectionFileNames.getRepositoryDir(baseDir, append);
        indexDir = CollectionFileNames.getIndexDir(baseDir, append);

        openFiles();
    }

    private void openFiles() throws IRException {
        String repositoryFullPrefix = CollectionFileNames.getFullRepositoryDir(repositoryDir) + cs.getId() + ".repository";

        // Without a repository, repositoryInfoFile and repositoryStampFile stay null, and every
        // later use is guarded by the same flag.
        if (hasRepository) {
            repositoryInfoFile = new RepositoryInfoFile(new File(repositoryFullPrefix + ".info"));
            repositoryInfoFile.read();

            String stampFilename = repositoryDir + collectionID + ".stamp";
            repositoryStampFile = new RepositoryTimestampFile(stampFilename, false);
        }

        // If reading the index info throws, the stamp file opened just above is closed before the
        // exception propagates.
        boolean opened = false;
        try {
            indexInfoFile = new IndexInfoFile(new File(indexDir, "index.info"));
            indexInfoFile.read();
            opened = true;
        } finally {
            if (!opened && repositoryStampFile != null) repositoryStampFile.close();
        }
    }

    public void setLastSyncTime(long currentTime) throws IRException {
        if (hasRepository) {
            repositoryStampFile.initializeUpdateDate(currentTime);
        }

        // The index records one past the time given to the repository stamp. For example, 1000 is
        // stamped and 1001 is stored in the index info.
        indexInfoFile.setLastSyncTime(currentTime + 1);
        indexInfoFile.write();
    }

    public void close() throws IRException {
        // The two info file references are only cleared; the stamp file is the one that gets a
        // close call.
        if (repositoryInfoFile != null) repositoryInfoFile = null;
        if (repositoryStampFile != null) repositoryStampFile.close();
        if (indexInfoFile != null) indexInfoFile = null;
    }

    public void check() throws IRException {
        // Dirty markers are read fresh on each call. A missing marker reads as clean, so data that
        // was never marked passes this step.
        DirtyCheckFile repositoryDirtyCheck = new DirtyCheckFile(new File(repositoryDir, "dirty.status"));
        DirtyCheckFile indexDirtyCheck = new DirtyCheckFile(new File(indexDir, "dirty.status"));

        // Completeness is checked before settings, and the repository before the index, so the
        // first failing condition decides the message.
        if (repositoryDirtyCheck.isDirty()) { throw new IRException(IRException.ERROR, "Repository is not completed."); }
        if (indexDirtyCheck.isDirty()) { throw new IRException(IRException.ERROR, "Index is not completed."); }

        if (hasRepository) {
            CollectionSettingType rcst = repositoryInfoFile.getSetting();
            compare(rcst);
        }

        CollectionSettingType icst = indexInfoFile.getSetting();
        compare(icst);
    }

    private void compare(CollectionSettingType cst) throws IRException {
        // A saved setting that is absent is reported as FATAL, while a setting that differs is
        // only an ERROR.
        if (cst == null) { throw new IRException(IRException.FATAL, "Setting is not exist in infoFile."); }

        boolean equals = CollectionSettingComparator.equals(cs, cst);
        if (!equals) { throw new IRException(IRException.ERROR, "Setting equality check ERROR."); }
    }
}
