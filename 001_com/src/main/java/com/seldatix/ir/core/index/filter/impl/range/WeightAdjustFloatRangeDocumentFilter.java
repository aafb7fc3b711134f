/*
 * Adds adjustValue to the weight of each document whose single float field lies in at least one
 * configured range, and keeps every document. dataFile.getBulk loads elemsize bytes per document
 * into the shared buffer, and fieldSetting decodes them in document order. Results go into the
 * caller's weights array or through BulkEntry.addWeight.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustFloatRangeDocumentFilter extends FloatRangeDocumentFilter {
	protected final int adjustValue;
	
	public WeightAdjustFloatRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		this.adjustValue = adjustValue;
	}

	/**
	 * Plain filtering is not supported; this class only changes weights.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}
	
	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		// A failed bulk read throws before any weight is touched.
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		float floatValue;
		int v;

		int bufferPos = 0;
		for (int i = from; i < to; ++i) {
			floatValue = fieldSetting.fromByteToFloat(buffer, bufferPos, elemsize);
			// Every document takes exactly elemsize bytes, so with elemsize 4 the document at from
			// + 2 starts at byte 8.
			bufferPos += elemsize;
			
			for(v = 0; v < nValue; ++v) {
				// Inclusive bounds, and NaN never matches; the break makes overlapping ranges add
				// adjustValue only once.
				if(floatValue >= value1[v] && floatValue <= value2[v]) {
					weights[i] += adjustValue;
					break; // from for loop "for(v = 0 ..."
				}
			}
		}
		
		// No document is dropped, so the span length is returned.
		return to - from;
	}

	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		// Distances are ignored and only weights are adjusted.
		return filterWithWeight(docs, weights, from, to);
	}
	
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		float floatValue;
		int v;

		int bufferPos = 0;
		for (int i = from; i < to; ++i) {
			floatValue = fieldSetting.fromByteToFloat(buffer, bufferPos, elemsize);
			bufferPos += elemsize;
			
			for(v = 0; v < nValue; ++v) {
				if(floatValue >= value1[v] && floatValue <= value2[v]) {
					entry.addWeight(adjustValue, i);
					break; // from for loop "for(v = 0 ..."
				}
			}
		}
	}
}
