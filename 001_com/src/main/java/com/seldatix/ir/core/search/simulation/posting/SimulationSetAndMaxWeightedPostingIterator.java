/*
 * Variant of the set AND weighted iterator over any number of children. Its setMinPosting merges
 * each child posting into minPosting by keeping the larger weight instead of a sum, and its
 * maximum weight is the largest child bound.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;

import java.util.Collection;

public class SimulationSetAndMaxWeightedPostingIterator extends SimulationSetAndWeightedPostingIterator {

	public SimulationSetAndMaxWeightedPostingIterator(Collection<OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}
	
	public SimulationSetAndMaxWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}
	
	
	@Override
	protected void setMinPosting (final IDWeightTerm tempIdWeight, final int index){
		//	=> 최대 웨이트 설정
		if ( minPosting.getWeight() < tempIdWeight.getWeight() ) {
			minPosting.setWeight(tempIdWeight.getWeight());
		}
		minPosting.setTermInfo(minPosting, tempIdWeight);
	}
	
	/**
	 * Returns zero for an empty iterator array and otherwise scans for the largest bound, e.g.
	 * bounds 3, 8 and 5 give 8.
	 */
	@Override
	public int getMaxWeight() {
		int max = 0;
		if ( 0 < this.iterators.length ) {
			max = this.iterators[0].getMaxWeight();
			for ( int i = 1; i < iterators.length; i++ ) {
				int w = iterators[i].getMaxWeight();
				if ( max < w ) max = w;
			}
			return max;
		}
		return max; 
	}
	
}
