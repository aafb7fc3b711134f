/*
 * Unions two proximity postings. When a document is on both sides, the result takes A's id, a
 * weight combined from both, the OR of both bit arrays, and a bonus if the arrays share a bit in
 * some word. setAPosting and setBPosting copy one side's posting whole, and next fills a bulk
 * entry until the first negative id.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

public class BitSentenceOrWeightedPostingIterator extends AbstractOrWeightedPostingIterator<IDWeightProximity>
{
    public BitSentenceOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException
    {
        super(a, b);
    }
    
    /**
     * Copies id, weight and position info of the A side alone, with no bonus.
     */
    @Override
	protected void setAPosting(IDWeightProximity idWeight) {
    	idWeight.set(nextAIDWeight);
    }
    
    @Override
    protected void setBPosting(IDWeightProximity idWeight) {
        idWeight.set(nextBIDWeight);
    }
    
    protected void setPosting(IDWeightProximity idWeight)
	{
        // Set id, weight
		idWeight.setId(nextAIDWeight.getId());
		idWeight.setAddWeight(nextAIDWeight,nextBIDWeight);
		
		// 같은 라인에 출현에 대해 가중치 처리
		int[] aBits = nextAIDWeight.getPositionInfo();
		int[] bBits = nextBIDWeight.getPositionInfo();
		
		// Missing bit arrays leave the combined id and weight without a bonus or merged positions.
		if( aBits == null || bBits == null ) 
			return;

		int len = aBits.length;
		int[] pos = new int[len];
		int i=0;
		for(i=0; i<len; i++)
		{
			if( (aBits[i] & bBits[i]) > 0 )
			{
			    // Adds nextA's weight / 10 once, at the first word with a shared bit (e.g. weight
			    // 45 adds 4). The second loop then finishes the OR from that index.
			    idWeight.addWeight(nextAIDWeight.getWeight() / 10);
			    break;
			}
			else
				pos[i] = aBits[i] | bBits[i];
		}
		for(; i<len; i++)
			pos[i] = aBits[i] | bBits[i];
				
		idWeight.setPositionInfo(pos);
	}

    public IDWeightProximity createIDWeight()
    {
    	return new IDWeightProximity();
    }

    /**
     * BulkEntry의 from ~ to 까지의 범위를 가져온다.      
     */
    public void next(ProximityBulkEntry bulk) throws IRException 
    {
    	int actualSize = 0;
    	
        IDWeightProximity idWeight = createIDWeight();
        int idx = bulk.getFrom(),
            end = bulk.getTo();
        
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
}
