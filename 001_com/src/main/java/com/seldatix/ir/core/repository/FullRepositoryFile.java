/*
 * Stores whole documents in fixed-size segments and fills the segment being worked on through an
 * in-memory buffer. Each document number splits into a segment number and a slot: docNo /
 * documentPerSegment and docNo % documentPerSegment. Numbers in the working segment are read and
 * updated in writingDocument. Numbers in earlier segments go through the page cache and the
 * document factory. Writes take the write lock between cacheManager.readyInsert and forceDone, and
 * reads take the read lock.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.Segment;

public class FullRepositoryFile extends RepositoryFile {

    private static final long serialVersionUID = 4207506691530484849L;

    private static final String PREFIX_FULL = "/Full/";

    public FullRepositoryFile(CollectionSettingType cs, boolean create, String prefix) throws IRException {
        // The storage prefix for this repository is the given prefix with /Full/ added.
        super(cs, create, prefix + PREFIX_FULL, false);
    }

    @Override
    public void addDocument(Document d) throws IRException {
        cacheManager.readyInsert();

        wl.lock();
        try {
            // Example with documentPerSegment = 100: lastDocNumber 199 gives pos 99. The buffer is
            // full, so segment 1 is written, workingSegment becomes 2 and the buffer is cleared.
            int pos = lastDocNumber % documentPerSegment;
            writingDocument[pos] = d;

            if (pos + 1 == documentPerSegment) {
                writeNewSegment(workingSegment, writingDocument);
                workingSegment++;

                // reset writing buffer
                for (int i = 0; i < documentPerSegment; i++) {
                    writingDocument[i] = null;
                }
            }

            // Runs only if the buffer store and any segment write succeeded, so a failed write
            // leaves the document count unchanged.
            lastDocNumber++;
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot add document : " + prefix + ", Document Number : " + lastDocNumber, ProfileKey.getKey(collectionID), e);
        } finally {
            wl.unlock();
            cacheManager.forceDone();
        }
    }

    @Override
    public Document getDocument(int docNo) throws IRException {
        if (docNo < 0) {
            return null;
        }

        rl.lock();
        try {
            int segNumber = docNo / documentPerSegment;
            int pos = docNo % documentPerSegment;

            // Segments past the working one have not been started, so nothing is stored there.
            if (segNumber > workingSegment) {
                return null;
            }

            if (segNumber == workingSegment) {
                // slot not yet written in the working segment
                if (writingDocument[pos] == null) {
                    return null;
                }
                // Returns a copy, so the caller cannot change the buffered document that will
                // later be written into the segment.
                return writingDocument[pos].copy();
            }

            Segment segment = (Segment) cache.getPage(segNumber);

            return factory.readDocument(segment, pos);
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot read document : " + prefix + ", Document Number : " + docNo, ProfileKey.getKey(collectionID), e);
        } finally {
            rl.unlock();
        }
    }

    @Override
    public void updateDocument(int docNo, Document d) throws IRException {
        cacheManager.readyInsert();

        wl.lock();
        try {
            int segNumber = docNo / documentPerSegment;
            int pos = docNo % documentPerSegment;

            // Both the segment and the document count are checked. A slot in the working segment
            // at or past lastDocNumber would otherwise point to an empty buffer entry.
            if (segNumber > workingSegment || docNo >= lastDocNumber) {
                throw new IRException(IRException.ERROR, "Document does not exist : " + docNo, ProfileKey.getKey(collectionID));
            }

            if (segNumber == workingSegment) {
                // In the working segment the buffered document is changed in place, and the change
                // reaches disk when that segment is written.
                updateDocumentField(writingDocument[pos], d);
            } else {
                Segment segment = (Segment) cache.getPage(segNumber);
                // A written segment is changed by reading the document, merging the fields and
                // writing it back to the same slot.
                Document original = factory.readDocument(segment, pos);

                updateDocumentField(original, d);

                factory.updateDocument(segment, pos, original);
            }
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot update document : " + prefix + ", Document Number : " + docNo, ProfileKey.getKey(collectionID), e);
        } finally {
            wl.unlock();
            cacheManager.forceDone();
        }
    }

}
