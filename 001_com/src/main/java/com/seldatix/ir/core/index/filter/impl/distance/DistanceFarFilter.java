/*
 * Keeps only documents whose distance is at least the configured limit (inclusive). Survivors are
 * compacted to the front of the range in their original order, and the kept count or new end is
 * reported.
 */
package com.seldatix.ir.core.index.filter.impl.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.data.DistanceBulkEntry;

public class DistanceFarFilter extends CommonDistanceDocumentFilter {
	private final double distance;;

	public DistanceFarFilter(double distance) {
		this.distance = distance;
	}

	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		int writePos = from;
		for (int i = from; i < to; i++) {
			if (distances[i] >= distance) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				writePos++;
			}
		}
		return writePos - from;
	}

	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		// Without distances nothing can be tested, so the whole range is kept.
		return to - from;
	}
	
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		return to - from;
	}

	public boolean useDistance() {
		return true;
	}

	@Override
	protected void filter(DistanceBulkEntry entry) throws IRException {
		
		int writePos = entry.getFrom();
		int to = entry.getTo();
		for (int i = writePos; i < to; i++) {
			if (entry.getDistance(i) >= distance) {
				// writePos never passes i, so a move only overwrites a slot already read; e.g.
				// limit 10 with distances 5, 12, 20 moves the last two to positions from and
				// from+1.
				entry.moveResult(writePos, i);
				writePos++;
			}
		}

		entry.setTo(writePos);
	}

}
