/*
 * Abstract multi-value document filter that keeps a fixed integer adjustment for its subclasses
 * and refuses the plain candidate-range filter call.
 */
package com.seldatix.ir.core.index.filter.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;

public abstract class WeightAdjustSingleValueDocumentMultiFilter extends MultiValueDocumentFilter {

	protected final int adjustValue;
	
	public WeightAdjustSingleValueDocumentMultiFilter(FilterInfoService service, char[][] charValue,
			int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		// conditionAll goes straight to the multi-value parent, and this class does not read it.
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}
	
	@Override
	public int filter(int[] cand, int from, int to) throws IRException {
		// Every call throws, whatever the range, and it throws before cand is read.
		throw new IRException("Unsupported method.");
	}
}
