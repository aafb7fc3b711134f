/*
 * Writes one bulk run of keyword counts from a copy of a key-to-count map. writeAllEntry emits
 * entries in ascending count order, each as a key written by BulkRunHeader followed by its int
 * count. approximateSize estimates run size as key length plus 12 bytes per entry.
 */
package com.seldatix.ir.core.index.term;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunHeader;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunWriter;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IndexKeywordCountBulkWriter extends BulkRunWriter {
	/**
	 * Filled with the constructor argument's entries, so later changes to the caller's map do not
	 * alter what is written.
	 */
	HashMap<ByteVector, Integer> map = new HashMap<ByteVector, Integer>();
	
	public IndexKeywordCountBulkWriter(Map map) {
		this.map.putAll(map);
	}

	
	public int nEntry() {
		return map.size();
	}

	
	/**
	 * Sums key length plus 12 per entry; for example, keys of 5 and 3 bytes give 8 + 24 = 32.
	 */
	public int approximateSize() {
		Iterator<ByteVector> itr = map.keySet().iterator();
		int keyByteSize = 0;
		while (itr.hasNext()) {
			keyByteSize += (itr.next().length + 12);
		}
		
		return keyByteSize;
	}
	
	
	@Override
	protected void writeAllEntry() throws IRException {
		// Entries come out ordered by count value, not by key.
		List entryList = sortByValue(map);
		int nEntry = entryList.size();
		assert(nEntry==nEntry()) : nEntry+","+nEntry();
		
		try {
			for(int i=0; i < nEntry; i++) {
				ByteVector key = (ByteVector)entryList.get(i);
				//1. write key header info	
				BulkRunHeader.writeKey(out, key.vector, 0, key.length);
				
				//2. write value
				Integer value = map.get(key);
				// The count follows its key, written as an int.
				ByteUtil.writeInt(out, value.intValue());
			}
			
		} catch(IOException e) {
			throw new IRException("Cannot write entries ID map : " + out, e);
		}
	}
	
	
	
	
	
	/**
	 * Returns the keys sorted by their mapped values in ascending order; for example, {a:3, b:1}
	 * gives [b, a], and Collections.sort keeps equal counts in key set order.
	 */
	public static List sortByValue(final Map m) {
		List keys = new ArrayList();
		keys.addAll(m.keySet());

		Collections.sort(keys, new Comparator() {

			public int compare(Object key1, Object key2) {
				Object v1 = m.get(key1);
				Object v2 = m.get(key2);
				
				// A null value sorts after a non-null one.
				if (v1 == null) {
					return (v2 == null) ? 0 : 1;
				}
				else if (v1 instanceof Comparable) {
					return ((Comparable) v1).compareTo(v2);
				}
				else {
					// Values that are not Comparable compare as equal.
					return 0;
				}
			}
		});

		return keys;
	}
}
