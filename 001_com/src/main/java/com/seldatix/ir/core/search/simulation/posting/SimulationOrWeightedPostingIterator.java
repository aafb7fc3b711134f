/*
 * Weighted OR of two child iterators for simulation on top of AbstractOrWeightedPostingIterator
 * with IDWeightTerm postings. Three hooks overridden from the base build a result: setAPosting and
 * setBPosting copy one child's pending posting whole, and setPosting takes the left id with the
 * summed weights of both pending postings. The two bulk next overloads share one loop that fills a
 * simulation bulk entry.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

/**
 *  OperatedPostingIterator 인터페이스 구현
 */
public class SimulationOrWeightedPostingIterator extends AbstractOrWeightedPostingIterator<IDWeightTerm> {

	public SimulationOrWeightedPostingIterator(final OperatedPostingIterator a, final OperatedPostingIterator b) throws IRException {
		super(a, b);
	}
	
	@Override
	public IDWeightTerm createIDWeight(){
		return new IDWeightTerm();
	}
	
	@Override
	protected void setAPosting(final IDWeightTerm idWeight){
		//	id 설정
		idWeight.set(this.nextAIDWeight);
	}
	
	@Override
	protected void setBPosting(final IDWeightTerm idWeight){
		//	id 설정
		idWeight.set(this.nextBIDWeight);
	}
	
	@Override
	protected void setPosting(final IDWeightTerm idWeight){
		//	id 설정
		idWeight.setId(nextAIDWeight.getId());
		// Adds the left and right pending weights instead of taking the larger one, which is what
		// the Max subclass does.
		idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);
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
	 * Stops at the first negative id after writing it with setResult, then sets the entry's to to
	 * the count of results written before it.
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
