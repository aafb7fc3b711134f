/*
 * Streams the entries of a ConcurrentByteKeySet into a bulk run as key and int-value records,
 * taking the count and approximate size from that same set.
 */
package com.seldatix.ir.core.repository.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.ByteKeyIntValue;
import com.seldatix.ir.core.structure.ConcurrentByteKeySet;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunHeader;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunWriter;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;

public class DocumentIdBulkWriter extends BulkRunWriter {
    private final ConcurrentByteKeySet map;

    public DocumentIdBulkWriter(ConcurrentByteKeySet map) {
        super();
        this.map = map;
    }

    @Override
    public int nEntry() {
        return this.map.size();
    }

    @Override
    public int approximateSize() {
        return this.map.approximateSize();
    }

    @Override
    protected void writeAllEntry() throws IRException {
        // The list is taken once, and the assertion below checks that its length still equals the
        // set's size, so the set should not change while the write runs.
        ByteKeyIntValue[] entry = this.map.orderedList();

        int nEntry = entry.length;
        assert nEntry == nEntry() : nEntry + "," + nEntry();

        try {
            for (int i = 0; i < nEntry; i++) {
                byte[] key = entry[i].getKey();
                // Each record is the whole key, written by BulkRunHeader.writeKey, followed by its
                // int value.
                BulkRunHeader.writeKey(this.out, key, 0, key.length);
                ByteUtil.writeInt(this.out, entry[i].getValue());
            }
        } catch (IOException e) {
            // An IOException from any record stops the loop and is rethrown as an IRException that
            // names the output stream.
            throw new IRException("Cannot write entries ID map : " + this.out, e);
        }
    }
}
