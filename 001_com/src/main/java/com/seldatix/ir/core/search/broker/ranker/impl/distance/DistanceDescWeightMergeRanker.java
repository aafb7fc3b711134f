/*
 * Compares by distance first, where a larger stored distance is positive, then by stored minus
 * incoming weight, then by id difference.
 */
package com.seldatix.ir.core.search.broker.ranker.impl.distance;

import com.seldatix.ir.core.search.broker.ranker.MergeRankElement;

public final class DistanceDescWeightMergeRanker extends DistanceMergeRanker {

	public DistanceDescWeightMergeRanker(int k) {
		super(k);
	}
	
	protected int compareTo(MergeRankElement one, int inId, int inWeight, double inDistance) {
		double diff = one.distance - inDistance;
		if(diff > 0) return 1;
		else if(diff < 0) return -1;
		else {
			// Reached when neither distance test holds, so also for a NaN difference.
			int wdiff = one.weight - inWeight;
			if(wdiff != 0) {
				return wdiff;
			} else {
				return one.id - inId;
			}
		}
	}
}
