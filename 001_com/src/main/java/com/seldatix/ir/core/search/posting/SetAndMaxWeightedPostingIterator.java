/*
 * AND over many weighted children that scores a shared id by the largest child weight rather than
 * by their sum.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

import java.util.Collection;

public class SetAndMaxWeightedPostingIterator extends SetAndWeightedPostingIterator {
	public SetAndMaxWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SetAndMaxWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}
	
	@Override
	protected void setMinPosting(IDWeight tempIdWeight, int idx) {
		// Keeps the larger of the running weight and this child's weight, so weights of 2, 7 and 4
		// leave 7.
		if(minPosting.getWeight() < tempIdWeight.getWeight()) {
			minPosting.setWeight(tempIdWeight.getWeight());
		}
	}

	@Override
	public int getMaxWeight() {
		// Returns the largest of the children's bounds, or 0 when there are no children.
		int max = 0;
		if (iterators.length > 0) {
			max = iterators[0].getMaxWeight();
			for (int i = 1; i < iterators.length; i++) {
				int weight = iterators[i].getMaxWeight();
				if (max < weight) {
					max = weight;
				}
			}
			return max;
		} else {
			return max;
		}
	}
}
