/*
 * Filters simulation result ranges by a multi-valued numeric field. Each document's stored record
 * is a two-byte count followed by that many fixed-width base-field values. By default a document
 * is kept if any of its values lies in any range; with conditionAll, it must have a value in every
 * range. The constructor checks for a single multi-value field over a double-convertible base and
 * parses the range pairs. Each filter variant then loads the bulk, walks the variable-length
 * records, and compacts survivors to the front while carrying weights, distances and term info
 * along.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.DoubleConvertableField;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationDoubleRangeDocumentMultiFilter implements SimulationFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final MultiValueField fieldSetting;
	protected final DoubleConvertableField baseField;
	protected final int elemsize;
	protected final byte[] buffer;
	protected final int nValue;
	protected final double[] value1;
	protected final double[] value2;
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	/**
	 * Byte width of one base-field value, used as the stride between values inside a document's
	 * record.
	 */
	protected final int singleFieldBytePrecision;
	/**
	 * When true, each public filter delegates to its all-ranges counterpart.
	 */
	protected final boolean conditionAll;

	public SimulationDoubleRangeDocumentMultiFilter(FilterInfoService aService, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		this.dataFile = aService.getDataFile();

		FieldSetting[] fs = aService.getFieldSetting();
		// Compound indexes with several field settings are refused, because only fs[0] is decoded.
		if ( fs.length != 1) throw new IRException(IRException.ERROR, "Cannot create DoubleRangeDocumentMultiFilter with compounded index.");

		if ( fs[0] instanceof MultiValueField ) {
			fieldSetting = (MultiValueField) fs[0];
			if ( fieldSetting.getBaseField() instanceof DoubleConvertableField ) {
				baseField = (DoubleConvertableField) fieldSetting.getBaseField();
			} else {
				throw new IRException(IRException.ERROR, "Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.");
			}
		} else { // not MultiValueField
			throw new IRException(IRException.ERROR, "Cannot create DoubleRangeDocumentMultiFilter with not multiple value field.");
		}
		// elemsize only sizes the buffer; records are walked by their own counts, not by elemsize.
		this.elemsize = fieldSetting.size();

		this.buffer = new byte[elemsize * bulkFactor];
		// Strings are read in pairs to form the ranges; an odd last string is ignored.
		this.nValue = charValue.length / 2;
		this.value1 = new double[nValue];
		this.value2 = new double[nValue];
		this.singleFieldBytePrecision = this.baseField.size();
		useSymbolMap = aService.useSymbolMap();
		symbolMap = aService.getSymbolMap();

		for ( int i = 0; i < nValue; i++ ) {
			makeRangePair(charValue, i);
			if(value1[i] > value2[i]){
				// Reversed bounds raise an ERROR-level IRException here, while unparseable bounds
				// raise WARN-level ones in makeRangePair.
				throw new IRException(IRException.ERROR, "First argument is bigger then second : "
						+ "[" + new String(charValue[i*2]) + "] " + "[" + new String(charValue[i*2 + 1]) + "] "
						+ "( [" + value1[i] + "][" + value2[i] + "] )");
			}				
		}
	}

	/**
	 * Parses range index from value[2*index] and value[2*index+1], mapping both through the symbol
	 * table first when enabled. An empty upper bound becomes Double.MAX_VALUE.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if((index + 1) * 2 > value.length)
			throw new IRException(IRException.ERROR, "Not enough arguments.");

		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];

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
				throw new IRException(IRException.WARN, "Cannot convert to Double : " + String.valueOf(value1st), e);
			}
		}

		if (value2nd.length == 0) {
			this.value2[index] = Double.MAX_VALUE;
		} else {
			try {
				this.value2[index] = Double.parseDouble(String.valueOf(value2nd));
			} catch (Exception e) {
				throw new IRException(IRException.WARN, "Cannot convert to Double : " + String.valueOf(value2nd), e);
			}
		}

	}

	/**
	 * Any-range variant that returns the kept count, with survivors starting at from. Example:
	 * with ranges [0,10] and [20,30], a document with values 15 and 25 is kept through the second
	 * range, and one with only 15 is dropped. With no ranges, nothing is kept.
	 */
	public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if ( this.conditionAll ) return filterConditionAll(docs, termInfo, from, to);

		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		double doubleValue;
		int nVal;
		
		for (int i = from; i < to; i++) {
			// A record with 3 values of 8 bytes each spans 2 + 24 = 26 bytes in buffer.
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2; // short int

			for (int v = 0; v < nValue; v++) {
				boolean found = false;
				for ( int nv = 0; nv < nVal; nv++) {
					// Offset of the nv-th value within the current record.
					int cp = bufferPos + nv * singleFieldBytePrecision;
					doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						found = true;
						break;
					}
				}
				// A document is written once, at the first range that any of its values satisfies.
				if ( found ) {
					docs[writePos] = docs[i];
					termInfo[writePos] = termInfo[i];
					writePos++;
					break;
				}
			}
			// Skips the whole value block even when the loops broke early, so bufferPos lands on
			// the next record's count.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * Same any-range logic as filter, with weights moved alongside docs and termInfo.
	 */
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {

		if ( this.conditionAll ) return filterWithWeightConditionAll(docs, weights, termInfo, from, to);

		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		double doubleValue;
		int nVal;
		
		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2; // short int

			for (int v = 0; v < nValue; v++) {
				boolean found = false;
				for ( int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + nv * singleFieldBytePrecision;
					doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if ( found ) {
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					termInfo[writePos] = termInfo[i];
					writePos++;
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	/**
	 * All-ranges variant: a document survives only if every range contains at least one of its
	 * values, and the matching value may differ per range. Example: with ranges [0,10] and
	 * [20,30], values 5 and 25 keep the document, while values 5 and 8 drop it.
	 */
	public int filterConditionAll(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		double doubleValue;
		int nVal;
		boolean found;
		boolean subFound;

		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2; // short int
			
			// found starts true, so with nValue 0 every document is kept.
			found = true; // and conditions

			for (int v = 0; v < nValue; v++) {
				subFound = false;
				for ( int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + nv * singleFieldBytePrecision;
					doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				// Remaining ranges are still scanned after a miss; the outcome is unchanged, only
				// the amount of work differs.
				found = (found && subFound);
			}
			if ( found ) {
				docs[writePos] = docs[i];
				termInfo[writePos] = termInfo[i];
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
	/**
	 * Same all-ranges logic as filterConditionAll, with weights carried along.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		double doubleValue;
		int nVal;
		boolean found;
		boolean subFound;

		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2; // short int
			
			found = true; // and conditions

			for (int v = 0; v < nValue; v++) {
				subFound = false;
				for ( int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + nv * singleFieldBytePrecision;
					doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				found = (found && subFound);
			}
			if ( found ) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				termInfo[writePos] = termInfo[i];
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * Loads the records for docs in [from, to) into buffer and throws when the data file cannot
	 * supply them.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException{
		if ( !dataFile.getBulk(docs, from, to, buffer) ) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
	}

	/**
	 * All-ranges variant for distance results; the loop conditions stop at the first range with no
	 * matching value and at the first matching value within a range.
	 */
	private int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances,
			FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2; // short int

			boolean found = true; // and conditions
			for (int v = 0; v < nValue && found; v++) {
				boolean subFound = false;
				for ( int nv = 0; nv < nVal && !subFound; nv++) {
					double doubleValue = baseField.fromByteToDouble(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision);
					subFound = (doubleValue >= value1[v] && doubleValue <= value2[v]);
				}
				// Assigning subFound directly is enough, because the outer loop continues only
				// while found is true.
				found = subFound;
			}
			if ( found ) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				termInfo[writePos] = termInfo[i];
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * Any-range variant for distance results, carrying weights, distances and termInfo with each
	 * kept document.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances,
			FieldTermInfo[] termInfo, int from, int to) throws IRException {
		
		if ( this.conditionAll ) return filterWithDistanceConditionAll(docs, weights, distances, termInfo, from, to);
		
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		double doubleValue;
		int nVal;
		
		for (int i = from; i < to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2; // short int

			for (int v = 0; v < nValue; v++) {
				boolean found = false;
				for ( int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + nv * singleFieldBytePrecision;
					doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if ( found ) {
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					termInfo[writePos] = termInfo[i];
					writePos++;
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
}
