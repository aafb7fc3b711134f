/*
 * Adds a proximity bonus to an AND match across several posting iterators by checking each
 * neighbouring pair of iterators, in their order, for term positions within range. positionInfos,
 * minPosting, baseWeight and iteratorSize come from the base class. Bonuses accumulate on
 * minPosting, which is then copied into returnPosting.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

import java.util.Collection;

public class TermPositionProximitySetAndWeightedPostingIterator  extends PositionProximitySetAndWeightedPostingIterator {

	private int range;
	
	public TermPositionProximitySetAndWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		this(postingIterators, 1);
	}

	public TermPositionProximitySetAndWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators, int range) throws IRException {
		super(postingIterators);
		this.range = range;
	}

	public TermPositionProximitySetAndWeightedPostingIterator(OperatedPostingIterator[] postingIterators) throws IRException {
		this(postingIterators, 1);
	}
	
	public TermPositionProximitySetAndWeightedPostingIterator(OperatedPostingIterator[] postingIterators, int range) throws IRException {
		super(postingIterators);
		this.range = range;
	}

	@Override
	protected void setReturnPosting() {
		byte proxWeight = 0;
		
		// Only neighbours i and i+1 are compared, and a pair where either side lacks positions is
		// skipped.
		for (int i = 0; i < this.iteratorSize - 1; i++) {
			
			int[] aPos = this.positionInfos[i];
			int[] bPos = this.positionInfos[i+1];
			
			if (aPos == null || bPos == null) {
				continue;
			}
			
			proxWeight = 0;
			int aIdx = 0;
			int bIdx = 0;
			int aLength = aPos.length;
			int bLength = bPos.length;
			
			// This two-pointer walk stops as soon as it finds a near pair whose second position
			// follows the first.
			while (aIdx != aLength && bIdx != bLength) {
				if (isProximity(aPos[aIdx], bPos[bIdx]) == true) {
					proxWeight = (bPos[bIdx] > aPos[aIdx]) ? (byte)3 : (byte)1;
				}
				if (proxWeight == 3) break;
				
				if (aPos[aIdx] > bPos[bIdx]) {
					aIdx += 1;
				} else {
					bIdx += 1;
				}
			}
			
			// Running out of either array means no ordered near pair was found, so the pair adds
			// nothing.
			if (aIdx == aLength) {
				continue;
			} else if (bIdx == bLength) {
				continue;
			} else {
				if (proxWeight == 3) {
					// The integer division happens first, so a baseWeight of 55 adds 55/10*2 = 10.
					minPosting.addWeight(this.baseWeight / 10 * 2);
				} else {
					if (proxWeight == 1) {
						minPosting.addWeight(this.baseWeight / 10);
					}
				}			
			}
		}
		
		this.returnPosting.setFindIt(true);
		this.returnPosting.set(minPosting);
	}

	private boolean isProximity(int a, int b) {
		if (Math.abs(a-b) <= this.range) {
			return true;
		}
		return false;
	}

}
