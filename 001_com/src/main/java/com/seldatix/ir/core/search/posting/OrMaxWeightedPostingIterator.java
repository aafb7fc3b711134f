/*
 * Weighted OR that merges a shared id by keeping the larger of the two weights through
 * setMaxWeight, instead of the parent's setAddWeight. Its weight bound is the larger of the two
 * child bounds.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

public class OrMaxWeightedPostingIterator extends OrWeightedPostingIterator {
	public OrMaxWeightedPostingIterator(OperatedPostingIterator left, OperatedPostingIterator right) throws IRException {
		super(left, right);

	}

	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.setMaxWeight(nextAIDWeight, nextBIDWeight);
	}
	
	@Override
	public int getMaxWeight() {
		int am = left.getMaxWeight();
		int bm = right.getMaxWeight();
		return am >= bm ? am : bm;
	}
}
