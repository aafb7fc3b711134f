/*
 * Folds postings from several iterators into maxPosting, adding their weights together. A posting
 * also earns a bonus when its positions lie near those held from the posting merged before it.
 * setMaxPosting merges one posting at a time, and setPosting copies the accumulated maxPosting
 * out.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;

import java.util.Collection;

public class TermPositionProximitySetOrOneWeightedPostingIterator extends PositionProximitySetOrWeightedPostingIterator {

	private int range;
	
	public TermPositionProximitySetOrOneWeightedPostingIterator(
			Collection<? extends OperatedPostingIterator> postingIterators)
			throws IRException {
		this(postingIterators, 1);
	}
	
	public TermPositionProximitySetOrOneWeightedPostingIterator(
			Collection<? extends OperatedPostingIterator> postingIterators, int range)
			throws IRException {
		super(postingIterators);
		this.range = range;
	}
	
	public TermPositionProximitySetOrOneWeightedPostingIterator(
			OperatedPostingIterator[] postingIterators) throws IRException {
		this(postingIterators, 1);
	}
	
	public TermPositionProximitySetOrOneWeightedPostingIterator(
			OperatedPostingIterator[] postingIterators, int range) throws IRException {
		super(postingIterators);
		this.range = range;
	}

	@Override
	protected void setMaxPosting(IDWeightProximity tempIdWeight) {
		this.maxPosting.setAddWeight(maxPosting, tempIdWeight);
		
		// aPos must be read before the overwrite below, so the comparison is against the
		// previously merged positions, and the next call compares against this posting's
		// positions.
		int[] aPos = this.maxPosting.getPositionInfo();
		int[] bPos = tempIdWeight.getPositionInfo();
		this.maxPosting.setPositionInfo(bPos);
		
		// Null positions skip the bonus, but the held positions have already been replaced.
		if (aPos == null || bPos == null)
			return;
		
		byte proxWeight = 0;
		int aIdx = 0;
		int bIdx = 0;
		int aLength = aPos.length;
		int bLength = bPos.length;
		
		// proxWeight keeps the value of the latest near pair: 3 ends the walk when the incoming
		// position follows the held one, and 1 marks a near pair in the other order or at equal
		// positions.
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
		
		// The bonus comes from the incoming weight, with integer division first: a weight of 47
		// adds 47/10*2 = 8 for 3, or 47/10 = 4 for 1.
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
	 * A gap equal to range still counts as near.
	 */
	private boolean isProximity(int a, int b) {
		if (Math.abs(a-b) <= this.range) {
			return true;
		}
		return false;
	}

}
