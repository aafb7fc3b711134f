/*
 * Adds proximity bonuses to an AND over several children by comparing each child's positions with
 * those of the next child in order. setReturnPosting scores every adjacent pair from the parent's
 * positionInfos into minPosting, then marks returnPosting as found and copies minPosting into it.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

import java.util.Collection;

public class TermPositionProximitySimulationSetAndWeightedPostingIterator extends PositionProximitySimulationSetAndWeightedPostingIterator {

    private int range;
    
    public TermPositionProximitySimulationSetAndWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
        this(postingIterators, 1);
    }
    
    public TermPositionProximitySimulationSetAndWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators, int range) throws IRException {
        super(postingIterators);
        this.range = range;
    }
    
    public TermPositionProximitySimulationSetAndWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
        this(iterators, 1);
    }
    
    public TermPositionProximitySimulationSetAndWeightedPostingIterator(OperatedPostingIterator[] iterators, int range) throws IRException {
        super(iterators);
        this.range = range;
    }
   
    @Override
    protected void setReturnPosting() {
        
        for(int i = 0; i < iteratorSize - 1; i++) {
            
            int aPos[] = positionInfos[i];
            int bPos[] = positionInfos[i + 1];
            
            // A pair with a missing list adds nothing; the remaining pairs are still scored.
            if(aPos == null || bPos == null) continue;
            
            byte proxWeight = 0;
            
            int aIdx = 0;
            int bIdx = 0;
    
            int aLength = aPos.length;
            int bLength = bPos.length;
    
            // proxWeight is 3 for a near pair where the later child's position is greater and 1
            // otherwise; the first 3 ends the walk.
            while( aIdx != aLength && bIdx != bLength) {
                if(isProximity(aPos[aIdx], bPos[bIdx])) {
                    proxWeight = (byte)(bPos[bIdx] > aPos[aIdx] ? 3 : 1);
                }
                if(proxWeight == 3) {
                    break;
                }
                if(aPos[aIdx] > bPos[bIdx]){
                    aIdx++;
                }else{
                    bIdx++;
                }
            }
            
            // Division comes first, so the bonus is truncated: baseWeight 45 adds 45/10*2 = 8 for
            // 3 and 4 for 1.
            if(proxWeight == 3) {
                minPosting.addWeight(baseWeight/10*2);
                continue;
            } else if(proxWeight == 1) {
                minPosting.addWeight(baseWeight/10);
            } 

        }

        returnPosting.setFindIt(true);
        returnPosting.set(minPosting);
    }
    
    /**
     * Inclusive range; 1 by default.
     */
    private boolean isProximity(int a, int b) {
        if(Math.abs(a - b) <= range) return true;
        return false;
    }
    
}
