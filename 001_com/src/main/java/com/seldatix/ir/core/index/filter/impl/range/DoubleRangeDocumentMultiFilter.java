/*
 * Filters documents by a multi-valued numeric field against range pairs parsed from the query. The
 * constructor accepts only one field setting, which must be a MultiValueField whose base field
 * converts to double; anything else raises a WARN IRException. After a bulk read, the buffer holds
 * one record per document in input order: a 2-byte count, then that many base values of
 * singleFieldBytePrecision bytes each. conditionAll picks the test. When it is false, a document
 * is kept if any of its values lies in any range. When it is true, every range must contain at
 * least one of its values. Each public entry point dispatches on that flag and then compacts docs,
 * and any weights or distances, toward from in place.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.DoubleConvertableField;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class DoubleRangeDocumentMultiFilter extends CommonDocumentFilter {
	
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
	 * The byte width of one base value, used as the stride between the values inside a record.
	 */
	protected final int singleFieldBytePrecision;
	
	/**
	 * True means every range must be met (AND); false means any range is enough (OR).
	 */
	protected final boolean conditionAll;

	public DoubleRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		super();
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		this.dataFile = service.getDataFile();
		FieldSetting[] fs = service.getFieldSetting();
		if(fs.length != 1) throw new IRException(IRException.WARN, "Cannot create DoubleRangeDocumentMultiFilter with compounded index.");
		if(!(fs[0] instanceof MultiValueField)) throw new IRException(IRException.WARN, "Cannot create DoubleRangeDocumentMultiFilter with not multiple value field.");
		this.fieldSetting = (MultiValueField) fs[0];
		if(!(fieldSetting.getBaseField() instanceof DoubleConvertableField)) throw new IRException(IRException.WARN, "Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.");
		this.baseField = (DoubleConvertableField) fieldSetting.getBaseField();
		// elemsize is used only to size the buffer. Parsing advances by each record's actual
		// length, not by elemsize.
		this.elemsize = fieldSetting.size();
		this.buffer = new byte[elemsize * bulkFactor];

		this.nValue = charValue.length / 2;
		this.value1 = new double[nValue];
		this.value2 = new double[nValue];

		this.singleFieldBytePrecision = baseField.size();
		
		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();
		
		for (int i = 0; i < nValue; i++) {
			makeRangePair(charValue, i);
			
			// Reversed bounds are rejected here, but equal bounds such as [3,3] are accepted.
			if (value1[i] > value2[i]) {
				throw new IRException(IRException.WARN, new StringBuilder().append("First argument is bigger then second : [")
						.append(new String(charValue[i * 2])).append("] [").append(new String(charValue[i * 2 + 1])).append("] ( [").append(value1[i]).append("][")
						.append(value2[i]).append("] )").toString());
			}
		}
	}

	/**
	 * Reads pair index from positions 2*index and 2*index+1, applying the symbol map first when it
	 * is enabled.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if ((index + 1) * 2 > value.length) {
			throw new IRException(IRException.WARN, "Not enough arguments.");
		}

		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];
		
		if (useSymbolMap) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}

		// store value1
		if (value1st.length == 0) {
			
			// An empty lower argument means the range has no lower limit.
			this.value1[index] = -Double.MAX_VALUE;
			
		} else {
			try {
				this.value1[index] = Double.parseDouble(String.valueOf(value1st));
			} catch (Exception e) {
				throw new IRException(IRException.WARN, new StringBuilder().append("Cannot convert to Double : ").append(String.valueOf(value1st)).toString(), e);
			}
		}

		// store value2
		if (value2nd.length == 0) {
			
			// An empty upper argument means the range has no upper limit.
			this.value2[index] = Double.MAX_VALUE;
			
		} else {
			try {
				this.value2[index] = Double.parseDouble(String.valueOf(value2nd));
			} catch (Exception e) {
				throw new IRException(IRException.WARN, new StringBuilder().append("Cannot convert to Double : ").append(String.valueOf(value2nd)).toString(), e);
			}
		}
	}

	/**
	 * In OR mode the result is the count of kept documents, now at docs[from..from+count).
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if(conditionAll) return filterConditionAll(docs, from, to);
		this.getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {			
			// The first two bytes of each record give its number of values.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);		
			bufferPos += 2;

			for (int v = 0; v < nValue; v++) {	// for() conditional value
				boolean found = false;
				for(int nv = 0; nv < nVal; nv++) {	// for() multiple value
					// Offset of the nv-th value. For example, with bufferPos 10 and 8-byte values,
					// nv=2 starts at 26.
					int cp = bufferPos + nv * singleFieldBytePrecision;
					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						found = true;
						break;
					} 
				}
				// One value inside one range is enough, so the remaining ranges are skipped.
				if(found) {
					docs[writePos++] = docs[i];
					break;
				}
			}
			// This skip runs after the loops whatever the outcome, so the breaks above cannot
			// leave the position short. A record with 3 values of 8 bytes takes 2+24=26 bytes in
			// all.
			bufferPos += (nVal * singleFieldBytePrecision);
		}

		return (writePos - from);
	}

	/**
	 * Same OR test as filter, but each weight moves to the same slot as its document.
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if(conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
		this.getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);		
			bufferPos += 2;								// multi-value size
			for (int v = 0; v < nValue; v++) {	// for() conditional value
				boolean found = false;
				for(int nv = 0; nv < nVal; nv++) {	// for() multiple value
					int cp = bufferPos + nv * singleFieldBytePrecision;

					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						found = true;
						break;
					}
				}
				
				if (found) {
					docs[writePos] = docs[i];
					weights[writePos++] = weights[i];
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return (writePos - from);
	}

	/**
	 * AND mode: each range needs at least one value of the document inside it.
	 */
	public int filterConditionAll(int[] docs, int from, int to) throws IRException {
		this.getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);		
			bufferPos += 2;
			// A document with no values keeps subFound false, so it is dropped whenever there is
			// at least one range. With zero ranges, found stays true and every document is kept.
			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {	// for() conditional value
				for(int nv = 0; nv < nVal; nv++) {	// for() multiple value
					// subFound is reset before each value is tested, so it ends true only if the
					// scan stopped on a match.
					subFound = false;
					int cp = bufferPos + nv * singleFieldBytePrecision;
					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						subFound = true;
						break;
					} 
				}
				// Once false, found stays false. With ranges [0,5] and [10,20], the values {3,12}
				// pass, while {3,4} fail on the second range.
				found = found && subFound;
			}
			if(found) docs[writePos++] = docs[i];
			bufferPos += (nVal * singleFieldBytePrecision);
		}
		return (writePos - from);
	}
	
	/**
	 * AND mode with weights; each kept weight is copied to the same slot as its document.
	 */
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
		this.getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);		
			bufferPos += 2;								// multi-value size
			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {	// for() conditional value
				for(int nv = 0; nv < nVal; nv++) {	// for() multiple value
					subFound = false;
					int cp = bufferPos + nv * singleFieldBytePrecision;

					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			if (found) {
				docs[writePos] = docs[i];
				weights[writePos++] = weights[i];
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return (writePos - from);
	}

	/**
	 * Throws when the data file cannot supply bytes for the requested documents; otherwise buffer2
	 * is filled in input order.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer2) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer2)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

	/**
	 * OR mode, moving weights and distances together with their documents.
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if(conditionAll) return filterWithDistanceConditionAll(docs, weights, distances, from, to);
		this.getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);		
			bufferPos += 2;								// multi-value size
			for (int v = 0; v < nValue; v++) {	// for() conditional value
				boolean found = false;
				for(int nv = 0; nv < nVal; nv++) {	// for() multiple value
					int cp = bufferPos + nv * singleFieldBytePrecision;

					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						found = true;
						break;
					}
				}
				
				if(found) {
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					writePos++;
					break;
				}
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}

		return (writePos - from);
	}

	/**
	 * AND mode, moving weights and distances together with their documents.
	 */
	private int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		this.getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;								// multi-value size
			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {	// for() conditional value
				for(int nv = 0; nv < nVal; nv++) {	// for() multiple value
					subFound = false;
					int cp = bufferPos + nv * singleFieldBytePrecision;
					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			if (found) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return (writePos - from);
	}

	public boolean useDistance() {
		return false;
	}

	/**
	 * Entry-based filtering: in AND mode the work goes to the entry overload below, which returns
	 * without the OR loop.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		if(conditionAll) {
			filterWithWeightConditionAll(entry);
			return;
		}
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		this.getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);		
			bufferPos += 2;
			for (int v = 0; v < nValue; v++) {	// for() conditional value
				boolean found = false;
				for(int nv = 0; nv < nVal; nv++) {	// for() multiple value
					int cp = bufferPos + nv * singleFieldBytePrecision;
					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						found = true;
						break;
					} 
				}
				if(found) {
					// The entry moves its own per-position data from slot i to slot writePos.
					entry.moveResult(writePos, i);
					writePos++;
					break;
				}
			}
			bufferPos += (nVal * singleFieldBytePrecision);
		}

		// Cutting the entry's end at writePos removes the rejected positions.
		entry.setTo(writePos);
	}
	
	/**
	 * AND-mode test for a BulkEntry. Kept positions are compacted through moveResult and the end
	 * is trimmed, just as in the OR path above.
	 */
	protected void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		this.getBulk(docs, from, to, buffer);
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);		
			bufferPos += 2;								// multi-value size
			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < nValue; v++) {	// for() conditional value
				for(int nv = 0; nv < nVal; nv++) {	// for() multiple value
					subFound = false;
					int cp = bufferPos + nv * singleFieldBytePrecision;

					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
					if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			if (found) {
				entry.moveResult(writePos, i);
				writePos++;
			}
			bufferPos += nVal * singleFieldBytePrecision;
		}
		entry.setTo(writePos);
	}

}
