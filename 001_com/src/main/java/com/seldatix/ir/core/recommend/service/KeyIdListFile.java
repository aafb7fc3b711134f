/*
 * Wraps the B-tree file collectionName.recommend.rd under a directory, giving keyed lookup and a
 * sequential scan over its leaves. A lookup converts the char key to bytes and rebuilds a
 * KeyIdEntry from the stored value. The scan needs init first, then hasNext before each nextEntry,
 * with bucket and index as the shared cursor.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeBucket;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.File;

public class KeyIdListFile {
	
	private BTreeRepository repository;
	private BTreeBucket bucket;
	private int index;
	/**
	 * Page size in bytes handed to the repository, 64 KiB.
	 */
	private static final int DEFAULT_PAGE_SIZE = 65536;
	
	public KeyIdListFile(String prefix, String collectionName, boolean create) throws IRException {
		repository = new BTreeRepository(prefix + File.separator + collectionName + ".recommend.rd", create, 
				DEFAULT_PAGE_SIZE);
	}
	
	public KeyIdEntry getEntry(char[] key) {
    	byte[] byteKey = VectorUtil.charToByte(key, 0, key.length);
    	return getEntry(byteKey);
	}
	
	/**
	 * Returns null both when the key is absent and when the repository throws, so callers can't
	 * tell the two cases apart.
	 */
	private KeyIdEntry getEntry(byte[] byteKey) {
    	WritableByteVector value = new WritableByteVector();
    	try {
			boolean find = repository.find(byteKey, value);
			if(!find) {
				return null;
			}
			return new KeyIdEntry().deserialize(new ByteVector(byteKey, 0, byteKey.length), value);
		} catch (IRException e) {
			e.printStackTrace();
			return null;
		}
    }
	
	public void init() {
		try {
			bucket = repository.getMostLeftLeaf();
			index = 0;
		} catch (IRException e) {
			e.printStackTrace();	
		}
	}
	
	/**
	 * Once index passes the current bucket's entry count, it moves to the next leaf and resets
	 * index to 0; without a next leaf the scan ends.
	 */
	public boolean hasNext() throws IRException {
		if (bucket == null || bucket.getEntries() == 0)
			return false;
		if (index < bucket.getEntries())
			return true;
		bucket = repository.getNextLeaf(bucket);
		if (bucket != null) {
			index = 0;
			return true;
		}
		return false;
	}
	
	public KeyIdEntry nextEntry() {
		ByteVector key = new ByteVector();
		WritableByteVector value = new WritableByteVector();
		if (bucket.readEntry(index, key, value)) {
			++index;
			return new KeyIdEntry().deserialize(key, value);
		} else
			return null;
	}
	
	public void close() {
		try {
			repository.close();
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
	
	public void flush() {
		try {
			repository.flush();
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
}
