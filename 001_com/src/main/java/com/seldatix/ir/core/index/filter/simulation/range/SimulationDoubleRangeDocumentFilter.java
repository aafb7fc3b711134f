/*
 * Filters simulation result ranges by a numeric field, keeping a document when its stored value
 * falls inside any of several closed ranges. The constructor reads the range bounds in pairs from
 * charValue, optionally maps them through the symbol table, and rejects reversed pairs. The filter
 * methods fetch one fixed-size byte element per document and decode it to a double. They then
 * compact the matching entries to the front of the range, together with their weights, distances
 * and term info.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.DoubleConvertableField;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class SimulationDoubleRangeDocumentFilter implements SimulationFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final DoubleConvertableField fieldSetting;
	protected final int elemsize;
	protected final byte[] buffer;
	/**
	 * Number of ranges; value1 and value2 hold the inclusive lower and upper bound of each range,
	 * by index.
	 */
	protected final int nValue;
	protected final double[] value1;
	protected final double[] value2;
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;

	public SimulationDoubleRangeDocumentFilter(FilterInfoService aService,
			char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		this.dataFile = aService.getDataFile();
		this.elemsize = dataFile.elemSize();

		FieldSetting[] fs = aService.getFieldSetting();
		this.fieldSetting = (DoubleConvertableField) fs[0];

		// Holds one elemsize-byte element per document, for up to bulkFactor documents per call.
		this.buffer = new byte[elemsize * bulkFactor];
		// An odd trailing string is ignored: five strings give two ranges.
		this.nValue = charValue.length / 2;
		this.value1 = new double[nValue];
		this.value2 = new double[nValue];
		useSymbolMap = aService.useSymbolMap();
		symbolMap = aService.getSymbolMap();
		
		for ( int i = 0; i < nValue; i++ ) {
			makeRangePair(charValue, i);
			// Bounds are compared after parsing, so a pair such as "10","9" raises a
			// SearchException with code 36.
			if(value1[i] > value2[i]){
				throw new SearchException("First argument is bigger then second : "
						+ "[" + new String(charValue[i*2]) + "] " + "[" + new String(charValue[i*2 + 1]) + "] "
						+ "( [" + value1[i] + "][" + value2[i] + "] )", 36);
			}				
		}
	}

	private void makeRangePair(char[][] value, int index) throws IRException {
		if((index + 1) * 2 > value.length)
			throw new SearchException("Not enough arguments.", 36);

		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];

		// Symbol mapping happens before the empty check, so a mapped result of length zero also
		// opens the bound.
		if (useSymbolMap) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}

		if (value1st.length == 0) {
			// an empty lower bound leaves the range open downwards
			this.value1[index] = -Double.MAX_VALUE;
		} else {
			try {
				this.value1[index] = Double.parseDouble(String.valueOf(value1st));
			} catch (Exception e) {
				throw new SearchException("Cannot convert to Double : " + String.valueOf(value1st), e, 36);
			}
		}

		// An empty upper bound leaves the range open upwards, mirroring the lower bound.
		if (value2nd.length == 0) {
			this.value2[index] = Double.MAX_VALUE;
		} else {
			try {
				this.value2[index] = Double.parseDouble(String.valueOf(value2nd));
			} catch (Exception e) {
				throw new SearchException("Cannot convert to Double : " + String.valueOf(value2nd), e, 36);
			}
		}

	}
	
	/**
	 * Returns the number of kept documents; survivors fill positions from onward in their original
	 * order, with weights and termInfo moved along. Example: with ranges [0,10] and [20,30],
	 * values 5, 15 and 25 keep the first and third documents and return 2.
	 */
	public int filterWithWeight(int[] docs, int[] weights,
			FieldTermInfo[] termInfo, int from, int to) throws IRException {

		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR,
			"Cannot find filtering information.");

		int bufferPos = 0;
		// writePos never passes i, so writing in place never overwrites an entry that has not been
		// read yet.
		int writePos = from;
		double doubleValue;
		for (int i = from; i < to; i++) {
			int doc = docs[i];
			doubleValue = fieldSetting.fromByteToDouble(buffer, bufferPos,
					elemsize);
			bufferPos += elemsize;

			// Any matching range is enough; the break stops after the first match, so a document
			// is written only once.
			for (int v = 0; v < nValue; v++) {
				if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
					docs[writePos] = doc;
					weights[writePos] = weights[i];
					termInfo[writePos] = termInfo[i];
					writePos++;
					break;
				}
			}
		}
		return writePos - from;
	}

	/**
	 * Same scan as filterWithWeight, but distances are also carried along during compaction.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances,
			FieldTermInfo[] termInfo, int from, int to) throws IRException {

		if (!dataFile.getBulk(docs, from, to, buffer))
			throw new IRException(IRException.ERROR,
			"Cannot find filtering information.");

		int bufferPos = 0;
		int writePos = from;
		double doubleValue;
		for (int i = from; i < to; i++) {
			int doc = docs[i];
			doubleValue = fieldSetting.fromByteToDouble(buffer, bufferPos,
					elemsize);
			bufferPos += elemsize;

			for (int v = 0; v < nValue; v++) {
				if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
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
