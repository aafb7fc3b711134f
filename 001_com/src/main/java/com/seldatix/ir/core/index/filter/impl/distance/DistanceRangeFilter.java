/*
 * Keeps documents whose distance lies in at least one inclusive interval. The distance array is
 * read as consecutive lower and upper bound pairs at even and odd indexes. Survivors move to the
 * front of the range in order.
 */
package com.seldatix.ir.core.index.filter.impl.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.data.DistanceBulkEntry;

public class DistanceRangeFilter extends CommonDistanceDocumentFilter {
	private final double[] distance;

	public DistanceRangeFilter(double[] distance) {
		this.distance = distance;
	}

	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		int writePos = from;
		for (int i = from; i < to; i++) {
			for (int j = 0; j < distance.length; j += 2) {
				// The break copies a document once even when it falls in several intervals; e.g.
				// bounds 0,5,10,20 and distances 3, 7, 15 keep 3 and 15 and return 2.
				if (distances[i] >= distance[j] && distances[i] <= distance[j + 1]) {
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					writePos++;
					break;
				}
			}
		}
		return writePos - from;
	}

	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		// Nothing can be tested without distances, so the count is unchanged.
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
			for (int j = 0; j < distance.length; j += 2) {
				double curDistance = entry.getDistance(i);
				
				if (curDistance >= distance[j] && curDistance <= distance[j+1]) {
					entry.moveResult(writePos, i);
					writePos++;
					break;
				}
			}
		}

		entry.setTo(writePos);
	}

}
