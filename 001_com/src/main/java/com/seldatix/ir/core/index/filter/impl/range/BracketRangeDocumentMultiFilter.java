/*
 * Keeps documents whose multi-valued integer field has values inside bracketed ranges, either in
 * at least one range or, with conditionAll, in every range. The constructor reads the query values
 * in pairs, choosing a comparator from the brackets and decoding the bounds with the base field of
 * the multi-value field. Each filter call loads per-document records into the shared buffer
 * through getBulk, walks them in doc order and moves the kept docs down toward from. A record is a
 * 2-byte value count followed by that many values, each singleFieldBytePrecision bytes wide.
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

public class BracketRangeDocumentMultiFilter extends CommonDocumentFilter {
	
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
	 * Byte width of one stored value, used as the step between values inside a record.
	 */
	protected final int singleFieldBytePrecision;
	/**
	 * When true, a doc must match every range; when false, one matching range is enough.
	 */
	protected final boolean conditionAll;
	protected IntRangeComparator[] comparator;

	public BracketRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException
	{
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		
		this.dataFile = service.getDataFile();
		
		FieldSetting[] fs = service.getFieldSetting();
		if(!(fs.length==1)) {
			throw new SearchException("Cannot create RangeDocumentMultiFilter with compounded index.", 36);
		}
		if(!(fs[0] instanceof MultiValueField)) {
			throw new SearchException("Cannot create RangeDocumentMultiFilter with not multiple value field.", 36);
		}
		this.fieldSetting = (MultiValueField)fs[0];
		
		if(!(fieldSetting.getBaseField() instanceof IntegerConvertableField)) {
			throw new SearchException("Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.", 36);
		}
		
		this.baseField = (IntegerConvertableField)fieldSetting.getBaseField();
		this.elemsize = fieldSetting.size();
		
		// Sized as fieldSetting.size() bytes per doc times bulkFactor; the scans walk records by
		// their own count prefix, not at a fixed step.
		buffer = new byte[elemsize * bulkFactor];
		
		// Odd counts round up and then fail in makeRangePair: 5 values give 3 pairs, and the third
		// pair needs 6 values.
		nValue = (charValue.length + 1) / 2;
		value1 = new int[nValue];
		value2 = new int[nValue];
	
		this.singleFieldBytePrecision = baseField.size(); 
		
		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap = service.getSymbolMap();
		
		// Comparators come from the raw values before any symbol-map lookup; makeRangePair checks
		// the brackets again after mapping.
		comparator = makeComparator(charValue);
		
		for(int i=0;i<nValue;i++) {
			makeRangePair(charValue, i);
			if(value1[i] > value2[i]) {
				throw new SearchException("First argument is bigger then second : ["+new String(charValue[i*2])+"] ["+new String(charValue[i*2+1])+"] ( ["+value1[i]+"]["+value2[i]+"] )", 36);
			}
		}
	}
	
	private IntRangeComparator[] makeComparator(char[][] value) throws IRException {

		IntRangeComparator[] result = new IntRangeComparator[value.length / 2];
		int resultIdx = 0;

		for (int i = 0; i + 1 < value.length; i += 2) {
			String left = String.valueOf(value[i]);
			String right = String.valueOf(value[i + 1]);

			if (left.startsWith("[") && right.endsWith("]"))
				result[resultIdx] = new MoreLessComparator();
			else if (left.startsWith("[") && right.endsWith("}"))
				result[resultIdx] = new MoreUnderComparator();
			else if (left.startsWith("{") && right.endsWith("]"))
				result[resultIdx] = new AboveLessComparator();
			else if (left.startsWith("{") && right.endsWith("}"))
				result[resultIdx] = new AboveUnderComparator();
			else
				throw new IRException("Range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);

			resultIdx++;
		}
		return result;
	}
	
	private void makeRangePair(char[][] value, int index) throws IRException {

		// Pair index needs the values at 2*index and 2*index+1, so with 3 values index 1 fails
		// because 4 > 3.
		if ((index + 1) * 2 > value.length) {
			throw new IRException(IRException.WARN, "Not enough arguments.");
		}

		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];

		if (useSymbolMap) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}
		
		String left = String.valueOf(value1st);
		String right = String.valueOf(value2nd);

		if ((left.startsWith("[") || left.startsWith("{")) && (right.endsWith("]") || right.endsWith("}"))) {
			
			// Strips every bracket character anywhere in the text, so "{7" becomes "7" and a bare
			// "{" becomes empty, which opens that side.
			value1st = left.replaceAll("(\\[|\\{)", "").toCharArray();
			value2nd = right.replaceAll("(\\]|\\})", "").toCharArray();
			
			// an empty bound means the range is open on that side
			if (value1st.length == 0) {
				this.value1[index] = Integer.MIN_VALUE;
			} else {
				// Uses the base field, not the multi-value field, so bounds are in the same int
				// form that the scans decode from each single value.
				byte[] data = this.baseField.toByte(value1st, 0, value1st.length);
				this.value1[index] = baseField.fromByteToInt(data);
			}

			if (value2nd.length == 0) {
				this.value2[index] = Integer.MAX_VALUE;
			} else {
				byte[] data = this.baseField.toByte(value2nd, 0, value2nd.length);
				this.value2[index] = baseField.fromByteToInt(data);
			}

		} else {
			throw new IRException("Bracket range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
		}
	}

	/**
	 * Any-range mode: a doc is kept as soon as one of its values falls in one range, and the
	 * remaining ranges are skipped. A doc with zero values, or a query with zero ranges, keeps
	 * nothing.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		
		if(conditionAll) return filterConditionAll(docs, from, to);
		
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		for(int i=from;i<to;i++) {
			// The 2-byte count is read first and the values follow it directly.
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			
			for(int v=0;v<nValue;v++) {
				boolean found = false;
				for(int nv=0;nv<nVal;nv++) {
					// Offset of the nv-th value: with 4-byte values the third value (nv = 2)
					// starts 8 bytes after the count.
					int cp = bufferPos+(nv*singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if(comparator[v].compareRange(intValue, value1[v], value2[v])) {
						 found = true;
						 break;
					}
				}
				
				if(found) {
					 docs[writePos++] = docs[i];
					 break;
				}
			}
			// Skips all of this doc's values whether or not it matched, using nVal alone, so the
			// next record's count is read at the right place even after the early breaks.
			bufferPos += (nVal * singleFieldBytePrecision);
		}
		
		
		return writePos - from;
	}
	
	/**
	 * All-ranges mode: every range needs at least one matching value, and found stays false once
	 * any range has none. A doc with zero values is dropped whenever there is a range, while zero
	 * ranges keep every doc because found starts true.
	 */
	public int filterConditionAll(int[] docs, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		for(int i=from;i<to;i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			
			boolean found = true;
			boolean subFound = false;
			for(int v=0;v<nValue;v++) {
				for(int nv=0;nv<nVal;nv++) {
					// Reset for each value so that subFound ends true only when the loop broke on
					// a match; with nVal 0 the loop never runs and it stays false.
					subFound = false;
					int cp = bufferPos+(nv*singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if(comparator[v].compareRange(intValue, value1[v], value2[v])) {
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			
			if(found) {
				docs[writePos++] = docs[i];
			}
			
			bufferPos += (nVal * singleFieldBytePrecision);
		}
		
		return writePos - from;
	}
	
	/**
	 * Shared loader for all four scan paths; a false result from the data file becomes an ERROR
	 * exception before any scanning starts.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException {
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}
	
	public boolean useDistance() {
		return false;
	}
	


	/**
	 * BulkEntry version of the any-range scan, with kept entries moved through moveResult and the
	 * entry end set to the kept count; conditionAll is handed to filterWithConditionAll.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		
		if(conditionAll) {
			filterWithConditionAll(entry);
			return;
		}
		
		int from = entry.getFrom();
		int to = entry.getTo();
		
		getBulk(entry.getDocs(), from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		for(int i=from;i<to;i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			
			for(int v=0;v<nValue;v++) {
				boolean found = false;
				for(int nv=0;nv<nVal;nv++) {
					int cp = bufferPos+(nv*singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if(comparator[v].compareRange(intValue, value1[v], value2[v])) {
						 found = true;
						 break;
					}
				}
				
				if(found) {
					 // writePos never passes i, so moving entry i down to writePos cannot
					 // overwrite an entry that has not been scanned yet.
					 entry.moveResult(writePos, i);
					 writePos++;
					 break;
				}
			}
			bufferPos += (nVal * singleFieldBytePrecision);
		}
		
		entry.setTo(writePos);
	}


	/**
	 * BulkEntry counterpart of filterConditionAll, with the same rules for docs with zero values
	 * and queries with zero ranges.
	 */
	private void filterWithConditionAll(BulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();
		
		getBulk(entry.getDocs(), from, to, buffer);
		
		int bufferPos = 0;
		int writePos = from;
		for(int i=from;i<to;i++) {
			int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
			
			boolean found = true;
			boolean subFound = false;
			for(int v=0;v<nValue;v++) {
				for(int nv=0;nv<nVal;nv++) {
					subFound = false;
					int cp = bufferPos+(nv*singleFieldBytePrecision);
					int intValue = baseField.fromByteToInt(buffer, cp, singleFieldBytePrecision);
					if(comparator[v].compareRange(intValue, value1[v], value2[v])) {
						subFound = true;
						break;
					}
				}
				found = found && subFound;
			}
			
			if(found) {
				entry.moveResult(writePos, i);
				writePos++;
			}
			
			bufferPos += (nVal * singleFieldBytePrecision);
		}
		
		entry.setTo(writePos);
	}
	
	/**
	 * Both ends inclusive: "[10" with "20]" keeps 10 and 20.
	 */
	class MoreLessComparator implements IntRangeComparator {
		public boolean compareRange(int base, int left, int right) {
			if (left <= base && base <= right)
				return true;
			else
				return false;
		}
	}

	/**
	 * Lower end inclusive and upper end exclusive, for "[a" with "b}".
	 */
	class MoreUnderComparator implements IntRangeComparator {
		public boolean compareRange(int base, int left, int right) {
			if (left <= base && base < right)
				return true;
			else
				return false;
		}
	}

	/**
	 * Lower end exclusive and upper end inclusive, for "{a" with "b]".
	 */
	class AboveLessComparator implements IntRangeComparator {
		public boolean compareRange(int base, int left, int right) {
			if (left < base && base <= right)
				return true;
			else
				return false;
		}
	}

	/**
	 * Both ends exclusive: "{5" with "5}" passes the constructor's order check but keeps nothing.
	 */
	class AboveUnderComparator implements IntRangeComparator {
		public boolean compareRange(int base, int left, int right) {
			if (left < base && base < right)
				return true;
			else
				return false;
		}
	}

	/**
	 * There is one instance per range pair, chosen in makeComparator from the bracket characters.
	 */
	private interface IntRangeComparator {
		boolean compareRange(int base, int left, int right);
	}
}
