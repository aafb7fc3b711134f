/*
 * Adds adjustValue to the weight of each document whose elemsize-byte record contains none of the
 * query patterns, and never removes a document. Each call loads the range into the inherited
 * buffer and scans one fixed-width record per document with the inherited indexOf.
 */
package com.seldatix.ir.core.index.filter.impl.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustPartialNotDocumentFilter extends PartialMatchDocumentFilter {

	protected final int adjustValue;

	public WeightAdjustPartialNotDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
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

        	// v stops at the first pattern found, so reaching nValue means no pattern matched.
        	// With no patterns at all, every document is adjusted. Example with pattern "ab":
        	// record "xaby" keeps its weight, while record "qqqq" gains adjustValue.
        	int v = 0;
        	while( v < nValue){
        		if (indexOf(buffer, bufferPos, elemsize, value[v]) >= 0) break;
        		v++;
        	}
    		
        	if( v == nValue ) weights[i] += adjustValue;    		
    		
    		bufferPos += elemsize;        	
        }
        return to - from;
	}
	
	/**
	 * Distances pass through unchanged; only weights are adjusted.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		return this.filterWithWeight(docs, weights, from, to);
	}

	/**
	 * BulkEntry form of the same no-match rule, applied through entry.addWeight and leaving the
	 * entry's range unchanged.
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
        	
        	int v = 0;
        	while( v < nValue){
        		if (indexOf(buffer, bufferPos, elemsize, value[v]) >= 0) break;
        		v++;
        	}
    		
        	if( v == nValue ) entry.addWeight(adjustValue, i);
    		
    		bufferPos += elemsize;
        	
        }

	}

}
