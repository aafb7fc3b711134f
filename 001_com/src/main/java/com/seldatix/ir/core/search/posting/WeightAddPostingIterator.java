/*
 * Merges two posting iterators so that each result takes A's id and a weight combined from both
 * sides. The combined weight is then scaled by the inherited weight factor. Both next overloads
 * share one loop that fills the bulk's slots from the inherited nextAndWeight.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

/**
 * weight 값이 포함된 포스팅의 Weight 값을 더해주기 위한 포스팅 리스트<br>
 * 두가지 종류의 포스팅에 사용 가능. <BR>
 *
 */
public class WeightAddPostingIterator extends AbstractWeightAddPostingIterator<IDWeight>
{
    public WeightAddPostingIterator(OperatedPostingIterator a,
                                    OperatedPostingIterator b) throws IRException
    {
        super(a, b);
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.core.search.posting.AbstractWeightAddPostingIterator#createIDWeight()
     * IDWeight 객체를 만든다.
     */
    public IDWeight createIDWeight()
    {
        return new IDWeight();
    }

    /**
     * Copies only A's id and leaves the weight of the passed object as it was.
     */
    @Override
    protected void setAPosting(IDWeight idWeight) {
    	idWeight.setId(aIDWeight.getId());
    }
    
    /* (non-Javadoc)
     * @see com.seldatix.ir.core.search.posting.AbstractWeightAddPostingIterator#setPosting(com.seldatix.ir.core.posting.IDWeight)
     * 해당 ID는 A쪽을 매핑
     */
    @Override
	protected void setPosting(IDWeight idWeight) 
	{
		idWeight.setId(aIDWeight.getId());
		idWeight.setAddWeight(aIDWeight, bIDWeight);
		// Scaling comes after the combine, so the factor applies to the combined weight rather
		// than to each side.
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
    	
        IDWeight idWeight = createIDWeight();
        int idx = bulk.getFrom();
        int end = bulk.getTo();
        
    	for (; idx < end; idx++) 
        {
            nextAndWeight(idWeight);
            int id = idWeight.getId();
            // The end-of-list result with a negative id is still written to its slot before the
            // loop breaks.
            bulk.setResult(idWeight,idx);
            if (id < 0)
            {
                break;
            }
            actualSize++;
        }
    	
    	// The new 'to' is the count of non-negative ids written; e.g. from 0, to 5 with id -1 on
    	// the third call writes slots 0 and 1, puts the end marker in slot 2, and sets to 2.
    	bulk.setTo(actualSize);
    }

}
