/*
 * Adds adjustValue to the weight of each document whose single fixed-width field value equals none
 * of the filter values, and keeps every document. Field data is loaded through dataFile.getBulk
 * into buffer at elemsize bytes per document, and a failed load raises IRException. The array
 * method writes weights directly, the bulk method calls entry.addWeight, and filterWithDistance
 * delegates to the weight method.
 */
package com.seldatix.ir.core.index.filter.impl.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.WeightAdjustSingleValueDocumentFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustNotDocumentFilter extends WeightAdjustSingleValueDocumentFilter {

	public WeightAdjustNotDocumentFilter(FilterInfoService filterService, char[][] charValue, int bulkFactor, int adjustFactor) throws IRException {
		super(filterService, charValue, bulkFactor, adjustFactor);
	}

	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)){
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			// v is declared outside the loop so its final value shows whether a match broke out
			// early: it equals nValue only when no filter value matched. With no filter values,
			// every document is adjusted.
			int v = 0;
			for ( ; v < nValue; v++) {
				byte[] currentValue = value[v];
				int j = 0;
				while (j < elemsize && buffer[bufferPos + j] == currentValue[j])
					j++;
				if (j == elemsize) {
					break;
				}
			}
			if (v == nValue) weights[i] += adjustValue; // when it contains nothing, calculate! (opposite of match filter)
			// Each document's value takes exactly elemsize bytes, so the position advances by that
			// fixed width with no count prefix.
			bufferPos += elemsize;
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
		
		// for bulk
		int from = entry.getFrom();
		int to = entry.getTo();

			
		if (!dataFile.getBulk(entry.getDocs(), from, to, buffer)){
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			int v = 0;
			for ( ; v < nValue; v++) {
				byte[] currentValue = value[v];
				int j = 0;
				while (j < elemsize && buffer[bufferPos + j] == currentValue[j])
					j++;
				if (j == elemsize) {
					break;
				}
			}
			if (v == nValue) entry.addWeight(adjustValue, i);  // when it contains nothing, calculate! (opposite of match filter)
			bufferPos += elemsize;
		}
	}
}
