/*
 * Changes the weighted OR iterator to score by the largest child weight rather than the sum. Its
 * max weight is likewise the largest over the children.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;

import java.util.Collection;

public class SimulationSetOrMaxWeightedPostingIterator extends SimulationSetOrWeightedPostingIterator {

	public SimulationSetOrMaxWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SimulationSetOrMaxWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	@Override
	protected void setMaxPosting(IDWeightTerm tempIdWeight) {
		// Weights 3, then 7, then 5 leave 7. Term info is still merged for every child, not only
		// for the heaviest one.
		if (maxPosting.getWeight() < tempIdWeight.getWeight()) {
			maxPosting.setWeight(tempIdWeight.getWeight());
		}
		maxPosting.setTermInfo(maxPosting, tempIdWeight);
	}


	@Override
	public int getMaxWeight() {
		// The maximum of the children's maxima. Children with 3, 7 and 5 give 7, and no children
		// give 0.
		int max = 0;
		if (iterators.length > 0) {
			max = iterators[0].getMaxWeight();
			for (int i = 1; i < iterators.length; i ++) {
				int w = iterators[i].getMaxWeight();
				if (max < w) max = w;
			}
			return max;
			
		} else {
			return max;
		}
		
	}


}
