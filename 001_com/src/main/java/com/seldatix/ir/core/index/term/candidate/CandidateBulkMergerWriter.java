/*
 * Partial-merge writer for candidate runs. When several runs share a key, the int from every
 * reader but the first is read and discarded, and the first reader's int is written.
 */
package com.seldatix.ir.core.index.term.candidate;

import com.seldatix.ir.core.structure.btree.bulk.MergingBulkRunWriter;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;

import java.io.IOException;

public class CandidateBulkMergerWriter extends MergingBulkRunWriter {
	
	protected void mergeAndWrite(int readerCount, IBulkRunReader[] readers) throws IOException {
            for (int i = 1; i < readerCount; i++) {
                readers[i].readInt(); // discard
            }
            	writeInt(readers[0].readInt());
    }
}
