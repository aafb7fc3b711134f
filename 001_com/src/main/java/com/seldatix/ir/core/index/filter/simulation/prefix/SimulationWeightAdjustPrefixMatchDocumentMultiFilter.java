package com.seldatix.ir.core.index.filter.simulation.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Multi-valued field variant: a match adds adjustValue to the weight instead of removing the
 * document, so both paths return to-from.
 */
public class SimulationWeightAdjustPrefixMatchDocumentMultiFilter extends SimulationPrefixMatchDocumentMultiFilter {
	protected final int adjustValue;
	
	public SimulationWeightAdjustPrefixMatchDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
		this.adjustValue = adjustValue;
	}

	/**
	 * This class adjusts weights, and this method has no weights array to adjust, so only
	 * filterWithWeight is accepted.
	 */
	@Override
	public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		//
		// 본클래스는 adjust value를 사용하기 위해서 filterWithWeight를 사용해야 한다. 
		//
		throw new IRException("Unsupported method.");
	}
	
	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (conditionAll) return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		
		// Each document's record is a 2-byte value count followed by that many slots of
		// singleFieldBytePrecision bytes. For example, 3 values of 8 bytes put the next record
		// 2+24 = 26 bytes further on.
		for (int i=from; i<to; i++) {
			// 해당 필드에 할당된 값을 얻는다.
			final int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			//
			// 필터링키 중 하나만 필드에 존재하면 필터링 성공이다.
			//
			for (int v=0; v<nValue; v++) {
				final byte[] currentValue = value[v];
				boolean found = false;
				for (int nv=0; nv<nVal; nv++) {
					final int currentLength = currentValue.length;
					
					// 필터링 대상 길이가 필드 최대 길이보다 길다면 이하 실행을 하지 않고, 다음 필터링 대상을 비교한다.
					if (currentLength > singleFieldBytePrecision) continue;

					int j = 0;
					while (j<currentLength && buffer[bufferPos+nv*singleFieldBytePrecision+j]==currentValue[j]) j++;
					if (j==currentLength) {
						found = true;
						break;
					}
				}
				if (found) {
					weights[i] += adjustValue;
					// One matching key is enough, and the break keeps the adjustment to once per
					// document.
					break;
				}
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
				final byte[] currentValue = value[v];
				subFound = false;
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
				found = found && subFound;
				if (!found) break;
			}
			// Adjust only when every key matched some value; v==nValue confirms the loop was not
			// cut short. With no keys at all, every document is adjusted.
			if (found && v==nValue) {
				weights[i] += adjustValue;
			}
			bufferPos += nVal*singleFieldBytePrecision;
		}
		
		return (to-from);
	}

	
}
