/*
 * Collects candidate keys for one collection and index field. Each char key is converted to bytes
 * and given an id in an in-memory ConcurrentByteKeySet. When the set grows too large, it is
 * written as a run through a run manager named prefix + ".temp", and the runs are partly merged.
 * close writes the last run, merges all runs into a B-tree at prefix, deletes the run files and
 * clears the set. A repeated close after a successful one does nothing.
 */
package com.seldatix.ir.core.index.term.candidate;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.structure.ConcurrentByteKeySet;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunManager;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunMerger;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunWriter;
import com.seldatix.ir.util.common.VectorUtil;

import java.io.IOException;

public class CandidateBuilder {

	// input
	private String collectionName;
	private String indexFieldName;
	private boolean alreadyClosed = false;
	/**
	 * These two values decide when to flush. A flush is checked only when an id is a multiple of
	 * bulkFactor, and it happens only if the approximate size exceeds bufferSize, which is 16384.
	 */
	private int bulkFactor = 4096;
	private int bufferSize = 16*1024;

	// candidate
	private String prefix;
	private String candidateFilename;
	private ConcurrentByteKeySet keySet = null;
	private BulkRunManager runManager;
	private int pagesize;

	public CandidateBuilder(String collectionID, String indexID, String prefix, int pageSize) throws IRException {
		this.collectionName = collectionID;
		this.indexFieldName = indexID;
		this.pagesize = pageSize;
		this.prefix = prefix;
		this.candidateFilename = this.prefix + ".temp";
		this.runManager = new BulkRunManager(candidateFilename);
		init();
	}

	public void init() throws IRException {
		alreadyClosed = false;
		this.keySet = new ConcurrentByteKeySet(null, true);
	}

	public void write(char[] ckey, int offset, int length) throws IRException {
		byte[] key = VectorUtil.charToByte(ckey, offset, length);

		int lastId = keySet.getOrPut(key, 0 , key.length);
		
		// Example: lastId 8192 with an approximate size of 20000 flushes. lastId 8193 skips the
		// check, whatever the size.
		if (lastId % bulkFactor == 0 && keySet.approximateSize() > bufferSize) { // flush the key set to a run and merge partially
			BulkRunWriter runWriter = new CandidateBulkWriter(keySet);
			runManager.writeRun(runWriter);
			BulkRunMerger runMerger = new CandidateBulkMergerWriter();
			runManager.doPartialMerge(runMerger);
			// The set is cleared only after its run is written. A key can still end up in several
			// runs, and the merge writers reduce it to one entry.
			keySet.clear(true);
		}
	}

	public void close() throws IRException {
		if (alreadyClosed) {
			return;
		}
		try {
			BulkRunWriter runWriter = new CandidateBulkWriter(keySet);
			runManager.writeRun(runWriter);

			// A fill factor of 1f asks for fully packed B-tree pages.
			BulkRunMerger runMerger = new CandidateBtreeMerger(prefix, pagesize, 1f);
			runManager.doFinalMerge(runMerger);
			runManager.deleteAllFile();

			keySet.clear(false);

		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing CandidateBuilder.", ProfileKey.getKey(collectionName), e);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing CandidateBuilder.", ProfileKey.getKey(collectionName), e);
		}
		// This flag is set only after success, so a close that threw can be tried again.
		alreadyClosed = true;
	}

	/**
	 * Equality depends on the collection and index field names only.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof CandidateBuilder)) {
			return false;
		}
		CandidateBuilder castedObj = (CandidateBuilder) o;
		if (collectionName.equals(castedObj.collectionName) && indexFieldName.equals(castedObj.indexFieldName)) {
			return true;
		}
		return false;
	}

	public long approximatedSize() {
		return keySet.approximateSize();
	}
}
