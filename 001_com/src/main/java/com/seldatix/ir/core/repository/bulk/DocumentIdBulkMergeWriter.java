/*
 * Writes a merged run of int values; when a key appears in several readers, only the first
 * reader's value is kept and the others are read past, so duplicates collapse to one entry.
 */
package com.seldatix.ir.core.repository.bulk;

import com.seldatix.ir.core.structure.btree.bulk.MergingBulkRunWriter;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;

import java.io.IOException;

/**
 *  같은 키가 여러 개인 경우 첫 번째 값만 기록함
 *
 */

public class DocumentIdBulkMergeWriter extends MergingBulkRunWriter {
	@Override
	protected void mergeAndWrite(
			int readerCount, IBulkRunReader[] readers)
	throws IOException {

		if( readerCount != 1 ) {
			System.out.println(readerCount + " keys are found at a document.");
			for (int i = 1; i < readerCount; i++) {
				readers[i].readInt();
			}
		}
		writeInt(readers[0].readInt());
	}
}
