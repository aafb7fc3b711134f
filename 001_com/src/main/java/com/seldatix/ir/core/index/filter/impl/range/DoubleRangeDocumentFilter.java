/*
 * Keeps only the documents whose single stored numeric value lies inside at least one of several
 * inclusive ranges taken from the query arguments. The constructor reads the arguments in pairs,
 * maps them through the symbol table when one is enabled, parses them to doubles and rejects any
 * pair whose lower end is above its upper end. Each filter variant loads the stored bytes for
 * docs[from..to) in one bulk read into the buffer field, which every call reuses. It then decodes
 * one value per document and compacts the matching entries toward from in place, keeping their
 * order.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.DoubleConvertableField;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class DoubleRangeDocumentFilter extends CommonDocumentFilter {

	/**
	 * The buffer holds bulkFactor entries of elemsize bytes, so this caps how many documents one
	 * bulk read can fill.
	 */
	protected final int bulkFactor;

	protected final TotalIntToByteMap dataFile;

	protected final DoubleConvertableField fieldSetting;

	protected final int elemsize;

	protected final byte[] buffer;

	/**
	 * Integer division pairs up the arguments, so with 5 arguments nValue is 2 and the fifth
	 * argument is never read.
	 */
	protected final int nValue;

	/**
	 * Inclusive lower bounds, one per pair; value2 holds the matching inclusive upper bounds.
	 */
	protected final double[] value1;

	protected final double[] value2;

	protected final boolean useSymbolMap;

	protected final SymbolTable symbolMap;

	public DoubleRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		
		this.bulkFactor = bulkFactor;
		this.dataFile = service.getDataFile();
		this.elemsize = dataFile.elemSize();

		FieldSetting[] fs = service.getFieldSetting();
		// Only the first field setting is read, and the cast requires it to convert bytes to
		// double.
		this.fieldSetting = (DoubleConvertableField) fs[0];
		this.buffer = new byte[elemsize * bulkFactor];

		this.nValue = charValue.length / 2;
		this.value1 = new double[nValue];
		this.value2 = new double[nValue];

		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();

		for (int i = 0; i < nValue; i++) {
			makeRangePair(charValue, i);
			
			// Equal bounds are allowed: the pair "5","5" gives [5.0, 5.0], which matches only 5.0.
			if (value1[i] > value2[i]) {
				throw new SearchException(new StringBuilder().append("First argument is bigger then second : [")
						.append(new String(charValue[i * 2])).append("] [").append(new String(charValue[i * 2 + 1])).append("] ( [").append(value1[i]).append("][")
						.append(value2[i]).append("] )").toString(), 36);
			}
		}
	}

	/**
	 * Fills value1[index] and value2[index] from the arguments at 2*index and 2*index+1.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if ((index + 1) * 2 > value.length) {
			throw new SearchException("Not enough arguments.", 36);
		}

		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];
		
		// Substitution happens before parsing, so a mapped argument must itself parse as a double
		// or be empty.
		if (useSymbolMap) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}

		// store value1
		if (value1st.length == 0) {
			
			// An empty lower argument leaves the range open below, using the most negative finite
			// double.
			this.value1[index] = -Double.MAX_VALUE;
			
		} else {
			try {
				// A parse failure is rethrown as a SearchException that carries the raw text and
				// keeps the cause.
				this.value1[index] = Double.parseDouble(String.valueOf(value1st));
			} catch (Exception e) {
				throw new SearchException(new StringBuilder().append("Cannot convert to Double : ").append(String.valueOf(value1st)).toString(), e, 36);
			}
		}

		// store value2
		if (value2nd.length == 0) {
			
			// An empty upper argument leaves the range open above.
			this.value2[index] = Double.MAX_VALUE;
			
		} else {
			try {
				this.value2[index] = Double.parseDouble(String.valueOf(value2nd));
			} catch (Exception e) {
				throw new SearchException(new StringBuilder().append("Cannot convert to Double : ").append(String.valueOf(value2nd)).toString(), e, 36);
			}
		}
	}

	/**
	 * Returns the number of kept documents, which then sit in docs[from..from+count).
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		// make buffer from dataFile
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		// The buffer follows the input order, so the position advances for every document, kept or
		// not.
		int bufferPos = 0;
		// writePos never passes i, so a write only overwrites a slot that has already been read.
		// For example, if docs 7, 8 and 9 keep only 9, then 9 is copied to index from.
		int writePos = from;
		for (int i = from; i < to; i++) {
			int doc = docs[i];
			double doubleValue = fieldSetting.fromByteToDouble(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			// Ranges are ORed. The break stops a document from being written twice when ranges
			// overlap, as in [0,10] and [5,20] with the value 7.
			for (int v = 0; v < nValue; v++) {
				if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
					docs[writePos++] = doc;
					break;
				}
			}
		}

		return (writePos - from);
	}

	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int doc = docs[i];
			double doubleValue = fieldSetting.fromByteToDouble(buffer, bufferPos, this.elemsize);
			bufferPos += this.elemsize;

			for (int v = 0; v < nValue; v++) {
				if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
					docs[writePos] = doc;
					// The weight moves with its document so the two arrays stay aligned after
					// compaction.
					weights[writePos] = weights[i];
					writePos++;
					break;
				}
			}
		}

		return (writePos - from);
	}

	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		int bufferPos = 0;
		int writePos = from;
		FOR_01:
		for (int i = from; i < to; i++) {
			int doc = docs[i];
			double doubleValue = fieldSetting.fromByteToDouble(buffer, bufferPos, this.elemsize);
			bufferPos += this.elemsize;

			for (int v = 0; v < nValue; v++) {
				if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
					docs[writePos] = doc;
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					writePos++;
					// The labelled continue ends the range loop after the first match, just as
					// break does in the other variants.
					continue FOR_01;
				}
			}
		}

		return (writePos - from);
	}

	public boolean useDistance() {
		return false;
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
			int doc = docs[i];
			double doubleValue = fieldSetting.fromByteToDouble(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			for (int v = 0; v < nValue; v++) {
				if (doubleValue >= value1[v] && doubleValue <= value2[v]) {
					// The entry moves its own per-position data, given the document, its new slot
					// and its old slot.
					entry.moveResult(doc, writePos, i);
					writePos++;
					break;
				}
			}
		}

		// Shrinking the entry's end to writePos drops the rejected tail.
		entry.setTo(writePos);
	}
}
