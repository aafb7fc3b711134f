/*
 * Merge writer for runs of key plus int count where each key must come from exactly one reader.
 * handleValuesAndGetLength saves the count in totalCount and returns the entry length. writeValue
 * then writes that saved count, so handleValuesAndGetLength must run first.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.IOException;

public class TermFreqGetValueMergingBulkRunWriter extends GetValueMergingBulkRunWriter {

	private int totalCount;

	@Override
	protected void writeValue(int readerCount, IBulkRunReader[] readers)
			throws IOException {
		writeInt(totalCount);
		// write count

	}

	@Override
	protected int handleValuesAndGetLength(ByteVector currentKey, int readerCount,
			IBulkRunReader[] readers) throws IOException, IRException {

		// getCount before and after reading the value measures how many bytes reading it consumed,
		// which goes into the returned length.
		int readBeforeCount = readers[0].getCount();
		ByteVector curValue = readers[0].getCurrentValue();
		totalCount = ByteUtil.readInt(curValue.vector, curValue.start);
		int readAfterCount = readers[0].getCount();
		int countDiff = getCountDiff(readBeforeCount, readAfterCount);

		if (readerCount != 1) {
			throw new IOException("eoj keyword에 대해서 두 개 이상의 key가 존재합니다");
		}

		// Length is four bytes for the int count plus the key bytes plus the measured read
		// difference.
		return Integer.SIZE / 8 + currentKey.length + countDiff;
	}

}
