/*
 * For an AND over several iterators, finds a sentence position present in every iterator's
 * position list and reports it as the posting's only position. When there is no such position,
 * setReturnPosting copies minPosting without marking it found. posIdx holds one read index per
 * list and is reset on each call.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

import java.util.Arrays;
import java.util.Collection;

/**
 * AND posting iterator that matches on a sentence position shared by all iterators.
 *
 */
public class SentencePositionProximitySetAndWeightedPostingIterator extends PositionProximitySetAndWeightedPostingIterator 
{
	protected int[] posIdx;
	protected boolean[] isAddWeight;
	
	public SentencePositionProximitySetAndWeightedPostingIterator(
			Collection<? extends OperatedPostingIterator> postingIterators) throws IRException 
	{
		super(postingIterators);
		
		init();
	}

	public SentencePositionProximitySetAndWeightedPostingIterator(
			OperatedPostingIterator[] iterators) throws IRException 
	{
		super(iterators);

		init();
	}
	
	private void init()
	{
		// iteratorSize is filled by the superclass constructor, so init can only run after super.
		posIdx 		= new int[iteratorSize];		
	}

	@Override
	protected void setReturnPosting() 
	{
		int minPos = Integer.MAX_VALUE;
		Arrays.fill(posIdx, 0);
		boolean found = false;
		// minPos never rises: each round lowers it to the smallest current head, then every list
		// skips values above it. For {9,4,2} and {6,4}, round one gives 6 and moves the first list
		// to 4, and round two gives 4, which both lists hold.
		while (!found && minPos >= 0)
		{
			// Only the first list is tested for null; a null there ends the search with no match.
			if (positionInfos[0] == null)
			{
				minPos = -1;
				break;
			}

			for (int i = 0; i < iteratorSize; i++)
				if (positionInfos[i][posIdx[i]] < minPos)
					minPos = positionInfos[i][posIdx[i]];

			found = true;
			
			for (int i = 0; i < iteratorSize; i++)
			{
				while (positionInfos[i][posIdx[i]] > minPos)
				{
					posIdx[i]++;
					if (posIdx[i] == positionInfos[i].length) break;
				}
				if (posIdx[i] >= positionInfos[i].length || positionInfos[i][posIdx[i]] != minPos)
				{
					found = false;
					if (posIdx[i] == positionInfos[i].length)
					{
						minPos = -1;
						break;
					}
				}
			}
		}

		returnPosting.set(minPosting);
		if (minPos >= 0)
		{
			returnPosting.setFindIt(true);
			returnPosting.setPositionInfo(new int[] {minPos});
		}
	}

}
