/*
 * Pairs two posting iterators for weight addition. setPosting takes a's id, sums a's and b's
 * weights, keeps a's position array and ignores b's, then scales by the weight field, while
 * setAPosting copies a's posting whole. Both next overloads share internalNext, which fills a bulk
 * entry until its range ends or a negative id appears.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractWeightAddPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

public class PositionProximitySimulationWeightAddPostingIterator extends AbstractWeightAddPostingIterator<IDWeightTermProximity>{

	public PositionProximitySimulationWeightAddPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
		super(a, b);
	}

	@Override
	public IDWeightTermProximity createIDWeight() {
		return new IDWeightTermProximity();
	}

	@Override
	protected void setAPosting(IDWeightTermProximity idWeight) {
		idWeight.set( aIDWeight );
	}
	
	@Override
	protected void setPosting(IDWeightTermProximity idWeight) {
		idWeight.setId(aIDWeight.getId());
		idWeight.setAddWeight(aIDWeight, bIDWeight);
		idWeight.setPositionInfo(aIDWeight.getPositionInfo());
		// Scaling comes after the sum, so the multiplier applies to the combined weight of both
		// sides.
		idWeight.multipleWeight(this.weight);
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
	 * Takes the common SimulationIteratorBulkEntry type so term and proximity bulk entries use the
	 * same loop; to becomes the count of non-negative ids written.
	 */
	private void internalNext(SimulationIteratorBulkEntry entry) throws IRException {
		int actualSize   = 0;
		IDWeightTermProximity idWeight = createIDWeight();
		
		int i = entry.getFrom();
		for (int to = entry.getTo();i < to; i++) {
			nextAndWeight(idWeight);
			int  curId = idWeight.getId();
			entry.setResult(idWeight, i);
			if (curId < 0) {
				break;
			} else {
				actualSize++;
			}
		}
		
		entry.setTo(actualSize);		
	}
}
