/*
 * Variant of AndWeightedPostingIterator whose setPosting fills the result through setMaxWeight of
 * both children's postings, while its maximum weight stays the inherited one.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

public class AndOnePostingIterator extends AndWeightedPostingIterator {

	public AndOnePostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
		super(a, b);
	}
	
	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.setMaxWeight(aIDWeight, bIDWeight);
	}

}
