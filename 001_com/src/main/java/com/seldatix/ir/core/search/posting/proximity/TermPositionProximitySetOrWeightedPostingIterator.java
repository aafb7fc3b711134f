/*
 * Combines postings from several iterators into a single maxPosting. setMaxPosting adds each given
 * posting's weight and rewards it when its positions fall within range of those kept from the
 * posting merged just before. setPosting hands out a copy of maxPosting.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;

import java.util.Collection;

public class TermPositionProximitySetOrWeightedPostingIterator extends PositionProximitySetOrWeightedPostingIterator {

	/**
	 * This is the largest position gap that still counts as near; the constructors without a range
	 * argument use 1.
	 */
	private int range;
	
	public TermPositionProximitySetOrWeightedPostingIterator(
			Collection<? extends OperatedPostingIterator> postingIterators)
			throws IRException {
		this(postingIterators, 1);
	}
	
	public TermPositionProximitySetOrWeightedPostingIterator(
			Collection<? extends OperatedPostingIterator> postingIterators, int range)
			throws IRException {
		super(postingIterators);
		this.range = range;
	}
	
	public TermPositionProximitySetOrWeightedPostingIterator(
			OperatedPostingIterator[] postingIterators) throws IRException {
		this(postingIterators, 1);
	}
	
	public TermPositionProximitySetOrWeightedPostingIterator(
			OperatedPostingIterator[] postingIterators, int range) throws IRException {
		super(postingIterators);
		this.range = range;
	}

	@Override
	protected void setMaxPosting(IDWeightProximity tempIdWeight) {
		this.maxPosting.setAddWeight(maxPosting, tempIdWeight);
		
		// The previous positions are captured first, and maxPosting then holds the incoming
		// positions so the following call compares against them.
		int[] aPos = this.maxPosting.getPositionInfo();
		int[] bPos = tempIdWeight.getPositionInfo();
		this.maxPosting.setPositionInfo(bPos);
		
		// With no positions on either side, only the weight merge applies.
		if (aPos == null || bPos == null)
			return;
		
		byte proxWeight = 0;
		int aIdx = 0;
		int bIdx = 0;
		int aLength = aPos.length;
		int bLength = bPos.length;
		
		// The walk advances the index at the larger position. A near pair with the incoming
		// position later sets 3 and stops the walk, any other near pair sets 1, and a later step
		// that is not near does not clear it.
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
		
		// For example, an incoming weight of 25 adds 25/10*2 = 4 for 3, or 25/10 = 2 for 1.
		if (proxWeight == 3) {
			this.maxPosting.addWeight(tempIdWeight.getWeight() / 10 * 2);
		} else if (proxWeight == 1) {
			this.maxPosting.addWeight(tempIdWeight.getWeight() / 10);
		}
	}
	
	@Override
	protected void setPosting(IDWeightProximity idWeight) {
		idWeight.set(this.maxPosting);
	}
	
	/**
	 * The bound is inclusive: a gap equal to range is near.
	 */
	private boolean isProximity(int a, int b) {
		if (Math.abs(a-b) <= this.range) {
			return true;
		}
		return false;
	}

}
