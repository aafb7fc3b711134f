/*
 * Merges the current postings of several iterators that share a document into minPosting, summing
 * weights and ORing position bit arrays. initMinPosting resets the match count and allocates a
 * zeroed bit array, each setMinPosting folds in one posting, and setReturnPosting adds an overlap
 * bonus and copies minPosting into returnPosting for setPosting. next fills a bulk entry until its
 * range ends or an id is negative.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractSetAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

import java.util.Collection;

public class BitSentenceSimulationSetAndWeightedPostingIterator extends AbstractSetAndWeightedPostingIterator<IDWeightTermProximity> {
	/**
	 * Number of setMinPosting calls since initMinPosting whose bits overlapped the accumulated
	 * bits, with at most one counted per call.
	 */
	private int matchCnt;
	private int addWeight;
	
	public BitSentenceSimulationSetAndWeightedPostingIterator( Collection<? extends OperatedPostingIterator> postingIterators ) throws IRException {
		super( postingIterators );
	}
	
	public BitSentenceSimulationSetAndWeightedPostingIterator(OperatedPostingIterator[] ops) throws IRException {
		super(ops);
	}
	
	@Override
	protected void initMinPosting(IDWeightTermProximity tempIdWeight) {
		matchCnt = 0;
		minPosting.init();
		minPosting.setId(tempIdWeight.getId());
		if (tempIdWeight.getPositionInfo() != null) {
			int[] bits = new int[tempIdWeight.getPositionInfo().length];
			minPosting.setPositionInfo(bits);
		} 
		addWeight = tempIdWeight.getWeight();
	}

	@Override
	protected void setMinPosting(IDWeightTermProximity tempIdWeight, int index) {
		minPosting.setAddWeight(minPosting, tempIdWeight);
		int[] minBits  = minPosting.getPositionInfo();
		int[] tempBits = tempIdWeight.getPositionInfo();
		if (minBits == null || tempBits == null) {
			return;
		}
		
		int i;
		// Scans from the top index. At the first index where the accumulated and new bits share
		// any bit, matchCnt rises by one and the second loop ORs that index and everything below
		// it, so every index is merged.
		for (i = minBits.length - 1; i >= 0; i--) {
			if (( minBits[i] & tempBits[i] ) != 0) {
				matchCnt ++;
				break;
			}
			minBits[i] |= tempBits[i];
		}
		for (; i >= 0; i--) {
			minBits[i] |= tempBits[i];			
		}
	}

	@Override
	protected void setReturnPosting() {
		// Integer bonus of a tenth of addWeight per match: matchCnt 2 and addWeight 35 give 70 /
		// 10 = 7.
		int w = matchCnt * addWeight / 10;
		minPosting.addWeight(w);
		returnPosting.set(minPosting);
	}//setReturnPosting
	
	@Override
	protected void setPosting(IDWeightTermProximity idWeight) {
		idWeight.set(returnPosting);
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
			nextAndWeight( idWeight );
			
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
