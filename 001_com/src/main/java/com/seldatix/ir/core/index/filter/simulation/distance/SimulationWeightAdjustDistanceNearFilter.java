/*
 * Raises the weight of documents at or within a distance threshold by a fixed amount and keeps
 * every document; the weight-only path changes nothing and also keeps all.
 */
package com.seldatix.ir.core.index.filter.simulation.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustDistanceNearFilter implements SimulationFilter {

    private final double distance;
    /**
     * Added to the weight as is, not scaled: a weight of 100 with adjustValue 20 becomes 120.
     */
    private final int adjustValue;

    public SimulationWeightAdjustDistanceNearFilter(double distance, int adjustPercentageValue) {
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
            if (distances[i] <= distance) {
                // Only the weight changes in place, so positions stay aligned and the full range
                // length is returned.
                weights[i] += adjustValue;
            }
        }
        return endPos-startPos;
    }
}
