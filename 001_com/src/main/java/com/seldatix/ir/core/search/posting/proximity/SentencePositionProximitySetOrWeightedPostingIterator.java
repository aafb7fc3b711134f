/*
 * Accumulates an OR over several iterators in maxPosting, while matchCnt counts each posting whose
 * sentence positions overlap those of the posting stored just before it. setPosting converts the
 * count into bonus weight and resets it.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;

import java.util.Collection;

public class SentencePositionProximitySetOrWeightedPostingIterator extends PositionProximitySetOrWeightedPostingIterator 
{
	protected int matchCnt = 0;
	
	public SentencePositionProximitySetOrWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException 
	{
		super(postingIterators);
	}

	public SentencePositionProximitySetOrWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException 
	{
		super(iterators);
	}

	@Override
	protected void setMaxPosting(IDWeightProximity tempIdWeight) 
	{
		maxPosting.setAddWeight(maxPosting, tempIdWeight);
		
		int[] aPos = maxPosting.getPositionInfo();
		int[] bPos = tempIdWeight.getPositionInfo();
		
		// aPos has already been read, and the next call compares against this posting's list.
		maxPosting.setPositionInfo(bPos);
		
		if  (aPos == null || bPos == null)
		{
			return;
		}
		
		int aIdx = 0, bIdx = 0, aLength = aPos.length, bLength = bPos.length;
		
		// count a match when both lists share a sentence position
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
		// Each match is worth baseWeight/10 after multiplying: 3 matches with baseWeight 25 give
		// 75/10 = 7. Clearing matchCnt keeps counts from carrying over to the next document.
		int w = matchCnt * baseWeight / 10;
		matchCnt = 0;
		maxPosting.addWeight(w);
		
		idWeight.set(maxPosting);
	}

}
