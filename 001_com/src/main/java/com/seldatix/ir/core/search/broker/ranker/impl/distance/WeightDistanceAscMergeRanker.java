/*
 * Compares by stored minus incoming weight first, so only equal weights reach distance, where a
 * smaller stored distance is positive.
 */
package com.seldatix.ir.core.search.broker.ranker.impl.distance;

import com.seldatix.ir.core.search.broker.ranker.MergeRankElement;

public final class WeightDistanceAscMergeRanker extends DistanceMergeRanker {

	public WeightDistanceAscMergeRanker(int k) {
		super(k);
	}
	
	protected int compareTo(MergeRankElement one, int inId, int inWeight, double inDistance) {
		int wdiff = one.weight - inWeight;
		if(wdiff != 0) {
			return wdiff;
		} 

		// Weights 5 and 5, distances 1.0 and 2.0: diff -1.0, so 1.
		double diff = one.distance - inDistance;
		if(diff > 0) return -1;
		else if(diff < 0) return 1;
		else {
			return one.id - inId;
		}
	}
}
