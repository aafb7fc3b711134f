/*
 * Weighted OR that merges a shared id with setMaxWeight, as the max variant does, but keeps the
 * parent's getMaxWeight bound.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

public class OrOnePostingIterator extends OrWeightedPostingIterator {
	public OrOnePostingIterator(OperatedPostingIterator left, OperatedPostingIterator right) throws IRException  {
		super(left, right);
		
	}

	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.setMaxWeight(nextAIDWeight, nextBIDWeight);
	}
}
