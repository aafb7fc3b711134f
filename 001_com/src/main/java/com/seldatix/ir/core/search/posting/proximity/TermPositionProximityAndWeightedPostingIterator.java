/*
 * Intersects two posting streams on document id. When isProximity is set, it also requires some
 * pair of term positions within range of each other, and documents that fail are skipped.
 * setPosting decides the match and adds proximity bonuses on top of both sides' weights.
 * nextAndWeight loops until a match or the end, then scales by the base class weight. With
 * isWithin, only pairs where B's position exceeds A's count.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

public class TermPositionProximityAndWeightedPostingIterator extends AbstractAndWeightedPostingIterator<IDWeightProximity> 
{
	private int range;
	private boolean isProximity = false;
	private boolean isWithin = false;
	
	public TermPositionProximityAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException 
	{
		// Defaults to range 1 with proximity checking off, so any shared document matches.
		this(a, b, 1);
	}
	

	public TermPositionProximityAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range) throws IRException 
	{
		super(a, b);
		this.range = range;
		this.isProximity = false;
		this.isWithin = false;
	}
	
	public TermPositionProximityAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity) throws IRException 
	{
		super(a, b);
		this.range = range;
		this.isProximity = isProximity;
		this.isWithin = false;
	}
	
	public TermPositionProximityAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity, boolean isWithin) throws IRException 
	{
		super(a, b);
		this.range = range;
		this.isProximity = isProximity;
		this.isWithin = isWithin;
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
	
	@Override
	public void nextAndWeight(IDWeightProximity idWeight) throws IRException
	{
		left.nextAndWeight(aIDWeight);
		right.nextAndWeight(bIDWeight);

		idWeight.setFindIt(false);
		
		while (!idWeight.isFindIt()) 
		{
			// Ids fall as the streams advance, so the side with the larger id moves until both
			// agree; a negative id marks the end.
			while (aIDWeight.getId() != bIDWeight.getId())
			{
				while (aIDWeight.getId() > bIDWeight.getId())
				{
					left.nextAndWeight(aIDWeight);
				}

				while (bIDWeight.getId() > aIDWeight.getId())
				{
					right.nextAndWeight(bIDWeight);
				}
			}

			setPosting(idWeight);

			// A document that fails the position test is dropped, and both sides advance together.
			if (idWeight.getId() < 0 || idWeight.isFindIt()) 
			{
				break;
			}

			left.nextAndWeight(aIDWeight);
			right.nextAndWeight(bIDWeight);
		}
		
		idWeight.multipleWeight(weight);
		
		nextCount++;
	}

	@Override
	protected void setPosting(IDWeightProximity idWeight) 
	{		
		idWeight.setId(aIDWeight.getId());
		idWeight.setAddWeight(aIDWeight, bIDWeight);
		
		if(!isProximity) {
			idWeight.setFindIt(true);
			return;
		}
		
		int[] aPos = aIDWeight.getPositionInfo();
		int[] bPos = bIDWeight.getPositionInfo();
		
		if  (aPos == null || bPos == null)
		{
			// Without positions, findIt stays false, so nextAndWeight skips this document.
			return;
		}
		
		byte proxWeight = 0;
		int aIdx = 0, bIdx = 0, aLength = aPos.length, bLength = bPos.length; 
		int minDistance = Integer.MAX_VALUE;
		
		while (aIdx != aLength && bIdx != bLength)
		{	
			if (isProximity(aPos[aIdx], bPos[bIdx]))
			{
				// This is rewritten at every pair in range, so the order bonus below depends on
				// the last such pair the walk examined.
				proxWeight =  (bPos[bIdx] > aPos[aIdx]? (byte)(1) : (byte)(0));

				//isWithin이 설정되어 있을 때 proxWeight가 1인 경우에만, 
				if(!isWithin || isWithin && proxWeight == 1) 
				{
					idWeight.setFindIt(true);	
					
					if(minDistance >= distance(aPos[aIdx], bPos[bIdx])) {
						minDistance = distance(aPos[aIdx], bPos[bIdx]);
					}
				}
			}
			
			// Advancing past the larger position keeps both lists, read in descending order, in
			// step.
			if (aPos[aIdx] > bPos[bIdx]) aIdx++;
			else bIdx++;
		}
		
		if(idWeight.isFindIt()) {
			addDistanceWeight(idWeight, minDistance);
			
			/*
			 * extra weight when b comes after a
			 */
			if (proxWeight == 1 && !isWithin)
			{
				idWeight.addWeight(aIDWeight.getWeight() + aIDWeight.getWeight()/10);
			}
			
		}
	}
	
	private void addDistanceWeight(IDWeightProximity idWeight, int minDistance) {
		
		int weightToAdd = 0;
		
		// Scales A's weight by how close the nearest pair is: range 5, distance 2 and weight 100
		// add (5-2)/5*100 = 60. Distance 1 adds the full weight, and a distance of range or more
		// adds nothing.
		if(minDistance < range) {
			if(minDistance == 1) {
				weightToAdd = aIDWeight.getWeight();
			} else {
				weightToAdd = (int) (((float)(range - minDistance) / (float)range) * (float) aIDWeight.getWeight());
			}
		}
		
		idWeight.addWeight(weightToAdd);
	}

	private boolean isProximity(int a, int b) {
		
		// The bound is inclusive, so a distance equal to range still counts as near.
		if(distance(a, b) <= range) {
			return true;
		}
		
		return false;
	}
	
	private int distance(int a, int b) {
		return Math.abs(a - b);
	}
}
