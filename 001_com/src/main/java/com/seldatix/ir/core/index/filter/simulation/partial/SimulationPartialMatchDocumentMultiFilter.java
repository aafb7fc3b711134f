/*
 * Filters a batch of documents by a multi-valued CHAR field. In the default mode a document is
 * kept when any query value appears as a substring of one of its stored values; when conditionAll
 * is set, every query value must be found. filter, filterWithWeight and filterWithDistance each
 * hand off to their condition-all variant when that flag is set. Otherwise they share one pass:
 * getBulk fills the shared buffer, and each record is read as a two-byte count followed by that
 * many fixed-width values. Each value is searched separately with indexOf, and kept entries are
 * compacted to the front of the caller's arrays.
 */
package com.seldatix.ir.core.index.filter.simulation.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationPartialMatchDocumentMultiFilter implements SimulationFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final MultiValueField fieldSetting;
	protected final int nField;
	protected final int elemsize;
	protected byte[] buffer;

	protected final int nValue;
	protected final byte[][] value;

	protected final SymbolTable symbolMap;
	protected final boolean useSymbolMap;

	protected final int singleFieldBytePrecision;
	protected final boolean conditionAll;
	protected final byte[] blankBytes = new byte[2];
	
	public SimulationPartialMatchDocumentMultiFilter(FilterInfoService filterInfoService, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		this.dataFile = filterInfoService.getDataFile();

		FieldSetting[] fs = filterInfoService.getFieldSetting();
		int size = fs.length;
		if (size != 1)
			throw new SearchException("PartialMatchDocumentMultiFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		// The field must be both prefix-comparable and multi-valued before the cast to
		// MultiValueField below.
		if(!fs[0].prefixComparable())
			throw new SearchException("PartialMatchDocumentMultiFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		if(!(filterInfoService.getFieldSetting().length == 1 && filterInfoService.getFieldSetting()[0].isMultiple())){
			throw new SearchException("Cannot create PartialMatchDocumentMultiFilter with compounded index.", 36);
		}
		this.fieldSetting = (MultiValueField) fs[0];
		// Here elemsize comes from the field setting, not from the data file, and the buffer holds
		// elemsize * bulkFactor bytes for one getBulk.
		this.elemsize = fieldSetting.size();

		buffer = new byte[elemsize * bulkFactor];

		this.useSymbolMap = filterInfoService.useSymbolMap();
		symbolMap = filterInfoService.getSymbolMap();

		this.nField = 1;
		// This is the width of one value slot. Each slot is searched on its own, so a query value
		// cannot match across two adjacent values.
		this.singleFieldBytePrecision = fieldSetting.getBaseField().size();

		this.nValue = charValue.length;
		value = new byte[nValue][];

		for (int i = 0; i < nValue; i++) {
			value[i] = makeValueToBytes(charValue[i]);
		}
	}

	private byte[] makeValueToBytes(char[] value) throws IRException {
		byte[] ret = null;
		if (useSymbolMap)
			value = symbolMap.get(value);
		// With the symbol map on, the query characters are first replaced through it;
		// toPartialByte then gives the bytes searched for in each slot.
		byte[] data = fieldSetting.toPartialByte(value, 0, value.length);
		ret = data;

		return ret;
	}

	public int filter(int docs[], final FieldTermInfo[] termInfo, final int from, final int to) throws IRException {
		
		// This check runs before any read, so the condition-all variant does its own getBulk.
		if(conditionAll) return filterConditionAll(docs, termInfo, from, to);
		
		getBulk(docs, from, to, buffer);
		
		int ptr = 0;
		int size = from;
		for (int i = from; i < to; i++) {
			// Each record starts with a two-byte value count, and the value slots follow it.
			int nVal = VectorUtil.readShortInt(buffer, ptr);
			ptr += 2;

			for (int v = 0; v < nValue; v++) {
				byte[] currentValue = value[v];
				boolean find = false;

				for(int nv = 0; nv < nVal; nv++){
					// A match in any one slot is enough for this query value, so the remaining
					// slots are skipped.
					int index = indexOf(buffer, ptr + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue);
					if(index >= 0){
						find = true;
						break;
					}
				}

				if (find) {
					docs[size] = docs[i];
					termInfo[size] = termInfo[i];
					size++;
					// The first query value found keeps the document, and the rest are not tried.
					// With no query values, no document is kept in this mode.
					break;

				} else
					continue;
			}

			// The cursor skips exactly the slots present. For example, with nVal 3 and 10-byte
			// slots it moves 2 + 30 = 32 bytes to the next record.
			ptr += nVal * singleFieldBytePrecision;
		}

		return size - from;
	}

	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		
		if(conditionAll) return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
			
		getBulk(docs, from, to, buffer);
		int ptr = 0;
		int size = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, ptr);
			ptr += 2;

			int v = 0;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				boolean find = false;

				for(int nv = 0; nv < nVal; nv++){
					int index = indexOf(buffer, ptr + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue);
					if(index >= 0){
						find = true;
						break;
					}
				}

				if (find) {
					docs[size] = docs[i];
					weights[size] = weights[i];
					termInfo[size] = termInfo[i];
					size++;
					break;

				} else
					continue;
			}

			ptr += nVal * singleFieldBytePrecision;
		}

		return size - from;

	}

	/**
	 * Keeps a document only when each query value appears in at least one of its slots.
	 */
	public int filterConditionAll(int[] docs, final FieldTermInfo[] termInfo, final int from, final int to) throws IRException {
		
		getBulk(docs, from, to, buffer);
		
		int ptr = 0;
		int size = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, ptr);
			ptr += 2;
			
			boolean find = true;
			boolean subFind = false;

			int v = 0;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				subFind = false;

				for(int nv = 0; nv < nVal; nv++){
					int index = indexOf(buffer, ptr + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue);
					if(index >= 0){
						subFind = true;
						break;
					}
				}

				// A missing query value ends the check early and leaves find false.
				find = find && subFind;
				if (!find)
					break;
			}

			// Both tests must hold. With no query values, find stays true and v equals 0, so every
			// document is kept.
			if (find && v == nValue) {
				docs[size] = docs[i];
				termInfo[size] = termInfo[i];
				size++;
			}

			ptr += nVal * singleFieldBytePrecision;
		}
		
		return size - from;
			
	}
	
	/**
	 * Weights are copied along with the kept documents and are never changed.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException{
		
		getBulk(docs, from, to, buffer);

		int ptr = 0;
		int size = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, ptr);
			ptr += 2;
			
			boolean find = true;
			boolean subFind = false; // not found

			int v = 0;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				subFind = false;

				for(int nv = 0; nv < nVal; nv++){
					int index = indexOf(buffer, ptr + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue);
					if(index >= 0){
						subFind = true;
						break;
					}
				}

				find = find && subFind;
				if (!find)
					break;
			}

			if (find && v == nValue) {
				docs[size] = docs[i];
				weights[size] = weights[i];
				termInfo[size] = termInfo[i];
				size++;
			}

			ptr += nVal * singleFieldBytePrecision;
		}
		
		return size - from;

		
		
	}
	
	/**
	 * @see com.seldatix.ir.core.index.filter.simulation.partial.SimulationPartialMatchDocumentFilter#indexOf
	 */
	protected int indexOf( byte[] source , int offset, int limit, byte[] target) {
	    // Returns a non-negative value only when target occurs inside source[offset, offset +
	    // limit); here limit is one slot width.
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
	
	/**
	 * Fills buffer with the records for docs[from, to) and turns a failed read into an
	 * IRException, so callers can parse the buffer directly afterwards.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException{
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}
	
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if(conditionAll) return filterWithDistanceConditionAll(docs, weights, distances, termInfo, from, to);
		
		getBulk(docs, from, to, buffer);

		int ptr = 0;
		int size = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, ptr);
			ptr += 2;

			int v = 0;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				boolean find = false;

				for(int nv = 0; nv < nVal; nv++){
					int index = indexOf(buffer, ptr + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue);
					if(index >= 0){
						find = true;
						break;
					}
				}

				if (find) {
					docs[size] = docs[i];
					weights[size] = weights[i];
					// Distances move with their documents, so all four arrays stay index-aligned.
					distances[size] = distances[i];
					termInfo[size] = termInfo[i];
					size++;
					break;

				} else
					continue;
			}

			ptr += nVal * singleFieldBytePrecision;
		}

		return size - from;
	}
	
	/**
	 * Applies the same every-value rule as filterConditionAll, and also compacts weights and
	 * distances.
	 */
	private int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		
		getBulk(docs, from, to, buffer);
		
		int ptr = 0;
		int size = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, ptr);
			ptr += 2;
			
			boolean find = true;
			boolean subFind = false;

			int v = 0;
			for (; v < nValue; v++) {
				byte[] currentValue = value[v];
				subFind = false;

				for(int nv = 0; nv < nVal; nv++){
					int index = indexOf(buffer, ptr + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue);
					if(index >= 0){
						subFind = true;
						break;
					}
				}

				find = find && subFind;
				if (!find)
					break;
			}

			if (find && v == nValue) {
				docs[size] = docs[i];
				weights[size] = weights[i];
				distances[size] = distances[i];
				termInfo[size] = termInfo[i];
				size++;
			}

			ptr += nVal * singleFieldBytePrecision;
		}
		
		return size - from;
			
	}
	
	
}
