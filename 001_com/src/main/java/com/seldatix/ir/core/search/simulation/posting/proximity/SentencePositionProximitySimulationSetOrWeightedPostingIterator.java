/*
 * Adds a bonus to OR-combined sentence postings for each time two consecutive children share a
 * position. Each setMaxPosting call merges the incoming posting into maxPosting, compares its
 * positions with those stored by the previous call, and counts a hit in matchCnt. setPosting turns
 * the count into extra weight, copies maxPosting out and clears the counter for the next document.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;

import java.util.Collection;

public class SentencePositionProximitySimulationSetOrWeightedPostingIterator extends PositionProximitySimulationSetOrWeightedPostingIterator {
    
    protected int matchCnt = 0;
  
    public SentencePositionProximitySimulationSetOrWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
        super(postingIterators);
    }
    
    public SentencePositionProximitySimulationSetOrWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
        super(iterators);
    }
    
    @Override
    protected void setMaxPosting(IDWeightTermProximity tempIdWeight) {
        
        maxPosting.setAddWeight(maxPosting, tempIdWeight);
        
        int aPos[] = maxPosting.getPositionInfo();
        int bPos[] = tempIdWeight.getPositionInfo();
        
        // The stored positions are replaced by the incoming ones, so the next call compares
        // against this child, not an accumulated set.
        maxPosting.setPositionInfo(bPos);
        
        if(aPos == null || bPos == null) return;
        
        int aIdx = 0;
        int bIdx = 0;

        int aLength = aPos.length;
        int bLength = bPos.length;

        // Alternately skips larger entries on each side until both cursors hold equal values or
        // one list runs out.
        while(aPos[aIdx] != bPos[bIdx]) {

            while(aIdx != aLength && aPos[aIdx] > bPos[bIdx]){ 
                aIdx++;
            }
            
            if(aIdx == aLength) break;

            while(bIdx != bLength && bPos[bIdx] > aPos[aIdx]) {
                bIdx++;
            }
            
            if(bIdx == bLength) break;

        }

        if(aIdx == aLength || bIdx == bLength) {
            return;
        }
        
        matchCnt++;
    }
    
    @Override
    protected void setPosting(IDWeightTermProximity idWeight) {
        
        // Multiplying before dividing keeps small counts: 2 hits with baseWeight 25 add 2*25/10 =
        // 5.
        int w =  matchCnt * baseWeight / 10;
        maxPosting.addWeight(w);
        matchCnt = 0;
        
        idWeight.set(maxPosting);
    }
    
}
