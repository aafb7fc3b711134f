/*
 * Writes an in-memory char-to-int map out as a bulk run. Entries come in the order given by
 * orderedList, and each is a key written by BulkRunHeader.writeKey followed by its int value.
 * nEntry and approximateSize come straight from the map.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.CharKeyIntValue;
import com.seldatix.ir.core.structure.MemoryCharToIntMap;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunHeader;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunWriter;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;

public class EojCountBulkWriter extends BulkRunWriter {

	MemoryCharToIntMap map;

	public EojCountBulkWriter(MemoryCharToIntMap map) {
		this.map = map;
	}

	@Override
	public int nEntry() {
		return map.size();
	}

	@Override
	public int approximateSize() {
		return map.approximateSize();
	}

	@Override
	protected void writeAllEntry() throws IRException{
		CharKeyIntValue[] entry = map.orderedList();
		int nEntry = entry.length;

		// orderedList must return exactly map.size() entries, or the entry count reported for the
		// run would not match what was written.
		assert nEntry == nEntry() : nEntry + "," + nEntry();

		try{
			for(int i = 0; i < nEntry; ++i){
				char[] key = entry[i].getKey();
				BulkRunHeader.writeKey(out, key, 0, key.length);
				ByteUtil.writeInt(out, entry[i].getValue());
			}
		}catch(IOException e){
			// Any IOException while writing is rethrown as IRException.
			throw new IRException("Cannot write entries ID map : " + out, e);
		}
	}
}
