package com.seldatix.ir.core.search.ranker.impl.distance;

import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public class WeightDistanceDescRanker extends DistanceRanker {

	public WeightDistanceDescRanker(SearchEntryFactory.SearchEntryType entryType, final int k) {
		super(entryType, k);
	}

	/**
	 * Positive means one ranks above the incoming values. Larger weight wins, then larger
	 * distance, then larger id. A NaN distance passes to the id.
	 */
	@Override
	protected int compareTo(IDistanceRankElement one, int inId, int inWeight, double inDistance) {
		/* weight가 큰것, 거리가 큰것, id가 큰 것 ,순 정렬 */

		/* 우선순위 1. weight 값 */
		int wdiff = one.getWeight() - inWeight;
		if (wdiff != 0)
			return wdiff;

		/* 우선순위 2. 거리 */
		double diff = one.getDistance() - inDistance;
		if (diff > 0)
			return 1;
		else if (diff < 0)
			return -1;

		/*
		 * 우선순위 3. id값
		 */
		return one.getId() - inId;
	}

}
