/*
 * Keeps only the documents in a batch whose fixed-size CHAR filter value contains at least one
 * query value as a byte substring. The constructor requires exactly one CharField, converts each
 * query value to bytes once and sizes a buffer for bulkFactor records. Each filter call fetches
 * the batch's records with one getBulk, searches each record with indexOf and compacts the kept
 * entries to the front of the caller's arrays.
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

public class SimulationPartialMatchDocumentFilter implements SimulationFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final CharField fieldSetting;
	protected final int elemsize;
	protected byte[] buffer;

	protected final int nValue;
	protected final byte[][] value;

	protected final SymbolTable symbolMap;
	protected final boolean useSymbolMap;

	public SimulationPartialMatchDocumentFilter(FilterInfoService filterInfoService, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		this.dataFile = filterInfoService.getDataFile();
		this.elemsize = dataFile.elemSize();

		FieldSetting[] fs = filterInfoService.getFieldSetting();
		int size = fs.length;
		if (size != 1)
			throw new SearchException("PartialMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		if(!(fs[0] instanceof CharField))
			throw new SearchException("PartialMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		this.fieldSetting = (CharField) fs[0];

		// The buffer holds bulkFactor fixed records, so a call's to - from must not exceed
		// bulkFactor, or reading the records runs past the array.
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
	 * When the symbol map is on, the query characters are first replaced through it and then
	 * turned into the byte form that indexOf searches for.
	 */
	private byte[] makeValueToBytes(char[] value) throws IRException {
		byte[] ret = null;
		if (useSymbolMap)
			value = symbolMap.get(value);
		ret = fieldSetting.toPartialByte(value, 0, value.length);

		return ret;
	}

	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (dataFile.getBulk(docs, from, to, buffer)) {
			int ptr = 0;
			int size = from;
			for (int i = from; i < to; i++) {
				int v = 0;
				// The loop stops at the first query value found, so a document is kept once even
				// if several values match. With no query values, nothing is kept.
				for (; v < nValue; v++) {
					int index = indexOf(buffer, ptr, elemsize, value[v]);
					if(index < 0) continue;

					// Because size never passes i, copying to size compacts kept entries in place
					// without overwriting entries not yet read.
					docs[size] = docs[i];
					weights[size] = weights[i];
					termInfo[size] = termInfo[i];
					size++;
					break;
				}

				ptr += elemsize;
			}

			return size - from;
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

	/**
	 * Searches only source[offset, offset + limit), so a match never runs into the next record;
	 * target must hold at least one byte. For example, offset 10, limit 4, bytes ABCD and target
	 * BC give max 12. The first byte matches at 11, byte 12 is checked, and the result is 12, one
	 * past the match position; -1 means absent.
	 */
	protected int indexOf( byte[] source , int offset, int limit, byte[] target) {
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
	
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (dataFile.getBulk(docs, from, to, buffer)) {
			int ptr = 0;
			int size = from;
			for (int i = from; i < to; i++) {
				int v = 0;
				for (; v < nValue; v++) {
					int index = indexOf(buffer, ptr, elemsize, value[v]);
					if(index < 0) continue;

					docs[size] = docs[i];
					weights[size] = weights[i];
					distances[size] = distances[i];
					termInfo[size] = termInfo[i];
					size++;
					break;
				}

				ptr += elemsize;
			}

			return size - from;
		} else {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}
	
}
