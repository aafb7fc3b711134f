/*
 * Final-merge writer that adds the counts of one key found in several runs.
 * handleValuesAndGetLength computes totalCount and writeValue writes it, so the calls must come in
 * that order.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.IOException;

public class TermFreqPrepareSortMergingBulkRunWriter extends PrepareSortMergingBulkRunWriter {

	private int totalCount;

	@Override
	protected void writeValue(int readerCount, IBulkRunReader[] readers)
			throws IOException {
		writeInt(totalCount);
	}

	@Override
	protected int handleValuesAndGetLength(
			ByteVector currentKey, int readerCount,
			IBulkRunReader[] readers) throws IOException {

		int readBeforeCount = readers[0].getCount();
		totalCount = readers[0].readInt();
		int readAfterCount = readers[0].getCount();

		int countDiff = getCountDiff(readBeforeCount, readAfterCount);

		// Only readers[0]'s read is measured for countDiff. With the key in three runs holding 2,
		// 5 and 1, totalCount becomes 8.
		if (readerCount != 1) {
			for (int i = 1; i < readerCount; i++) {
				totalCount += readers[i].readInt();
			}
		}
		
		return Integer.SIZE / 8 + currentKey.length + countDiff;
	}

}
