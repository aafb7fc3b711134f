/*
 * Adds adjustValue to the weight of documents based on a multi-valued field, and never removes a
 * document. By default a document qualifies when at least one filter value appears among its
 * values, and with conditionAll it qualifies only when all of them do. getBulk fills buffer with
 * one record per document (a two-byte count, then that many values of singleFieldBytePrecision
 * bytes), and each method walks those records in order. The weight methods return the full range
 * size, and filterWithDistance delegates to filterWithWeight without touching distances.
 */
package com.seldatix.ir.core.index.filter.impl.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.WeightAdjustSingleValueDocumentMultiFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class WeightAdjustMatchDocumentMultiFilter extends WeightAdjustSingleValueDocumentMultiFilter {
	
	public WeightAdjustMatchDocumentMultiFilter(FilterInfoService filterService, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(filterService, charValue, bulkFactor, adjustValue, conditionAll);
	}

	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException{
		if (conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
		
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int nVal = 0;
		
		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			// Filter values are tried one by one, and the first one present among the document's
			// values adds adjustValue and ends the search, so several matches still add it only
			// once.
			FILTER_LOOP : for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				boolean found = false;
				
				VAL_LOOP : for (int nv = 0; nv < nVal; nv++) {
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision && buffer[cp + j] == currentValue[j]) 
						j++;
					if (j == singleFieldBytePrecision) {
						found = true;
						break VAL_LOOP;
					}
				}
				if (found) {
					weights[i] += adjustValue;
					break FILTER_LOOP;
				}
			}
			// Advances past this document's values whether or not a match ended the search early,
			// which keeps bufferPos on the next count.
			bufferPos += nVal * singleFieldBytePrecision;
		}	
		return to - from;
	}

	/**
	 * found starts true and is ANDed per filter value, so the weight rises only if every value
	 * appears. For example, filter values x and y against a document holding only x add nothing.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException{
		getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int nVal = 0;
		
		OUTER_LOOP: for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			boolean found = true;
			// Each comparison in the inner scan rewrites subFound. For a document with no values
			// it stays false, so that document gains nothing unless there are no filter values at
			// all.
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
			
			if (found) {
				weights[i] += adjustValue;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return to - from;
	}

	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		return filterWithWeight(docs, weights, from, to);
	}

	public boolean useDistance() {
		return false;
	}
	
	
	//////////////////////////////////// bulk //////////////////////////////////////
	
	@Override		
	protected void filter(BulkEntry entry) throws IRException{
		// The bulk path calls entry.addWeight with the document's position instead of writing
		// weights directly, and leaves the entry's range unchanged.
		if (conditionAll){
			filterWithConditionAll(entry);
			return;
		}
		
		// for bulk
		int from = entry.getFrom();
		int to = entry.getTo();
		
		
		getBulk(entry.getDocs(), from, to, buffer);
		
		int bufferPos = 0;
		int nVal = 0;
		
		
		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			FILTER_LOOP : for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				boolean found = false;
				
				VAL_LOOP : for (int nv = 0; nv < nVal; nv++) {
					int j = 0, cp = bufferPos + nv * singleFieldBytePrecision;
					while (j < singleFieldBytePrecision && buffer[cp + j] == currentValue[j]) 
						j++;
					if (j == singleFieldBytePrecision) {
						found = true;
						break VAL_LOOP;
					}
				}
				if (found) {
					entry.addWeight(adjustValue, i);
					break FILTER_LOOP;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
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
			
			if (found) {
				entry.addWeight(adjustValue, i);
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
	}
}
