/*
 * Joins two posting iterators with an OR. setAPosting and setBPosting copy one side's
 * nextAIDWeight or nextBIDWeight posting whole. setPosting gives a document found on both sides
 * a's id and the summed weight, plus, if the position arrays share a value, a one-element array
 * holding it. next fills a bulk entry until its range ends or a negative id appears.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

public class SentencePositionProximitySimulationOrWeightedPostingIterator extends AbstractOrWeightedPostingIterator<IDWeightTermProximity> {

	public SentencePositionProximitySimulationOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b)
			throws IRException {
		super(a, b);
	}

	@Override
	protected void setAPosting(IDWeightTermProximity idWeight) {
		idWeight.set(nextAIDWeight);
	}

	@Override
	protected void setBPosting(IDWeightTermProximity idWeight) {
		idWeight.set(nextBIDWeight);
	}

	@Override
	protected void setPosting(IDWeightTermProximity idWeight) {
		idWeight.setId(nextAIDWeight.getId());
		idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);
		
		int[] aPos = nextAIDWeight.getPositionInfo();
		int[] bPos = nextBIDWeight.getPositionInfo();
		if (aPos == null || bPos == null) {
			return;
		}
		int aIdx = 0;
		int bIdx = 0;
		int aLength = aPos.length;
		int bLength = bPos.length;
		// Scans both arrays from the front, stepping past the larger value, so they are read as
		// decreasing; for example [8,4] and [6,4,1] meet at 4. No found flag is set here, and
		// without a common value the position info is left as it was.
		while(aPos[aIdx] != bPos[bIdx]) {
			while(aIdx != aLength && aPos[aIdx] > bPos[bIdx]) {
				aIdx++;
			}
			if(aIdx == aLength) {
				break;
			}
			while(bIdx != bLength && bPos[bIdx] > aPos[aIdx]) {
				bIdx++;
			}
			if(bIdx == bLength) {
				break;
			}
		}
		if ( aIdx == aLength || bIdx == bLength )
			return;
		int[] samePos = new int[1];
		samePos[0] = aPos[aIdx];
		idWeight.setPositionInfo(samePos);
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
			entry.setResult(idWeight, i);
			if (idWeight.getId() < 0) {
				break;
			} else {
				actualSize++;
			}
		}
		
		entry.setTo(actualSize);		
	}
}
