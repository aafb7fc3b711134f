/*
 * Unions any number of proximity postings and rewards consecutive children whose position bit
 * arrays overlap. initMaxPosting resets maxPosting, the counter and the base weight for a
 * document. setMaxPosting accumulates each child's weight and compares its bits with the previous
 * child's, and setPosting turns the count into one bonus before copying maxPosting to the caller.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractSetOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

import java.util.Collection;

public class BitSentenceSetOrWeightedPostingIterator extends
		AbstractSetOrWeightedPostingIterator<IDWeightProximity> 
{
    /**
     * Counts the setMaxPosting calls in which the new bits overlapped the previous ones; each call
     * counts at most once.
     */
    private int matchCnt;
    private int baseWeight;
    
	public BitSentenceSetOrWeightedPostingIterator(
                                                   Collection<? extends OperatedPostingIterator> postingList) throws IRException 
    {
        super(postingList);
    }

	public BitSentenceSetOrWeightedPostingIterator(OperatedPostingIterator[] postingArr) throws IRException 
    {
        super(postingArr);
    }

    @Override
	public IDWeightProximity createIDWeight()
	{
		return new IDWeightProximity();
	}
    
	@Override
	protected void initMaxPosting(IDWeightProximity tempIdWeight)
	{
		matchCnt = 0;
		maxPosting.init();             	
    	maxPosting.setId(tempIdWeight.getId());
    	// Uses the weight of the posting passed here as the base for the bonus.
    	baseWeight = tempIdWeight.getWeight();
	}

    @Override
    protected void setMaxPosting(IDWeightProximity tempIdWeight)
    {
    	// 가중치를 누적 시킨다
        maxPosting.setAddWeight(maxPosting, tempIdWeight);
        
    	// 이전 포지션과 비교한 뒤 현재 포지션으로 교체
        int[]  maxPositionInfo = maxPosting.getPositionInfo();
        int[] tempPositionInfo = tempIdWeight.getPositionInfo();
        
        // The previous bits were read first, so this swap lets the next call compare against this
        // child.
        maxPosting.setPositionInfo(tempPositionInfo);

        // 같은 절에 매칭된 단어의 수
        if( maxPositionInfo == null || tempPositionInfo == null )
            return;
    
        for(int i=0; i<maxPositionInfo.length; i++)
        {
            if ( (maxPositionInfo[i]&tempPositionInfo[i]) > 0 )
            {
                matchCnt++;
                break;
            }
        }
    }

    protected void setPosting(IDWeightProximity idWeight)
    {
        // Multiplies before dividing: matchCnt 2 and baseWeight 25 add 50 / 10 = 5, where dividing
        // first would give 4.
        int w = matchCnt * baseWeight / 10;
        maxPosting.addWeight(w);
        idWeight.set(maxPosting);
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
