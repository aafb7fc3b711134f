/*
 * Intersects two proximity postings, taking A's id and a weight combined from A and B. A document
 * gets a bonus when both sides set a bit in the same position word. The result's bit array is the
 * OR of both sides, and next stores results until the first negative id.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

public class BitSentenceAndWeightedPostingIterator extends AbstractAndWeightedPostingIterator<IDWeightProximity>
{
    public BitSentenceAndWeightedPostingIterator(OperatedPostingIterator a,
                                                 OperatedPostingIterator b) throws IRException
    {
        super(a, b);
    }

    public IDWeightProximity createIDWeight()
    {
        return new IDWeightProximity();
    }     

    @Override
    public void next(ProximityBulkEntry bulk) throws IRException 
    {
    	int actualSize = 0;
    	
        IDWeightProximity idWeight = createIDWeight();
        int idx = bulk.getFrom();
        int end = bulk.getTo();
        
        for (; idx < end; idx++) 
        {
        	nextAndWeight(idWeight);
            bulk.setResult(idWeight,idx);
            if (idWeight.getId() < 0)
            {
                break;
            }
            actualSize++;
        }
        
        bulk.setTo(actualSize);
    }
    
    protected void setPosting(IDWeightProximity idWeight)
	{
        // Set id, weight
		idWeight.setId(aIDWeight.getId());
		idWeight.setAddWeight(aIDWeight,bIDWeight);
		
		// 같은 라인에 출현에 대해 가중치 처리
		int[] aBits = aIDWeight.getPositionInfo();
		int[] bBits = bIDWeight.getPositionInfo();
		
		// With either bit array missing, only id and weight are set and the result keeps its
		// earlier position info.
		if( aBits == null || bBits == null ) 
			return;

		int len = aBits.length;
		int[] pos = new int[len];
		int i=0;
		for(i=0; i<len; i++)
		{
			// At most one bonus per document: the first word with a common bit adds A's weight /
			// 10 (e.g. 57 adds 5). bBits must be at least as long as aBits.
			if( (aBits[i] & bBits[i]) > 0 )
			{
			    idWeight.addWeight(aIDWeight.getWeight() / 10);
			    break;
			}
			else
				pos[i] = aBits[i] | bBits[i];
		}
		// Resumes at the matching index, so pos ends up as the OR of both arrays in every word.
		for(; i<len; i++)
			pos[i] = aBits[i] | bBits[i];
				
		idWeight.setPositionInfo(pos);
	}
}
