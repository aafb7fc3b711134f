/*
 * Keeps the documents whose multi-valued float field has values inside the query ranges. The
 * constructor accepts only a single multi-value field with a float-convertible base, and it parses
 * the arguments in pairs into inclusive bounds. Each filter method loads the stored records of
 * docs[from..to) into the shared buffer through getBulk. It decodes each record as a 2-byte value
 * count followed by that many fixed-width values. It then moves the surviving entries, with their
 * parallel weights, distances and term infos, forward from index from. Without conditionAll one
 * matching range is enough to keep a document; with it, every range must match.
 */
package com.seldatix.ir.core.index.filter.simulation.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.FloatConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationFloatRangeDocumentMultiFilter implements SimulationFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final MultiValueField fieldSetting;
	protected final FloatConvertableField baseField;
	protected final int elemsize;
	/**
	 * Reused by every filter call and sized for bulkFactor records of elemsize bytes each.
	 */
	protected final byte[] buffer;
	protected final int nValue;

	/**
	 * value1[i] and value2[i] are the inclusive lower and upper bounds of the i-th range.
	 */
	protected final float[] value1;
	protected final float[] value2;

	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	/**
	 * Byte width of one stored value, used both to decode a value and to step over a record's
	 * values.
	 */
	protected final int singleFieldBytePrecision;

	/**
	 * When true a document must match every range; otherwise any one range is enough.
	 */
	protected final boolean conditionAll;

	public SimulationFloatRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;

		this.dataFile = service.getDataFile();
		FieldSetting[] fieldSettings = service.getFieldSetting();
		if ( fieldSettings.length == 1) {
			if ( fieldSettings[0] instanceof MultiValueField) {
				this.fieldSetting = (MultiValueField) fieldSettings[0];
				if ( this.fieldSetting.getBaseField() instanceof FloatConvertableField) {
					this.baseField = (FloatConvertableField) this.fieldSetting.getBaseField();
					this.elemsize = this.fieldSetting.size();
					this.buffer = new byte[this.elemsize * bulkFactor];
					// Arguments come as lower/upper pairs, so integer division drops an odd
					// trailing argument; five arguments give nValue 2.
					this.nValue = charValue.length / 2;
					this.value1 = new float[nValue];
					this.value2 = new float[nValue];
					this.singleFieldBytePrecision = this.baseField.size();

					this.useSymbolMap = service.useSymbolMap();
					this.symbolMap = service.getSymbolMap();
					for ( int i = 0; i < this.nValue; ++i) {
						makeRangePair(charValue, i);
						// Equal bounds are allowed and form a one-point range. A NaN bound never
						// trips this check because every comparison with NaN is false, and such a
						// range then matches nothing.
						if (value1[i] > value2[i]) {
							throw new IRException(IRException.ERROR, "First argument is bigger then second : [" +
									 new String(charValue[i * 2 ]) + "] [" + new String(charValue[i * 2 + 1]) + "] ( [" +
									 value1[i] + "][" + value2[i] + "] )");
						}
					}
				} else {
					throw new IRException(IRException.ERROR, "Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.");
				}
			} else {
				throw new IRException(IRException.ERROR, "Cannot create FloatRangeDocumentMultiFilter with not multiple value field.");
			}
		} else {
			throw new IRException(IRException.ERROR, "Cannot create FloatRangeDocumentMultiFilter with compounded index.");
		}
	}

	/**
	 * Parses the arguments at index*2 and index*2+1 into value1/value2, translating them through
	 * the symbol map first when it is enabled. An empty bound becomes -Float.MAX_VALUE or
	 * Float.MAX_VALUE, which leaves that side open. Text that cannot be parsed raises a WARN-level
	 * IRException.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if ((index + 1) * 2 > value.length) {
			throw new IRException(IRException.ERROR, "Not enough arguments.");
		}
		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];

		if (useSymbolMap) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}

		if (value1st.length == 0) {
			value1[index] = -Float.MAX_VALUE;
		} else {
			try {
				value1[index] = Float.parseFloat(String.valueOf(value1st));
			} catch (Exception e) {
				throw new IRException(IRException.WARN,
						"Cannot convert to Float : " + String.valueOf(value1st), e);
			}
		}
		if (value2nd.length == 0) {
			value2[index] = Float.MAX_VALUE;
		} else {
			try {
				value2[index] = Float.parseFloat(String.valueOf(value2nd));
			} catch (Exception e) {
				throw new IRException(IRException.WARN,
						"Cannot convert to Float : " + String .valueOf(value2nd), e);
			}
		}
	}

	/**
	 * Any-mode filter: the range loop stops at the first range that holds one of the document's
	 * values, so each document is written at most once. With ranges [1,5] and [10,20], values
	 * {7,12} miss the first range, hit the second and are kept, while values {7} are dropped.
	 * Returns the count kept, which now sit at docs[from..from+count).
	 */
	public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if ( conditionAll)
			return filterConditionAll(docs, termInfo, from, to);

		getBulk(docs, from, to, buffer);
		int bufferPos = 0, nVal, nv;
		// writePos never passes i, so copying entries forward in place never overwrites one that
		// has not been read yet.
		int writePos = from, cp;
		float floatValue;
		boolean found = false;
		for ( int i = from; i < to; ++i) {
			// Each record begins with a 2-byte count of the document's values.
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for ( int v = 0; v < nValue; ++v) {
				found = false;
				for ( nv =0 ; nv < nVal; ++nv) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if (floatValue >= value1[v] && floatValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if ( found) {
					docs[writePos] = docs[i];
					termInfo[writePos] = termInfo[i];
					++writePos;
					break;
				}
			}
			// Step past this record's values whether or not the document matched, so the next
			// count is read from the right offset.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * Same any-mode scan as filter, also moving each surviving document's weight.
	 */
	@Override
	public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if ( conditionAll)
			return filterWithWeightConditionAll(docs, weights, termInfo, from, to);

		getBulk(docs, from, to, buffer);
		int bufferPos = 0, nVal, nv;
		int writePos = from, cp;
		float floatValue;
		boolean found = false;
		for ( int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for ( int v = 0; v < nValue; ++v) {
				found = false;
				for ( nv =0 ; nv < nVal; ++nv) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if (floatValue >= value1[v] && floatValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if ( found) {
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					termInfo[writePos] = termInfo[i];
					++writePos;
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * All-mode filter: a document is kept only if every range contains at least one of its values.
	 * With ranges [1,5] and [10,20], values {3,12} pass and {3,7} fail. With no ranges, found
	 * stays true and every document is kept, whereas the any-mode methods keep none.
	 */
	public int filterConditionAll(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		int bufferPos = 0, nVal, nv;
		int writePos = from, cp;
		boolean found = true, subFound = false;

		float floatValue;
		for ( int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			found = true;
			for ( int v = 0; v < nValue; ++v) {
				subFound = false;
				for (  nv=0 ; nv < nVal; ++nv) {
					subFound = false;
					cp = bufferPos + nv * singleFieldBytePrecision;
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if (floatValue >= value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				// Once found turns false it stays false, but the remaining ranges are still
				// scanned; the record cursor advances only after the range loop.
				found = found && subFound;
			}

			if ( found) {
				docs[writePos] = docs[i];
				termInfo[writePos] = termInfo[i];
				++writePos;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * All-mode counterpart of filterWithWeight, moving weights together with documents and term
	 * infos.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		int bufferPos = 0, nVal, nv;
		int writePos = from, cp;
		boolean found = true, subFound = false;

		float floatValue;
		for ( int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			found = true;
			for ( int v = 0; v < nValue; ++v) {
				subFound = false;
				for ( nv =0 ; nv < nVal; ++nv) {
					subFound = false;
					cp = bufferPos + nv * singleFieldBytePrecision;
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if (floatValue >= value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}

			if ( found) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				termInfo[writePos] = termInfo[i];
				++writePos;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * All-mode counterpart of filterWithDistance, also moving each kept document's distance.
	 */
	private int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		int bufferPos = 0, nVal, nv;
		int writePos = from, cp;
		boolean found = true, subFound = false;

		float floatValue;
		for ( int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			found = true;
			for ( int v = 0; v < nValue; ++v) {
				subFound = false;
				for ( nv =0 ; nv < nVal; ++nv) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if (floatValue >= value1[v] && floatValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}

			if ( found) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				termInfo[writePos] = termInfo[i];
				++writePos;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}

	/**
	 * Fills buffer with the stored records of docs[from..to). A false result from the data file
	 * becomes an IRException, so no caller goes on to decode a buffer that was not filled.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

	/**
	 * Any-mode scan like filter, moving weights and distances along with each kept document.
	 */
	@Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
		if ( conditionAll)
			return filterWithDistanceConditionAll(docs, weights, distances, termInfo, from, to);

		getBulk(docs, from, to, buffer);
		int bufferPos = 0, nVal, nv;
		int writePos = from, cp;
		float floatValue;
		boolean found = false;
		for ( int i = from; i < to; ++i) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
			for ( int v = 0; v < nValue; ++v) {
				found = false;
				for ( nv =0 ; nv < nVal; ++nv) {
					cp = bufferPos + nv * singleFieldBytePrecision;
					floatValue = baseField.fromByteToFloat(buffer, cp, singleFieldBytePrecision);
					if (floatValue >= value1[v] && floatValue <= value2[v]) {
						found = true;
						break;
					}
				}
				if ( found) {
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					termInfo[writePos] = termInfo[i];
					++writePos;
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
}
