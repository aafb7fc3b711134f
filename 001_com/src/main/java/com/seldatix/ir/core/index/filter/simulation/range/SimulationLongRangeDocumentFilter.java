/*
 * Keeps the documents whose single long-convertible field value lies in any of the query ranges.
 * The constructor parses the arguments in pairs into inclusive bounds. Each filter method reads
 * the fixed-size records of docs[from..to) in one bulk call and decodes one long per document.
 * Kept documents, with their weights, term infos and, in the distance variant, distances, are
 * moved forward from index from, and the method returns the count kept.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class SimulationLongRangeDocumentFilter implements SimulationFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final LongConvertableField fieldSetting;
	/**
	 * Record width taken from the data file; each document occupies exactly this many bytes in the
	 * buffer.
	 */
	protected final int elemsize;
	protected final byte[] buffer;
	protected final int nValue;

	/**
	 * value1[i] and value2[i] are the inclusive lower and upper bounds of the i-th range.
	 */
	protected final long[] value1;
	protected final long[] value2;

	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;

	public SimulationLongRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;

		this.dataFile = service.getDataFile();
		this.elemsize = dataFile.elemSize();
		FieldSetting[] fieldSettings = service.getFieldSetting();
		this.fieldSetting = (LongConvertableField) fieldSettings[0];
		this.buffer = new byte[elemsize * bulkFactor];
		// Integer division drops an odd trailing argument, so five arguments give two ranges.
		this.nValue = charValue.length / 2;
		this.value1 = new long[nValue];
		this.value2 = new long[nValue];

		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap = service.getSymbolMap();
		for ( int i = 0; i < this.nValue; ++i) {
			makeRangePair(charValue, i);
			// Equal bounds are allowed and form a one-point range.
			if (value1[i] > value2[i]) {
				throw new SearchException("First argument is bigger then second : [" +
										 new String(charValue[i * 2 ]) + "] [" + new String(charValue[i * 2 + 1]) + "] ( [" +
										 value1[i] + "][" + value2[i] + "] )", 36);
			}
		}
	}

	/**
	 * Parses the arguments at index*2 and index*2+1, translating them through the symbol map first
	 * when it is enabled. An empty bound becomes Long.MIN_VALUE or Long.MAX_VALUE, which with the
	 * inclusive test admits every long on that side. Text such as "1.5" fails Long.parseLong and
	 * is rethrown as a SearchException.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if ((index + 1) * 2 > value.length) {
			throw new SearchException("Not enough arguments.", 36);
		}
		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];

		if (useSymbolMap) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}

		if (value1st.length == 0) {
			value1[index] = Long.MIN_VALUE;
		} else {
			try {
				value1[index] = Long.parseLong(String.valueOf(value1st));
			} catch (Exception e) {
				throw new SearchException("Cannot convert to Long : " + String.valueOf(value1st), e, 36);
			}
		}
		if (value2nd.length == 0) {
			value2[index] = Long.MAX_VALUE;
		} else {
			try {
				value2[index] = Long.parseLong(String.valueOf(value2nd));
			} catch (Exception e) {
				throw new SearchException("Cannot convert to Long : "
						+ String .valueOf(value2nd), e, 36);
			}
		}
	}

	/**
	 * Keeps a document as soon as one range contains its value. With ranges [0,10] and [100,200],
	 * a value of 150 is kept at the second range and a value of 50 is dropped.
	 */
	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		int bufferPos = 0;
		int writePos = from;
		int doc;
		long longValue;
		for ( int i = from; i < to; ++i) {
			doc = docs[i];
			longValue = fieldSetting.fromByteToLong(buffer, bufferPos, elemsize);
			// Records are fixed width, so the cursor advances by elemsize for every document, kept
			// or not.
			bufferPos += elemsize;
			for ( int v = 0; v < nValue; ++v) {
				if (longValue >= value1[v] && longValue <= value2[v]) {
					docs[writePos] = doc;
					weights[writePos] = weights[i];
					termInfo[writePos] = termInfo[i];
					++writePos;
					break;
				}
			}
		}
		return writePos - from;
	}
	/**
	 * Same scan as filterWithWeight, also moving each kept document's distance.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		int bufferPos = 0;
		int writePos = from;
		int doc;
		long longValue;
		for ( int i = from; i < to; ++i) {
			doc = docs[i];
			longValue = fieldSetting.fromByteToLong(buffer, bufferPos, elemsize);
			bufferPos += elemsize;
			for ( int v = 0; v < nValue; ++v) {
				if (longValue >= value1[v] && longValue <= value2[v]) {
					docs[writePos] = doc;
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					termInfo[writePos] = termInfo[i];
					++writePos;
					break;
				}
			}
		}
		return writePos - from;
	}
}
