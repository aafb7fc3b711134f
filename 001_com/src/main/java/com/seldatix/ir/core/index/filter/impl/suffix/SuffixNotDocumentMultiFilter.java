/*
 * Suffix exclusion for a filter index where each document stores a list of CHAR values instead of
 * one. Each document's record in the shared buffer is a two-byte count nVal followed by nVal slots
 * of singleFieldBytePrecision bytes, and every slot is trimmed of trailing blank pairs and tested
 * for each query value as a suffix. The query value bytes, buffer, singleFieldBytePrecision,
 * blankBytes and getBulk are inherited from PartialMatchDocumentMultiFilter. When conditionAll is
 * false a document is dropped if any value is a suffix of any slot; when it is true a document is
 * dropped only if every value is a suffix of at least one slot. filter, filterWithWeight,
 * filterWithDistance and filter(BulkEntry) each check conditionAll first and hand off to their
 * all-values counterpart.
 */
package com.seldatix.ir.core.index.filter.impl.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.partial.PartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class SuffixNotDocumentMultiFilter extends PartialMatchDocumentMultiFilter {

	/**
	 * All setup, including conditionAll and the query value bytes, is left to the parent
	 * constructor.
	 */
	public SuffixNotDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
	}
	
	/**
	 * Any-value mode: returns the count of kept documents, packed from docs[from] in their
	 * original order.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		if (conditionAll) return filterConditionAll(docs, from, to);
		
		// Fills buffer with the variable-length records of docs[from, to), one after another.
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			// Records vary in size, so bufferPos moves past the two-byte count here and past the
			// nVal slots at the end of the iteration; nVal 3 with 10-byte slots advances it 2 + 30
			// bytes in total.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			boolean found = false;
			// subFound is not reset per value, but it only turns true right before the value loop
			// breaks, so a stale true never carries over to another value.
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				
				for (int nv = 0; nv < nVal; nv++) {
					// Last byte of slot nv; trimming is done per slot, so each slot gets its own
					// reduceSize.
					int bufferEndPos = (bufferPos + nv * singleFieldBytePrecision + singleFieldBytePrecision - 1);
					int reduceSize   = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
					{
						bufferEndPos -= 2;
						reduceSize   -= 2;
						// Stops when the whole slot is blank, keeping the walk inside slot nv.
						if(bufferEndPos + 1 == bufferPos + nv * singleFieldBytePrecision)
							break;
					}
					
					if (currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						// Aligns the value with the trimmed end of slot nv: a 10-byte slot trimmed
						// to 6 bytes and a 4-byte value give bias 2.
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						while (j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + bias + j] == currentValue[j]) {
							j++;
						}
						if (j == currentLength) {
							subFound = true;
							break;
						} else {
							subFound = false;
						}
					}
				}
				// One slot ending with one value is enough to drop the document, so the value loop
				// ends at the first hit.
				found = found || subFound;
				if (found) {
					break;
				}
			}
			
			// A document with nVal 0, or a filter with no query values, never matches, so such
			// documents are kept.
			if (!found) {
				docs[writePos++] = docs[i];
			}

			// Skips this record's slots so bufferPos lands on the next document's count.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	/**
	 * Any-value mode with each kept doc's weight moved alongside it; in conditionAll mode the call
	 * goes to filterWithWeightConditionAll.
	 */
	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if (conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
		
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			boolean found = false;
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				
				for (int nv = 0; nv < nVal; nv++) {
					int bufferEndPos = (bufferPos + nv * singleFieldBytePrecision + singleFieldBytePrecision - 1);
					int reduceSize   = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
					{
						bufferEndPos -= 2;
						reduceSize   -= 2;
						if(bufferEndPos + 1 == bufferPos + nv * singleFieldBytePrecision)
							break;
					}
					
					if (currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						while (j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + bias + j] == currentValue[j]) {
							j++;
						}
						if (j == currentLength) {
							subFound = true;
							break;
						} else {
							subFound = false;
						}
					}
				}
				found = found || subFound;
				if (found) {
					break;
				}
			}
			
			if (!found) {
				// move result
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				writePos++;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	
	/**
	 * All-values mode: a document is dropped only when every query value is a suffix of at least
	 * one of its slots, and kept otherwise.
	 */
	@Override
	public int filterConditionAll(int[] docs, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			
				// found starts true and is ANDed with each value's result, so with no query values
				// it stays true and every document in the range is dropped.
				boolean found = true;
				boolean subFound = false;
				for (int v = 0; v < nValue; v++) {
					byte[] currentValue = value[v];
					int currentLength = currentValue.length;
					// Reset per value, because each value must find its own matching slot; the
					// slot loop stops at the first slot that ends with it.
					subFound = false;

					for (int nv = 0; nv < nVal; nv++) {
						int bufferEndPos = (bufferPos + nv * singleFieldBytePrecision + singleFieldBytePrecision - 1);
						int reduceSize   = 0;
						while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
						{
							bufferEndPos -= 2;
							reduceSize   -= 2;
							if(bufferEndPos + 1 == bufferPos + nv * singleFieldBytePrecision)
								break;
						}
						
						if (currentLength <= singleFieldBytePrecision + reduceSize) {
							int j = 0;
							int bias = singleFieldBytePrecision + reduceSize - currentLength;
							while (j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + bias + j] == currentValue[j]) {
								j++;
							}
							if (j == currentLength) {
								subFound = true;
								break;
							} else {
								subFound = false;
							}
						}
					}
					// The first value with no matching slot settles the document as kept, so the
					// remaining values are not checked.
					found = found && subFound;
					if (!found) {
						break;
					}
				}

				// With at least one value, nVal 0 leaves subFound false, so documents with no
				// stored values are kept.
				if (!found) {
					docs[writePos++] = docs[i];
				}
				
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	/**
	 * All-values mode with each kept doc's weight moved alongside it.
	 */
	@Override
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = true;
			int v = 0;
			boolean subFound = false;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				subFound = false;

				for (int nv = 0; nv < nVal; nv++) {
					int bufferEndPos = (bufferPos + nv * singleFieldBytePrecision + singleFieldBytePrecision - 1);
					int reduceSize   = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
					{
						bufferEndPos -= 2;
						reduceSize   -= 2;
						if(bufferEndPos + 1 == bufferPos + nv * singleFieldBytePrecision)
							break;
					}
					
					if (currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						while (j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + bias + j] == currentValue[j]) {
							j++;
						}
						if (j == currentLength) {
							subFound = true;
							break;
						} else {
							subFound = false;
						}
					}
				}
				found = found && subFound;
				if (!found) {
					break;
				}
			}
			// v stops short of nValue only through the break taken when found turns false, so this
			// keeps exactly the documents that have some unmatched value.
			if (!found || v != nValue) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	/**
	 * Any-value mode moving weights and distances together with kept ids; in conditionAll mode the
	 * call goes to filterWithDistanceConditionAll.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if (conditionAll) return filterWithDistanceConditionAll(docs, weights, distances, from, to);
		
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			boolean found = false;
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				
				for (int nv = 0; nv < nVal; nv++) {
					int bufferEndPos = (bufferPos + nv * singleFieldBytePrecision + singleFieldBytePrecision - 1);
					int reduceSize   = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
					{
						bufferEndPos -= 2;
						reduceSize   -= 2;
						if(bufferEndPos + 1 == bufferPos + nv * singleFieldBytePrecision)
							break;
					}
					
					if (currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						while (j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + bias + j] == currentValue[j]) {
							j++;
						}
						if (j == currentLength) {
							subFound = true;
							break;
						} else {
							subFound = false;
						}
					}
				}
				found = found || subFound;
				if (found) {
					break;
				}
			}
			
			if (!found) {
				// move result
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				writePos++;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	/**
	 * All-values mode moving weights and distances together with kept ids.
	 */
	@Override
	public int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
				boolean found = true;
				int v = 0;
				boolean subFound = false;
				for (; v < nValue; v++) {
					byte[] currentValue = value[v];
					int currentLength = currentValue.length;
					subFound = false;

					for (int nv = 0; nv < nVal; nv++) {
						
						int bufferEndPos = (bufferPos + nv * singleFieldBytePrecision + singleFieldBytePrecision - 1);
						int reduceSize   = 0;
						while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
						{
							bufferEndPos -= 2;
							reduceSize   -= 2;
							if(bufferEndPos + 1 == bufferPos + nv * singleFieldBytePrecision)
								break;
						}
						
						if (currentLength <= singleFieldBytePrecision + reduceSize) {
							int j = 0;
							int bias = singleFieldBytePrecision + reduceSize - currentLength;
							while (j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + bias + j] == currentValue[j]) {
								j++;
							}
							if (j == currentLength) {
								subFound = true;
								break;
							} else {
								subFound = false;
							}
						}
					}
					found = found && subFound;
					if (!found) {
						break;
					}
				}

				// As in filterWithWeightConditionAll, v != nValue implies found is false, so kept
				// documents are those with at least one value that no slot ends with.
				if (!found || v != nValue) {
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					writePos++;
				}
				
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	/**
	 * BulkEntry variant of the any-value test: kept rows are moved with entry.moveResult and the
	 * entry's to is set to the write position.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		// In all-values mode the entry is handed to filterWithWeightConditionAll(BulkEntry), which
		// moves rows through moveResult.
		if (conditionAll) {
			filterWithWeightConditionAll(entry);
			return;
		}
		
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(entry.getDocs(), from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			
			boolean found = false;
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				
				for (int nv = 0; nv < nVal; nv++) {
					int bufferEndPos = (bufferPos + nv * singleFieldBytePrecision + singleFieldBytePrecision - 1);
					int reduceSize   = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
					{
						bufferEndPos -= 2;
						reduceSize   -= 2;
						if(bufferEndPos + 1 == bufferPos + nv * singleFieldBytePrecision)
							break;
					}
					
					if (currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						while (j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + bias +j] == currentValue[j]) {
							j++;
						}
						if (j == currentLength) {
							subFound = true;
							break;
						} else {
							subFound = false;
						}
					}
				}
				found = found || subFound;
				if (found) {
					break;
				}
			}
			
			if (!found) {
				// move result
				entry.moveResult(writePos, i);
				writePos++;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
		
		entry.setTo(writePos);
	}
	
	/**
	 * Same all-values test as filterConditionAll, applied to an entry: reads from and to from it,
	 * moves kept rows with moveResult and finally sets to to the write position.
	 */
	private void filterWithWeightConditionAll(BulkEntry entry) throws IRException{
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(entry.getDocs(), from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = true;
			int v = 0;
			boolean subFound = false;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				subFound = false;

				for (int nv = 0; nv < nVal; nv++) {
					int bufferEndPos = (bufferPos + nv * singleFieldBytePrecision + singleFieldBytePrecision - 1);
					int reduceSize   = 0;
					while(buffer[bufferEndPos] == blankBytes[0] && buffer[bufferEndPos-1] == blankBytes[1])
					{
						bufferEndPos -= 2;
						reduceSize   -= 2;
						if(bufferEndPos + 1 == bufferPos + nv * singleFieldBytePrecision)
							break;
					}
					
					if (currentLength <= singleFieldBytePrecision + reduceSize) {
						int j = 0;
						int bias = singleFieldBytePrecision + reduceSize - currentLength;
						while (j < currentLength && buffer[bufferPos + nv * singleFieldBytePrecision + bias + j] == currentValue[j]) {
							j++;
						}
						if (j == currentLength) {
							subFound = true;
							break;
						} else {
							subFound = false;
						}
					}
				}
				found = found && subFound;
				if (!found) {
					break;
				}
			}
			if (!found || v != nValue) {
				// move result
				entry.moveResult(writePos, i);
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		entry.setTo(writePos);
	}
}
