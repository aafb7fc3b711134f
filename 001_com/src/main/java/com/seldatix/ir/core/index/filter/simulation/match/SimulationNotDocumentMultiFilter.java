/*
 * Removes documents from a candidate range based on the multi-valued field values stored for each
 * document, compacting the survivors in place. Each public entry point first checks the inherited
 * conditionAll flag. In the default mode a document survives only if none of the filter values
 * occurs among its stored values. In conditionAll mode it survives unless every filter value
 * occurs. The weight and distance variants run the same test and also move their parallel arrays,
 * so every array passed in stays aligned index by index with docs.
 */
package com.seldatix.ir.core.index.filter.simulation.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationSingleValueDocumentMultiFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationNotDocumentMultiFilter extends SimulationSingleValueDocumentMultiFilter {

	public SimulationNotDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		super(service,charValue,bulkFactor,conditionAll);
	}

	/**
	 * Returns the number of surviving documents, which end up packed into docs[from, from +
	 * result) and termInfo at the same indexes. Slots past that point keep stale entries.
	 */
	public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException{
		if(conditionAll) {
			return filterConditionAll(docs, termInfo, from, to);
		}
		
		// The loop reads buffer from offset 0 as one record per document, in docs order: a
		// two-byte value count, then that many entries of singleFieldBytePrecision bytes each.
		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		int i = from;
		int writePos = from;
		
		while (i < to) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = false;

			// Any-mode test: one matching filter value is enough to drop the document. When nValue
			// is 0, found stays false and every document is kept.
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				for (int nv = 0 ; nv < nVal ; nv++) {
					int j = 0;
					// Entry nv of the current record starts after the count, e.g. bufferPos 2,
					// precision 4, nv 1 gives cp 6.
					int cp = bufferPos + nv * singleFieldBytePrecision;
					// j stops at the first differing byte, so j reaching the precision means the
					// whole entry equals the filter value.
					for (; j < singleFieldBytePrecision && buffer[cp + j] == currentValue[j]; j++) {};
					if (j==singleFieldBytePrecision) {
						found = true;
						break;
					}
				}
			}

			if (!found) {
				// 필터 조건을 만족시키지 못하므로 결과로 남음.
				docs[writePos] = docs[i];
				// writePos never passes i, so copying in place only overwrites slots already read.
				// For example, with from 10 and to 14, if only the documents at 10 and 13 survive,
				// they land in slots 10 and 11 and the method returns 2.
				termInfo[writePos] = termInfo[i];
				writePos++;
			}

			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
			// bufferPos was advanced past this record's entries just above. Skipping that step
			// would make the next document's count be read from value bytes.
			i++;
		}
				
		// The result is a count relative to from, not an end index.
		return writePos - from;
	}
	
	/**
	 * Same test and compaction as filter, with weights moved in step with docs and termInfo.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {

		if(conditionAll) {
			return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		}

		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		int i = from;
		int writePos = from;
		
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
				// 필터 조건을 만족시키지 못하므로 결과로 남음.
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				termInfo[writePos] = termInfo[i];
				writePos++;
			}

			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
			i++;
		}
				
		return writePos - from;
	}

	/**
	 * All-mode test: a document is dropped only if every filter value matches at least one of its
	 * stored entries. When nValue is 0, found stays true and every document is dropped. Records
	 * with nVal 0 keep every document when nValue is positive.
	 */
	public int filterConditionAll(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException{
		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		int i = from;
		int writePos = from;
		
		while (i < to) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = true;

			for (int v = 0; v < nValue; v++) {
				// subFound records whether this one filter value matched any entry of the current
				// record.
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
				// A single filter value with no matching entry makes found false, and that keeps
				// the document.
				found &= subFound;
			}

			if (!found) {
				// 필터 조건을 만족시키지 못하므로 결과로 남음.
				docs[writePos] = docs[i];
				termInfo[writePos] = termInfo[i];
				writePos++;
			}

			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
			i++;
		}
				
		return writePos - from;
	}
	
	/**
	 * All-mode counterpart of filterWithWeight, compacting weights along with docs and termInfo.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		int i = from;
		int writePos = from;
		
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
				// 필터 조건을 만족시키지 못하므로 결과로 남음.
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				termInfo[writePos] = termInfo[i];
				writePos++;
			}

			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
			i++;
		}
				
		return writePos - from;
	}
	
	
	/**
	 * Any-mode test as in filter, compacting weights, distances and termInfo in step with docs.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {

		if(conditionAll) {
			return filterWithDistanceConditionAll(docs, weights, distances, termInfo, from, to);
		}

		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		int i = from;
		int writePos = from;
		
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
				// 필터 조건을 만족시키지 못하므로 결과로 남음.
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				termInfo[writePos] = termInfo[i];
				writePos++;
			}

			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
			i++;
		}

		return writePos - from;
	}
	
	/**
	 * All-mode counterpart of filterWithDistance, reached only through its conditionAll branch.
	 */
	private int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs,from, to, buffer);
		int bufferPos = 0;

		/* filtering */
		int i = from;
		int writePos = from;
		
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
				// 필터 조건을 만족시키지 못하므로 결과로 남음.
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				termInfo[writePos] = termInfo[i];
				writePos++;
			}

			/* find next ... */
			bufferPos += nVal * singleFieldBytePrecision;
			i++;
		}

		return writePos - from;
	}
}
