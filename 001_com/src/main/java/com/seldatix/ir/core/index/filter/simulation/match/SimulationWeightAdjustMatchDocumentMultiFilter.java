/*
 * Adds adjustValue to the weights of documents whose multi-valued field matches the filter,
 * keeping every document. Each buffer record is a two-byte count followed by that many entries of
 * singleFieldBytePrecision bytes. In the default mode a single matching filter value is enough.
 * With conditionAll, every filter value must appear.
 */
package com.seldatix.ir.core.index.filter.simulation.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationWeightAdjustSingleValueDocumentMultiFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationWeightAdjustMatchDocumentMultiFilter extends SimulationWeightAdjustSingleValueDocumentMultiFilter {

	public SimulationWeightAdjustMatchDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service,charValue,bulkFactor,adjustValue,conditionAll);
	}

	/**
	 * The return value is always to - from, because no document is removed. Weights are changed in
	 * place at the same index i.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {

		if(conditionAll) {
			return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		}

		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				boolean found = false;
				for (int nv = 0 ; nv < nVal ; nv++) {
					int j = 0;
					int cp = bufferPos + nv * singleFieldBytePrecision;
					for (; j < singleFieldBytePrecision && buffer[cp + j] == currentValue[j]; j++) {};
					if (j==singleFieldBytePrecision) {
						found = true;
						break;
					}
				}
				// Breaking out of the value loop after the first hit keeps the bonus to a single
				// adjustValue per document.
				if(found) {
					weights[i] += adjustValue;
					break;
				}
			}
			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return to - from;
	}
	
	/**
	 * found starts true and is ANDed with each value's result, so a document gains adjustValue
	 * only if every filter value matches some stored entry. With nValue 0, every document gains
	 * it.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		for (int i = from; i < to; i++) {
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

			if(found) {
				weights[i] += adjustValue;
			}

			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return to - from;
	}
		
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		return filterWithWeight(docs, weights, termInfo, from, to);
	}
}
