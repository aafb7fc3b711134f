/*
 * Adds adjustValue to the weight of each document whose single stored value, elemsize bytes per
 * document in docs order, equals none of the filter values. No document is removed.
 */
package com.seldatix.ir.core.index.filter.simulation.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationWeightAdjustSingleValueDocumentFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustNotDocumentFilter extends SimulationWeightAdjustSingleValueDocumentFilter {

	public SimulationWeightAdjustNotDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor,adjustValue);
	}

	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {

		if (!dataFile.getBulk(docs,from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");

		int bufferPos = 0;

		/* filtering */
		for (int i = from; i < to; i++) {
			int v = 0;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				int j = 0;
				for (; j < elemsize && buffer[bufferPos + j] == currentValue[j]; j++) {};
				if (j==elemsize) {
					break;
				}
			}
			// v reaches nValue only when the loop ran without a break, meaning no match. With
			// nValue 0 this holds at once, so every document is adjusted.
			if (v==nValue) {
				weights[i] += adjustValue;
			}
			bufferPos += elemsize;
		}
		return to - from;
	}
	
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		return filterWithWeight(docs, weights, termInfo, from, to);
	}
}
