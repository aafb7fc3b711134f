/*
 * Compares a stored merge element with an incoming id and distance, ties falling to id difference.
 */
package com.seldatix.ir.core.search.broker.ranker.impl.distance;

import com.seldatix.ir.core.search.broker.ranker.MergeRankElement;

public final class DistanceDescMergeRanker extends DistanceMergeRanker {

	public DistanceDescMergeRanker(int k) {
		super(k);
	}
	
	protected int compareTo(MergeRankElement one, int inId, int inWeight, double inDistance) {
		double diff = one.distance - inDistance;
		// A larger stored distance is positive: stored 3.0 against incoming 2.0 gives diff 1.0, so
		// 1.
		if(diff > 0) return 1;
		else if(diff < 0) return -1;
		else return one.id - inId;
	}
}
