/*
 * Runs several filters in turn, in array order, each working only on what the previous one kept.
 */
package com.seldatix.ir.core.index.filter.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class MixedDocumentFilter extends CommonDocumentFilter {
	private final DocumentFilter[] filters;
	private final int nFilter;
	
	public MixedDocumentFilter(DocumentFilter[] filters) {
		this.nFilter = filters.length;
		this.filters = filters;
	}

	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		int size = 0;
		
		if (nFilter == 0) {
			return to - from;
		}
		
		for (int i = 0; i < nFilter; i++) {
			size = filters[i].filter(docs, from, to);
			// Kept documents sit from `from` onward, so the next window ends at from + size; e.g.
			// from 10, to 20, first filter keeps 6, so the next sees 10 to 16.
			to = from + size;
		}
		
		return size;
	}

	public boolean useDistance() {
		return false;
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		if (nFilter == 0) {
			return;
		}
		
		for (int i = 0; i < nFilter; i++) {
			// Each filter is dispatched through the entry's visitor call.
			entry.accept(filters[i]);
		}
		
	}

	
}
