/*
 * Instead of removing documents, adds a fixed amount to the weight of each document whose double
 * field value falls inside any of the inherited ranges; every document stays in place. The bulk
 * read, bounds and buffer come from DoubleRangeDocumentFilter.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustDoubleRangeDocumentFilter extends DoubleRangeDocumentFilter {
	/**
	 * Added at most once per document, even when several ranges match, because the range loop
	 * stops at the first hit.
	 */
	protected final int adjustValue;

	public WeightAdjustDoubleRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		this.adjustValue = adjustValue;
	}

	@Override
	public int filter(int docs[], int from, int to) throws IRException{
		// Plain filtering has no weights to adjust, so this entry point is refused.
		throw new IRException("Unsupported method.");
	}

	@Override
	public int filterWithWeight(int docs[], int weights[], int from, int to) throws IRException {
		if( !dataFile.getBulk(docs, from, to, buffer) ) throw new IRException(IRException.ERROR,"Cannot find filtering information.");

		int bufferPos = 0;

		for( int i=from; i<to; i++) {
			double doubleValue = fieldSetting.fromByteToDouble(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			for( int v=0; v<nValue; v++ ) {
				if( doubleValue < value1[v] || doubleValue > value2[v] ) {
					continue;
				} else {
					weights[i] += adjustValue;
					break;
				}
			}
		}
		// No document is removed, so the count is always the full range length.
		return (to-from);
	}

	@Override
	public int filterWithDistance(int docs[], int weights[], double[] distances, int from, int to) throws IRException {
		// Only weights change; distances are passed through untouched.
		return filterWithWeight(docs, weights, from, to);
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		final int[] docs = entry.getDocs();
		final int from = entry.getFrom();
		final int to = entry.getTo();

		if( !dataFile.getBulk(docs, from, to, buffer) ) throw new IRException(IRException.ERROR,"Cannot find filtering information.");

		int bufferPos = 0;
		for( int i=from; i<to; i++ ) {
			final double doubleValue = fieldSetting.fromByteToDouble(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			for( int v=0; v<nValue; v++ ) {
				if( doubleValue < value1[v] || doubleValue > value2[v] ) {
					continue;
				} else {
					// The range end is never changed, so every document in the entry stays in the
					// result.
					entry.addWeight(adjustValue, i);
					break;
				}
			}
		}
	}
}
