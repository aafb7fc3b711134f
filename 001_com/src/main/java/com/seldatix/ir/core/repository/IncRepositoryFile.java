/*
 * Stores incremental-index documents in an "/Inc/" subdirectory of the base directory, numbering
 * them right after the full index, so every document number is shifted down by lastFullDocId
 * before it is split into a segment number and a slot. New documents fill an in-memory buffer for
 * the working segment; when that buffer is full it is written out as a segment and cleared. Reads
 * and updates go to the buffer for the working segment and to cached segment pages for earlier
 * segments. Writes run under the write lock, bracketed by cacheManager.readyInsert and forceDone,
 * and reads run under the read lock.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.Segment;

public class IncRepositoryFile extends RepositoryFile {

	private static final long serialVersionUID = 4022217956072509584L;
	private static final String PREFIX_INC = "/Inc/";

	/**
	 * First document number belonging to this incremental file; it is subtracted from every
	 * document number before the segment math.
	 */
	private int lastFullDocId;

	public IncRepositoryFile(CollectionSettingType cs, boolean create, String baseDir) throws IRException {
		this(cs, create, baseDir, 0);
	}

	public IncRepositoryFile(CollectionSettingType cs, boolean create, String baseDir, int lastFullDocID) throws IRException {
		super(cs, create, baseDir + PREFIX_INC, true);
		lastFullDocId = lastFullDocID;

		// On reopen, the working segment is recomputed from how many documents were already
		// stored: lastDocNumber 1250, lastFullDocId 1000 and 100 per segment give segment 2.
		if (lastDocNumber != 0)
			workingSegment = (lastDocNumber - lastFullDocId) / documentPerSegment;
	}

	//일반 색인 update start
	public int getLastFullDocId() {
		return lastFullDocId;
	}

	public void setLastFullDocId(int lastFullDocId) {
		this.lastFullDocId = lastFullDocId;
		// An empty file starts numbering at the full-index boundary, so its first added document
		// gets number lastFullDocId.
		if (lastDocNumber == 0) lastDocNumber = lastFullDocId;
	}
	//일반 색인 update end.

	@Override
	public void addDocument(Document d) throws IRException {
		cacheManager.readyInsert();
		wl.lock();
		try {
			// Slot in the buffer for the next document: with lastFullDocId 1000, 100 per segment
			// and lastDocNumber 1099, pos is 99, the last slot.
			int pos = (lastDocNumber - lastFullDocId) % documentPerSegment;
			writingDocument[pos] = d;

			// Filling the last slot writes the buffer as a segment and clears it, so the next
			// document lands in slot 0 of the next segment.
			if (pos + 1 == documentPerSegment) {
				writeNewSegment(workingSegment, writingDocument);
				workingSegment++;

				for (int i = 0; i < documentPerSegment; i++)
					writingDocument[i] = null;
			}

			// The counter only advances after the store succeeds, because a failed segment write
			// throws before this line.
			lastDocNumber++;
		} catch(IRException e) {
			throw new IRException(IRException.ERROR, "Cannot add document : " + prefix + ", Document Number : " + lastDocNumber, ProfileKey.getKey(collectionID), e);
		} finally {
			wl.unlock();
			cacheManager.forceDone();
		}
	}

	@Override
	public Document getDocument(int docNo) throws IRException {
		if(docNo < 0)
			return null;

		rl.lock();
		try {
			docNo -= lastFullDocId;
			int segNumber = docNo / documentPerSegment;
			int pos = docNo % documentPerSegment;

			// Documents past the working segment do not exist yet; documents in the working
			// segment are returned as copies so callers cannot alter the buffer.
			if (segNumber > workingSegment)
				return null;
			else if (segNumber == workingSegment)
				return writingDocument[pos] == null ? null : writingDocument[pos].copy();

			Segment segment = (Segment) cache.getPage(segNumber);
			return factory.readDocument(segment, pos);
		} catch(IRException e) {
			throw new IRException(IRException.ERROR, "Cannot add document : " + prefix + ", Document Number : " + docNo, ProfileKey.getKey(collectionID), e);
		} finally {
			rl.unlock();
		}
	}

	@Override
	public void updateDocument(int docNo, Document d) throws IRException {
		cacheManager.readyInsert();
		wl.lock();
		try {
			int segNumber = (docNo - lastFullDocId) / documentPerSegment;
			int pos = (docNo - lastFullDocId) % documentPerSegment;

			// Rejects numbers not yet assigned, including empty slots inside the working segment.
			if (segNumber > workingSegment || docNo >= lastDocNumber)
				throw new IRException(IRException.ERROR, "Document does not exist : " + docNo, ProfileKey.getKey(collectionID));
			else if (segNumber == workingSegment)
				updateDocumentField(writingDocument[pos], d);
			else {

				Segment segment = (Segment) cache.getPage(segNumber);
				Document original = factory.readDocument(segment, pos);
				updateDocumentField(original, d);
				// Earlier segments are changed read-modify-write: the stored document is read, its
				// fields are merged with d, and it is written back into the same slot.
				factory.updateDocument(segment, pos, original);
			}
		} catch(IRException e) {
			throw new IRException(IRException.ERROR, "Cannot update document : " + prefix + ", Document Number : " + docNo, ProfileKey.getKey(collectionID), e);
		} finally {
			wl.unlock();
			cacheManager.forceDone();
		}
	}
}
