/*
 * Final merge step that turns sorted runs of document keys into a B-tree that maps each key to a
 * 4-byte value. The run merger calls writeEntry once for each key, with the readers positioned on
 * it, and calls finish to close the tree. wrote reports the tree's current size.
 */
package com.seldatix.ir.core.repository.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.core.structure.btree.bulk.OutFileBulkRunMerger;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.IOException;

public class DocumentIdBtreeMerger implements OutFileBulkRunMerger {

	private final String prefix;
	private final WritableByteVector dataPtr;
	private final BTreeBulkBuilder btree;

	/**
	 * Four bytes, the size of an int; valueBuffer is reused for every entry.
	 */
	private static final int VALUE_SIZE = Integer.SIZE >> 3;
	private final byte[] valueBuffer = new byte[VALUE_SIZE];

	public DocumentIdBtreeMerger(String prefix, int pagesize, float fill_factor) throws IRException {
		this.prefix = prefix;

		try {
			this.btree = new BTreeBulkBuilder(prefix, pagesize, fill_factor);
		} catch (IRException ire) {
			throw new IRException ("Cannot create DocumentIdBtreeMerger instance : " +
					prefix + ", pagesize = " + pagesize + ", fill_factor = " + fill_factor, ire); 
		}

		this.dataPtr = new WritableByteVector();
	}

	public long wrote() {
		return btree.size();
	}

	public void writeEntry(int readerCount, IBulkRunReader[] readers) throws IRException {
		// When several runs hold the same key, the values from reader 1 onward are read and
		// discarded so those readers move past the key; only reader 0's value is stored.
		if (readerCount != 1) {
			try {
				for (int i = 1; i < readerCount; i++) {
					readers[i].read(valueBuffer);
					readers[i].done();
				}
			} catch (IOException e) {
				throw new IRException ("Cannot read to valueBuffer.", e);
			}
		}

		ByteVector key = readers[0].getCurrentKey();

		try {
			readers[0].read(valueBuffer);
			readers[0].done();
		} catch (IOException e) {
			throw new IRException ("Cannot read to valueBuffer.", e);
		}

		assert key.start == 0 : key.start;

		try {
			// insert is given VALUE_SIZE and dataPtr, and the value bytes are then written from
			// dataPtr's start position.
			this.btree.insert(key.vector, key.start, key.length, VALUE_SIZE, dataPtr);
			dataPtr.position(dataPtr.start);
			dataPtr.write(valueBuffer);
		} catch (IRException ire) {
			throw new IRException ("Cannot create new key : " + this.prefix, ire);
		}
	}

	public void finish() throws IRException {
		try {
			this.btree.close();
		} catch (IRException ire) {
			throw new IRException ("An Exception is occurred during closing DocumentIdBtreeMerger : " +
					this.prefix, ire);
		}
	}
}
