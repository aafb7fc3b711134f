/*
 * ORs two posting streams: documents on one side only are copied unchanged. A document on both
 * sides gets A's id and both weights summed, plus bonuses when isProximity is set and term
 * positions lie within range. Any pair in range marks the document found. The position walk stops
 * at the first pair in range where B's position exceeds A's, so the order bonus is awarded once.
 * next fills a bulk entry through repeated nextAndWeight calls.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

public class TermPositionProximityOrOneWeightedPostingIterator extends AbstractOrWeightedPostingIterator<IDWeightProximity>
{
	private int range;
	private boolean isProximity = false;
	private boolean isWithin = false;
	
	public TermPositionProximityOrOneWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException
	{
		// With range 1 and proximity off, every shared document is simply marked found with summed
		// weights.
		this(a, b, 1);
	}
	
	public TermPositionProximityOrOneWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range) throws IRException
	{
		super(a, b);
		this.range = range;
		this.isProximity = false;
		this.isWithin = false;
	}
	
	public TermPositionProximityOrOneWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity) throws IRException
	{
		super(a, b);
		this.range = range;
		this.isProximity = isProximity;
		this.isWithin = false;
	}
	
	public TermPositionProximityOrOneWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity, boolean isWithin) throws IRException
	{
		super(a, b);
		this.range = range;
		this.isProximity = isProximity;
		this.isWithin = isWithin;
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
		
		if(!isProximity) {
			idWeight.setFindIt(true);
			return;
		}
		
		int[] aPos = nextAIDWeight.getPositionInfo();
		int[] bPos = nextBIDWeight.getPositionInfo();
		
		// With no position list on either side, the posting keeps the summed weights and gets no
		// bonus or found flag here.
		if  (aPos == null || bPos == null)
		{
			return;
		}
		
		byte proxWeight = 0;
		int aIdx = 0, bIdx = 0, aLength = aPos.length, bLength = bPos.length;
		int minDistance = Integer.MAX_VALUE;
		
		while (aIdx != aLength && bIdx != bLength)
		{
			if (isProximity(aPos[aIdx], bPos[bIdx]))
			{
				idWeight.setFindIt(true);

				// proxWeight stays 0 until a pair in range has B's position above A's.
				if (proxWeight == 0)
					proxWeight =  (bPos[bIdx] > aPos[aIdx]? (byte)(1) : (byte)(0));
				
				if(minDistance >= distance(aPos[aIdx], bPos[bIdx])) {
					minDistance = distance(aPos[aIdx], bPos[bIdx]);
				}
			}
			// Breaking here means minDistance covers only the pairs seen up to that first forward
			// pair, not the whole lists.
			if (proxWeight == 1)
				break;
			
			if (aPos[aIdx] > bPos[bIdx]) aIdx++;
			else bIdx++;
		}
		
		if(idWeight.isFindIt()) {
			addDistanceWeight(idWeight, minDistance);
			
			/*
			 * extra weight when b comes after a
			 */
			if (proxWeight == 1)
			{
				// The order bonus is 110% of A's weight, rounded down: weight 45 adds 45 + 4 = 49.
				idWeight.addWeight(nextAIDWeight.getWeight() + nextAIDWeight.getWeight()/10);
			}
		}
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
		// Stops after storing the negative-id end posting, which is not counted in the new end.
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

	private void addDistanceWeight(IDWeightProximity idWeight, int minDistance) {
		
		int weightToAdd = 0;
		
		// Range 4, distance 3 and weight 80 add (4-3)/4*80 = 20, while distance 1 adds the whole
		// weight.
		if(minDistance < range) {
			if(minDistance == 1) {
				weightToAdd = nextAIDWeight.getWeight();
			} else {
				weightToAdd = (int) (((float)(range - minDistance) / (float)range) * (float) nextAIDWeight.getWeight());
			}
		}
		
		idWeight.addWeight(weightToAdd);
	}
	
	private boolean isProximity(int a, int b) {
		
		if(distance(a, b) <= range) {
			return true;
		}
		
		return false;
	}
	
	private int distance(int a, int b) {
		return Math.abs(a - b);
	}
}
