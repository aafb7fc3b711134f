/*
 * Sums an OR over several iterators into maxPosting and counts in matchCnt each posting passed to
 * setMaxPosting whose sentence positions overlap those stored just before it. setPosting turns
 * that count into bonus weight and clears it for the next document.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;

import java.util.Collection;

/**
 * OR posting iterator that adds weight for each shared sentence position.
 *
 */
public class SentencePositionProximitySetOrOneWeightedPostingIterator extends PositionProximitySetOrWeightedPostingIterator 
{
	protected int matchCnt = 0;
	
	public SentencePositionProximitySetOrOneWeightedPostingIterator(
			Collection<? extends OperatedPostingIterator> postingIterators) throws IRException 
	{
		super(postingIterators);
	}

	public SentencePositionProximitySetOrOneWeightedPostingIterator(
			OperatedPostingIterator[] iterators) throws IRException 
	{
		super(iterators);
	}

	@Override
	protected void setMaxPosting(IDWeightProximity tempIdWeight) 
	{
		maxPosting.setAddWeight(maxPosting, tempIdWeight);
		
		int[] aPos = maxPosting.getPositionInfo();
		int[] bPos = tempIdWeight.getPositionInfo();
		
		// The old list is read before it is replaced, so each call compares the previous
		// contributor's positions with the new ones, not with the first contributor's.
		maxPosting.setPositionInfo(bPos);
		if  (aPos == null || bPos == null)
		{
			return;
		}
		
		int aIdx = 0, bIdx = 0, aLength = aPos.length, bLength = bPos.length;
		
		while (aPos[aIdx] != bPos[bIdx])
		{
			for (; (aIdx != aLength) && (aPos[aIdx] > bPos[bIdx]); aIdx++);
			if (aIdx == aLength) break;
			
			for (; (bIdx != bLength) && (bPos[bIdx] > aPos[aIdx]); bIdx++);
			
			if (bIdx == bLength) break;
		}
		if (aIdx == aLength || bIdx == bLength) return;

		matchCnt++;
		
	}
	
	@Override
	protected void setPosting(IDWeightProximity idWeight) 
	{
		// Each match adds one tenth of baseWeight, truncated after multiplying: 2 matches with
		// baseWeight 35 give 70/10 = 7.
		int w = matchCnt * baseWeight / 10;
		maxPosting.addWeight(w);
		idWeight.set(maxPosting);
		matchCnt = 0;
	}

}
