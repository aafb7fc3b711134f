/*
 * Adds adjustValue to the weights of documents that fail a match test on their multi-valued field,
 * keeping every document and returning to - from. Records are a two-byte count followed by that
 * many fixed-width entries, consumed in docs order. In the default mode the bonus goes to
 * documents containing none of the filter values. With conditionAll, it goes to documents missing
 * at least one.
 */
package com.seldatix.ir.core.index.filter.simulation.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationWeightAdjustSingleValueDocumentMultiFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationWeightAdjustNotDocumentMultiFilter extends SimulationWeightAdjustSingleValueDocumentMultiFilter {

	public SimulationWeightAdjustNotDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor,adjustValue, conditionAll);
	}

	/**
	 * found is never reset inside the value loop, so any single match anywhere blocks the
	 * adjustment. With nValue 0, every document is adjusted.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if(conditionAll) {
			return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		}
		
		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		int i = from;

		while (i < to) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = false;

			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				for (int nv = 0 ; nv < nVal ; nv++) {
					int j = 0;
					int cp = bufferPos + nv * singleFieldBytePrecision;
					for (; j < singleFieldBytePrecision && buffer[cp + j] == currentValue[j]; j++) {};
					if (j==singleFieldBytePrecision) {
						found = true;
						break;
					}
				}
			}

			if (!found) {
				// 필터 조건을 만족시키지 못하므로 가중치를 조정함.
				weights[i] += adjustValue;
			}

			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
			i++;
		}
				
		return to - from;
	}

	/**
	 * Documents that contain every filter value keep their weight, and all others gain
	 * adjustValue. With nValue 0, found stays true and no weight changes.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		int i = from;
		
		while (i < to) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = true;

			for (int v = 0; v < nValue; v++) {
				boolean subFound = false;
				byte[] currentValue = value[v];
				for (int nv = 0 ; nv < nVal ; nv++) {
					int j = 0;
					int cp = bufferPos + nv * singleFieldBytePrecision;
					for (; j < singleFieldBytePrecision; j++) {
						if(buffer[cp + j] != currentValue[j]) {
							subFound = false;
							break;
						}
					}
					if (j==singleFieldBytePrecision) {
						subFound = true;
						break;
					}
				}
				found &= subFound;
			}

			if (!found) {
				// 필터 조건을 만족시키지 못하므로 가중치를 조정함.
				weights[i] += adjustValue;
			}

			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
			i++;
		}
				
		return to - from;
	}

	
	/**
	 * distances is ignored. Only weights change, through filterWithWeight, which follows the
	 * conditionAll flag.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		return filterWithWeight(docs, weights, termInfo, from, to);
	}
}
