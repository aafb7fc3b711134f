/*
 * Final merge step for candidate runs. For each key found in one or more sorted runs, it takes the
 * 4-byte value from every reader that holds the key and keeps only the first reader's value. It
 * then bulk-inserts the key with that value into a B-tree stored under the prefix. finish closes
 * the tree, and wrote reports the tree's size.
 */
package com.seldatix.ir.core.index.term.candidate;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.core.structure.btree.bulk.OutFileBulkRunMerger;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.IOException;

public class CandidateBtreeMerger implements OutFileBulkRunMerger {
	private final String prefix;
	private final WritableByteVector dataPtr;
	private final BTreeBulkBuilder btree;

	public CandidateBtreeMerger(String prefix, int pagesize, float fillFactor) throws IRException {
		this.prefix = prefix;

		try {
			btree = new BTreeBulkBuilder(prefix, pagesize, fillFactor);
		} catch (IRException e) {
			throw new IRException("Cannot create CandidateBtreeMerger instance : " + prefix + ", pagesize = " + pagesize + ", fill_factor = "
					+ fillFactor, e);
		}
		dataPtr = new WritableByteVector();
	}

	public long wrote() {
		return btree.size();
	}

	/**
	 * valueBuffer is shared by all writeEntry calls, so a merger must not handle concurrent
	 * entries.
	 */
	private static final int VALUE_SIZE = 4;
	private final byte[] valueBuffer = new byte[VALUE_SIZE];

	@Override
	public void writeEntry(int readerCount, IBulkRunReader[] readers) throws IRException {
		// Readers after the first are read and advanced so their copies of the key are consumed.
		// Reader 0 then overwrites valueBuffer, and its value is the one stored.
		if (readerCount != 1) {
			try {
				for (int i = 1; i < readerCount; i++) {
					readers[i].read(valueBuffer);
					readers[i].done();
				}
			} catch (IOException e) {
				throw new IRException("Cannot read to valueBuffer.", e);
			}
		}

		ByteVector key = readers[0].getCurrentKey();

		try {
			readers[0].read(valueBuffer);
			readers[0].done();
		} catch (IOException e) {
			throw new IRException("Cannot read to valueBuffer.", e);
		}

		// Keys are expected to begin at offset zero of their backing array.
		assert key.start == 0 : key.start;
		try {
			btree.insert(key.vector, key.start, key.length, VALUE_SIZE, dataPtr);
			// After insert, dataPtr is rewound to its start and the four value bytes are written
			// there.
			dataPtr.position(dataPtr.start);
			dataPtr.write(valueBuffer);
		} catch (IRException e) {
			throw new IRException("Cannot create new key : " + prefix, e);
		}
	}

	@Override
	public void finish() throws IRException {
		try {
			btree.close();
		} catch (IRException e) {
			throw new IRException("An Exception is occurred during closing CandidateBtreeMerger : " + prefix, e);
		}
	}

}
