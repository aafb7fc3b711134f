/*
 * ORs two posting streams: the base class's hooks copy a posting seen on only one side, while
 * setPosting builds the posting for a document found on both sides. That posting takes A's id and
 * both weights summed, plus the first sentence position the two lists share, if any, as a
 * one-element array. next fills a bulk entry through repeated nextAndWeight calls.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

public class SentencePositionProximityOrOneWeightedPostingIterator extends AbstractOrWeightedPostingIterator<IDWeightProximity>
{
	public SentencePositionProximityOrOneWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException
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
			// Both lists are walked from larger to smaller values: A skips entries above B's
			// current one, then B skips entries above A's, so A {9,5,3} and B {7,3} meet at 3.
			for (; (aIdx != aLength) && (aPos[aIdx] > bPos[bIdx]); aIdx++);
			if (aIdx == aLength) break;
			
			for (; (bIdx != bLength) && (bPos[bIdx] > aPos[aIdx]); bIdx++);
			if (bIdx == bLength) break;
		}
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
		// The negative-id posting that ends the stream is still written to its slot but not
		// counted, and the count of real postings becomes the entry's end.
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
