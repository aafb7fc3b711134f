/*
 * Drops entries whose weight is below the cutoff by compacting postings, weights, term info and,
 * in the distance variant, distances in place from start, so kept entries stay in their original
 * order.
 */
package com.seldatix.ir.core.index.filter.simulation.weight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightFilter implements SimulationFilter {
    private final int cutoff;

    public SimulationWeightFilter(int cutoff) {
        this.cutoff = cutoff;
    }
    
    public int filterWithWeight(int[] postings, int[] weight, FieldTermInfo[] termInfo, int start, int num) {
        
        int biasedPos = start;
        // num is an end index, not a count. For example, start 0, num 3, weights 5, 1, 7 and
        // cutoff 5 keep positions 0 and 2 and return 2; the slots after the kept ones hold stale
        // data.
        for (int p = start; p < num; p++) {
            if(weight[p] >= cutoff) {
                postings[biasedPos] = postings[p];
                weight[biasedPos] = weight[p];
                termInfo[biasedPos] = termInfo[p];
                biasedPos++;
            }
        }
        
        return biasedPos - start;
    }

    /**
     * Refused, since only the weight-based calls can apply the cutoff.
     */
    public int filter(int[] postings, FieldTermInfo[] termInfo, int start, int num) throws IRException {
        throw new IRException("Unsupported method.");
    }
    
    public int filterWithDistance(int[] postings, int[] weight, double[] distance, FieldTermInfo[] termInfo, int start, int num) throws IRException {
        
        int biasedPos = start;
        for (int p = start; p < num; p++) {
            if(weight[p] >= cutoff) {
                postings[biasedPos] = postings[p];
                weight[biasedPos] = weight[p];
                distance[biasedPos] = distance[p];
                termInfo[biasedPos] = termInfo[p];
                biasedPos++;
            }
        }
        
        return biasedPos - start;
    }
    
}
