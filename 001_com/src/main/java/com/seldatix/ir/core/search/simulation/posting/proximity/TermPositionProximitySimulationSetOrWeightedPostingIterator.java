/*
 * Adds proximity bonuses while OR-merging several children, comparing each incoming child's
 * positions with the positions held from the previous call. setMaxPosting combines weights into
 * maxPosting, swaps in the incoming positions, and adds a bonus scaled by the incoming weight.
 * setPosting copies the finished maxPosting out.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;

import java.util.Collection;

public class TermPositionProximitySimulationSetOrWeightedPostingIterator extends PositionProximitySimulationSetOrWeightedPostingIterator {

    private int range;
    
    public TermPositionProximitySimulationSetOrWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
        this(postingIterators, 1);
    }
    
    public TermPositionProximitySimulationSetOrWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators, int range) throws IRException {
        super(postingIterators);
        this.range = range;
    }

    public TermPositionProximitySimulationSetOrWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
        this(iterators, 1);
    }
    
    public TermPositionProximitySimulationSetOrWeightedPostingIterator(OperatedPostingIterator[] iterators, int range) throws IRException {
        super(iterators);
        this.range = range;
    }
    
    @Override
    protected void setMaxPosting(IDWeightTermProximity tempIdWeight) {
        
        maxPosting.setAddWeight(maxPosting, tempIdWeight);
        
        int aPos[] = maxPosting.getPositionInfo();
        int bPos[] = tempIdWeight.getPositionInfo();
        
        // Replacing before the checks means the next call compares against this child, even when
        // this call returns early.
        maxPosting.setPositionInfo(bPos);
        
        if(aPos == null || bPos == null) return;
        
        byte proxWeight = 0;
        
        int aIdx = 0;
        int bIdx = 0;

        int aLength = aPos.length;
        int bLength = bPos.length;

        // Same walk as the AND set variant: 3 for a near pair where the incoming position is
        // greater, 1 otherwise, stopping at the first 3.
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

        // The bonus uses the incoming weight with truncating division: weight 27 adds 27/10*2 = 4
        // for 3 and 2 for 1.
        if(proxWeight == 3) {
            maxPosting.addWeight(tempIdWeight.getWeight()/10*2);
            return;
        } else if(proxWeight == 1) {
            maxPosting.addWeight(tempIdWeight.getWeight()/10);
        } 
        
    }
    
    @Override
    protected void setPosting(IDWeightTermProximity idWeight) {
        idWeight.set(maxPosting);
    }
    
    /**
     * Inclusive range; 1 by default.
     */
    private boolean isProximity(int a, int b) {
        if(Math.abs(a - b) <= range) return true;
        return false;
    }

}
