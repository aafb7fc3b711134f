/*
 * Adds adjustValue to documents whose multi-valued field fails a prefix test over the filter keys,
 * and still counts every document in the range. The parent's conditionAll flag picks the test. By
 * default a document is boosted when no key prefixes any of its values. With conditionAll it is
 * boosted when at least one key prefixes none of its values. Plain filter throws, so callers must
 * go through filterWithWeight.
 */
package com.seldatix.ir.core.index.filter.simulation.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationWeightAdjustPrefixNotDocumentMultiFilter extends SimulationPrefixMatchDocumentMultiFilter {
	protected final int adjustValue;
	
	public SimulationWeightAdjustPrefixNotDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}

	@Override
	public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		//
		// 본클래스는 adjust value를 사용하기 위해서 filterWithWeight를 사용해야 한다. 
		//
		throw new IRException("Unsupported method.");
	}
	
	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		// conditionAll is set in the constructor, so one instance always applies the same test.
		if (conditionAll) return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		
		for (int i=from; i<to; i++) {
			// 해당 필드에 할당된 값을 얻는다.
			final int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			// Each document's record holds a two-byte value count followed by nVal slots of
			// singleFieldBytePrecision bytes. For example, nVal 3 with precision 4 puts the next
			// record 14 bytes further on.
			bufferPos += 2;
			
			//
			// 필터링키 중 하나만 필드에 존재하면 필터링 성공이다.
			//
			boolean found = false;
			int v=0;
			boolean subFound = false;
			for (; v<nValue; v++) {
				final byte[] currentValue = value[v];
				for (int nv=0; nv<nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// 필터링 대상 길이가 필드 최대 길이보다 길다면 이하 실행을 하지 않고, 다음 필터링 대상을 비교한다.
					if (currentLength > singleFieldBytePrecision) continue;
					
					// Compares the key with the start of slot nv. A mismatch leaves j below
					// currentLength, so that slot does not count as a match.
					int j = 0;
					while (j<currentLength) {
						if (buffer[bufferPos+nv*singleFieldBytePrecision+j]!=currentValue[j]) {
							subFound = false;
							break;
						} else {
							j++;
						}
					}
					if (j==currentLength) {
						subFound = true;
						break;
					}
				}
				// The first key found in any slot ends the search for this document, and its
				// weight stays unchanged.
				found = found || subFound;
				if (found) {
					break;
				}
			}
			
			if (!found) {
				weights[i] += adjustValue;
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		return (to-from);
	}

	@Override
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		
		for (int i=from; i<to; i++) {
			// 해당 필드에 할당된 값을 얻는다.
			final int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			//
			// 필터링키가 해당 필드에 존재해야 필터링 성공이다.
			//
			boolean found = true;
			int v=0;
			boolean subFound = false;
			for (; v<nValue; v++) {
				subFound = false;
				final byte[] currentValue = value[v];
				for (int nv=0; nv<nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// 필터링 대상 길이가 필드 최대 길이보다 길다면 이하 실행을 하지 않고, 다음 필터링 대상을 비교한다.
					if (currentLength > singleFieldBytePrecision) continue;
					
					int j = 0;
					while (j<currentLength) {
						if (buffer[bufferPos+nv*singleFieldBytePrecision+j]!=currentValue[j]) {
							subFound = false;
							break;
						} else {
							j++;
						}
					}
					if (j==currentLength) {
						subFound = true;
						break;
					}
				}				
				// A key that prefixes no slot turns found false and stops the loop, so the
				// document is boosted. With no keys, found stays true and nothing is added.
				found = found && subFound;
				if (!found) break;
			}
			if (!found) {
				weights[i] += adjustValue;
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		return (to-from);
	}


}
