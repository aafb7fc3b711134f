/*
 * Drops documents from a candidate range based on a multi-valued field. By default a document is
 * removed when its field holds at least one of the filter values. When conditionAll is set, a
 * document is removed only when every filter value appears among its values. Each entry point
 * first calls getBulk to load the range's field data into buffer, then walks one record per
 * document (a two-byte value count followed by that many fixed-width values) and compacts the
 * surviving documents to the front of the range. The array methods return the kept count, while
 * the BulkEntry methods move results and set the entry's new end.
 */
package com.seldatix.ir.core.index.filter.impl.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.MultiValueDocumentFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class NotDocumentMultiFilter extends MultiValueDocumentFilter {

	
	public NotDocumentMultiFilter(FilterInfoService filterService, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		super(filterService, charValue, bulkFactor, conditionAll);
	}

	/**
	 * Returns the number of documents kept, which end up in docs[from, from+count), and later
	 * slots keep stale ids. For example, from 0, to 4 with docs a b c d, where b and d hold a
	 * filter value, leaves a c c d and returns 2.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException{
		if (conditionAll) return filterConditionAll(docs, from, to);
		
		// The range's field data is read into buffer before the loop because the loop overwrites
		// docs in place, so reading afterwards would look up the wrong ids.
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		int nVal = 0;
		
		
		OUTER_LOOP: for (int i = from; i < to; i++) {      // corresponding to each doc
			// Each record starts with a two-byte count of the document's values, and the values
			// follow it packed at singleFieldBytePrecision bytes each.
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = false;
			
			FILTER_LOOP : for (int v = 0; v < nValue; v++) { // to get rid of which contains at least one of data value
				byte[] currentValue = value[v];
				VAL_LOOP : for (int nv = 0; nv < nVal; nv++) {
					// cp is the start of the document's nv-th value: with precision 4 and
					// bufferPos 2 just after the count, value 1 starts at 2 + 4 = 6.
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision && buffer[cp + j] == currentValue[j]) 
						j++;
					if (j == singleFieldBytePrecision) {
						found = true;
						// One matching value is enough to drop the document, so the remaining
						// filter values are skipped.
						break FILTER_LOOP;
					}
				}
			}
			// writePos never passes i, so copying down never overwrites a document not yet
			// visited.
			if (!found) docs[writePos++] = docs[i];
			// Advancing by nVal values here, outside the loops, keeps bufferPos on the next record
			// even when the search stopped early. A record with 3 values of 4 bytes spans 2 + 12 =
			// 14 bytes.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * Works like filter, but each kept weight moves with its document, so weights[k] still belongs
	 * to docs[k].
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException{
		if (conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
		
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		int nVal = 0;
		
		
		OUTER_LOOP: for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = false;
			
			FILTER_LOOP : for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				VAL_LOOP : for (int nv = 0; nv < nVal; nv++) {
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision && buffer[cp + j] == currentValue[j]) 
						j++;
					if (j == singleFieldBytePrecision) {
						found = true;
						break FILTER_LOOP;
					}
				}
			}
			
			if (!found) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	/**
	 * Removes a document only when every filter value occurs among its values: found starts true
	 * and is ANDed with each filter value's result.
	 */
	public int filterConditionAll(int[] docs, int from, int to) throws IRException{
		
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		int nVal = 0;
		
		
		OUTER_LOOP: for (int i = from; i < to; i++) {      // corresponding to each doc
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = true;
			// Each comparison in the inner scan rewrites subFound, so it ends true on a match and
			// false otherwise. A document with no values leaves it false and is kept, while with
			// no filter values found stays true and every document is removed.
			boolean subFound = false;
			
			FILTER_LOOP : for (int v = 0; v < nValue; v++) { // to get rid of which contains all of data values
				byte[] currentValue = value[v];
				VAL_LOOP : for (int nv = 0; nv < nVal; nv++) {
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision) {
						if (buffer[cp + j] != currentValue[j]) {
							subFound = false;
							break;
						}
						j++;
					}
					if (j == singleFieldBytePrecision) {
						subFound = true;
						break;
					}
				}
				// There is no early exit, so all filter values are scanned even after found turns
				// false.
				found = found && subFound;
			}
			if (!found) docs[writePos++] = docs[i];
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException{
		
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		int nVal = 0;
		
		OUTER_LOOP: for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = true;
			boolean subFound = false;
			
			FILTER_LOOP : for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				VAL_LOOP : for (int nv = 0; nv < nVal; nv++) {
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision) {						
						if (buffer[cp + j] != currentValue[j]) {
							subFound = false;
							break;
						}
						j++;
					}
					if (j == singleFieldBytePrecision) {
						subFound = true;
						break;						
					}
				}
				found = found && subFound;
			}
			
			if (!found) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * Distance variant of filter: docs, weights and distances are compacted together using the
	 * same writePos.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException{
		if (conditionAll) return filterWithDistanceConditionAll(docs, weights, distances, from, to);

		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		int nVal = 0;
		
		
		OUTER_LOOP: for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = false;
			
			FILTER_LOOP : for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				VAL_LOOP : for (int nv = 0; nv < nVal; nv++) {
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision && buffer[cp + j] == currentValue[j]) 
						j++;
					if (j == singleFieldBytePrecision) {
						found = true;
						break FILTER_LOOP;
					}
				}
			}
			
			if (!found) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	public int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException{
		
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		int nVal = 0;
		
		
		OUTER_LOOP: for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = true;
			boolean subFound = false;
			
			
			FILTER_LOOP : for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				VAL_LOOP : for (int nv = 0; nv < nVal; nv++) {
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision) {
						if (buffer[cp + j] != currentValue[j]) {
							subFound = false;
							break;
						}
						j++;
					}
					if (j == singleFieldBytePrecision) {
						subFound = true;
						break;						
					}
				}
				found = found && subFound;
			}
			if (!found) {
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
	 * Reports that this filter does not rely on distances, although the distance methods still
	 * move distances along with the kept documents.
	 */
	public boolean useDistance() {
		return false;
	}
	//////////////////////////////////// bulk //////////////////////////////////////
	
	@Override
	protected void filter(BulkEntry entry) throws IRException{
		// In the bulk path the kept range is recorded in the entry itself instead of being
		// returned as a count.
		if (conditionAll){
			filterWithConditionAll(entry);
			return;
		}
		
		// for bulk
		int from = entry.getFrom();
		int to = entry.getTo();
		
		// Reads the ids from the entry's docs before moveResult starts rewriting positions.
		getBulk(entry.getDocs(), from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;

		int nVal = 0;
		
		OUTER_LOOP: for (int i = from; i < to; i++) { // corresponding to each doc
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = false;
			
			
			FILTER_LOOP: for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				VAL_LOOP: for (int nv = 0; nv < nVal; nv++) {
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision && buffer[cp + j] == currentValue[j])
						j++;
					
					if (j == singleFieldBytePrecision) {
						found = true;
						break FILTER_LOOP;
					}
				}
			}
			
			if (!found) {
				// moveResult is given the target and source positions, mirroring the
				// docs[writePos] = docs[i] step of the array methods.
				entry.moveResult(writePos, i);
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		// Sets the entry's end index, not a count: keeping 2 documents of from 10, to 14 sets to
		// 12.
		entry.setTo(writePos);
	}

	
	/**
	 * All-condition bulk variant, reached only from filter(BulkEntry) when conditionAll is set.
	 */
	private void filterWithConditionAll(BulkEntry entry) throws IRException{

		// for bulk
		int from = entry.getFrom();
		int to = entry.getTo();
		
		getBulk(entry.getDocs(), from, to, buffer);

		
		int bufferPos = 0;
		int writePos = from;
		int nVal = 0;
		
		OUTER_LOOP: for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = true;
			boolean subFound = false;			
			
			FILTER_LOOP : for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				VAL_LOOP : for (int nv = 0; nv < nVal; nv++) {
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision) {
						if (buffer[cp + j] != currentValue[j]) {
							subFound = false;
							break;
						}
						j++;
					}
					if (j == singleFieldBytePrecision) {
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			
			if (!found) {
				entry.moveResult(writePos, i);
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		entry.setTo(writePos);
	}

}
