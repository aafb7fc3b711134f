/*
 * Keeps only documents whose computed distance is at most the configured threshold, compacting the
 * parallel arrays in place; filtering by weight alone keeps everything because there is no
 * distance to test.
 */
package com.seldatix.ir.core.index.filter.simulation.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationDistanceNearFilter implements SimulationFilter {

    /**
     * Inclusive upper bound: a document exactly at this distance is kept.
     */
    private final double distance;

    public SimulationDistanceNearFilter(double distance) {
        this.distance = distance;
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        // Without distances nothing can be tested, so the whole range counts as passing.
        return endPos-startPos;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int startPos, int endPos)
            throws IRException {
        int newStartPos = startPos;
        for (int i=startPos; i<endPos; ++i) {
            if (distances[i] <= distance) {
                // Survivors move down to slot newStartPos in all four arrays together so each
                // document keeps its weight, distance and term info; newStartPos never passes i,
                // so no unread entry is overwritten.
                docs[newStartPos] = docs[i];
                weights[newStartPos] = weights[i];
                distances[newStartPos] = distances[i];
                termInfo[newStartPos] = termInfo[i];
                ++newStartPos;
            }
        }
        // newEndpos = newStartpos (none filtered) or newStartpos + n (n filtered as true)
        // return n when alreay filtered as true
        return newStartPos-startPos;
    }

}
