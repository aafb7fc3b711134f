/*
 * Sums the int value of each reader in a group that shares a key and inserts the key with that sum
 * into a BTreeBulkBuilder made from prefix, page size and fill factor. wrote() reports the tree's
 * size. finish prints how many keys were inserted and closes the tree.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.core.structure.btree.bulk.OutFileBulkRunMerger;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.IOException;

public class EojCountBtreeMerger implements OutFileBulkRunMerger{

	final private String prefix;
	final private WritableByteVector dataPtr;
	final private BTreeBulkBuilder btree;
	
	/**
	 * Number of value bytes reserved per key in the tree, the size of one int.
	 */
	private static final int VALUE_SIZE = 4;
	
	/**
	 * Counts successful inserts; only finish reads it, through printTestCount.
	 */
	private int testCount = 0;
	
	public EojCountBtreeMerger(String prefix, int pageSize, float fillFactor) throws IRException {
		this.prefix = prefix;
		
		try {
			btree = new BTreeBulkBuilder(prefix, pageSize, fillFactor);
		} catch (IRException e) {
			throw new IRException("Cannot create EojCountBtreeMerger instance : " + prefix + ", pageSize = " +
							pageSize + ", fillFactor = " + fillFactor, e);
		}
		
		dataPtr = new WritableByteVector();
	}
	
	public long wrote() {
		return btree.size();
	}
	
	@Override
	public void writeEntry(int nReader, IBulkRunReader[] readers) throws IRException {
		int totalCount = 0;
		
		try {
			for(int i = 0; i < nReader; ++i){
				// readInt consumes the current entry's value, and done() is called after it. For
				// example, readers holding 2, 5 and 1 give totalCount 8.
				totalCount += readers[i].readInt();
				
				readers[i].done();
			}
		} catch (IOException e) {
			throw new IRException("Cannot read to valueBuffer.", e);
		}
		
		// The key is taken from readers[0] after every reader has called done(). The assertion
		// expects the key bytes to start at offset 0 of their array.
		ByteVector key = readers[0].getCurrentKey();
		assert key.start == 0 : key.start;
		
		try {
			// insert reserves VALUE_SIZE bytes for the key. The sum is then written through
			// dataPtr, starting from dataPtr.start.
			btree.insert(key.vector, key.start, key.length, VALUE_SIZE, dataPtr);

			++testCount;

			dataPtr.position(dataPtr.start);
			dataPtr.write(ByteUtil.writeInt(totalCount));
			
		} catch (IRException e) {
			throw new IRException("Cannot create new key : " + prefix, e);
		}
	}

	public void printTestCount() {
		System.out.println("testcount = " + testCount);
	}
	
	@Override
	public void finish() throws IRException {
		try {
			printTestCount();
			btree.close();
		} catch (IRException e) {
			throw new IRException("An Exception is occurred during closing EojCountBtreeMerger : " + prefix, e);
		}
	}
}
