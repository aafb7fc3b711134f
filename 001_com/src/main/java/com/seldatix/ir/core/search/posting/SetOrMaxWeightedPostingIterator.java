/*
 * Weighted set OR that keeps, for a document found in several inputs, the largest input weight
 * instead of the parent's sum. Its upper weight bound is the largest bound among the inputs.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

import java.util.Collection;

public class SetOrMaxWeightedPostingIterator extends SetOrWeightedPostingIterator {
	
	public SetOrMaxWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SetOrMaxWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}
	
	/**
	 * Overrides the parent's adding rule: a weight only replaces maxPosting's weight when it is
	 * larger, so inputs weighing 3 and 5 for one id give 5, not 8.
	 */
	@Override
	protected void setMaxPosting(IDWeight tempIdWeight) {
		if (tempIdWeight.getWeight() > maxPosting.getWeight()) {
			maxPosting.setWeight(tempIdWeight.getWeight());
		}
	}
	
	@Override
	public int getMaxWeight() {
		
		// Stays 0 when there are no inputs; otherwise the largest input bound, which matches the
		// max folding in setMaxPosting.
		int max = 0;
		
		if (iterators.length > 0) {
			
			max = iterators[0].getMaxWeight();
			
			for (int i = 1; i < iterators.length; i++) {
				
				int w = iterators[i].getMaxWeight();
				
				if (max < w) {
					max = w;
				}
				
			}
			
			return max;
			
		} else {
			
			return max;
			
		}
		
	}

}
