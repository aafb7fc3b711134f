/*
 * Filters a slice of candidate documents by a float field, keeping each document whose stored
 * value lies inside any of several inclusive ranges. The constructor turns pairs of bound strings
 * into lower and upper floats and rejects inverted pairs. Each filter call bulk-reads the slice's
 * field bytes into one shared buffer, decodes one float per document and compacts the survivors
 * forward in place. The buffer is overwritten on every call.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.FloatConvertableField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class SimulationFloatRangeDocumentFilter implements SimulationFilter {

	protected final int bulkFactor; 
	protected final TotalIntToByteMap dataFile;
	protected final FloatConvertableField fieldSetting;
	protected final int elemsize;
	/**
	 * Sized for bulkFactor elements, so one call covers at most bulkFactor documents.
	 */
	protected final byte[] buffer;
	
	protected final int nValue;
	protected final float[] value1;
	protected final float[] value2;
	
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;

	public SimulationFloatRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile();
		elemsize = dataFile.elemSize();
		FieldSetting[] fs = service.getFieldSetting();
		fieldSetting = (FloatConvertableField) fs[0];
		buffer = new byte[elemsize * bulkFactor];

		// Bounds arrive as alternating lower and upper values, and integer division drops an odd
		// trailing value: five strings give two ranges.
		nValue = charValue.length / 2;
		value1 = new float[nValue];
		value2 = new float[nValue];

		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();

		for (int i = 0; i < nValue; i++) {
			makeRangePair(charValue, i);
			// Equal bounds are allowed and match exactly that value.
			if (value1[i] > value2[i]) {
				throw new SearchException("First argument is bigger then second : [" + new String(charValue[i * 2]) + "] [" + new String(charValue[i * 2 + 1]) + "] ( ["
						+ value1[i] + "][" + value2[i] + "] )", 36);
			}
		}
	}

	private void makeRangePair(char[][] value, int index) throws IRException {
		if ((index + 1) * 2 > value.length) {
			throw new SearchException("Not enough arguments.", 36);
		}
		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];

		// Symbol translation happens before the empty check and the parse, so a mapped result
		// decides whether the bound is open.
		if (useSymbolMap) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}

		// an empty bound leaves that side of the range open
		if (value1st.length == 0) {
			// -Float.MAX_VALUE is the most negative finite float, whereas Float.MIN_VALUE is the
			// smallest positive one and would wrongly exclude negatives.
			value1[index] = -Float.MAX_VALUE;
		} else {
			try {
				value1[index] = Float.parseFloat(String.valueOf(value1st));
			} catch (Exception e) {
				throw new SearchException("Cannot convert to Float : " + String.valueOf(value1st), e, 36);
			}
		}

		if (value2nd.length == 0) {
			value2[index] = Float.MAX_VALUE;
		} else {
			try {
				value2[index] = Float.parseFloat(String.valueOf(value2nd));
			} catch (Exception e) {
				throw new SearchException("Cannot convert to Float : " + String.valueOf(value2nd), e, 36);
			}
		}
	}

	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		float floatValue;
		int doc;
		int v;
		int bufferPos = 0;
		// writePos never passes i, so each write lands on a slot that has already been read.
		int writePos = from;

		for (int i = from; i < to; i++) {
			doc = docs[i];

			// Buffer element k belongs to docs[from + k], so the offset starts at zero rather than
			// at from.
			floatValue = fieldSetting.fromByteToFloat(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			for (v = 0; v < nValue; v++) {
				// Both ends are inclusive, and the break keeps a document from being written twice
				// when ranges overlap.
				if (floatValue >= value1[v] && floatValue <= value2[v]) {
					docs[writePos] = doc;
					weights[writePos] = weights[i];
					termInfo[writePos] = termInfo[i];
					writePos++;
					break;
				}
			}
		}

		// Only positions from to from plus the count are valid, and the slots after them keep
		// stale entries.
		return writePos - from;

	}

	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		float floatValue;
		int doc;
		int v;
		int bufferPos = 0;
		int writePos = from;

		for (int i = from; i < to; i++) {
			doc = docs[i];

			floatValue = fieldSetting.fromByteToFloat(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			// Same test as in filterWithWeight, with distances compacted alongside the other
			// arrays.
			for (v = 0; v < nValue; v++) {
				if (floatValue >= value1[v] && floatValue <= value2[v]) {
					docs[writePos] = doc;
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					termInfo[writePos] = termInfo[i];
					writePos++;
					break;
				}
			}
		}

		return writePos - from;
	}

}
