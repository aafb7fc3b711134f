/*
 * Adds adjustValue to the weight of each document in a range whose fixed-width field value starts
 * with none of the filter keys, and keeps every document in the result. It uses the prefix-match
 * parent's keys, buffer and data file, and reads the range with one bulk call before scanning it.
 */
package com.seldatix.ir.core.index.filter.simulation.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustPrefixNotDocumentFilter extends SimulationPrefixMatchDocumentFilter {
	protected final int adjustValue;
	
	public SimulationWeightAdjustPrefixNotDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor,
			int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		this.adjustValue = adjustValue;
	}

	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		
		int bufferPos = 0;
		
		for (int i=from; i<to; i++) {
			//
			// 필터링 대상키를 순회한다.
			//
			int v = 0;
			for (; v<nValue; v++) {
				final byte[] currentValue = value[v];
				final int currentLength = currentValue.length;

				// 필터링 대상 길이가 필드 최대 길이보다 길다면 이하 실행을 하지 않고, 다음 필터링 대상을 비교한다.
				if (currentLength > elemsize) continue;
				int j=0;
				while (j<currentLength && buffer[bufferPos+j]==currentValue[j]) j++;
				// A match exits early and leaves v below nValue. v reaches nValue only when every
				// key fails. A key longer than elemsize is skipped, which counts as no match, so
				// if every key is too long every document is boosted.
				if (j==currentLength) {
					break;
				}
			}
			if (v==nValue) {
				// Match된 키가 존재하지 않는다. 점수 부여
				weights[i] += adjustValue;
			}
			bufferPos += elemsize;
		}
		
		// The returned count is the whole range, since documents are only rescored.
		return (to-from);
	}
}
