/*
 * Creates empty reader arrays by kind and supplies the heap ordering that BulkRunManager.doMerge
 * uses.
 */
package com.seldatix.ir.core.structure.btree.bulk;

import com.seldatix.ir.core.structure.btree.bulk.sort.BulkRunEntryReader;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;

import java.util.Comparator;

class BulkRunReaderFactory {
	/**
	 * Kind matching ignores case; any kind other than DEFAULT or SORT yields null.
	 */
	public IBulkRunReader[] createBulkRunReader(String kind, int size) {
		if (kind.equalsIgnoreCase("DEFAULT"))
			return new BulkRunReader[size];
		else if (kind.equalsIgnoreCase("SORT"))
			return new BulkRunEntryReader[size];
		else
			return null;
	}

	/**
	 * Orders by key, then by run id, so readers with equal keys leave the heap lowest run id
	 * first; each call returns a new comparator.
	 */
	public static Comparator<IBulkRunReader> getComparator() {
		return new Comparator<IBulkRunReader>() {
			@Override
			public int compare(IBulkRunReader one, IBulkRunReader two) {
				int comp = one.getCurrentKey().compareTo(two.getCurrentKey());
				if (comp == 0)
					return one.getRunId() - two.getRunId();
				else
					return comp;
			}
		};
	}
}
