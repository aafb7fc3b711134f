/*
 * Ties document storage to lookup by ID. dataFile holds documents by sequential number, and
 * keyFile is a B-tree that maps each document's ID field bytes to a 4-byte document number.
 * delListFile marks numbers as deleted, and stampFile records timestamped batches of added,
 * updated and deleted documents. Adding a document whose ID is already mapped marks the older
 * number as deleted and points the ID at the new one, so old data stays in dataFile. Mutating
 * calls and lifecycle calls run under lock()/unlock(), which also guards the shared lookup
 * buffers.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestamp;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestampFile;
import com.seldatix.ir.core.service.index.MirrorSyncInfoFile;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.core.structure.btree.TotalBtreeRepository;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.File;
import java.io.IOException;

public class GeneralRepositoryService extends RepositoryService {

    private static final long serialVersionUID = 8521852601705815811L;

    /**
     * @param cs
     *            collection setting
     * @param create
     *            생성 모드과 조회 모드 (true:생성 / false:조회)
     * @param baseDir
     *            디렉토리 명
     * @param incClean
     * @throws com.seldatix.ir.common.exception.IRException
     */
    public GeneralRepositoryService(CollectionSettingType cs, boolean create, String baseDir, boolean incClean) throws IRException {
        super(cs, create, baseDir, incClean);

        // The flag is set only after every file has opened. If any step throws, finally closes
        // whatever was already opened.
        boolean completed = false;

        try {
            String delListFilename = baseDir + collectionID + ".dellist";
            String stampFilename = baseDir + collectionID + ".stamp";

            new File(baseDir).mkdirs();

            // The B-tree page size comes from the collection setting as a size string and is
            // turned into an int with UnitUtil.
            int btreePagesize = UnitUtil.toInt(cs.getBTreePageSize());

            dataFile = new TotalRepositoryFile(cs, create, incClean, baseDir, true);
            keyFile = new TotalBtreeRepository(baseDir, create, incClean, btreePagesize, collectionID + ".idmap", true);

            // incClean recreates the stamp and deleted-list files. The stamp log starts with one
            // stamp covering documents 0 to the data file's last full document ID, with empty
            // update and delete lists.
            if (incClean) {
                stampFile = new RepositoryTimestampFile(stampFilename, true);

                RepositoryTimestamp stamp = new RepositoryTimestamp();
                stamp.startTime = System.currentTimeMillis();
                stamp.endTime = System.currentTimeMillis();
                stamp.addStartDocId = 0;
                stamp.addEndDocId = dataFile.getLastFullDocId();
                stamp.updatedDocs = new IntList();
                stamp.deletedDocs = new IntList();

                stampFile.add(stamp);

                delListFile = new MemoryIntSet(new File(delListFilename), true);
            } else {
                // Without incClean, both files are created or opened depending on create.
                stampFile = new RepositoryTimestampFile(stampFilename, create);
                delListFile = new MemoryIntSet(new File(delListFilename), create);
            }

            completed = true;
        } finally {
            if (!completed) {
                close();
            }
        }
    }

    @Override
    public void close() throws IRException {
        // Each file is closed, except the deleted list, which is saved. The references are then
        // set to null so a second close, flush or clear skips them.
        lock();
        try {
            if (dataFile != null) {
                dataFile.close();
            }

            if (keyFile != null) {
                keyFile.close();
            }

            if (delListFile != null) {
                delListFile.save();
            }

            if (stampFile != null) {
                stampFile.close();
            }

            dataFile = null;
            keyFile = null;
            delListFile = null;
            stampFile = null;
        } finally {
            unlock();
        }
    }

    @Override
    public void clear() throws IRException {
        lock();
        try {
            if (dataFile != null) {
                dataFile.clear();
            }

            if (keyFile != null) {
                keyFile.clear();
            }

            if (delListFile != null) {
                delListFile.clear();
            }

            if (stampFile != null) {
                stampFile.clear();
            }
        } finally {
            unlock();
        }
    }

    @Override
    public void flush() throws IRException {
        lock();
        try {
            if (dataFile != null) {
                dataFile.flush();
            }

            if (keyFile != null) {
                keyFile.flush();
            }

            if (delListFile != null) {
                delListFile.save();
            }

            if (stampFile != null) {
                stampFile.flush();
            }
        } finally {
            unlock();
        }
    }

    /**
     * Same as flush except that the data file and the ID map get flushAll rather than flush.
     */
    @Override
    public void flushAll() throws IRException {
        lock();
        try {
            if (dataFile != null) {
                dataFile.flushAll();
            }

            if (keyFile != null) {
                keyFile.flushAll();
            }

            if (delListFile != null) {
                delListFile.save();
            }

            if (stampFile != null) {
                stampFile.flush();
            }
        } finally {
            unlock();
        }
    }

    @Override
    public Document getDocument(int docId) throws IRException {
        return dataFile.getDocument(docId);
    }

    @Override
    public Document getDocument(char[] docID) throws IRException {
        // Uses a fresh buffer instead of keyReadVector, so this lookup runs without the lock. It
        // returns null when the ID is not mapped.
        ByteVector result = new ByteVector();
        byte[] docIdBytes = idFieldSetting.toByte(docID);

        if (keyFile.find(docIdBytes, result)) {
            // The mapped value is the 4-byte document number written by addDocument.
            int docNo = VectorUtil.readInt(result.vector, result.start);

            return dataFile.getDocument(docNo);
        } else {
            return null;
        }
    }

    /**
     * Scratch buffers shared by add, update and delete. They are only touched while lock() is
     * held, so calls that use them must not run at the same time without it.
     */
    private ByteVector keyReadVector = new ByteVector();
    private byte[] keyBuffer = new byte[4]; // key value buffer for reuse

    @Override
    public int addDocument(Document d) throws IRException {
        byte[] key = d.getField(idIndex);

        lock();
        try {
            try {

                // The new document's number is the data file's count before adding. For example,
                // with 10 documents stored the new one gets 10.
                int docId = dataFile.docNumber();
                dataFile.addDocument(d);

                // An existing mapping means the ID is being replaced. The old number is marked
                // deleted, and the key is then re-pointed below.
                if (keyFile.find(key, keyReadVector)) { // ID 가 이미 있다면, 이전 문서를
                    // 삭제(dellist에 마크)하고 변경함.
                    int oldDocNumber = VectorUtil.readInt(keyReadVector.vector, keyReadVector.start);
                    delListFile.set(oldDocNumber);
                }

                VectorUtil.writeInt(keyBuffer, 0, docId);

                // insertOverride replaces any existing mapping for the key. A false result becomes
                // an exception, even though the document is already in dataFile.
                if (!keyFile.insertOverride(key, keyBuffer)) {
                    throw new IRException(IRException.ERROR, "Cannot insert document ID : " + idFieldSetting.fromByteToString(key), ProfileKey.getKey(collectionID));
                } else {
                    return docId;
                }
            } catch (IRException e) {
                throw new IRException(IRException.ERROR, "Cannot insert document : " + idFieldSetting.fromByteToString(key), ProfileKey.getKey(collectionID), e);
            }
        } finally {
            unlock();
        }
    }

    @Override
    public int addDocument(Document d, IntList delIntList) throws IRException {
        byte[] key = d.getField(idIndex);

        lock();
        try {
            try {

                int docId = dataFile.docNumber();
                dataFile.addDocument(d);

                if (keyFile.find(key, keyReadVector)) { // ID 가 이미 있다면, 이전 문서를
                    // 삭제(dellist에 마크)하고 변경함.
                    int oldDocNumber = VectorUtil.readInt(keyReadVector.vector, keyReadVector.start);

                    delListFile.set(oldDocNumber);
                    // This version also reports each replaced document number to the caller
                    // through delIntList.
                    delIntList.add(oldDocNumber);
                }

                VectorUtil.writeInt(keyBuffer, 0, docId);

                if (!keyFile.insertOverride(key, keyBuffer)) {
                    throw new IRException(IRException.ERROR, "Cannot insert document ID : " + idFieldSetting.fromByteToString(key), ProfileKey.getKey(collectionID));
                } else {
                    return docId;
                }
            } catch (IRException e) {
                throw new IRException(IRException.ERROR, "Cannot insert document ID : " + idFieldSetting.fromByteToString(key), ProfileKey.getKey(collectionID));
            }
        } finally {
            unlock();
        }
    }

    @Override
    public int updateDocument(Document d) throws IRException {
        byte[] key = d.getField(idIndex);

        lock();
        try {
            // Updates only documents whose ID is already mapped. Otherwise it prints a message and
            // returns -1 rather than throwing.
            if (keyFile.find(key, keyReadVector)) {
                int docNumber = VectorUtil.readInt(keyReadVector.vector, keyReadVector.start);
                dataFile.updateDocument(docNumber, d);

                return docNumber;
            } else {
                System.out.println("UPDATE : document does not exist. ID=" + idFieldSetting.fromByteToString(key));
            }
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot update document : " + idFieldSetting.fromByteToString(key), ProfileKey.getKey(collectionID), e);
        } finally {
            unlock();
        }

        return -1;
    }

    @Override
    public int deleteDocument(CharVector cv) throws IRException, InterruptedException {
        lock();
        try {
            byte[] key = idFieldSetting.toByte(cv.vector, cv.start, cv.length);

            // Deletion only marks the number in the deleted list. The ID stays mapped in keyFile
            // and the document stays in dataFile. It returns -1 when the ID is not found.
            if (keyFile.find(key, keyReadVector)) {
                int oldDocNumber = VectorUtil.readInt(keyReadVector.vector, keyReadVector.start);
                delListFile.set(oldDocNumber);

                return oldDocNumber;
            } else {
                System.out.println("DELETE : document does not exist. ID = " + cv.toString());
            }
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot delete document : " + cv.toString(), ProfileKey.getKey(collectionID), e);
        } finally {
            unlock();
        }

        return -1;
    }

    @Override
    public void deleteDocument(int docID) {
        lock();
        try {
            // Marks a document number directly, without checking that it exists or has an ID
            // mapping.
            delListFile.set(docID);
        } finally {
            unlock();
        }
    }

    @Override
    public void updateRepository(String baseDirectory, IndexLog status) throws IRException, InterruptedException {
        // The updater does the work, and the stamp it returns is added to the stamp log only when
        // it succeeds.
        RepositoryUpdater updater = new RepositoryUpdater(this, baseDirectory, true);

        try {
            RepositoryTimestamp stamp = updater.updateRepository(status);
            stampFile.add(stamp);
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot update repository.", ProfileKey.getKey(collectionID), e);
        }
    }

    @Override
    public void updateMirrorRepository(MirrorSyncInfoFile syncInfoFile) throws IRException {
        // Same as updateRepository, but the stamp comes from syncing with the mirror information
        // file.
        MirrorRepositoryUpdater updater = new MirrorRepositoryUpdater(this, syncInfoFile, true);

        try {
            RepositoryTimestamp stamp = updater.updateRepository();
            stampFile.add(stamp);
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot update mirror repository.", ProfileKey.getKey(collectionID), e);
        }
    }

    @Override
    public void initializeUpdateDate(long time) {
        stampFile.initializeUpdateDate(time);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Builds an HTML fragment for display.
        buf.append("<b>" + collectionID + " repository</b> : <br>");
        buf.append("documents : " + dataFile.docNumber() + "<br>");

        try {
            // Sizes are whole megabytes by integer division by 1048576 (2^20). For example,
            // 3,500,000 bytes shows as 3MB.
            buf.append("repository size = " + (int) (dataFile.size() / 1048576L) + "MB<br>");
        } catch (IOException e) {
            buf.append("repository size = <<ERROR>> <br>");
        }

        buf.append("document id file = " + (int) (keyFile.size() / 1048576L) + "MB<br>");
        buf.append("deleted list size = " + delListFile.nEntry() + " documents<br>");

        return buf.toString();
    }

    @Override
    public int workBufferSize() {
        // This service keeps no separate work buffer, so it always reports 0.
        return 0;
    }
}
