/*
 * Variant of AndWeightedPostingIterator whose setPosting fills the result through setMaxWeight of
 * both children's postings. It reports the larger of the two children's maximum weights as its
 * own.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

public class AndMaxWeightedPostingIterator extends AndWeightedPostingIterator {

	public AndMaxWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
		super(a, b);
	}
	
	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.setMaxWeight(aIDWeight, bIDWeight);
	}
	
	
	@Override
	public int getMaxWeight() {
		int am = left.getMaxWeight();
		int bm = right.getMaxWeight();
		
		return am >= bm ? am : bm;
	}

}
