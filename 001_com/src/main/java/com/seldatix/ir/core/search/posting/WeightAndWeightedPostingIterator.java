package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

/**
 * A와 B포스팅에 weight가 있는 포스팅 리스트. 결과 ID는 B포스팅을 따르고 weight는 A와 B를 합한다.<BR>
 *
 */
public class WeightAndWeightedPostingIterator extends AbstractWeightAndWeightedPostingIterator<IDWeight>
{
    /**
     * Intersects A and B. The result id follows B and the weight adds both sides.
     */
    public WeightAndWeightedPostingIterator(OperatedPostingIterator a,
                                            OperatedPostingIterator b) throws IRException
    {
        super(a, b);
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.core.search.posting.AbstractWeightAndWeightedPostingIterator#createIDWeight()
     * 데이터를 불러오기 위한 IDWeight 객체를 만든다.
     */
    public IDWeight createIDWeight()
    {
        return new IDWeight();
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.core.search.posting.AbstractWeightAndWeightedPostingIterator#setBPosting(com.seldatix.ir.core.posting.IDWeight)
     * B Posting만 set 해준다.
     */
    @Override
    protected void setBPosting(IDWeight idWeight) {
    	// Copies the whole B posting, including its weight.
    	idWeight.set(nextBIDWeight);
    }

    /**
     * 해당 ID는 B쪽을 매핑
     */
	@Override
	protected void setPosting(IDWeight idWeight) 
	{
		// The id comes from B. Unlike the add iterator, no scaling factor is applied here.
		idWeight.setId(nextBIDWeight.getId());
		idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);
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
		// Fills slots from getFrom() up to getTo(), exclusive. A negative id marks the end.
		int actualSize = 0;
		
    	IDWeight idWeight = createIDWeight();
	    int idx = bulk.getFrom();
	    int end = bulk.getTo();
	    
		for (; idx < end; idx++){
	        nextAndWeight(idWeight);
	        int id = idWeight.getId();
	        // Stores id and weight separately rather than passing the posting object.
	        bulk.setResult(id,idWeight.getWeight(),idx);
	        if (id < 0)
	        {
	            break;
	        }
	        actualSize++;
	    }
		
		// Count of non-negative ids written, for example 40 when the end comes after 40 documents
		// from slot 0.
		bulk.setTo(actualSize);
	}
}
