package com.seldatix.ir.core.search.ranker.impl.distance;

import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public class DistanceAscWeightRanker extends DistanceRanker {

	public DistanceAscWeightRanker(SearchEntryFactory.SearchEntryType entryType, final int k) {
		super(entryType, k);
	}

	/**
	 * Positive means one ranks above the incoming values. Smaller distance wins, then larger
	 * weight, then larger id. A NaN distance falls through to weight.
	 */
	@Override
	protected int compareTo(IDistanceRankElement one, int inId, int inWeight, double inDistance) {
		/* 거리가 작은것, weight가 큰 것, id가 큰 것 ,순 정렬 */
		double diff = one.getDistance() - inDistance;

		/* 우선순위 1. 거리값 */
		if (diff > 0)
			return -1;
		else if (diff < 0)
			return 1;

		/*
		 * 우선순위 2. weight값
		 */
		diff = one.getWeight() - inWeight;
		if (diff != 0)
			return (int) diff;

		/*
		 * 우선순위 3. id값
		 */
		return one.getId() - inId;
	}

}
