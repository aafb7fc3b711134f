/*
 * Removes nothing. A document whose distance lies within any inclusive interval gets adjustValue
 * added to its weight. The intervals are read from the distance array as lower and upper bound
 * pairs.
 */
package com.seldatix.ir.core.index.filter.impl.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.data.DistanceBulkEntry;

public class WeightAdjustDistanceRangeFilter extends CommonDistanceDocumentFilter {
	private final double[] distance;
	private final int adjustValue;


	public WeightAdjustDistanceRangeFilter(double[] distance, int adjustValue) {
		this.distance =  distance;
		this.adjustValue = adjustValue;
	}
	
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		for (int i = from; i < to; i++) {
			for (int j = 0; j < distance.length; j += 2) {
				if (distances[i] >= distance[j] && distances[i] <= distance[j+1]) {
					weights[i] += adjustValue;
					// The break adds the value once per document even when intervals overlap; e.g.
					// with bounds 0,10,5,20 a distance of 7 gains adjustValue only once.
					break;
				}
			}
		}
		return to - from;
	}

	public boolean useDistance() {
		return true;
	}

	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		return to - from;
	}

	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		return to - from;
	}

	@Override
	protected void filter(DistanceBulkEntry entry) throws IRException {
		int i = entry.getFrom();
		int to = entry.getTo();
		for (; i < to; i++) {
			for (int j = 0; j < distance.length; j += 2) {
				double curDistance = entry.getDistance(i);
				
				// Same test as filterWithDistance, applied through the entry; its range stays as
				// it was.
				if (curDistance >= distance[j] && curDistance <= distance[j+1]) {
					entry.addWeight(adjustValue, i);
					break;
				}
			}
		}
	}

}
