/*
 * Variant of the set AND weighted iterator over any number of children. Its setMinPosting keeps
 * the larger of the accumulated and incoming weights and wraps the term info in a new
 * OrOneTermInfo on every call, so repeated calls nest earlier OrOneTermInfo objects inside later
 * ones.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.posting.simulation.OrOneTermInfo;

import java.util.Collection;

public class SimulationSetAndOnePostingIterator extends SimulationSetAndWeightedPostingIterator {

	public SimulationSetAndOnePostingIterator(Collection<OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}
	
	public SimulationSetAndOnePostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	
	@Override
	protected void setMinPosting (final IDWeightTerm tempIdWeight, final int idx){
		if ( tempIdWeight.getWeight() > minPosting.getWeight() ) {
			minPosting.setWeight(tempIdWeight.getWeight());
		}
		minPosting.setTermInfo(new OrOneTermInfo( minPosting.getTermInfo(), tempIdWeight.getTermInfo()));
	}
	
}
