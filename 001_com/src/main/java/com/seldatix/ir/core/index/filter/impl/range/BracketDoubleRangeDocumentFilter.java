/*
 * Keeps the documents whose single numeric field value lies inside at least one of several
 * bracket-delimited ranges. The constructor reads the arguments as left/right pairs and builds
 * three parallel arrays: lower bounds, upper bounds, and one comparator per pair that sets whether
 * each end is inclusive. Both filter methods load one fixed-size record per document from the data
 * file into a buffer, decode it to a double, and compact the passing documents to the front of the
 * slice. The buffer, bounds and comparators are built once, and every call on one instance reuses
 * the same buffer.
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

public class BracketDoubleRangeDocumentFilter extends CommonDocumentFilter {
	
	/**
	 * Tests whether a value lies between two bounds; the implementations differ only in whether
	 * each end is inclusive.
	 */
	private interface DoubleRangeComparator {
		boolean compareRange(double base, double left, double right);
	}

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final DoubleConvertableField fieldSetting;
	protected final int elemsize;
	
	/**
	 * Holds the raw records of one bulk read, with room for bulkFactor records of elemsize bytes,
	 * so one filter call can cover at most bulkFactor documents.
	 */
	protected final byte[] buffer;
	/**
	 * Number of ranges, half the argument count; value1, value2 and comparator all use this range
	 * number as their index.
	 */
	protected final int nValue;
	protected final double[] value1;
	protected final double[] value2;
	
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	
	protected DoubleRangeComparator[] comparator;

	public BracketDoubleRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		
		this.dataFile = service.getDataFile();
		this.elemsize = dataFile.elemSize();
		
		FieldSetting[] fs = service.getFieldSetting();

		// Only the first field setting is used, and the cast throws ClassCastException if that
		// field cannot convert to double.
		fieldSetting = (DoubleConvertableField) fs[0];

		this.buffer = new byte[elemsize * bulkFactor];

		nValue = charValue.length / 2;
		this.value1 = new double[nValue];
		this.value2 = new double[nValue];
		
		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap = service.getSymbolMap();
		
		// Comparators are chosen from the raw argument text, before any symbol-map lookup, while
		// makeRangePair parses the bounds after that lookup.
		comparator = makeComparator(charValue);

		for (int i = 0; i < nValue; i++) {
			makeRangePair(charValue, i);

			// Equal bounds pass this check: "[5" with "5]" keeps only the value 5, while "{5" with
			// "5}" keeps nothing.
			if (value1[i] > value2[i]) 
				throw new SearchException(
						new StringBuilder("First argument is bigger then second : [")
						.append(new String(charValue[i*2])).append("] [").append(new String(charValue[i*2+1]))
						.append("] ( [").append(value1[i]).append("][").append(value2[i]).append("] )")
						.toString(),
						36);
		}
	}
	
	/**
	 * Picks one comparator per pair from the first character of the left argument and the last
	 * character of the right one; with an odd argument count, the last unpaired element throws.
	 */
	private DoubleRangeComparator[] makeComparator(char[][] value) throws IRException {
		DoubleRangeComparator[] result = new DoubleRangeComparator[value.length / 2];

		for (int i = 0, j = 0; i < value.length; i += 2, j++) {
			if (i + 1 >= value.length)
				throw new SearchException("Not enough arguments.", 36);
			String left = String.valueOf(value[i]);
			String right = String.valueOf(value[i + 1]);

			if (left.startsWith("[") && right.endsWith("]")) {
				result[j] = new MoreLessComparator();
			} else if (left.startsWith("[") && right.endsWith("}")) {
				result[j] = new MoreUnderComparator();
			} else if (left.startsWith("{") && right.endsWith("]")) {
				result[j] = new AboveLessComparator();
			} else if (left.startsWith("{") && right.endsWith("}")) {
				result[j] = new AboveUnderComparator();
			} else {
				throw new IRException("Range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
			}
		}

		return result;
	}

	/**
	 * Fills value1[index] and value2[index] from arguments 2*index and 2*index+1, after
	 * translating both through the symbol map when it is enabled.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if ((index + 1) * 2 > value.length)
			throw new SearchException("Not enough arguments.", 36);
		
		char[] value1st = value[index*2];
		char[] value2nd = value[index*2+1];
		
		if (useSymbolMap) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}

		String left = String.valueOf(value1st);
		String right = String.valueOf(value2nd);

		// check if both side's char are '[',']','{' or '}'
		if (!(left.startsWith("[") || left.startsWith("{"))
				|| !(right.endsWith("]") || right.endsWith("}")))
			throw new IRException("Bracket range must be contains '[', '{', ']', '}'. left : " + left + " right : "
					+ right);

		// Every '[' or '{' anywhere in the left text is removed, and every ']' or '}' in the right
		// text, not only the outer bracket.
		value1st = left.replaceAll("(\\[|\\{)", "").toCharArray();
		value2nd = right.replaceAll("(\\]|\\})", "").toCharArray();

		// An empty bound leaves that side open: "[" with "10}" runs from -Double.MAX_VALUE up to,
		// but not including, 10.
		if (value1st.length == 0) {
			value1[index] = -Double.MAX_VALUE;
		} else {
			try {
				value1[index] = Double.parseDouble(String.valueOf(value1st));
			} catch (Exception e) {
				throw new SearchException(
						new StringBuilder().append("Cannot convert to Double : ").append(String.valueOf(value1st)).toString(),
						e,
						36);
			}
		}

		if (value2nd.length == 0) {
			value2[index] = Double.MAX_VALUE;
		} else {
			try {
				value2[index] = Double.parseDouble(String.valueOf(value2nd));
			} catch (Exception e) {
				throw new SearchException(
						new StringBuilder().append("Cannot convert to Double : ").append(String.valueOf(value2nd)).toString(),
						e,
						36);
			}
		}
	}

	/**
	 * Reads the values for docs[from..to) in one bulk call, rewrites the kept ids in place
	 * starting at from, and returns how many were kept; writePos never passes i, so no unread id
	 * is overwritten.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}

		int bufferPos = 0;
		int writePos = from;

		// docs usage : input/output
		for (int i = from; i < to; i++) {
			int doc = docs[i];
			
			// Records are read in the same order as docs, elemsize bytes each.
			double doubleValue = fieldSetting.fromByteToDouble(buffer, bufferPos, elemsize);
			bufferPos += elemsize;
	
			// Ranges are OR-ed: the first matching range keeps the document and ends the check. A
			// NaN value fails every comparison, so that document is dropped.
			for (int v = 0; v < nValue; v++) {
				if (comparator[v].compareRange(doubleValue, value1[v], value2[v])) {
					docs[writePos++] = doc;
					break;
				}
			}
		}

		return writePos - from;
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
				if (comparator[v].compareRange(doubleValue, value1[v], value2[v])) {
					entry.moveResult(doc, writePos, i);
					writePos++;
					break;
				}
			}
		}
		
		entry.setTo(writePos);
	}

	/**
	 * Both ends inclusive, used for "[a" with "b]".
	 */
	class MoreLessComparator implements DoubleRangeComparator {
		public boolean compareRange(double base, double left, double right) {
			if (left <= base && base <= right) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Inclusive lower end and exclusive upper end, used for "[a" with "b}".
	 */
	class MoreUnderComparator implements DoubleRangeComparator {
		public boolean compareRange(double base, double left, double right) {
			if (left <= base && base < right) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Exclusive lower end and inclusive upper end, used for "{a" with "b]".
	 */
	class AboveLessComparator implements DoubleRangeComparator {
		public boolean compareRange(double base, double left, double right) {
			if (left < base && base <= right) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Both ends exclusive, used for "{a" with "b}".
	 */
	class AboveUnderComparator implements DoubleRangeComparator {
		public boolean compareRange(double base, double left, double right) {
			if (left < base && base < right) {
				return true;
			} else {
				return false;
			}
		}
	}
	
}
