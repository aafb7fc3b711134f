/*
 * Intersects two child posting streams by document id. When proximity mode is on, a shared
 * document is accepted only if some pair of term positions lies within range, and it gains weight
 * by distance and order. nextAndWeight aligns both children on a common id, lets setPosting score
 * it, and moves both children on when the positions fail; next fills a bulk entry by repeated
 * nextAndWeight calls. The child postings aIDWeight and bIDWeight are state shared with setPosting
 * and addDistanceWeight.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

public class TermPositionProximitySimulationAndWeightedPostingIterator  extends AbstractAndWeightedPostingIterator<IDWeightTermProximity>{
    
    /**
     * Largest position gap that counts as near, and the denominator of the distance bonus; the
     * two-argument constructor sets it to 1.
     */
    private int range;
    private boolean isProximity = false;
    /**
     * When set, only pairs with the right term after the left term count as a match.
     */
    private boolean isWithin = false;
    
    public TermPositionProximitySimulationAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
        this(a, b, 1);
    }
    
    public TermPositionProximitySimulationAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range) throws IRException {
        super(a, b);
        this.range = range;
    }
    
    public TermPositionProximitySimulationAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity) throws IRException {
        super(a, b);
        this.range = range;
        this.isProximity = isProximity;
        this.isWithin = false;
    }
    
    public TermPositionProximitySimulationAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity, boolean isWithin) throws IRException {
        super(a, b);
        this.range = range;
        this.isProximity = isProximity;
        this.isWithin = isWithin;
    }
        
    @Override
    public IDWeightTermProximity createIDWeight() {
        return new IDWeightTermProximity();
    }

    @Override
    public void next(ProximitySimulationBulkEntry entry) throws IRException {
        
        int actualSize = 0;
        
        IDWeightTermProximity idWeight = createIDWeight();
        
        int i = entry.getFrom();
        int to = entry.getTo(); 
        // Fills slots from to to-1 and stops after the first negative id, whose slot is still
        // written; setTo then receives the count of real results, not an end index.
        for(;i < to; i++) {
            
            nextAndWeight(idWeight);
            entry.setResult(idWeight, i);

            if(idWeight.getId() < 0) {
                break;
            } 
            
            actualSize++;
        }

        entry.setTo(actualSize);
   
    }
    
    @Override
    public void nextAndWeight(IDWeightTermProximity idWeight) throws IRException {
        
        left.nextAndWeight(aIDWeight);
        right.nextAndWeight(bIDWeight);
            
        idWeight.setFindIt(false);
        // Each pass aligns the ids by advancing whichever child has the larger id, then scores; a
        // negative id or a proximity hit ends the search.
        while(!idWeight.isFindIt()) {
            
            while( aIDWeight.getId() != bIDWeight.getId() ) {
                
                while(aIDWeight.getId() > bIDWeight.getId() ) {
                    left.nextAndWeight(aIDWeight);
                }
                
                while(bIDWeight.getId() > aIDWeight.getId()) {
                    right.nextAndWeight(bIDWeight);
                }
            }

            setPosting(idWeight);
            
            if(idWeight.getId() < 0 || idWeight.isFindIt()) {
                break;
            }
            
            left.nextAndWeight(aIDWeight);
            right.nextAndWeight(bIDWeight);
        }
         
        // The query weight is applied once, after all bonuses.
        idWeight.multipleWeight(weight);
        
        nextCount ++;
    }
    
    @Override
    protected void setPosting(IDWeightTermProximity idWeight) {
        idWeight.setId(aIDWeight.getId());
        idWeight.setAddWeight(aIDWeight, bIDWeight);
        
        // Without proximity, every shared id is a match with just the combined weight.
        if(!isProximity) {
            idWeight.setFindIt(true);
            return;
        }
        
        int aPos[] = aIDWeight.getPositionInfo();
        int bPos[] = bIDWeight.getPositionInfo();
        
        // Missing positions leave findIt false, so nextAndWeight moves on to the next shared id.
        if(aPos == null || bPos == null) return;
        
        byte proxWeight = 0;
        
        int aIdx = 0;
        int bIdx = 0;

        int aLength = aPos.length;
        int bLength = bPos.length;
        
        int minDistance = Integer.MAX_VALUE;
        
        // Merge walk that steps past the larger position; every near pair is checked, and
        // proxWeight keeps the order of the last near pair seen.
        while( aIdx != aLength && bIdx != bLength) {
                        
            if(isProximity(aPos[aIdx], bPos[bIdx])) {
                proxWeight = (byte)(bPos[bIdx] > aPos[aIdx] ? 1 : 0);
                
                if(!isWithin || (isWithin && proxWeight == 1)) {
                	idWeight.setFindIt(true);
                	
                	if(minDistance >= distance(aPos[aIdx], bPos[bIdx])) {
                		minDistance = distance(aPos[aIdx], bPos[bIdx]);
                	}
                }
            }

            if(aPos[aIdx] > bPos[bIdx]){
                aIdx++;
            }else{
                bIdx++;
            }
        }
        
        if(idWeight.isFindIt()){
        	addDistanceWeight(idWeight, minDistance);
        	
        	// The order bonus is the left weight plus a tenth of it in integer math: weight 25
        	// adds 25 + 2 = 27. Within mode never gets it.
        	if(proxWeight == 1 && !isWithin) {
        		idWeight.addWeight(aIDWeight.getWeight() + (aIDWeight.getWeight()/10));
        	}
        }
        
        return;
    }
    
    /**
     * Closer pairs earn more of the left weight. Distance 1 earns all of it, and distances at or
     * beyond range earn nothing. Range 5 with distance 3 and weight 20 earns (5-3)/5*20 = 8. With
     * the default range 1, distance 0 earns the full weight and distance 1 earns none.
     */
    private void addDistanceWeight(IDWeightTermProximity idWeight, int minDistance) {
    	int weightToAdd = 0;
    	
    	if(minDistance < range){
	    	if(minDistance == 1){
	    		weightToAdd = aIDWeight.getWeight();
	    	}else {
	    		weightToAdd = (int)((((float)(range-minDistance)) / range) * aIDWeight.getWeight());
	    	}
    	}
    	
    	idWeight.addWeight(weightToAdd);
    }
    
    /**
     * Inclusive: a gap equal to range still counts.
     */
    private boolean isProximity(int a, int b) {
        if(distance(a, b) <= range) return true;
        return false;
    }
    
    private int distance(int a, int b) {
        return Math.abs(a - b);
    }
    
}
