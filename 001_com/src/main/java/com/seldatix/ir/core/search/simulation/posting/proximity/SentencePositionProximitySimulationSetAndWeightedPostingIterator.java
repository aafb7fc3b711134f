/*
 * Overrides the parent's result step so that a posting counts as found only when every child
 * iterator's position list shares one position, which then becomes the posting's only position.
 * setReturnPosting moves one cursor per list in posIdx over the parent's positionInfos arrays. It
 * always copies minPosting into returnPosting, and it sets the found flag and the position only
 * when a shared value exists.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

import java.util.Arrays;
import java.util.Collection;

public class SentencePositionProximitySimulationSetAndWeightedPostingIterator extends PositionProximitySimulationSetAndWeightedPostingIterator {

    protected int[] posIdx;
    protected boolean[] isAddWeight;

    public SentencePositionProximitySimulationSetAndWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
        super(postingIterators);
        init();
    }
    
    public SentencePositionProximitySimulationSetAndWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
        super(iterators);
        init();
    }
   
    private void init() {
        // One cursor per child list; both constructors call this after super.
        posIdx = new int[iteratorSize];
    }
    
    @Override
    protected void setReturnPosting() {
        
        int minPos = Integer.MAX_VALUE;
        Arrays.fill(posIdx, 0);
        
        boolean found = false;
        
        // Each round takes the smallest current entry as the candidate, and each cursor then skips
        // entries above it. Example: lists [9,5,2] and [7,5] give candidate 7; list 0 moves to 5
        // and misses, so the next round's candidate is 5, which both lists hold.
        while(!found && minPos >= 0) {
            
            if(positionInfos[0] == null) {
                minPos = -1;
                break;
            }    
            
            for(int i = 0; i < iteratorSize; i++) {
                if(positionInfos[i][posIdx[i]] < minPos) {
                    minPos = positionInfos[i][posIdx[i]];
                }
            }
            
            found = true;
            for(int i = 0; i < iteratorSize; i++) {
                
                while(positionInfos[i][posIdx[i]] > minPos) {
                    posIdx[i]++;
                    if(posIdx[i] ==  positionInfos[i].length) {
                        break;
                    }
                }
                if(posIdx[i] >= positionInfos[i].length || positionInfos[i][posIdx[i]] != minPos) {
                    found = false;
                    // An exhausted list means no shared position remains, so -1 ends the outer
                    // loop and leaves the posting unmarked.
                    if(posIdx[i] ==  positionInfos[i].length) {
                        minPos = -1; 
                        break;
                    }
                } 
                
            }
        } 
        
        returnPosting.set(minPosting);
        if(minPos >= 0) {
            returnPosting.setFindIt(true);
            returnPosting.setPositionInfo(new int[] {minPos});
        }
    }

}
