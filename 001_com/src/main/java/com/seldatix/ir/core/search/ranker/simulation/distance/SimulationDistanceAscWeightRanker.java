/*
 * Ranks smaller distances higher, then larger weights, then larger ids.
 */
package com.seldatix.ir.core.search.ranker.simulation.distance;

import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public class SimulationDistanceAscWeightRanker extends SimulationDistanceRanker {

	public SimulationDistanceAscWeightRanker(SearchEntryFactory.SearchEntryType entryType, int k) {
		super(entryType, k);
	}
	
	@Override
	protected int compareTo(IDistanceRankElement one, int id, int weight, double distance) {
		double diff = one.getDistance() - distance;
		// An equal distance, or a NaN on either side, passes on to the weight difference, e.g. 9
		// against 4 gives 5.
		if(diff > 0) return -1; 
		else if(diff < 0) return 1;
		
		int wdiff = one.getWeight() - weight;
		if(wdiff != 0) return wdiff;
		
		return one.getId() - id;
	}	

}
