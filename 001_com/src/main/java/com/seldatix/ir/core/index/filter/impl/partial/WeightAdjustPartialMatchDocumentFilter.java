/*
 * Raises the weight of documents whose stored record contains any query pattern, instead of
 * removing documents. Each weighted call loads the range's records into the inherited buffer,
 * checks each elemsize-byte record against the patterns with the inherited indexOf, and adds
 * adjustValue once per matching document. Since no document is removed, the weighted call returns
 * to - from; the plain filter call, which has no weights to change, throws.
 */
package com.seldatix.ir.core.index.filter.impl.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustPartialMatchDocumentFilter extends PartialMatchDocumentFilter {

	protected final int adjustValue;

	public WeightAdjustPartialMatchDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
		super(service, charValue, bulkFactor);
		
		this.adjustValue = adjustValue;
	}

	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}

	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
        if (! dataFile.getBulk(docs, from, to, buffer))
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");

        int bufferPos = 0;
        for (int i = from; i < to; i++) {

        	for (int v = 0; v < nValue; v++) {
        		// Records here are fixed-width, elemsize bytes each with no count prefix. The
        		// break adds adjustValue only once even when several patterns match.
        		if (indexOf(buffer, bufferPos, elemsize, value[v]) >= 0) {
        			weights[i] += adjustValue;
        			break;
        		}
        	}
    		
    		
    		
    		bufferPos += elemsize;
        	
        }

        return to - from;
	}
	
	/**
	 * Distances are neither read nor changed; only weights are adjusted.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		return this.filterWithWeight(docs, weights, from, to);
	}

	/**
	 * BulkEntry form of the same adjustment, applied through entry.addWeight; the entry's range is
	 * left as it is.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		if (! dataFile.getBulk(docs, from, to, buffer))
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");

        int bufferPos = 0;
        for (int i = from; i < to; i++) {

        	for (int v = 0; v < nValue; v++) {
        		if (indexOf(buffer, bufferPos, elemsize, value[v]) >= 0) {
        			entry.addWeight(adjustValue, i);
        			break;
        		}
        	}
    		
    		bufferPos += elemsize;
        	
        }
		
	}

}
