/*
 * Base for unions of any number of proximity postings by word position: initMaxPosting resets
 * maxPosting for each document and records baseWeight, and next copies results from nextAndWeight
 * into a bulk entry until the first negative id.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractSetOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

import java.util.Collection;

public abstract class PositionProximitySetOrWeightedPostingIterator extends
		AbstractSetOrWeightedPostingIterator<IDWeightProximity>
{
	/**
	 * Holds the weight of the posting last passed to initMaxPosting, kept for subclasses.
	 */
	protected int baseWeight;
	
	public PositionProximitySetOrWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingList) throws IRException 
    {
        super(postingList);
    }

	public PositionProximitySetOrWeightedPostingIterator(OperatedPostingIterator[] postingArr) throws IRException 
    {
        super(postingArr);
    }
    
    public IDWeightProximity createIDWeight()
	{
		return new IDWeightProximity();
	}
    
	@Override
	protected void initMaxPosting(IDWeightProximity tempIdWeight) 
	{
		maxPosting.init();             	
    	maxPosting.setId(tempIdWeight.getId());
    	baseWeight = tempIdWeight.getWeight();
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
		
		// The new 'to' is the number of results with non-negative ids, not from plus that number.
		bulk.setTo(actualSize);
	}

}
