/*
 * Ranks larger weights higher, then smaller distances, then larger ids.
 */
package com.seldatix.ir.core.search.ranker.simulation.distance;

import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public class SimulationWeightDistanceAscRanker extends SimulationDistanceRanker {

	public SimulationWeightDistanceAscRanker(SearchEntryFactory.SearchEntryType entryType, int k) {
		super(entryType, k);
	}
	
	@Override
	protected int compareTo(IDistanceRankElement one, int id, int weight, double distance) {
		int wdiff = one.getWeight() - weight;
		if(wdiff != 0) return wdiff;
		
		double diff = one.getDistance() - distance;
		// Reached only on equal weights: one at 4.0 against 2.5 returns -1, so the nearer
		// candidate ranks higher.
		if(diff > 0) return -1; 
		else if(diff < 0) return 1;
		
		return one.getId() - id;
	}
}
