/*
 * Removes documents from a candidate range by running substring tests on a multi-value fixed-size
 * CHAR field read from the filter data file. The constructor turns each query string into bytes
 * once. Every filter variant then bulk-loads the records for docs[from, to) into the shared buffer
 * and scans each record's entries with indexOf. It then moves the surviving documents, with their
 * parallel weights, distances and term infos, down toward from. Because buffer is an instance
 * field, concurrent calls on one instance would overwrite each other's loaded records.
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

public class SimulationPartialNotDocumentMultiFilter implements SimulationFilter {
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final MultiValueField fieldSetting;
	protected final int nField;
	protected final int elemsize;
	/**
	 * Sized in the constructor to elemsize * bulkFactor bytes and overwritten by every getBulk
	 * call, so its contents are only meaningful within a single filter call.
	 */
	protected byte[] buffer;
	protected final int nValue;
	/**
	 * Query values already converted to partial-match bytes, one per input string, kept in input
	 * order.
	 */
	protected final byte[][] value;
	protected final SymbolTable symbolMap;
	protected final boolean useSymbolMap;
	/**
	 * Byte width of one stored entry; the scan steps through a record's entries in strides of this
	 * size after the 2-byte count.
	 */
	protected final int singleFieldBytePrecision;
	/**
	 * When false a document is dropped if any query value matches; when true it is dropped only if
	 * all query values match.
	 */
	protected final boolean conditionAll;

	public SimulationPartialNotDocumentMultiFilter(
			FilterInfoService service,
			char[][] charValue,
			int bulkFactor,
			boolean conditionAll
	) throws IRException {
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile();

		FieldSetting[] fieldSetting = service.getFieldSetting();
		int nField = fieldSetting.length;
		// Only an index with exactly one field is accepted; this check runs before the multi-value
		// check.
		if (nField != 1) {
			throw new SearchException("PartialNotDocumentMultiFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		}
		// The single field must be prefix-comparable, otherwise the same SearchException as for a
		// wrong field count is thrown.
		if (!fieldSetting[0].prefixComparable()) {
			throw new SearchException("PartialNotDocumentMultiFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
		}
		// The length test repeats the one above and always holds here, so the outcome rests on
		// isMultiple; a single-valued field ends in the compound-index exception.
		if (service.getFieldSetting().length == 1 && service.getFieldSetting()[0].isMultiple()) {
			// 멀티셋팅
			this.fieldSetting = (MultiValueField)fieldSetting[0];
			this.elemsize = this.fieldSetting.size();

			// Room for bulkFactor records of the full field size, for example elemsize 42 and
			// bulkFactor 100 give 4200 bytes.
			this.buffer = new byte[elemsize * bulkFactor];
			this.useSymbolMap = service.useSymbolMap();
			this.symbolMap = service.getSymbolMap();
			this.nField = 1;
		} else {
			throw new SearchException("Cannot create PartialNotDocumentMultiFilter with compounded index.", 36);
		}

		singleFieldBytePrecision = this.fieldSetting.getBaseField().size();

		nValue = charValue.length;
		value = new byte[nValue][];
		// Conversion happens once here so each filter call compares raw bytes; a conversion
		// failure aborts construction with the IRException.
		for (int i = 0; i < nValue; ++i) {
			value[i] = makeValueToBytes(charValue[i]);
		}
	}
	
	/**
	 * With the symbol map enabled the characters are first replaced by their mapped form, then the
	 * field encodes the whole array as partial-match bytes.
	 */
	private byte[] makeValueToBytes(char[] value) throws IRException {
		if (useSymbolMap) {
			value = symbolMap.get(value);
		}

		return fieldSetting.toPartialByte(value, 0, value.length);
	}
	
	/**
	 * Keeps the documents in docs[from, to) that contain none of the query values and returns how
	 * many were kept; survivors are moved down to start at from in their original order, with
	 * termInfo moved in step. With values "AB" and "CD", a document whose only entry holds "XABY"
	 * is dropped and one holding "XYZW" is kept.
	 */
	public int filter(
			int[] docs, FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		if (conditionAll) {
			return filterConditionAll(docs, termInfo, from, to);
		}

		// Loads the records of the range in document order; each record starts with a 2-byte entry
		// count followed by that many entries.
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		byte[] currentValue;

		for (int i = from; i < to; ++i ) {
			// Reads this document's entry count and moves the cursor past the two count bytes.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = false;
			boolean subFound = false;
			// Stops at the first query value found in any entry, since one hit already decides
			// that the document is dropped.
			for (int v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					// Each entry is searched on its own, so a value can only match inside one
					// entry, never across the boundary of two neighbouring entries.
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found |= subFound;
				if (found) break;
			}

			// writePos never passes i, so copying to it never overwrites a document that has not
			// been examined yet.
			if (!found) {
				docs[writePos] = docs[i];
				termInfo[writePos] = termInfo[i];
				++writePos;
			}

			// Skips this document's entries so bufferPos lands on the next document's count.
			bufferPos += nVal * singleFieldBytePrecision;
		}

		// Number of surviving documents; slots from from + count up to to keep their old contents.
		return writePos - from;
	}
	
	/**
	 * Same test as filter, but the weights array is moved along with docs and termInfo.
	 */
	@Override
	public int filterWithWeight(
			int[] docs, int[] weights,
			FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		if (conditionAll ){
			return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
		}

		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		byte[] currentValue;

		for (int i = from; i < to; ++i ) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = false;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found |= subFound;
				if (found) break;
			}

			if (!found) {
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
	 * Drops a document only when every query value occurs in at least one of its entries. With
	 * values "AB" and "CD", entries "XABY" and "CDZZ" drop the document, while "XABY" alone keeps
	 * it. With no query values, found stays true and every document is dropped, whereas filter
	 * keeps every document in that case.
	 */
	public int filterConditionAll(
			int[] docs, FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		byte[] currentValue;

		for (int i = from; i < to; ++i ) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found &= subFound;
				// One missing value already means the document stays, so the remaining values are
				// not searched.
				if (!found) break;
			}

			if (!found) {
				docs[writePos] = docs[i];
				termInfo[writePos] = termInfo[i];
				++writePos;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}

		return writePos - from;
	}

	/**
	 * conditionAll counterpart of filterWithWeight, moving weights together with docs and
	 * termInfo.
	 */
	public int filterWithWeightConditionAll(
			int[] docs, int[] weights,
			FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		byte[] currentValue;

		for (int i = from; i < to; ++i ) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found &= subFound;
				if (!found) break;
			}

			if (!found) {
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
	 * Returns a non-negative number when pattern occurs as a contiguous byte run inside
	 * source[offset, offset + length), otherwise -1; callers only test the sign. pattern needs at
	 * least one byte because pattern[0] is read first. For source "XABY" at offset 0, length 4 and
	 * pattern "AB": max is 2, i stops at 1 on 'A', 'B' matches, and the call returns 2.
	 */
	protected int indexOf(byte[] source, int offset, int length, byte[] pattern)
	{
		final byte first = pattern[0];
		int i = offset;
		// Last start position at which the whole pattern still fits; if the pattern is longer than
		// the entry, max falls below offset and the search fails at once.
		final int max = offset + length - pattern.length;

		for(;;)
		{
			// Look for first character.
			while (i <= max && source[i] != first) {
				i++;
			}

			if (i > max) {
				return -1;
			}

			// Found first character, now look at the rest of the pattern
			int j = i + 1;
			final int end = j + pattern.length - 1;
			int k = 1;
			while (j < end && source[j] == pattern[k]) {
				j++; k++;
			}

			if (j == end) {
				// Found whole pattern.
				return i + 1;
			}

			// After a partial match the search resumes one byte past the previous start, so
			// overlapping candidates are still tried.
			i++;
		}
	}

	/**
	 * Turns a false result from the data file into an IRException, so no scan loop runs on a
	 * failed load.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

	/**
	 * Same test as filter, moving weights and distances together with docs and termInfo so the
	 * four arrays stay aligned per document.
	 */
	@Override	
	public int filterWithDistance(
			int[] docs, int[] weights, double[] distances,
			FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		if (conditionAll) {
			return filterWithDistanceConditionAll(docs, weights, distances, termInfo, from, to);
		}

		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		byte[] currentValue;

		for (int i = from; i < to; ++i ) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = false;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found |= subFound;
				if (found) break;
			}

			if (!found) {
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
	 * conditionAll counterpart of filterWithDistance, with the same all-values rule as
	 * filterConditionAll.
	 */
	private int filterWithDistanceConditionAll(
			int[] docs, int[] weights, double[] distances,
			FieldTermInfo[] termInfo,
			int from, int to
	) throws IRException {
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		byte[] currentValue;

		for (int i = from; i < to; ++i ) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			for (int v = 0; v < this.nValue; ++v) {
				currentValue = value[v];

				subFound = false;
				for (int nv = 0; nv < nVal; ++nv) {
					if (indexOf(buffer, bufferPos + nv * singleFieldBytePrecision, singleFieldBytePrecision, currentValue) >= 0) {
						subFound = true;
						break;
					}
				}

				found &= subFound;
				if (!found) break;
			}

			if (!found) {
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
}
