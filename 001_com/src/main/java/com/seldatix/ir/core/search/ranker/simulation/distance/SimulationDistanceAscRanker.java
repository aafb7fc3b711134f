/*
 * Orders distance entries so that a smaller distance ranks higher, with ids breaking ties.
 */
package com.seldatix.ir.core.search.ranker.simulation.distance;

import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public class SimulationDistanceAscRanker extends SimulationDistanceRanker {

	public SimulationDistanceAscRanker(SearchEntryFactory.SearchEntryType entryType, int k) {
		super(entryType, k);
	}

	@Override
	protected int compareTo(IDistanceRankElement one, int id, int weight, double distance) {
		double diff = one.getDistance() - distance;
		// one at 2.0 against 1.5 returns -1; a NaN on either side fails both tests and falls
		// through to the id.
		if(diff > 0) return -1; 
		else if(diff < 0) return 1;
		
		return one.getId() - id;
	}
	
	

}
