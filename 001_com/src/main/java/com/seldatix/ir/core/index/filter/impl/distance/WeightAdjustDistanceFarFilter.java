/*
 * Removes nothing: documents whose distance is at least the limit get adjustValue added to their
 * weight, and the others keep theirs.
 */
package com.seldatix.ir.core.index.filter.impl.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.data.DistanceBulkEntry;

public class WeightAdjustDistanceFarFilter extends CommonDistanceDocumentFilter {
	private final double distance;
	private final int adjustValue;


	public WeightAdjustDistanceFarFilter(double distance, int adjustValue) {
		this.distance =  distance;
		this.adjustValue = adjustValue;
	}
	
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		for (int i = from; i < to; i++) {
			if (distances[i] >= distance) {
				// E.g. limit 10, adjustValue 5, distances 4, 10, 15: the last two gain 5 each and
				// the count stays 3.
				weights[i] += adjustValue;
			}
		}
		return to - from;
	}

	@Override
	protected void filter(DistanceBulkEntry entry) throws IRException {
		int i = entry.getFrom();
		int to = entry.getTo();
		for (; i < to; i++) {
			if (entry.getDistance(i) >= distance) {
				// The entry's range is left as is, since no document is dropped.
				entry.addWeight(adjustValue, i);
			}
		}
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

}
