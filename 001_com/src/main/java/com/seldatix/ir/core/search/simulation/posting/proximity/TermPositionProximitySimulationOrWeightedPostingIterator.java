/*
 * Merges two child posting streams as an OR and, when proximity mode is on, scores term proximity
 * for documents that both children hold. setAPosting and setBPosting copy the current left or
 * right posting unchanged. setPosting combines both sides and adds distance and order bonuses read
 * from nextAIDWeight and nextBIDWeight. next fills a bulk entry one posting at a time.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

public class TermPositionProximitySimulationOrWeightedPostingIterator   extends AbstractOrWeightedPostingIterator<IDWeightTermProximity>{
    
    /**
     * Largest gap that counts as near and the distance-bonus denominator; it is 1 when not given.
     */
    private int range;
    private boolean isProximity = false;
    private boolean isWithin = false;
    
    public TermPositionProximitySimulationOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
    	this(a, b, 1);
    }
    
    public TermPositionProximitySimulationOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range) throws IRException {
        super(a, b);
        this.range = range;
    }
    
    public TermPositionProximitySimulationOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity) throws IRException {
        super(a, b);
        this.range = range;
        this.isProximity = isProximity;
        this.isWithin = false;
    }
    
    public TermPositionProximitySimulationOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity, boolean isWithin) throws IRException {
        super(a, b);
        this.range = range;
        this.isProximity = isProximity;
        this.isWithin = isWithin;
    }
    
    @Override
    protected void setAPosting(IDWeightTermProximity idWeight) {
        idWeight.set(nextAIDWeight);
    }

    @Override
    protected void setBPosting(IDWeightTermProximity idWeight) {
        idWeight.set(nextBIDWeight);
    }
    
    @Override
    protected void setPosting(IDWeightTermProximity idWeight) {
        idWeight.setId(nextAIDWeight.getId());
        idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);
        
        // Without proximity, the combined posting is simply marked found.
        if(!isProximity) {
        	idWeight.setFindIt(true);
            return;
        }
        
        int aPos[] = nextAIDWeight.getPositionInfo();
        int bPos[] = nextBIDWeight.getPositionInfo();
        
        // When a side has no positions, the posting keeps only the combined weight and stays
        // unmarked.
        if(aPos == null || bPos == null) return;
                
        byte proxWeight = 0;
        
        int aIdx = 0;
        int bIdx = 0;

        int aLength = aPos.length;
        int bLength = bPos.length;
        
        int minDistance = Integer.MAX_VALUE;

        // Unlike the AND variant, any near pair sets findIt whatever its order. proxWeight becomes
        // 1 at the first near pair whose right position is greater, and the walk stops there, so
        // minDistance covers only the pairs visited up to that point.
        while( aIdx != aLength && bIdx != bLength) {

            if(isProximity(aPos[aIdx], bPos[bIdx])) {
            	idWeight.setFindIt(true);
                // b의 위치가 a보다 크면 1
                
                if(proxWeight == 0) {
                	proxWeight = (byte)(bPos[bIdx] > aPos[aIdx] ? 1 : 0);
                }
                
                if(minDistance >= distance(aPos[aIdx], bPos[bIdx])) {
            		minDistance = distance(aPos[aIdx], bPos[bIdx]);
            	}
            }
            
            if(proxWeight == 1) {
                break;
            }
            
            // Moves past the larger of the two positions, keeping the two cursors in step.
            if(aPos[aIdx] > bPos[bIdx]){
                aIdx++;
            }else{
                bIdx++;
            }
        }

        if(idWeight.isFindIt()){
        	addDistanceWeight(idWeight, minDistance);
        	// The order bonus is the left weight plus a tenth of it: weight 40 adds 44.
        	if(proxWeight == 1) {
        		idWeight.addWeight(nextAIDWeight.getWeight() + (nextAIDWeight.getWeight()/10));
        	}
        		
        	
        }
        return;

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
        // The slot holding the negative id is still written; setTo receives the number of real
        // results.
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
    
    /**
     * Float scaling truncates toward zero: range 4, distance 2 and left weight 30 add (4-2)/4*30 =
     * 15. Distance 1 adds the full weight, and distance at or beyond range adds 0.
     */
    private void addDistanceWeight(IDWeightTermProximity idWeight, int minDistance) {
    	int weightToAdd = 0;
    	
    	if(minDistance < range){
	    	if(minDistance == 1){
	    		weightToAdd = nextAIDWeight.getWeight();
	    	}else {
	    		weightToAdd = (int)((((float)(range-minDistance)) / range) * nextAIDWeight.getWeight());
	    	}
    	}
    	
    	idWeight.addWeight(weightToAdd);
    }
    
    /**
     * Inclusive range check.
     */
    private boolean isProximity(int a, int b) {
        if(distance(a, b) <= range) return true;
        return false;
    }
    
    private int distance(int a, int b) {
        return Math.abs(a - b);
    }
    
}
