/*
 * AND over many weighted children that scores a shared id by its largest child weight, as the max
 * variant does, but keeps the inherited getMaxWeight bound.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

import java.util.Collection;

public class SetAndOnePostingIterator extends SetAndWeightedPostingIterator {
	public SetAndOnePostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SetAndOnePostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}
	
	@Override
	protected void setMinPosting(IDWeight tempIdWeight, int idx) {
		// Only ever raises the running weight, so the order in which children are seen does not
		// change the result.
		if(tempIdWeight.getWeight() > minPosting.getWeight()) {
			minPosting.setWeight(tempIdWeight.getWeight());
		}
	}
}
