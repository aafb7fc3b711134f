/*
 * Joins two posting iterators with an AND that also requires the two documents to share a position
 * value. nextAndWeight aligns both sides on one id and asks setPosting for a common position. It
 * keeps moving both sides on until one is found or the ids run out, then scales the weight.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

public class SentencePositionProximitySimulationAndWeightedPostingIterator extends AbstractAndWeightedPostingIterator<IDWeightTermProximity> {

	public SentencePositionProximitySimulationAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b)
			throws IRException {
		super(a, b);
	}

	@Override
	public IDWeightTermProximity createIDWeight() {
		return new IDWeightTermProximity();
	}

	@Override
	protected void setPosting(IDWeightTermProximity idWeight) {
		idWeight.setId(aIDWeight.getId());
		idWeight.setAddWeight(aIDWeight, bIDWeight);
		
		int[] aPos = aIDWeight.getPositionInfo();
		int[] bPos = bIDWeight.getPositionInfo();
		if (aPos == null || bPos == null) {
			return;
		}
		int aIdx = 0;
		int bIdx = 0;
		int aLength = aPos.length;
		int bLength = bPos.length;
		// Both arrays are walked as if sorted in decreasing order, stepping past the larger value.
		// For example, a = [9,5,2] and b = [7,5] move aIdx to 1 and bIdx to 1, where both hold 5.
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
		// findIt is set only when a common position exists; with no match or a missing array it
		// stays false, and nextAndWeight skips the document.
		idWeight.setFindIt(true);
		int[] samePos = new int[1];
		samePos[0] = aPos[aIdx];
		idWeight.setPositionInfo(samePos);
	}
	
	@Override
	public void nextAndWeight(IDWeightTermProximity idWeight) throws IRException {
		
		left.nextAndWeight(aIDWeight);
		right.nextAndWeight(bIDWeight);		
		idWeight.setFindIt(false);
		
		while (!idWeight.isFindIt()) {
			// Alignment steps whichever side has the larger id, so each side must yield ids in
			// decreasing order. The result's negative id then ends the outer loop.
			while (aIDWeight.getId() != bIDWeight.getId()) {
				while (aIDWeight.getId() > bIDWeight.getId()) {
					left.nextAndWeight(aIDWeight);
				}
				while (bIDWeight.getId() > aIDWeight.getId() ) {
					right.nextAndWeight(bIDWeight);					
				}
			}
			setPosting(idWeight);
			if (idWeight.getId() < 0 || idWeight.isFindIt()) {
				break;
			}
			left.nextAndWeight(aIDWeight);
			right.nextAndWeight(bIDWeight);
		}
		idWeight.multipleWeight(weight);
		nextCount++;
	}

	@Override
	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		int actualSize = 0;
		IDWeightTermProximity idWeight = createIDWeight();

		int i = entry.getFrom();
		for (int to = entry.getTo(); i < to; i++) {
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
