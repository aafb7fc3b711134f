/*
 * Chooses the term-frequency writer for SortValueType.INT_COUNT; both methods return null for any
 * other type.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

public class BulkSortWriterFactory {
	public PrepareSortMergingBulkRunWriter createPrepareSortMergingBulkRunWriter(SortValueType sortValueType) {
		if (sortValueType == SortValueType.INT_COUNT) {
			return new TermFreqPrepareSortMergingBulkRunWriter();
		} else {
			return null;
		}
	}
	
	public GetValueMergingBulkRunWriter createGetValueMergingBulkRunWriter(SortValueType sortValueType) {
		if (sortValueType == SortValueType.INT_COUNT) {
			return new TermFreqGetValueMergingBulkRunWriter();
		} else {
			return null;
		}
	}
}
