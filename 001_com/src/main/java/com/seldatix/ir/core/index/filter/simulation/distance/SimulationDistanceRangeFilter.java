/*
 * Keeps only documents whose computed distance falls inside at least one of several inclusive
 * ranges, compacting the parallel arrays in place; filtering by weight alone keeps everything
 * because there is no distance to test.
 */
package com.seldatix.ir.core.index.filter.simulation.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationDistanceRangeFilter implements SimulationFilter {

    /**
     * Flat list of low/high pairs, both ends inclusive; the loop reads distance[d+1], so the
     * length must be even. For {0, 5, 10, 20}, a distance of 7 fails and a distance of 12 passes.
     */
    private final double[] distance;

    public SimulationDistanceRangeFilter(double[] distance) {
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
            for(int d = 0; d < distance.length; d += 2) {
                if (distances[i] >=  distance[d] && distances[i] <= distance[d+1]) {
                    docs[newStartPos] = docs[i];
                    weights[newStartPos] = weights[i];
                    distances[newStartPos] = distances[i];
                    termInfo[newStartPos] = termInfo[i];
                    ++newStartPos;
                    // Stops at the first matching pair so a document that lies in overlapping
                    // ranges is copied only once.
                    break;
                }
            }
        }
        // newEndpos = newStartpos (none filtered) or newStartpos + n (n filtered as true)
        // return n when alreay filtered as true
        return newStartPos-startPos;
    }

}
