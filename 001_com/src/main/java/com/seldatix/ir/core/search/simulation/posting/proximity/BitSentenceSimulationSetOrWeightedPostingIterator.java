/*
 * Accumulates the current postings of several iterators into maxPosting for an OR over a set,
 * summing weights, ORing position bit arrays and counting overlaps. initMaxPosting starts a
 * document and records its weight, setMaxPosting folds in each posting, and setPosting adds the
 * overlap bonus and copies maxPosting out. next fills bulk entries until a negative id appears.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractSetOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

import java.util.Collection;

public class BitSentenceSimulationSetOrWeightedPostingIterator extends AbstractSetOrWeightedPostingIterator<IDWeightTermProximity> {
	private int matchCnt;
	private int addWeight;
	
	public BitSentenceSimulationSetOrWeightedPostingIterator( Collection<? extends OperatedPostingIterator> postingIterators ) throws IRException {
		super( postingIterators );
	}
	
	public BitSentenceSimulationSetOrWeightedPostingIterator(OperatedPostingIterator[] ops) throws IRException {
		super(ops);
	}

	@Override
	protected void initMaxPosting(IDWeightTermProximity tempIdWeight) {
		matchCnt = 0;
		maxPosting.init();
		maxPosting.setId(tempIdWeight.getId());
		if (tempIdWeight.getPositionInfo() != null) {
			int[] bits = new int[tempIdWeight.getPositionInfo().length];
			maxPosting.setPositionInfo(bits);
		} 
		addWeight = tempIdWeight.getWeight();
	}//initMaxPosting

	@Override
	protected void setMaxPosting(IDWeightTermProximity tempIdWeight) {
		maxPosting.setAddWeight(maxPosting, tempIdWeight);
		int[] maxBits  = maxPosting.getPositionInfo();
		int[] tempBits = tempIdWeight.getPositionInfo();
		if (maxBits == null || tempBits == null) {
			return;
		}
		
		int i;
		// The first index from the top where the two bit arrays share a bit counts one match. All
		// indices are still ORed, that one and those below it by the second loop.
		for (i = maxBits.length - 1; i >= 0; i--) {
			if (( maxBits[i] & tempBits[i] ) != 0) {
				matchCnt ++;
				break;
			}
			maxBits[i] |= tempBits[i];
		}
		for (; i >= 0; i--) {
			maxBits[i] |= tempBits[i];			
		}
	}//setMaxPosting
	
	@Override
	protected void setPosting(IDWeightTermProximity idWeight) {
		// The bonus is matchCnt * addWeight / 10 in integer math, so 3 matches at weight 20 add 6.
		// It is added into maxPosting itself, so each further call before the next initMaxPosting
		// adds it again.
		int w = matchCnt * addWeight / 10;
		maxPosting.addWeight(w);
		idWeight.set(maxPosting);
	}


	@Override
	public IDWeightTermProximity createIDWeight() {
		return new IDWeightTermProximity();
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
		
		entry.setTo(actualSize);
	}//next
}
