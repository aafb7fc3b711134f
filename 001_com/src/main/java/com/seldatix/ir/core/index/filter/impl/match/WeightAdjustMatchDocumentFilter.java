/*
 * Raises the weight of documents whose single fixed-width field value equals any filter value, and
 * never removes a document. Field data for the range is loaded with dataFile.getBulk into buffer,
 * where each document takes exactly elemsize bytes in order, and a failed load raises IRException.
 * The array method adds to weights directly, the bulk method goes through entry.addWeight, and the
 * distance method delegates to the weight method, leaving distances untouched.
 */
package com.seldatix.ir.core.index.filter.impl.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.WeightAdjustSingleValueDocumentFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustMatchDocumentFilter extends WeightAdjustSingleValueDocumentFilter {
	
	public WeightAdjustMatchDocumentFilter(FilterInfoService filterService, char[][] charValue, int bulkFactor, int adjustFactor) throws IRException {
		super(filterService, charValue, bulkFactor, adjustFactor);
	}
	
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)){
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int j = 0;
				while (j < elemsize && buffer[bufferPos + j] == currentValue[j])
					j++;
				// The break stops at the first matching filter value, so a document gains
				// adjustValue at most once.
				if (j == elemsize) {
					weights[i] += adjustValue;
					break;
				}
			}
			bufferPos += elemsize;
		}
		// Every document is kept, so the count is always the full range size.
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
		
		// for bulk
		int from = entry.getFrom();
		int to = entry.getTo();

			
		if (!dataFile.getBulk(entry.getDocs(), from, to, buffer)){
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				int j = 0;
				while (j < elemsize && buffer[bufferPos + j] == currentValue[j])
					j++;
				if (j == elemsize) {
					entry.addWeight(adjustValue, i);
					break;
				}
			}
			bufferPos += elemsize;
		}
	}
}
