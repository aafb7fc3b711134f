/*
 * Combines two proximity postings the way the plain weight-add iterator does, but also carries
 * position info. Results take A's id and A's position array, with a weight combined from both
 * sides and then scaled by the inherited weight factor. Both next overloads share one loop that
 * fills bulk slots until the first negative id.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractWeightAddPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

public class PositionProximityWeightAddPostingIterator extends AbstractWeightAddPostingIterator<IDWeightProximity>
{
    public PositionProximityWeightAddPostingIterator(OperatedPostingIterator a,
                                                     OperatedPostingIterator b) throws IRException
    {
        super(a, b);
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.core.search.posting.AbstractWeightAddPostingIterator#createIDWeight()
     * IDWeightProximity 객체를 만든다.
     */
    public IDWeightProximity createIDWeight()
    {
        return new IDWeightProximity();
    }

    /**
     * Copies A's id and positions only; weight and scaling are left as they were.
     */
    @Override
    protected void setAPosting(IDWeightProximity idWeight) {
    	idWeight.setId(aIDWeight.getId());
        idWeight.setPositionInfo(aIDWeight.getPositionInfo());
    }
    
    /* (non-Javadoc)
     * @see com.seldatix.ir.core.search.posting.AbstractWeightAddPostingIterator#setPosting(com.seldatix.ir.core.posting.IDWeight)
     * 해당 ID는 A쪽을 매핑
     */
    @Override
	protected void setPosting(IDWeightProximity idWeight) 
	{
		idWeight.setId(aIDWeight.getId());
		idWeight.setAddWeight(aIDWeight, bIDWeight);
		// Only A's positions survive; B's position info is dropped.
		idWeight.setPositionInfo(aIDWeight.getPositionInfo());
		// Scaling comes last so it covers the combined weight.
		idWeight.multipleWeight(weight);
	}


	/**
     * BulkEntry의 from ~ to 까지의 범위를 가져온다.      
     */
    public void next(SearchBulkEntry bulk) throws IRException 
    {
    	internalNext(bulk);
    }

    public void next(ProximityBulkEntry bulk) throws IRException {
    	internalNext(bulk);
	}

	private void internalNext(SearchBulkEntry bulk)throws IRException 
    {
    	int actualSize = 0;
    	
        IDWeightProximity idWeight = createIDWeight();
        int idx = bulk.getFrom();
        int end = bulk.getTo();
        
    	for (; idx < end; idx++) 
        {
            nextAndWeight(idWeight);
            int id = idWeight.getId();
            bulk.setResult(idWeight,idx);
            if (id < 0)
            {
                break;
            }
            actualSize++;
        }
    	
    	// 'to' becomes the count of valid results; e.g. from 0, to 4 with the end marker on the
    	// second call sets to 1.
    	bulk.setTo(actualSize);
    }

}
