/*
 * Adds adjustValue to the weight of each document in a range whose fixed-width field value starts
 * with any of the filter keys, and drops no document. The parent constructor prepares the keys,
 * buffer and data file. filterWithWeight reads the whole range in one bulk call and then scans it
 * one slot per document.
 */
package com.seldatix.ir.core.index.filter.simulation.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustPrefixMatchDocumentFilter extends SimulationPrefixMatchDocumentFilter {
	protected final int adjustValue;
	
	public SimulationWeightAdjustPrefixMatchDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		this.adjustValue = adjustValue;
	}

	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		// The bulk read fills buffer with elemsize bytes per document. Offsets into buffer count
		// from 0 for docs[from], while weights is indexed by the absolute position i.
		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int bufferPos = 0;
		
		for (int i=from; i<to; i++) {
			//
			// 필터링 대상키를 순회한다.
			//
			for (int v=0; v<nValue; v++) {
				byte[] currentValue = value[v];
				final int currentLength = currentValue.length;
				
				// 필터링 대상 길이가 필드 최대 길이보다 길다면 이하 실행을 하지 않고, 다음 필터링 대상을 비교한다.
				if (currentLength > elemsize) continue;
				int j = 0;
				while (j<currentLength && buffer[bufferPos+j]==currentValue[j]) j++;
				// The break stops after the first matching key, so a document is boosted at most
				// once. For example, keys "AB" and "A" against "ABX" add adjustValue once.
				if (j==currentLength) {
					weights[i] += adjustValue;
					break;
				}
			}
			bufferPos += elemsize;
		}
		// The count is always the full range because this filter only rescores documents.
		return (to-from);
	}
}
