/*
 * Abstract single-value document filter that keeps a fixed integer adjustment for its subclasses
 * and refuses the plain candidate-range filter call.
 */
package com.seldatix.ir.core.index.filter.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;

public abstract class WeightAdjustSingleValueDocumentFilter extends SingleValueDocumentFilter {

	protected final int adjustValue;
	
	public WeightAdjustSingleValueDocumentFilter(FilterInfoService service, char[][] charValue,
			int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		this.adjustValue = adjustValue;
	}
	
	@Override
	public int filter(int[] cand, int from, int to) throws IRException {
		// Every call throws, even for an empty range where from equals to, and it throws before
		// cand is read.
		throw new IRException("Unsupported method.");
	}
}
