/*
 * Adds adjustValue to the weight of each document whose single long field falls in at least one
 * configured range, and removes none. dataFile.getBulk fills the shared buffer with elemsize bytes
 * per document, and fieldSetting decodes them to long in document order. Results go into the
 * weights array or through BulkEntry.addWeight.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustLongRangeDocumentFilter extends LongRangeDocumentFilter {
	protected final int adjustValue;
	
	public WeightAdjustLongRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		this.adjustValue = adjustValue;
	}

	/**
	 * Plain filtering is refused; this class only changes weights.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}
	
	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		// A failed read throws before any weight changes.
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		long longValue;
		int v;

		int bufferPos = 0;
		for (int i = from; i < to; ++i) {
			longValue = fieldSetting.fromByteToLong(buffer, bufferPos, elemsize);
			// Fixed-width records: with elemsize 8, the third document in the span starts at byte
			// 16.
			bufferPos += elemsize;
			
			for(v = 0; v < nValue; ++v) {
				// Both bounds are inclusive, and the break adds adjustValue once even when ranges
				// overlap.
				if(longValue >= value1[v] && longValue <= value2[v]) {
					weights[i] += adjustValue;
					break;
				}
			}
		}

		// All documents are kept, so the span length is returned.
		return to - from;
	}

	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		// Distances are ignored.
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

		long longValue;
		int v;

		int bufferPos = 0;
		for (int i = from; i < to; ++i) {
			longValue = fieldSetting.fromByteToLong(buffer, bufferPos, elemsize);
			bufferPos += elemsize;
			
			for(v = 0; v < nValue; ++v) {
				if(longValue >= value1[v] && longValue <= value2[v]) {
					entry.addWeight(adjustValue, i);
					break;
				}
			}
		}
	}

}
