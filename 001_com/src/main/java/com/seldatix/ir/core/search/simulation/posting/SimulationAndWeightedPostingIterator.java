/*
 * Weighted AND of two child iterators for simulation, built on AbstractAndWeightedPostingIterator
 * with IDWeightTerm postings. The setPosting hook, overridden from that base, builds a matched
 * posting from the left id and the summed weights of both pending postings. Both bulk next
 * overloads share one loop that fills a simulation bulk entry.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

/**
 *  OperatedPostingIterator 인터페이스 구현
 */
public class SimulationAndWeightedPostingIterator extends AbstractAndWeightedPostingIterator<IDWeightTerm> {
	public SimulationAndWeightedPostingIterator(final OperatedPostingIterator a, final OperatedPostingIterator b) throws IRException {
		super(a, b);
	}
	
	@Override
	public IDWeightTerm createIDWeight(){
		return new IDWeightTerm();
	}
	
	@Override
	protected void setPosting(final IDWeightTerm idWeight){
		//	id 설정
		idWeight.setId(this.aIDWeight.getId());
		//	두 word weight 의 합 설정
		idWeight.setAddWeight(aIDWeight, bIDWeight);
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
	 * Reuses one IDWeightTerm for every index from the entry's from up to to. A result with a
	 * negative id is still passed to setResult before the loop stops, and the entry's to is then
	 * replaced by the count of results with non-negative ids.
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
