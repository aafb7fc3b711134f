/*
 * Weighted NOT of two child iterators for simulation on top of AbstractNotWeightedPostingIterator.
 * setPosting copies the left child's pending posting whole into the result, so the right child
 * adds no weight, and both bulk next overloads share one entry-filling loop.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractNotWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

/**
 *  OperatedPostingIterator 구현
 */
public class SimulationNotWeightedPostingIterator extends AbstractNotWeightedPostingIterator<IDWeightTerm> {
	public SimulationNotWeightedPostingIterator(final OperatedPostingIterator a, final OperatedPostingIterator b) throws IRException {
		super(a, b);
	}
	
	@Override
	public IDWeightTerm createIDWeight(){
		return new IDWeightTerm();
	}
	
	
	@Override
	protected void setPosting(final IDWeightTerm idWeight){
		//	a의 id, word weight 설정
		idWeight.set(this.aIDWeight);
	}

	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	/**
	 * Reuses one IDWeightTerm for every index from the entry's from up to to. A negative id is
	 * still written with setResult before the loop stops, and to is set to the count of results
	 * with non-negative ids.
	 */
	private void internalNext (SimulationIteratorBulkEntry entry) throws IRException {
		int actualSize = 0;
		
		IDWeightTerm idWeight = createIDWeight();
		int i = entry.getFrom();
		int to = entry.getTo();
		for ( ; i < to; i++ ) {
			nextAndWeight(idWeight);
			entry.setResult(idWeight, i);
			if ( idWeight.getId() < 0 ) {
				break;
			}
			actualSize++;
		}

		entry.setTo(actualSize);
	}
}
