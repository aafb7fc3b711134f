/*
 * Adds a fixed weight to each document whose single stored value starts with none of the
 * configured prefixes, and keeps every document. Both paths load the range's field bytes into the
 * shared buffer through dataFile.getBulk and throw an IRException when it returns false. They then
 * read one elemsize-byte record per document.
 */
package com.seldatix.ir.core.index.filter.impl.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustPrefixNotDocumentFilter extends PrefixMatchDocumentFilter {

	protected final int adjustValue;
	
	public WeightAdjustPrefixNotDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		
		this.adjustValue = adjustValue;
	}
	
	/**
	 * Plain filtering is refused because the class only adjusts weights.
	 */
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}
	
	@Override
	public int filterWithWeight(int[] docs, int[] weights, int from, int to)
			throws IRException {
		if(!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");

		for(int i=from, bufferPos=0; i<to; ++i) {

			int v = 0;

			loop:
			for(v=0; v<nValue; ++v) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				// Prefixes longer than the record are skipped, so they can never exclude a
				// document.
				if(currentLength > this.elemsize) 
					continue;
				int j=0;
				for(j=0; j<currentLength; ++j) {
					if(buffer[bufferPos + j] != currentValue[j])
						break;
				}

				// Breaking here leaves v below nValue, which marks the document as holding a
				// prefix and blocks the weight. With no prefixes configured, every document is
				// weighted.
				if(j == currentLength) {
					break loop;
				}
			}

			// Not include
			if(v == nValue)
				weights[i] += this.adjustValue;

			// Records are fixed width, so the offset advances by elemsize no matter where the loop
			// stopped.
			bufferPos += this.elemsize;

		}

		return to - from;
	}
	
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances,
			int from, int to) throws IRException {
		return filterWithWeight(docs, weights, from, to);
	}
	
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		
		int from = entry.getFrom();
		int to = entry.getTo();
		
		if(!dataFile.getBulk(entry.getDocs(), from, to, buffer))
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");

		for(int i=from, bufferPos=0; i<to; ++i) {

			int v = 0;

			loop:
			for(v=0; v<nValue; ++v) {
				byte[] currentValue = value[v];
				int currentLength = currentValue.length;
				if(currentLength > this.elemsize) 
					continue;
				int j=0;
				for(j=0; j<currentLength; ++j) {
					if(buffer[bufferPos + j] != currentValue[j])
						break;
				}

				if(j == currentLength) {
					break loop;
				}
			}

			// Not include
			if(v == nValue)
				entry.addWeight(adjustValue, i);

			bufferPos += this.elemsize;

		}
		
	}

}
