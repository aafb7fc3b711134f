package com.seldatix.ir.core.index.filter.simulation.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

/**
 * Raises the weight of documents whose distance lies in any of several inclusive ranges by a fixed
 * amount and keeps every document; the weight-only path changes nothing.
 */
public class SimulationWeightAdjustDistanceRangeFilter implements SimulationFilter {

    /**
     * Flat list of low/high pairs; the length must be even because distance[d+1] is read.
     */
    private final double[] distance;
    /**
     * Added to the weight unscaled, once per qualifying document.
     */
    private final int adjustValue;

    public SimulationWeightAdjustDistanceRangeFilter(double[] distance, int adjustPercentageValue) {
        this.distance = distance;
        this.adjustValue = adjustPercentageValue;
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        return endPos-startPos;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int startPos, int endPos)
            throws IRException {
        for (int i=startPos; i<endPos; ++i) {
            for(int d = 0; d < distance.length; d += 2) {
                if (distances[i] >=  distance[d] && distances[i] <= distance[d+1]) {
                    weights[i] += adjustValue;
                    // Stops at the first matching pair so the adjustment is applied at most once,
                    // even when pairs overlap.
                    break;
                }
            }
        }
        return endPos-startPos;
    }

}
