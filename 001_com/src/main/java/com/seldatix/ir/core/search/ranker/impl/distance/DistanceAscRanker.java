/*
 * Orders distance candidates so the nearer one ranks higher, with ties going to the larger id.
 */
package com.seldatix.ir.core.search.ranker.impl.distance;

import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public class DistanceAscRanker extends DistanceRanker {

	public DistanceAscRanker(SearchEntryFactory.SearchEntryType entryType, final int k) {
		super(entryType, k);
	}

	/**
	 * A positive result keeps one ahead of the incoming candidate; e.g. one at 2.0 against 1.5
	 * gives -1, so the nearer 1.5 wins.
	 */
	@Override
	protected int compareTo(IDistanceRankElement one, int inId, int inWeight, double inDistance) {
		/* 거리가 작은것, id가 큰 것 ,순 정렬 */
		double diff = one.getDistance() - inDistance;

		/* 우선순위 1. 거리값 */
		if (diff > 0)
			return -1;
		else if (diff < 0)
			return 1;

		/*
		 * 우선순위 2. id값
		 */
		return one.getId() - inId;
	}

}
