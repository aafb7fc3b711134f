/*
 * Joins two posting iterators with an OR over the nextAIDWeight and nextBIDWeight postings.
 * setAPosting and setBPosting copy one side's posting whole, while setPosting sums both weights
 * and merges both position bit arrays. next fills a bulk entry slot by slot and stops at the first
 * negative id.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

public class BitSentenceSimulationOrWeightedPostingIterator extends AbstractOrWeightedPostingIterator<IDWeightTermProximity> {
	public BitSentenceSimulationOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b)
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
		
		int[] aBits = nextAIDWeight.getPositionInfo();
		int[] bBits = nextBIDWeight.getPositionInfo();
		if (aBits == null || bBits == null) {
			return;
		}
		
		int[] postBits = new int[aBits.length];
		int i;
		// All indices end as a[i] | b[i]. The first index from the top whose AND is positive adds
		// nextAIDWeight's weight / 10 once, so a weight of 40 adds 4; the second loop then ORs
		// that index and those below it.
		for (i = aBits.length - 1;i >= 0; i--) {
			if (( aBits[i] & bBits[i] ) > 0) {
				idWeight.addWeight(nextAIDWeight.getWeight() / 10);
				break;
			} else {
				postBits[i] = aBits[i] | bBits[i]; 
			}
		}
		for (; i >= 0; i--) {
			postBits[i] = aBits[i] | bBits[i]; 
		}
		idWeight.setPositionInfo(postBits);
	}

	@Override
	public IDWeightTermProximity createIDWeight( ) {
		return new IDWeightTermProximity();
	}//createIDWeight
	
	@Override
	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		int actualSize   = 0;
		IDWeightTermProximity idWeight = createIDWeight();
		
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
		
		// The count of slots holding a non-negative id replaces to; a final negative-id slot is
		// still written by setResult but is not counted.
		entry.setTo(actualSize);	
	}//next
}
