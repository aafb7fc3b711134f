/*
 * Removes from a batch every document whose fixed-size CHAR filter value contains any query value
 * as a byte substring, and keeps the rest. The constructor requires exactly one CharField,
 * converts each query value to bytes once and sizes the shared buffer for bulkFactor records.
 * filter, filterWithWeight and filterWithDistance each fetch the batch with getBulk and test each
 * record with indexOf. They then compact the surviving entries to the front of the caller's arrays
 * and return how many survived.
 */
package com.seldatix.ir.core.index.filter.simulation.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class SimulationPartialNotDocumentFilter implements SimulationFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final CharField fieldSetting;
	protected final int elemsize;
	protected byte[] buffer;

	protected final int nValue;
	protected final byte[][] value;

	protected final SymbolTable symbolMap;
	protected final boolean useSymbolMap;
	
	public SimulationPartialNotDocumentFilter(FilterInfoService filterInfoService, char[][] charValue, int bulkFactor) throws IRException{
		this.bulkFactor = bulkFactor;
		this.dataFile = filterInfoService.getDataFile();
		this.elemsize = dataFile.elemSize();

		FieldSetting[] fs = filterInfoService.getFieldSetting();
		int size = fs.length;
		if (size != 1)
			throw new SearchException("PartialNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		if(!(fs[0] instanceof CharField))
			throw new SearchException("PartialNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		this.fieldSetting = (CharField) fs[0];

		// The buffer holds bulkFactor fixed records, so to - from must not exceed bulkFactor.
		buffer = new byte[elemsize * bulkFactor];

		this.nValue = charValue.length;
		value = new byte[nValue][];

		useSymbolMap = filterInfoService.useSymbolMap();
		symbolMap = filterInfoService.getSymbolMap();

		for (int i = 0; i < nValue; i++) {
			value[i] = makeValueToBytes(charValue[i]);
		}
	}


	/**
	 * With the symbol map on, the query characters pass through it before toPartialByte builds the
	 * search bytes.
	 */
	private byte[] makeValueToBytes(char[] value) throws IRException {
		byte[] ret = null;
		if (useSymbolMap)
			value = symbolMap.get(value);
		ret = fieldSetting.toPartialByte(value, 0, value.length);
		return ret;
	}


	/**
	 * Only docs is compacted here; use filterWithWeight when weights and term infos must stay
	 * aligned.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if (dataFile.getBulk(docs, from, to, buffer)) {
			int ptr = 0;
			int size = from;
			for (int i = from; i < to; i++) {
				int v = 0;
				for (; v < nValue; v++) {
					int index = indexOf( buffer, ptr, elemsize, value[v]);
					// Any hit ends the scan early, which leaves v below nValue and so drops the
					// document.
					if(index >= 0) break;
				}
				// v reaches nValue only when no query value matched. With no query values, every
				// document passes.
				if (v == nValue) {
					// Because size never passes i, the in-place copy never overwrites an entry not
					// yet read.
					docs[size] = docs[i];
					size++;
				} 
				// The cursor advances one fixed record per document, kept or not, to stay aligned
				// with docs.
				ptr += elemsize;
			}
			return size - from;
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}


	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (dataFile.getBulk(docs, from, to, buffer)) {
			int ptr = 0;
			int size = from;
			for (int i = from; i < to; i++) {
				int v = 0;
				for (; v < nValue; v++) {
					int index = indexOf( buffer, ptr, elemsize, value[v]);
					if(index >= 0) break;
				}
				if (v == nValue) {
					docs[size] = docs[i];
					weights[size] = weights[i];
					termInfo[size] = termInfo[i];
					size++;
				} 
				ptr += elemsize;
			}
			return size - from;
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

	/**
	 * @see com.seldatix.ir.core.index.filter.simulation.partial.SimulationPartialMatchDocumentFilter#indexOf
	 */
	protected int indexOf( byte[] source , int offset, int limit, byte[] target) {
	    // Returns i + 1 for a match at i, so a hit at offset still gives a positive value; only -1
	    // means absent, and callers test the sign. For example, limit 4 with bytes ABCD and target
	    // CD gives max offset + 2. The match is found at offset + 2, and the result is offset + 3.
	    byte first = target[0];
	    int max = offset + (limit - target.length);

	    for (int i = offset; i <= max; i++) {
	        /* Look for first character. */
	        while (i <= max && source[i] != first) i++;

	        /* Found first character, now look at the rest of the target */
	        if (i <= max) {
	            int j = i + 1;
	            int end = j + target.length - 1;
	            for (int k = 1; j < end && source[j] == target[k]; j++, k++);

	            if (j == end) {
	                /* Found whole string. */
	                return i + 1;
	            }
	        }
	    }

	    return -1;
	}
	
	public int filterWithDistance(int[] docs, int[] weights, double[] distance, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (dataFile.getBulk(docs, from, to, buffer)) {
			int ptr = 0;
			int size = from;
			for (int i = from; i < to; i++) {
				int v = 0;
				for (; v < nValue; v++) {
					int index = indexOf( buffer, ptr, elemsize, value[v]);
					if(index >= 0) break;
				}
				if (v == nValue) {
					docs[size] = docs[i];
					weights[size] = weights[i];
					// Distances move with their documents, so all four arrays stay index-aligned.
					distance[size] = distance[i];
					termInfo[size] = termInfo[i];
					size++;
				} 
				ptr += elemsize;
			}
			return size - from;
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}


}
