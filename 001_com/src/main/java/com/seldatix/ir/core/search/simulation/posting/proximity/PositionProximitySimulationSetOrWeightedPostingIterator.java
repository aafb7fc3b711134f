/*
 * Abstract base for a set OR over proximity postings. initMaxPosting resets maxPosting to the new
 * document id and records that posting's weight in baseWeight for subclasses. next repeats
 * nextAndWeight to fill a bulk entry from getFrom up to getTo, stopping at the first negative id.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractSetOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

import java.util.Collection;

public abstract class PositionProximitySimulationSetOrWeightedPostingIterator extends AbstractSetOrWeightedPostingIterator<IDWeightTermProximity> {
	protected int baseWeight;
	
	public PositionProximitySimulationSetOrWeightedPostingIterator( Collection<? extends OperatedPostingIterator> postingIterators ) throws IRException {
		super(postingIterators);
	}

	public PositionProximitySimulationSetOrWeightedPostingIterator(OperatedPostingIterator[] ops) throws IRException {
		super(ops);
	}

	@Override
	public IDWeightTermProximity createIDWeight() {
		return new IDWeightTermProximity();
	}

	@Override
	protected void initMaxPosting(IDWeightTermProximity tempIdWeight) {
		maxPosting.init();
		maxPosting.setId(tempIdWeight.getId());
		baseWeight = tempIdWeight.getWeight();
	}

	@Override
	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		int actualSize    = 0;
		IDWeightTermProximity idWeight     = createIDWeight();
		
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
		
		// to becomes the count of non-negative ids written; a terminating negative-id slot is
		// still set in the entry but is not counted.
		entry.setTo(actualSize);
	}//next
}
