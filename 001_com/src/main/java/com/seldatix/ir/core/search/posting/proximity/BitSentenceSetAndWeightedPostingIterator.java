/*
 * Intersects any number of proximity postings and adds bonuses when their position bit arrays
 * overlap. initMinPosting resets the shared minPosting and sets its id, and setMinPosting adds
 * each child's weight into it while keeping that child's id, weight and bits in its own
 * minPostings slot. setReturnPosting then scores the overlaps and copies minPosting into
 * returnPosting, which setPosting hands to the caller.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractSetAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

import java.util.Collection;

public class BitSentenceSetAndWeightedPostingIterator extends
		AbstractSetAndWeightedPostingIterator<IDWeightProximity>
{   
    /**
     * Holds one scratch posting per child iterator, indexed like the iterators; init fills it
     * after super() has set iteratorSize.
     */
    private IDWeightProximity[] minPostings = null;
    
    public BitSentenceSetAndWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingList) throws IRException 
    {
        super(postingList);
        
        init();
    }
    
    public BitSentenceSetAndWeightedPostingIterator(OperatedPostingIterator[] postingArr) throws IRException 
    {
        super(postingArr);
        
        init();
    }

    private void init()
    {
        minPostings = new IDWeightProximity[iteratorSize];
        for(int idx=0; idx<iteratorSize; idx++)
        {
            minPostings[idx] = new IDWeightProximity();
        }
    }
     
    public IDWeightProximity createIDWeight() 
    {    	
        return new IDWeightProximity();
    }

	@Override
	protected void initMinPosting(IDWeightProximity tempIdWeight) 
	{
		// 가중치 초기화
    	minPosting.init();             
    	
    	// id를 먼저 할당
    	minPosting.setId(tempIdWeight.getId());
	}

	protected void setMinPosting(IDWeightProximity tempIdWeight, int idx)
	{
	    // 가중치를 합해준다.
	    minPosting.addWeight(tempIdWeight.getWeight());
	    // Keeps the child's id, weight and bit array in its own slot so setReturnPosting can
	    // compare neighbours.
	    minPostings[idx].setId(tempIdWeight.getId());
	    minPostings[idx].setWeight(tempIdWeight.getWeight());
	    minPostings[idx].setPositionInfo(tempIdWeight.getPositionInfo());
	}
	
	// 이웃한 포스팅끼리 같은 절 비트가 겹치면 가중치를 더하고,
	// 모든 포스팅에 공통으로 남은 비트가 있으면 한번 더 더한다.
	protected void setReturnPosting()
	{
        // first_pos is the array held by minPostings[0] and is AND-ed in place, so after the loop
        // it holds the bits common to every posting. w, the first posting's weight, sets every
        // bonus.
        int[] first_pos = minPostings[0].getPositionInfo();
        int[] prev_pos = minPostings[0].getPositionInfo();
        int w = minPostings[0].getWeight();

        if( first_pos == null) 
        {
            returnPosting.set(minPosting);
            return;
        }

		for(int j=1; j<iteratorSize; j++)
		{
	        int[] fords_pos = minPostings[j].getPositionInfo();
	        // A missing bit array at posting j returns minPosting with only the bonuses from
	        // earlier pairs.
	        if( fords_pos == null )
	        {
	            returnPosting.set(minPosting);
	            return;
	        }
	        
	        int i = 0;
    		for(i=0; i<first_pos.length; i++)
    		{
    			// Each neighbouring pair (j-1, j) adds w / 10 at most once. E.g. with three
    			// postings and w 40, where both pairs overlap and all three share one bit, the
    			// bonus is 4 + 4 + 4 = 12.
    			if( (prev_pos[i]&fords_pos[i]) > 0 )
    			{
    			    minPosting.addWeight(w / 10);
    			    break;
    			}
    			else
    			    first_pos[i] &= fords_pos[i];
    		}
    		
    		// Finishes the AND from the matching index, so no word is skipped.
    		for(; i<first_pos.length; i++)
    		    first_pos[i] &= fords_pos[i];

    		prev_pos = fords_pos;
        }

		for(int i=0; i<first_pos.length; i++)
		{
		    if( first_pos[i] > 0 )
		    {
		        minPosting.addWeight(w / 10);
		        break;
		    }
		}
	
        returnPosting.set(minPosting);        
	}
	
	@Override
	protected void setPosting(IDWeightProximity idWeight) {
		idWeight.set(returnPosting);
	}
	
	/**
     * BulkEntry의 from ~ to 까지의 범위를 가져온다.      
     */
	@Override
	public void next(ProximityBulkEntry bulk) throws IRException 
	{
		int actualSize = 0;
		
    	IDWeightProximity idWeight = createIDWeight();
	    int idx = bulk.getFrom();
	    int end = bulk.getTo();
	    
		for (; idx < end; idx++){
	        nextAndWeight(idWeight);
	        int id = idWeight.getId();
	        bulk.setResult(idWeight,idx);
	        if (id < 0)
	        {
	            break;
	        }
	        actualSize++;
	    }
		
		bulk.setTo(actualSize);
	}
}
