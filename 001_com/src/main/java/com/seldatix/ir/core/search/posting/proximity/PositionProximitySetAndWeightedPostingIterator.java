/*
 * Base for intersecting any number of proximity postings by word position. initMinPosting and
 * setMinPosting gather each document's id, combined weight, base weight and per-child position
 * arrays. nextAndWeight calls prefetch until returnPosting is marked found or has a negative id,
 * then copies returnPosting out through setPosting.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractSetAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

import java.util.Collection;

public abstract class PositionProximitySetAndWeightedPostingIterator extends
		AbstractSetAndWeightedPostingIterator<IDWeightProximity> 
{    
	protected int baseWeight;
    /**
     * Holds one position array per child, indexed like the iterators; null marks a child whose
     * posting has a negative id.
     */
    protected int[][] positionInfos = null;
    
    public PositionProximitySetAndWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingList) throws IRException 
    {
        super(postingList);
        
        init();
    }

    public PositionProximitySetAndWeightedPostingIterator(OperatedPostingIterator[] postingArr) throws IRException 
    {
        super(postingArr);
        
        init();
    }

    private void init()
    {
        positionInfos = new int[iteratorSize][];
    }
     
    public IDWeightProximity createIDWeight()
    {
    	return new IDWeightProximity();
    }

	@Override
	protected void initMinPosting(IDWeightProximity tempIdWeight)
	{
		minPosting.init();
		
		minPosting.setId(tempIdWeight.getId());
		
		// Remembers that posting's weight in baseWeight for subclasses to read.
		baseWeight = tempIdWeight.getWeight();
	}

	protected void setMinPosting(IDWeightProximity tempIdWeight, int index)
	{
	    minPosting.setAddWeight(minPosting, tempIdWeight);
	    positionInfos[index] = tempIdWeight.getPositionInfo();
	    if( tempIdWeight.getId() < 0) positionInfos[index] = null;
	}
	
	protected void setPosting(IDWeightProximity idWeight)
	{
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
	
	@Override
    public void nextAndWeight(IDWeightProximity idWeight) throws IRException
    {
        returnPosting.setFindIt(false);
        
        prefetch();
        
        // prefetch runs at least once per call, and must eventually set returnPosting's found flag
        // or a negative id, or this loop never ends.
        while( !returnPosting.isFindIt() &&
               returnPosting.getId() >= 0)
        {
            prefetch();
        }
        
        // At the end of the list the caller's object is cleared before the copy.
        if( returnPosting.getId() < 0 ) idWeight.init();
        
        setPosting( idWeight );
        
        // Counts every call, including the one that returns the end marker.
        nextCount++;
    }

}
