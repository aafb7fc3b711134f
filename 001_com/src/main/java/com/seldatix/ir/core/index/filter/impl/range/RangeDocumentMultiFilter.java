/*
 * Filters documents on a multi-valued numeric field against inclusive ranges that come in pairs of
 * strings, each converted to int bounds by the base field. In the default mode a document is kept
 * when any one of its values falls in any one range. With conditionAll, every range must contain
 * at least one of its values. Each method bulk-reads the records for docs[from, to) into the
 * shared buffer, walks them in step with the documents, and compacts the survivors toward from
 * along with any weights or distances. The public entry points hand off to the ConditionAll
 * variants when that flag is set.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class RangeDocumentMultiFilter extends CommonDocumentFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final MultiValueField fieldSetting;
	protected final IntegerConvertableField baseField;
	protected final int elemsize;
	protected final byte[] buffer;
	protected final int nValue;
	protected final int[] value1;
	protected final int[] value2;
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	/**
	 * Byte width of one value inside a record. It is the base field's size, not the size of the
	 * whole multi-value field.
	 */
	protected final int singleFieldBytePrecision;
	/**
	 * Chosen once at construction; it picks between any-match and all-ranges-match for every later
	 * call.
	 */
	protected final boolean conditionAll;

	public RangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile();

		FieldSetting[] fs = service.getFieldSetting();

		if( fs.length != 1 ) throw new SearchException("Cannot create RangeDocumentMultiFilter with compounded index.",36);
		// The stored data must be a multi-value field whose base field converts to int; otherwise
		// construction stops with a SearchException.
		if( !(fs[0] instanceof MultiValueField) ) throw new SearchException("Cannot create RangeDocumentMultiFilter with not multiple value field.",36);

		fieldSetting = (MultiValueField)fs[0];
		if( !(fieldSetting.getBaseField() instanceof IntegerConvertableField) ) throw new SearchException("Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.", 36);

		baseField = (IntegerConvertableField)fieldSetting.getBaseField();

		elemsize = fieldSetting.size();
		// The buffer is sized from elemsize, but records are read as variable-length entries
		// packed back to back. bufferPos therefore moves by each record's actual length, not by
		// elemsize.
		buffer = new byte[elemsize*bulkFactor];
		// Floor division: a trailing unpaired string is dropped, and no strings means no ranges.
		nValue = charValue.length/2;
		value1 = new int[nValue];
		value2 = new int[nValue];

		singleFieldBytePrecision = baseField.size();
		useSymbolMap = service.useSymbolMap();
		symbolMap = service.getSymbolMap();

		for( int i=0; i<nValue; i++ ) {
			makeRangePair( charValue, i );

			if( value1[i] > value2[i] ) {
				throw new SearchException(new StringBuilder()
						.append("First argument is bigger then second : [")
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
		// This check raises a plain IRException at WARN level, unlike the SearchException used for
		// a reversed pair.
		if( (index+1)*2 > value.length ) throw new IRException(IRException.WARN,"Not enough arguments.");
		char[] value1st = value[index*2];
		char[] value2nd = value[index*2+1];

		if( useSymbolMap ) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}

		// An empty string leaves that end of the range open by using Integer.MIN_VALUE or
		// Integer.MAX_VALUE.
		if( value1st.length == 0 ) {
			this.value1[index] = Integer.MIN_VALUE;
		} else {
			byte[] data = baseField.toByte(value1st, 0, value1st.length);
			this.value1[index] = baseField.fromByteToInt(data);
		}

		if( value2nd.length == 0 ) {
			this.value2[index] = Integer.MAX_VALUE;
		} else {
			byte[] data = baseField.toByte(value2nd, 0, value2nd.length);
			this.value2[index] = baseField.fromByteToInt(data);
		}

	}

	public int filter(int docs[], int from, int to) throws IRException {
		if( conditionAll ) return filterConditionAll(docs, from, to);

		// Fills the buffer with one record per document, in the same order as docs[from, to), or
		// throws if the data file cannot supply them.
		getBulk(docs, from, to, buffer);

		int nVal = 0;
		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			// each entry: 2-byte value count followed by the packed values
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			// Values start right after the 2-byte count; value nv sits at bufferPos + nv *
			// singleFieldBytePrecision.
			bufferPos += 2;

			// Any-match: with ranges [1,5] and [10,20], the values {3, 7} are kept because 3 is in
			// the first range. The first hit ends both loops, so a document is written at most
			// once.
			for( int v=0; v<nValue; v++ ) {
				boolean found = false;
				for( int nv=0; nv<nVal; nv++ ) {
					int cp = bufferPos+singleFieldBytePrecision * nv;

					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if( intValue < value1[v] || intValue > value2[v] ) {
						continue;
					} else {
						found = true;
						break;
					}
				}
				if( found ) {
					docs[writePos++] = docs[i];
					break;
				}
			}

			// Skips past this record's values whether or not the document matched. Without this
			// the next record's count would be read from the middle of the values.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		// Survivors fill docs[from, from + count) in their original order; writePos never passes
		// i, so compacting in place only overwrites slots already read.
		return writePos-from;
	}

	public int filterWithWeight(int docs[], int weights[], int from, int to) throws IRException {
		if( conditionAll ) return filterWithWeightConditionAll(docs, weights, from, to);

		// Same walk as filter, but it also carries each survivor's weight to its new slot.
		getBulk(docs, from, to, buffer);

		int nVal = 0;
		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for( int v=0; v<nValue; v++ ) {
				boolean found = false;
				for( int nv=0; nv<nVal; nv++ ) {
					int cp = bufferPos+singleFieldBytePrecision * nv;

					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if( intValue < value1[v] || intValue > value2[v] ) {
						continue;
					} else {
						found = true;
						break;
					}
				}
				if( found ) {
					docs[writePos] = docs[i];
					weights[writePos++] = weights[i];
					break;
				}
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos-from;
	}

	/**
	 * All-ranges mode: with ranges [1,5] and [10,20], the values {3, 12} are kept, while {3, 7}
	 * are dropped because no value lies in [10,20]. With no ranges at all, found stays true and
	 * every document is kept.
	 */
	public int filterConditionAll(int docs[], int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int nVal = 0;
		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			// found starts true and is ANDed with each range's result. The scan goes on through
			// the remaining ranges even after found turns false, which does not change the result.
			boolean found = true;
			boolean subFound = false;
			for( int v=0; v<nValue; v++ ) {
				for( int nv=0; nv<nVal; nv++ ) {
					// subFound is reset only inside the value loop, so a record with zero values
					// leaves it false. That document is then dropped whenever at least one range
					// exists.
					subFound = false;
					int cp = bufferPos+singleFieldBytePrecision * nv;

					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if( intValue < value1[v] || intValue > value2[v] ) {
						continue;
					} else {
						subFound = true;
						break;
					}
				}

				found = found && subFound;
			}
			if( found ) {
				docs[writePos++] = docs[i];
			}

			// Advances past this record's values whether or not the document was kept, so the next
			// record's count is read from the right offset.
			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos-from;
	}

	public int filterWithWeightConditionAll(int docs[], int weights[], int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int nVal = 0;
		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			for( int v=0; v<nValue; v++ ) {
				for( int nv=0; nv<nVal; nv++ ) {
					subFound = false;
					int cp = bufferPos+singleFieldBytePrecision * nv;

					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if( intValue < value1[v] || intValue > value2[v] ) {
						continue;
					} else {
						subFound = true;
						break;
					}
				}

				found = found && subFound;
			}
			if( found ) {
				docs[writePos] = docs[i];
				weights[writePos++] = weights[i];
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos-from;
	}


	/**
	 * Shared bulk read for every variant. A failed read becomes an IRException, so the loops never
	 * parse a buffer that was not filled.
	 */
	protected void getBulk(int docs[], int from, int to, byte[] buffer) throws IRException {
		if( !dataFile.getBulk(docs, from, to, buffer) ) throw new IRException(IRException.ERROR,"Cannot find filtering information.");
	}

	/**
	 * Any-match selection that also carries weights and distances to each survivor's new slot. It
	 * hands off to the ConditionAll variant when conditionAll is set.
	 */
	public int filterWithDistance(int docs[], int weights[], double[] distances, int from, int to) throws IRException {
		if( conditionAll ) return filterWithDistanceConditionAll(docs, weights, distances, from, to);

		getBulk(docs, from, to, buffer);

		int nVal = 0;
		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for( int v=0; v<nValue; v++ ) {
				boolean found = false;
				for( int nv=0; nv<nVal; nv++ ) {
					int cp = bufferPos+singleFieldBytePrecision * nv;

					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if( intValue < value1[v] || intValue > value2[v] ) {
						continue;
					} else {
						found = true;
						break;
					}
				}
				if( found ) {
					docs[writePos] = docs[i];
					weights[writePos] = weights[i];
					distances[writePos] = distances[i];
					writePos++;
					break;
				}
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos-from;
	}

	/**
	 * All-ranges selection with weights and distances moved together with each kept document.
	 */
	public int filterWithDistanceConditionAll(int docs[], int weights[], double[] distances, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int nVal = 0;
		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			for( int v=0; v<nValue; v++ ) {
				for( int nv=0; nv<nVal; nv++ ) {
					subFound = false;
					int cp = bufferPos+singleFieldBytePrecision * nv;

					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if( intValue < value1[v] || intValue > value2[v] ) {
						continue;
					} else {
						subFound = true;
						break;
					}
				}

				found = found && subFound;
			}
			if( found ) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				distances[writePos] = distances[i];
				writePos++;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos-from;
	}

	public boolean useDistance() {
		return false;
	}

	/**
	 * BulkEntry version of the any-match filter. moveResult is given the destination and source
	 * slots so the entry can move its own per-document data.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		if( conditionAll ) {
			filterWithConditionAll(entry);
			return;
		}

		final int from = entry.getFrom();
		final int to = entry.getTo();

		getBulk(entry.getDocs(), from, to, buffer);

		int nVal = 0;
		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for( int v=0; v<nValue; v++ ) {
				boolean found = false;
				for( int nv=0; nv<nVal; nv++ ) {
					int cp = bufferPos+singleFieldBytePrecision * nv;

					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if( intValue < value1[v] || intValue > value2[v] ) {
						continue;
					} else {
						found = true;
						break;
					}
				}
				if( found ) {
					entry.moveResult(writePos, i);
					writePos++;
					break;
				}
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
		// Narrows the entry so that only the survivors, from to writePos, remain in range.
		entry.setTo(writePos);
	}
	/**
	 * All-ranges selection for a BulkEntry, with the same rule as filterConditionAll; the entry's
	 * range is shrunk to the survivors at the end.
	 */
	private void filterWithConditionAll(BulkEntry entry) throws IRException {
		final int from = entry.getFrom();
		final int to = entry.getTo();

		getBulk(entry.getDocs(), from, to, buffer);

		int nVal = 0;
		int bufferPos = 0;
		int writePos = from;

		for( int i=from; i<to; i++) {
			nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			boolean found = true;
			boolean subFound = false;
			for( int v=0; v<nValue; v++ ) {
				for( int nv=0; nv<nVal; nv++ ) {
					subFound = false;
					int cp = bufferPos+singleFieldBytePrecision * nv;

					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if( intValue < value1[v] || intValue > value2[v] ) {
						continue;
					} else {
						subFound = true;
						break;
					}
				}

				found = found && subFound;
			}
			if( found ) {
				entry.moveResult(writePos, i);
				writePos++;
			}

			bufferPos += nVal * singleFieldBytePrecision;
		}
		entry.setTo(writePos);
	}
}
