/*
 * Applies the suffix test to multi-valued records. Each document's entry holds a 2-byte value
 * count and that many fixed-size slots, loaded for docs[from, to) by the parent's getBulk. A
 * document is kept when some slot ends with a query string. With conditionAll set, filter and
 * filterWithWeight hand off to variants that need every query string to end some slot. Kept
 * entries are compacted toward from and each method returns how many were kept. The fields value,
 * blankBytes and singleFieldBytePrecision come from the parent class.
 */
package com.seldatix.ir.core.index.filter.simulation.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationPartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationSuffixMatchDocumentMultiFilter extends SimulationPartialMatchDocumentMultiFilter {

	public SimulationSuffixMatchDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
	}

	@Override
	public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		// Without conditionAll, one query string ending any slot is enough to keep the document.
		if(conditionAll) return filterConditionAll(docs, termInfo, from, to);
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;

		int writePos = from;
		for(int i = from; i < to; ++i) {
			// The count says how many singleFieldBytePrecision-byte slots follow for this
			// document.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for(int v = 0; v < this.nValue; ++v) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				boolean found = false;
				for(int nv = 0; nv < nVal; ++nv) {
					int slotPos = bufferPos + nv * singleFieldBytePrecision;
					// Each slot is trimmed on its own. For example, an 8-byte slot whose last
					// 2-byte unit is blank gets reduceSize -2, so a 4-byte query is compared at
					// bias 2.
					int bufferEndPos = slotPos + singleFieldBytePrecision - 1;
					int reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1]) {
						bufferEndPos -= 2; reduceSize -= 2;
						if(bufferEndPos + 1 == slotPos) break;
					}
					
					// A query longer than the trimmed slot cannot match it, so that slot is passed
					// over.
					if(currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength && buffer[slotPos + bias + j] == currentValue[j]; ++j) {}
						if(j == currentLength) {
							found = true;
							break;
						}
					}
				}
				// One suffix hit keeps the document. The break stops it from being copied again
				// for a later query string.
				if(found) {
					docs[writePos] = docs[i];
					termInfo[writePos] = termInfo[i];
					++writePos;
					break;
				}
			}
			// This advances past all the slots whether or not the document was kept, so the next
			// count is read in the right place.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		// Survivors occupy docs[from, from + result) in their original order. Entries beyond that
		// are left as they were.
		return writePos - from;
	}
	
	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		// Any-match mode follows, which is the same scan as filter with each kept weight moved
		// together with its document.
		if(conditionAll) return filterWithWeightConditionAll(docs, weights, termInfo, from, to);

		getBulk(docs, from, to, buffer);
		int bufferPos = 0;

		int writePos = from;
		for(int i = from; i < to; ++i) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for(int v = 0; v < this.nValue; ++v) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				boolean found = false;
				for(int nv = 0; nv < nVal; ++nv) {
					int slotPos = bufferPos + nv * singleFieldBytePrecision;
					int bufferEndPos = slotPos + singleFieldBytePrecision - 1;
					int reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1]) {
						bufferEndPos -= 2; reduceSize -= 2;
						if(bufferEndPos + 1 == slotPos) break;
					}
					
					if(currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength && buffer[slotPos + bias + j] == currentValue[j]; ++j) {}
						if(j == currentLength) {
							found = true;
							break;
						}
					}
				}
				if(found) {
					// writePos never runs ahead of i, so an entry is never overwritten before it
					// is read.
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					termInfo[writePos] = termInfo[i];
					++writePos;
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}	
	
	@Override
	public int filterConditionAll(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;

		int writePos = from;
		for(int i = from; i < to; ++i) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			// found starts true so that the AND below can only lower it.
			boolean found = true;
			int v = 0;
			// 메세지의 모든 단어에 대해 & 조건으로 매치를 해야하는 경우 
			// 첫번째 단어부터 각각 개별적으로 문서 필터 수행
			boolean subFound = false;
			for(; v < this.nValue; ++v) {
				// Each query string starts unmatched and must find its own slot.
				subFound = false;
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				for(int nv = 0; nv < nVal; ++nv) {
					int slotPos = bufferPos + nv * singleFieldBytePrecision;
					int bufferEndPos = slotPos + singleFieldBytePrecision - 1;
					int reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1]) {
						bufferEndPos -= 2; reduceSize -= 2;
						if(bufferEndPos + 1 == slotPos) break;
					}
					
					if(currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						// The loop stops at the first differing byte, which leaves j below
						// currentLength, so that slot does not count.
						for(; j < currentLength; ++j) {
							if(buffer[slotPos + bias + j] != currentValue[j]) {
								subFound = false;
								break;
							}
						}
						if(j == currentLength) {
							subFound = true;
							break;
						}
					}
				}
				// 현재 레코드에서 해당 단어가 검색된 경우 다음 단어에서 매치가 되는지 해당 로직을 돌아야 함
				// 확인을 위해 found부터 체크하고 루프 탈출 조건을 만듬. 
				found = found && subFound;
				// The first query string that ends no slot decides the document, so the rest are
				// not checked.
				if(!found) break;
			}
			// Checking v == nValue confirms the loop ran through every query string. With no query
			// strings at all, found stays true and every document is kept.
			if(found && v == nValue) {
				docs[writePos] = docs[i];
				termInfo[writePos] = termInfo[i];
				++writePos;
			}
			// This runs after an early break too, so the next document's count is still read at
			// the right offset.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	@Override
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;

		int writePos = from;
		for(int i = from; i < to; ++i) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			int v = 0;
			// 메세지의 모든 단어에 대해 & 조건으로 매치를 해야하는 경우 
			// 첫번째 단어부터 각각 개별적으로 문서 필터 수행
			boolean subFound = false;
			for(; v < this.nValue; ++v) {
				subFound = false;
				
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				for(int nv = 0; nv < nVal; ++nv) {
					int slotPos = bufferPos + nv * singleFieldBytePrecision;
					int bufferEndPos = slotPos + singleFieldBytePrecision - 1;
					int reduceSize = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos - 1] == blankBytes[1]) {
						bufferEndPos -= 2; reduceSize -= 2;
						if(bufferEndPos + 1 == slotPos) break;
					}
					if(currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						for(; j < currentLength; ++j) {
							if(buffer[slotPos + bias + j] != currentValue[j]) {
								subFound = false;
								break;
							}
						}
						if(j == currentLength) {
							subFound = true;
							break;
						}
					}
				}
				// 현재 레코드에서 해당 단어가 검색된 경우 다음 단어에서 매치가 되는지 해당 로직을 돌아야 함
				// 확인을 위해 found부터 체크하고 루프 탈출 조건을 만듬. 
				found = found && subFound;
				// A failed string ends the check for this document. The slots are still skipped
				// below.
				if(!found) break;
			}
			// A document is kept only when every query string matched the end of some slot.
			if(found && v == nValue) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				termInfo[writePos] = termInfo[i];
				++writePos;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		// Returns the number of survivors, which now sit at docs[from, from + result).
		return writePos - from;
	}
	
}
