/*
 * Intersects two proximity postings and keeps only documents where both terms share an exact
 * position value. nextAndWeight advances the two children until their ids match, then lets
 * setPosting combine the weights and search both position arrays for a common value. When none is
 * found it moves on; otherwise the result carries that single position and a weight scaled by the
 * inherited factor.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

public class SentencePositionProximityAndWeightedPostingIterator extends AbstractAndWeightedPostingIterator<IDWeightProximity> {
	public SentencePositionProximityAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
        super(a,b);
    }

    @Override
	public IDWeightProximity createIDWeight() {
    	return new IDWeightProximity();
    }

	@Override
	public void next(ProximityBulkEntry bulk) throws IRException {
		int actualSize = 0;
    	
        IDWeightProximity idWeight = createIDWeight();

        int idx = bulk.getFrom();
        int end = bulk.getTo();
        
        for (; idx < end; idx++) {
        	nextAndWeight(idWeight);
            bulk.setResult(idWeight,idx);
            if (idWeight.getId() < 0) {
                break;
            }
            actualSize++;
        }
        
        bulk.setTo(actualSize);
	}

	@Override
    public void nextAndWeight(IDWeightProximity idWeight) throws IRException {
		left.nextAndWeight(aIDWeight);
		right.nextAndWeight(bIDWeight);
		idWeight.setFindIt(false);  
		
LABEL:
        while( !idWeight.isFindIt() ) {
            // Advances whichever side has the larger id until both ids are equal.
            while( aIDWeight.getId() != bIDWeight.getId() ) {
                while( aIDWeight.getId() > bIDWeight.getId() ) {
                    left.nextAndWeight(aIDWeight);
                }

                while( bIDWeight.getId() > aIDWeight.getId() ) {
                    right.nextAndWeight(bIDWeight);
                }
            }

            setPosting(idWeight);
            
            // Stops on a document with a shared position or on a negative id; otherwise both sides
            // move on and the document is dropped.
            if( idWeight.getId() < 0 || idWeight.isFindIt() )
                break LABEL;
            
            left.nextAndWeight(aIDWeight);
            right.nextAndWeight(bIDWeight);
        }
        
        // Scaling is applied once, to the final result, after the loop.
        idWeight.multipleWeight(weight);        
        nextCount++;
    }
	
	@Override
	protected void setPosting(IDWeightProximity idWeight)
	{
        // Set id, weight
		idWeight.setId(aIDWeight.getId());
		idWeight.setAddWeight(aIDWeight,bIDWeight);
		
		// 같은 라인에 출현에 대해 가중치 처리
		int[] aPos = aIDWeight.getPositionInfo();
		int[] bPos = bIDWeight.getPositionInfo();
		
		if( aPos == null || bPos == null ) 
			return;

		int aIdx = 0;
		int bIdx = 0;
		
		int aLen = aPos.length;
		int bLen = bPos.length;
	
	    // This two-pointer scan moves an index while its value is larger than the other's, so it
	    // finds a common value when both arrays are sorted in descending order; e.g. a={9,5,3},
	    // b={7,5} stops on 5 with both indexes at 1. Both arrays must be non-empty, since index 0
	    // is read before any length check.
	    while( true )
	    {
		    if( aPos[aIdx] == bPos[bIdx] )
	        {
	        	// A 와 B의 위치 정보가 같다면 같은 절에 있다는 것임.
	            break;
	        }
		   
		    for(; aIdx != aLen; aIdx++)
    		{	
	            if( aPos[aIdx] <= bPos[bIdx] )
            	{
	            	break;
            	}
    		}
		    if( aIdx == aLen ) break;
		    
		    for(; bIdx != bLen; bIdx++)
    		{
	            if( bPos[bIdx] <= aPos[aIdx] ) break;
    		}
		    if( bIdx == bLen ) break;
	   }
	
	    // No common value leaves findIt false, so nextAndWeight moves both children on.
	    if( aIdx == aLen || bIdx == bLen )
	        return;
	    
	    idWeight.setFindIt(true);
	    
	    // The result position becomes the single shared value.
	    int pos[] = new int[1];
	    pos[0] = aPos[aIdx];
	
	    idWeight.setPositionInfo(pos);
	}
}
