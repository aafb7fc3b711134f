/*
 * Keeps only the documents whose fixed-size CHAR filter record begins with one of the query
 * values, compacting the kept documents toward the front of the given range. The constructor
 * checks the filter index and encodes each query value to bytes once. Each filter method then
 * loads one record per document into the buffer field, which every call overwrites. It compares
 * each record's leading bytes with each value and, on the first match, copies the document and any
 * weight or distance down to the next write slot.
 */
package com.seldatix.ir.core.index.filter.impl.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class PrefixMatchDocumentFilter extends CommonDocumentFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final CharField fieldSetting;
	protected final int elemsize;
	/**
	 * Holds elemsize bytes per document, so a call's range may cover at most bulkFactor documents
	 * before the comparisons read past its end.
	 */
	protected byte[] buffer;

	// filter value.
	protected final int nValue;
	protected final byte[][] value;
	
	// symbol map for search
  protected final SymbolTable symbolMap;
  protected final boolean useSymbolMap;

	public PrefixMatchDocumentFilter(final FilterInfoService service,
	    final char[][] charValue, final int bulkFactor) throws IRException {

		this.bulkFactor = bulkFactor;
		this.dataFile = service.getDataFile();
		this.elemsize = dataFile.elemSize();

		final FieldSetting[] fieldSetting = service.getFieldSetting();
		final int nField = fieldSetting.length;
		// Only a single-field index is accepted; any other field count, or a field that is not a
		// CharField, fails with code 36.
		if (nField != 1) {
			throw new SearchException(
					"PrefixMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.",
					36);
		}
		if (!(fieldSetting[0] instanceof CharField)) {
			throw new SearchException(
					"PrefixMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.",
					36);
		}
		this.fieldSetting = (CharField) fieldSetting[0];

		this.buffer = new byte[elemsize * bulkFactor];
		this.nValue = charValue.length;
		this.value = new byte[nValue][];
		
		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();
		
		for (int i = 0; i < nValue; i++) {
			value[i] = makeValueToBytes(charValue[i]);
		}
	}

	private byte[] makeValueToBytes(char[] value) throws IRException {
		// symbol map process.
		if (useSymbolMap) {
			// When the symbol map is enabled, the characters are mapped before encoding, so the
			// bytes compared are those of the mapped value.
			value = symbolMap.get(value);
		}

		// The encoded value may be shorter than elemsize, which is what makes the later comparison
		// a prefix test rather than a full-record match.
		return fieldSetting.toPartialByte(value, 0, value.length);
	}

	@Override
	public int filter(final int[] docs, final int from, final int to)
			throws IRException {

		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR,
					"Cannot find filtering information.");
		}

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {

			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				final int currentLength = currentValue.length;

				// A value longer than the record can never match and is skipped; with elemsize 10,
				// a 12-byte value is ignored and a 3-byte value is checked against the record's
				// first 3 bytes.
				if (currentLength <= elemsize) {
					int j = 0;
					for (j = 0; j < currentLength
							&& buffer[bufferPos + j] == currentValue[j]; j++) {
						;
					}

					// j only reaches currentLength when every byte matched; an empty value
					// therefore matches every document. The break keeps a document from being
					// written twice when several values match.
					if (j == currentLength) {
						// writePos never passes i, so compacting in place only overwrites slots
						// already read; for docs [5,7,9] where 7 and 9 match, 7 goes to from, 9 to
						// from+1, and 2 is returned.
						docs[writePos++] = docs[i];

						break;
					}
				}
			}

			// Advanced whether or not a value matched, keeping bufferPos aligned with document i.
			bufferPos += elemsize;
		}

		// Slots from from plus the returned count up to to keep their old contents.
		return writePos - from;
	}

	public int filterWithWeight(final int[] docs, final int[] weights,
			final int from, final int to) throws IRException {

		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR,
					"Cannot find filtering information.");
		}

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {

			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				final int currentLength = currentValue.length;

				if (currentLength <= elemsize) {
					int j = 0;
					for (j = 0; j < currentLength
							&& buffer[bufferPos + j] == currentValue[j]; j++) {
						;
					}

					if (j == currentLength) {
						docs[writePos] = docs[i];
						// The weight moves with its document so both arrays stay paired by index.
						weights[writePos] = weights[i];
						++writePos;

						break;
					}
				}
			}

			bufferPos += elemsize;
		}

		return writePos - from;
	}
	
	public int filterWithDistance(final int[] docs, final int[] weights, final double[] distances, final int from, final int to)
	    throws IRException {
		
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR,
					"Cannot find filtering information.");
		}

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {

			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				final int currentLength = currentValue.length;

				if (currentLength <= elemsize) {
					int j = 0;
					for (j = 0; j < currentLength
							&& buffer[bufferPos + j] == currentValue[j]; j++) {
						;
					}

					if (j == currentLength) {
						docs[writePos] = docs[i];
						weights[writePos] = weights[i];
						distances[writePos] = distances[i];
						++writePos;

						break;
					}
				}
			}

			bufferPos += elemsize;
		}
		
		return writePos - from;
  }

	public boolean useDistance() {
		return false;
	}
	
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		final int from = entry.getFrom();
		final int to = entry.getTo();
		
		if (!dataFile.getBulk(entry.getDocs(), from, to, buffer)) {
			throw new IRException(IRException.ERROR,
					"Cannot find filtering information.");
		}
		
		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {

			for (int v = 0; v < nValue; v++) {
				// get character sequence from value.
				byte[] currentValue = value[v];
				final int currentLength = currentValue.length;

				if (currentLength <= elemsize) {
					int j = 0;
					for (j = 0; j < currentLength
							&& buffer[bufferPos + j] == currentValue[j]; j++) {
						;
					}

					if (j == currentLength) {
						// Moves the row at i down to writePos inside the entry, in the same
						// in-place order as the array versions.
						entry.moveResult(writePos, i);
						++writePos;

						break;
					}
				}
			}

			bufferPos += elemsize;
		}
		
		// Shrinks the entry's range to the kept documents, so later steps see only the matches.
		entry.setTo(writePos);
	}
}
