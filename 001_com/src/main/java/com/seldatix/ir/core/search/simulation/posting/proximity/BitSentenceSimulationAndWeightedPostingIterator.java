/*
 * Joins two posting iterators with an AND and, for each shared document, merges their weights and
 * their per-index position bit arrays. next fills bulk entries from the results until the range
 * ends or a negative id marks the end.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

public class BitSentenceSimulationAndWeightedPostingIterator extends  AbstractAndWeightedPostingIterator<IDWeightTermProximity> {

	public BitSentenceSimulationAndWeightedPostingIterator(OperatedPostingIterator a,
			               OperatedPostingIterator b)
                   throws IRException {
		super(a, b);
	}
	
	@Override
	public IDWeightTermProximity createIDWeight( ) {
		return new IDWeightTermProximity();
	}

	@Override
	protected void setPosting(IDWeightTermProximity idWeight) {
		idWeight.setId(aIDWeight.getId());
		idWeight.setAddWeight(aIDWeight, bIDWeight);
		
		int[] aBits = aIDWeight.getPositionInfo();
		int[] bBits = bIDWeight.getPositionInfo();
		// Without both bit arrays, the output keeps the id and the summed weight, and its position
		// info is left as it was.
		if (aBits == null || bBits == null) {
			return;
		}
		
		int[] postBits = new int[aBits.length];
		int i;
		// Every index ends up as a[i] | b[i]. The first loop stops at the highest index whose AND
		// is positive and adds a tenth of a's weight once (weight 57 adds 5), then the second loop
		// ORs that index and the rest. bBits must be at least as long as aBits.
		for (i = aBits.length - 1;i >= 0; i--) {
			if (( aBits[i] & bBits[i] ) > 0) {
				idWeight.addWeight(aIDWeight.getWeight() / 10);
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

		entry.setTo(actualSize);
	}
}
