/*
 * Adds adjustValue to the weight of each document whose single fixed-size stored value lies in any
 * query range, inclusive at both ends, and never drops a document.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustRangeDocumentFilter extends SimulationRangeDocumentFilter {
	
	protected final int adjustValue;
	
	public SimulationWeightAdjustRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		this.adjustValue = adjustValue;
	}

	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		// Each document takes exactly elemsize bytes of the buffer, in docs order, so bufferPos
		// moves by elemsize per document.
		if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		int bufferPos = 0;
		for(int i = from; i < to; ++i) {
			int intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			for(int v = 0; v < this.nValue; ++v) {
				if(intValue >= value1[v] && intValue <= value2[v]) {
					weights[i] += adjustValue;
					// The first matching range ends the scan, so the weight grows by adjustValue
					// at most once.
					break;
				}
			}
		}
		return to - from;
	}
}
