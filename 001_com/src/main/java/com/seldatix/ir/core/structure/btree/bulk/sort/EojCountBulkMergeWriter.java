/*
 * Merges entries with the same key by adding each reader's int value and writing one int. For
 * example, readers holding 3 and 4 write 7.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.core.structure.btree.bulk.MergingBulkRunWriter;

import java.io.IOException;

public class EojCountBulkMergeWriter extends MergingBulkRunWriter {
	
	@Override
	protected void mergeAndWrite(int nr, IBulkRunReader[] readers) throws IOException {
		int sum = readers[0].readInt();
		if (nr != 1) {
			for (int i = 1; i < nr; ++i)
				sum += readers[i].readInt();
		}
		writeInt(sum);
	}
}
