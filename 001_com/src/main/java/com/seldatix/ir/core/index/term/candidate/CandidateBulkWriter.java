/*
 * Writes the whole in-memory key set as one run. The entries come in the order that orderedList
 * gives, and each is a key header followed by its int value.
 */
package com.seldatix.ir.core.index.term.candidate;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.ByteKeyIntValue;
import com.seldatix.ir.core.structure.ConcurrentByteKeySet;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunHeader;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunWriter;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;

public class CandidateBulkWriter extends BulkRunWriter {
	private final ConcurrentByteKeySet set;

	public CandidateBulkWriter(ConcurrentByteKeySet set) {
		this.set = set;
	}
	
	@Override
    public int nEntry() {
        return set.size();
    }
	
	@Override
	public int approximateSize() {
		return set.approximateSize();
	}

	@Override
	protected void writeAllEntry() throws IRException {
		// The assert checks that the list length matches size(), so it catches a set that changed
		// between those two calls.
		ByteKeyIntValue[] entry = set.orderedList();
		final int nEntry = entry.length;
		assert nEntry == nEntry() : new StringBuilder().append(nEntry).append(",").append(nEntry()).toString();
		try {
			for (int i = 0; i < nEntry; i++) {
				byte[] key = entry[i].getKey();
				BulkRunHeader.writeKey(out, key, 0, key.length);
				// The int written is the id stored for the key. The mergers later read it back as
				// a four-byte value.
				ByteUtil.writeInt(out, entry[i].getValue());
			}
		} catch (IOException e) {
			throw new IRException(new StringBuilder().append("Cannot write entries ID map : ").append(out).toString(), e);
		}
	}
}
