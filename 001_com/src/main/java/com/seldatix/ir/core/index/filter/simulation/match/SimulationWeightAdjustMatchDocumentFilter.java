/*
 * Adds adjustValue to the weight of each document whose single stored value equals any filter
 * value, without removing any document. Each document occupies exactly elemsize bytes of the bulk
 * buffer, in docs order.
 */
package com.seldatix.ir.core.index.filter.simulation.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationWeightAdjustSingleValueDocumentFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustMatchDocumentFilter extends SimulationWeightAdjustSingleValueDocumentFilter {

	public SimulationWeightAdjustMatchDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service,charValue,bulkFactor,adjustValue);
	}

	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {

		// A false result from getBulk means the buffer holds no usable data for the range, so the
		// call fails instead of adjusting weights.
		if (!dataFile.getBulk(docs,from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");

		int bufferPos = 0;

		/* filtering */
		for (int i = from; i < to; i++) {

			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int j = 0;
				for (; j < elemsize && buffer[bufferPos + j] == currentValue[j]; j++) {};
				if (j==elemsize) {
					// The break stops after the first matching filter value, so a document gains
					// adjustValue at most once even if filter values repeat.
					weights[i] += adjustValue;
					break;
				}
			}
			bufferPos += elemsize;
		}
		return to - from;
	}
	
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		return filterWithWeight(docs, weights, termInfo, from, to);
	}
}
