/*
 * Scores OR matches by the largest child weight, like the max variant. It keeps term info as a
 * chain of OrOneTermInfo wrappers.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.posting.simulation.OrOneTermInfo;

import java.util.Collection;

public class SimulationSetOrOnePostingIterator extends SimulationSetOrWeightedPostingIterator {

	public SimulationSetOrOnePostingIterator(Collection<OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SimulationSetOrOnePostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	@Override
	protected void setMaxPosting(IDWeightTerm tempIdWeight) {
		if (tempIdWeight.getWeight() > maxPosting.getWeight()) {
			maxPosting.setWeight(tempIdWeight.getWeight());
		}
		// Each call wraps the previous term info together with the child's, so three merged
		// children produce two nested wrappers.
		maxPosting.setTermInfo(new OrOneTermInfo(maxPosting.getTermInfo(), tempIdWeight.getTermInfo()));
	}

}
