/*
 * Keeps only the documents whose single numeric field value falls inside at least one of several
 * inclusive ranges, given as consecutive pairs of strings in charValue. The constructor turns each
 * pair into int bounds through the field's own byte encoding, and an empty string leaves that end
 * open. Each filter method bulk-reads the stored values for docs[from, to) into the shared buffer,
 * then compacts the survivors toward from in their original order. Any parallel weights or
 * distances move with them. All calls on one instance reuse the same buffer.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class RangeDocumentFilter extends CommonDocumentFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final IntegerConvertableField fieldSetting;
	/**
	 * Byte width of one stored value, taken from the data file; the filter loops advance through
	 * the buffer by this much per document.
	 */
	protected final int elemsize;
	/**
	 * Holds elemsize bytes per document, so a single filter call can read at most bulkFactor
	 * documents (to - from <= bulkFactor).
	 */
	protected final byte[] buffer;
	protected final int nValue;
	/**
	 * value1[i] and value2[i] are the inclusive lower and upper bounds of range i.
	 */
	protected final int[] value1;
	protected final int[] value2;
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;

	public RangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile();
		elemsize = dataFile.elemSize();

		FieldSetting[] fs = service.getFieldSetting();

		if( fs.length != 1 ) throw new SearchException("Cannot create RangeDocumentFilter with compounded index.",36);
		if( !(fs[0] instanceof IntegerConvertableField) ) throw new SearchException("Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.", 36);

		fieldSetting = (IntegerConvertableField)fs[0];
		buffer = new byte[elemsize*bulkFactor];
		// Floor division pairs the strings two by two. With 5 strings this gives 2 ranges and the
		// fifth is ignored. With 0 strings there are no ranges, and every filter call drops every
		// document because the range loop never runs.
		nValue = charValue.length/2;
		value1 = new int[nValue];
		value2 = new int[nValue];

		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();

		for( int i=0; i<nValue; i++ ) {
			makeRangePair( charValue, i );

			// Checked after conversion, so the order that counts is the numeric order of the
			// encoded values, not the order of the strings.
			if( value1[i] > value2[i] ) {
				throw new SearchException(new StringBuilder()
						.append("First argument is bigger than second : [")
						.append(new String(charValue[i*2]))
						.append("] [")
						.append(new String(charValue[i*2+1]))
						.append("] ( [")
						.append(value1[i])
						.append("][")
						.append(value2[i])
						.append("] )")
						.toString(), 36);
			}
		}
	}

	private void makeRangePair( char[][] value, int index ) throws IRException {
		if( (index+1)*2 > value.length ) throw new SearchException("Not enough arguments.",36);

		char[] value1st = value[index*2];
		char[] value2nd = value[index*2+1];

		// With a symbol map, the query strings are replaced by their mapped forms before parsing,
		// so the bounds are compared in the same space as the stored values.
		if( useSymbolMap ) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}

		// An empty bound means no lower limit. For example, the pair ("", "100") keeps every value
		// up to and including 100.
		if( value1st.length == 0 ) {
			this.value1[index] = Integer.MIN_VALUE;
		} else {
			byte[] data = fieldSetting.toByte(value1st, 0, value1st.length);
			this.value1[index] = fieldSetting.fromByteToInt(data);
		}

		if( value2nd.length == 0 ) {
			this.value2[index] = Integer.MAX_VALUE;
		} else {
			byte[] data = fieldSetting.toByte(value2nd, 0, value2nd.length);
			this.value2[index] = fieldSetting.fromByteToInt(data);
		}

	}

	public int filter(int docs[], int from, int to) throws IRException {
		if( !dataFile.getBulk(docs, from, to, buffer) ) throw new IRException(IRException.ERROR,"Cannot find filtering information.");

		int bufferPos = 0;
		// writePos never passes i, so writing a survivor to docs[writePos] can only overwrite a
		// slot that has already been read.
		int writePos = from;

		for( int i=from; i<to; i++) {
			int doc = docs[i];

			int intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			// Takes the first range that contains the value and stops there, so a document is
			// written at most once. With ranges [10,20] and [30,40], a value of 35 fails the first
			// range and matches the second, so it is kept. A value of 25 fails both and is
			// dropped.
			for( int v=0; v<nValue; v++ ) {
				if( intValue < value1[v] || intValue > value2[v] ) {
					continue;
				} else {
					docs[writePos++] = doc;
					break;
				}
			}
		}
		// Survivors now fill docs[from, from + count); the slots after them still hold leftover
		// entries.
		return writePos-from;
	}

	public int filterWithWeight(int docs[], int weights[], int from, int to) throws IRException {
		if( !dataFile.getBulk(docs, from, to, buffer) ) throw new IRException(IRException.ERROR,"Cannot find filtering information.");

		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			int doc = docs[i];

			int intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			for( int v=0; v<nValue; v++ ) {
				if( intValue < value1[v] || intValue > value2[v] ) {
					continue;
				} else {
					docs[writePos] = doc;
					// The weight is copied from the source slot i to the destination slot, keeping
					// it paired with its document.
					weights[writePos] = weights[i];
					writePos++;
					break;
				}
			}
		}
		return writePos-from;
	}

	public int filterWithDistance(int docs[], int weights[], double[] distances, int from, int to) throws IRException {
		if( !dataFile.getBulk(docs, from, to, buffer) ) throw new IRException(IRException.ERROR,"Cannot find filtering information.");

		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			final int doc = docs[i];

			final int intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			for( int v=0; v<nValue; v++ ) {
				if( intValue < value1[v] || intValue > value2[v] ) {
					continue;
				} else {
					docs[writePos] = doc;
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					writePos++;
					break;
				}
			}
		}
		return writePos-from;
	}

	public boolean useDistance() {
		return false;
	}

	/**
	 * Same selection as the array versions, but it works on a BulkEntry. moveResult is given the
	 * document, the destination slot and the source slot so the entry can move whatever data it
	 * holds for that document.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		final int[] docs = entry.getDocs();
		final int from = entry.getFrom();
		final int to = entry.getTo();

		if( !dataFile.getBulk(docs, from, to, buffer) ) throw new IRException(IRException.ERROR,"Cannot find filtering information.");

		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			final int doc = docs[i];

			final int intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			for( int v=0; v<nValue; v++ ) {
				if( intValue < value1[v] || intValue > value2[v] ) {
					continue;
				} else {
					entry.moveResult(doc, writePos, i);
					writePos++;
					break;
				}
			}
		}

		// Shrinks the entry's range so that only the survivors, from to writePos, remain in it.
		entry.setTo(writePos);
	}
}
