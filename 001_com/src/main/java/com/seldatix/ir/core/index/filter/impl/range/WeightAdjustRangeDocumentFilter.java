/*
 * Adds adjustValue to the weight of each document whose single int field falls in at least one
 * configured range, and keeps every document. dataFile.getBulk fills the shared buffer with
 * elemsize bytes per document, and fieldSetting decodes them to int in document order. Results go
 * into the weights array or through BulkEntry.addWeight.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustRangeDocumentFilter extends RangeDocumentFilter {
	protected final int adjustValue;
	
	public WeightAdjustRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		this.adjustValue = adjustValue;
	}

	/**
	 * Plain filtering is refused because this class only adjusts weights.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}
	
	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		// A failed bulk read throws before any weight is changed.
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		int intValue;
		int v;

		int bufferPos = 0;
		for (int i = from; i < to; ++i) {
			intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			// Fixed width: with elemsize 4, the document at from + 3 starts at byte 12.
			bufferPos += elemsize;
			
			for(v = 0; v < nValue; ++v) {
				// Inclusive bounds; the break adds adjustValue once even when ranges overlap.
				if(intValue >= value1[v] && intValue <= value2[v]) {
					weights[i] += adjustValue;
					break;
				}
			}
		}

		// Every document stays, so the span length is returned, or 0 when from == to.
		return to - from;
	}
	
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		// Distances are ignored; only weights change.
		return filterWithWeight(docs, weights, from, to);
	}
	
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();

		if (!dataFile.getBulk(entry.getDocs(), from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		int intValue;
		int v;

		int bufferPos = 0;
		for (int i = from; i < to; ++i) {
			intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos += elemsize;
			
			for(v = 0; v < nValue; ++v) {
				if(intValue >= value1[v] && intValue <= value2[v]) {
					entry.addWeight(adjustValue, i);
					break;
				}
			}
		}
	}

}
