/*
 * Filters a range of document ids by a multi-valued field, where each document's stored record
 * holds a variable number of fixed-width values. After getBulk fills buffer for docs[from..to),
 * each method reads a document's 2-byte value count with VectorUtil.readShortInt, compares the
 * stored values with the filter values, and then moves bufferPos past that record. The
 * conditionAll flag picks the rule: by default a document is kept when any filter value appears
 * among its values, and with conditionAll it is kept only when every filter value appears. Kept
 * documents are compacted toward the front of the range in order, with weights and distances moved
 * alongside where given. The count is returned, or stored into the BulkEntry.
 */
package com.seldatix.ir.core.index.filter.impl.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.MultiValueDocumentFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class MatchDocumentMultiFilter extends MultiValueDocumentFilter {

	public MatchDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		super(service, charValue, bulkFactor, conditionAll);
	}

	/**
	 * The public entry points check conditionAll first, so the any-match code below runs only when
	 * it is false.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if(conditionAll) return filterConditionAll(docs, from, to);
		
		/*
		 * Documents having any of the filter values are moved to the front of the range.
		 */
		getBulk(docs, from, to, buffer);
		int i, j, nv, v, nVal, cp, bufferPos = 0;
		int to2 = from;
		byte[] currentValue;
		boolean found;

		for(i=from;i<to;i++) {
			// Each document's record is 2 bytes of count followed by nVal values of
			// singleFieldBytePrecision bytes each. Example: with a precision of 4 and a count of
			// 2, the record spans 10 bytes and the next document starts at bufferPos+10.
			nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			for(v=0;v<nValue;v++) {
				currentValue = value[v];
				found = false;
				for(nv=0;nv<nVal;nv++) {
					// cp points at the nv-th value in the current document's record.
					cp = bufferPos + nv * singleFieldBytePrecision;
					for(j=0;j<singleFieldBytePrecision;j++){
						if(buffer[cp+j] != currentValue[j]){
							break;
						}
					}
					if(j == singleFieldBytePrecision) { found = true; break; }
				}
				if(found) {
					docs[to2++] = docs[i];
					// One matching filter value is enough; stopping here means the document is
					// copied only once.
					break;
				}
			}
			// The rest of the record is skipped whether or not the document was kept; otherwise
			// later documents would be read from the wrong offset. A document with a count of 0
			// has no values and is never kept by this rule.
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to2 - from;
	}

	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if(conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
		
		/*
		 * Documents having any of the filter values are moved to the front of the range.
		 */
		getBulk(docs, from, to, buffer);
		int i, j, nv, v, nVal, cp, bufferPos = 0;
		int to2 = from;
		byte[] currentValue;
		boolean found;

		for(i=from;i<to;i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			for(v=0;v<nValue;v++) {
				currentValue = value[v];
				found = false;
				for(nv=0;nv<nVal;nv++) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					for(j=0;j<singleFieldBytePrecision;j++){
						if(buffer[cp+j] != currentValue[j]){
							break;
						}
					}
					if(j == singleFieldBytePrecision) { found = true; break; }
				}
				if(found) {
					docs[to2] = docs[i];
					weights[to2++] = weights[i];
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to2 - from;
	}

	/**
	 * Every filter value must be found among the document's values. Example: a document holding A
	 * and B is dropped for filter values B and C, but kept for filter values A and B. With no
	 * filter values, found stays true and every document in the range is kept.
	 */
	public int filterConditionAll(int[] docs, int from, int to) throws IRException {
		/*
		 * Documents having all of the filter values are moved to the front of the range.
		 */
		getBulk(docs, from, to, buffer);
		int i, j, nv, v, nVal, cp, bufferPos = 0;
		int to2 = from;
		byte[] currentValue;
		boolean found, subFound;

		for(i=from;i<to;i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			found = true;
			for(v=0;v<nValue;v++) {
				currentValue = value[v];
				subFound = false;
				for(nv=0;nv<nVal;nv++) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					for(j=0;j<singleFieldBytePrecision;j++){
						if(buffer[cp+j] != currentValue[j]){
							subFound = false;
							break;
						}
					}
					// subFound is set only when the byte loop reached the full precision, which
					// means one stored value equals the current filter value.
					if(j == singleFieldBytePrecision) { 
						subFound = true;
						break; 
					}
				}
				// found turns false as soon as one filter value is missing and stays false for the
				// rest of the document, although the loop still checks the remaining filter
				// values.
				found = found && subFound;
			}
			if(found) {
				docs[to2++] = docs[i];
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to2 - from;
	}
	
	/**
	 * Applies the same rule as filterConditionAll, except that each kept id brings its weight
	 * along at the same index.
	 */
	private int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
		/*
		 * Documents having all of the filter values are moved to the front of the range.
		 */
		getBulk(docs, from, to, buffer);
		int i, j, nv, v, nVal, cp, bufferPos = 0;
		int to2 = from;
		byte[] currentValue;
		boolean found, subFound;

		for(i=from;i<to;i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			found = true;
			for(v=0;v<nValue;v++) {
				currentValue = value[v];
				subFound = false;
				for(nv=0;nv<nVal;nv++) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					for(j=0;j<singleFieldBytePrecision;j++){
						if(buffer[cp+j] != currentValue[j]){
							subFound = false;
							break;
						}
					}
					if(j == singleFieldBytePrecision) { 
						subFound = true;
						break; 
					}
				}
				found = found && subFound;
			}
			if(found) {
				docs[to2] = docs[i];
				weights[to2++] = weights[i];
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to2 - from;
	}

	/**
	 * Applies the any-match rule, moving docs, weights and distances together so the three arrays
	 * stay aligned by index.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if(conditionAll) return filterWithDistanceConditionAll(docs, weights, distances, from, to);
		
		/*
		 * Documents having any of the filter values are moved to the front of the range.
		 */
		getBulk(docs, from, to, buffer);
		int i, j, nv, v, nVal, cp, bufferPos = 0;
		int to2 = from;
		byte[] currentValue;
		boolean found;

		for(i=from;i<to;i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			for(v=0;v<nValue;v++) {
				currentValue = value[v];
				found = false;
				for(nv=0;nv<nVal;nv++) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					for(j=0;j<singleFieldBytePrecision;j++){
						if(buffer[cp+j] != currentValue[j]){
							break;
						}
					}
					if(j == singleFieldBytePrecision) { found = true; break; }
				}
				if(found) {
					docs[to2] = docs[i];
					weights[to2] = weights[i];
					distances[to2++] = distances[i];
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to2 - from;
	}

	/**
	 * All-match counterpart of filterWithDistance; a document is kept only if no filter value was
	 * missing.
	 */
	private int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		/*
		 * Documents having all of the filter values are moved to the front of the range.
		 */
		getBulk(docs, from, to, buffer);
		int i, j, nv, v, nVal, cp, bufferPos = 0;
		int to2 = from;
		byte[] currentValue;
		boolean found, subFound;

		for(i=from;i<to;i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			found = true;
			for(v=0;v<nValue;v++) {
				currentValue = value[v];
				subFound = false;
				for(nv=0;nv<nVal;nv++) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					for(j=0;j<singleFieldBytePrecision;j++){
						if(buffer[cp+j] != currentValue[j]){
							subFound = false;
							break;
						}
					}
					if(j == singleFieldBytePrecision) { 
						subFound = true;
						break; 
					}
				}
				found = found && subFound;
			}
			if(found) {
				docs[to2] = docs[i];
				weights[to2] = weights[i];
				distances[to2++] = distances[i];
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return to2 - from;
	}

	public boolean useDistance() {
		return false;
	}

	/**
	 * In the BulkEntry form, the range comes from getFrom and getTo, kept entries go through
	 * moveResult(to2, i), and the new end to2 is passed to setTo.
	 */
	protected void filter(BulkEntry be) throws IRException {
		if(conditionAll) {
			filterWithConditionAll(be);
			return;
		}
		
		int from = be.getFrom();
		int to = be.getTo();

		/*
		 * Documents having any of the filter values are moved to the front of the range.
		 */
		getBulk(be.getDocs(), from, to, buffer);
		
		int i, j, nv, v, nVal, cp, bufferPos = 0;
		int to2 = from;
		byte[] currentValue;
		boolean found;
		
		for (i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for (v = 0; v < nValue; v++) {
				currentValue = value[v];
				found = false;
				for (nv = 0; nv < nVal; nv++) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					for (j = 0; j < singleFieldBytePrecision; j++) {
						if (buffer[cp + j] != currentValue[j]) {
							break;
						}
					}
					
					if (j == singleFieldBytePrecision) {
						found = true;
						break;
					}
				}
				if (found) {
					// Because to2 never passes i, moving entry i to position to2 never overwrites
					// an entry not yet examined.
					be.moveResult(to2++, i);
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}

		be.setTo(to2);
	}
	
	/**
	 * All-match form for a BulkEntry; found &= subFound has the same effect as the && in the array
	 * variants.
	 */
	private void filterWithConditionAll(BulkEntry be) throws IRException {
		int from = be.getFrom();
		int to = be.getTo();

		/*
		 * Documents having all of the filter values are moved to the front of the range.
		 */
		getBulk(be.getDocs(), from, to, buffer);
		
		int i, j, nv, v, nVal, cp, bufferPos = 0;
		int to2 = from;
		byte[] currentValue;
		boolean found, subFound;
		
		for (i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			found = true;
			for (v = 0; v < nValue; v++) {
				currentValue = value[v];
				subFound = false;
				for (nv = 0; nv < nVal; nv++) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					for (j = 0; j < singleFieldBytePrecision; j++) {
						if (buffer[cp + j] != currentValue[j]) {
							subFound = false;
							break;
						}
					}
					
					if (j == singleFieldBytePrecision) {
						subFound = true;
						break;
					}
				}
				
				found &= subFound;
			}
			
			if (found) {
				be.moveResult(to2++, i);
			}
			
			bufferPos += nVal * singleFieldBytePrecision;
		}

		// to2 equals from when no document held every filter value, so the new end marks an empty
		// range.
		be.setTo(to2);
	}

}
