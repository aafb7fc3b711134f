/*
 * Combines two posting streams as an OR: a document from only one side is copied as is. A document
 * on both sides gets A's id and the two weights added together, plus the largest sentence position
 * both lists contain, if they share one. Bulk reads go through next, which repeats nextAndWeight.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

public class SentencePositionProximityOrWeightedPostingIterator extends AbstractOrWeightedPostingIterator<IDWeightProximity>
{

	public SentencePositionProximityOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException
	{
		super(a, b);
	}

	@Override
	protected void setAPosting(IDWeightProximity idWeight) 
	{
		idWeight.set(nextAIDWeight);
	}

	@Override
	protected void setBPosting(IDWeightProximity idWeight) 
	{
		idWeight.set(nextBIDWeight);
	}

	@Override
	protected void setPosting(IDWeightProximity idWeight) 
	{
		idWeight.setId(nextAIDWeight.getId());
		idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);

		int[] aPos = nextAIDWeight.getPositionInfo();
		int[] bPos = nextBIDWeight.getPositionInfo();
		
		if  (aPos == null || bPos == null)
		{
			return;
		}
		
		int aIdx = 0, bIdx = 0, aLength = aPos.length, bLength = bPos.length;
		
		// find the first sentence position present in both lists
		while (aPos[aIdx] != bPos[bIdx])
		{
			// Positions are read in descending order, and each side skips past values above the
			// other's current value; A {8,6,2} and B {6,2} stop on 6.
			for (; (aIdx != aLength) && (aPos[aIdx] > bPos[bIdx]); aIdx++);
			if (aIdx == aLength) break;
			
			for (; (bIdx != bLength) && (bPos[bIdx] > aPos[aIdx]); bIdx++);
			if (bIdx == bLength) break;
		}
		// If either list runs out first, no position is shared and this method sets no position
		// info.
		if (aIdx == aLength || bIdx == bLength) return;
		
		int[] samePos = { aPos[aIdx] };
		
		idWeight.setPositionInfo(samePos);
	}

	@Override
	public IDWeightProximity createIDWeight() 
	{
		return new IDWeightProximity();
	}
	
	@Override
	public void next(ProximityBulkEntry entry) throws IRException
	{
		int actualSize = 0;
		IDWeightProximity idWeight = createIDWeight();
		
		int i = entry.getFrom();
		// Stops at the first negative id, which marks the end; that posting is still stored but
		// left out of the count that becomes the new end.
		for (int to = entry.getTo() ; i < to ; i++)
		{
			nextAndWeight(idWeight);			
			entry.setResult(idWeight, i);
			
			if (idWeight.getId() < 0)
				break;
			
			actualSize++;
		}
		entry.setTo(actualSize);
	}

}
