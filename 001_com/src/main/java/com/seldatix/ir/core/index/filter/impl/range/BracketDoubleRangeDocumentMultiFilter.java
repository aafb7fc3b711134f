/*
 * Filters documents on a multi-valued numeric field against a list of bracket-delimited ranges. By
 * default a document is kept when any of its values lies in any range; with conditionAll it is
 * kept only when every range is hit by at least one of its values. The constructor checks that the
 * index has exactly one multi-value field whose base field converts to double, then builds lower
 * bounds, upper bounds and per-range comparators from argument pairs. Each filter path loads a
 * slice's records into one shared buffer through getBulk and walks each record as a 2-byte value
 * count followed by that many base-field values. It then compacts the passing documents to the
 * front of the slice.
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

public class BracketDoubleRangeDocumentMultiFilter extends CommonDocumentFilter {
	
	private interface DoubleRangeComparator {
		boolean compareRange(double base, double left, double right);
	}

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final MultiValueField fieldSetting;			// MultiField Setting
	protected final DoubleConvertableField baseField;		// Routed from MultiField's base field
	protected final int elemsize;
	
	protected final byte[] buffer;
	protected final int nValue;
	protected final double[] value1;
	protected final double[] value2;
	
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	
	/**
	 * Byte width of one value inside a record; values are stepped in units of this width, while
	 * elemsize only sizes the buffer.
	 */
	protected final int singleFieldBytePrecision;
	
	/**
	 * Chooses AND across ranges instead of OR, and is fixed for the life of the filter.
	 */
	protected final boolean conditionAll;
	
	protected DoubleRangeComparator[] comparator;

	public BracketDoubleRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		this.conditionAll = conditionAll;
		
		this.bulkFactor = bulkFactor;
		
		this.dataFile = service.getDataFile();
		
		FieldSetting[] fs = service.getFieldSetting();
		if (fs.length != 1) {
			throw new IRException(IRException.WARN, "Cannot create DoubleRangeDocumentMultiFilter with compounded index.");
		}
		
		if ( !(fs[0] instanceof MultiValueField) ) {
			throw new IRException(IRException.WARN, "Cannot create DoubleRangeDocumentMultiFilter with not multiple value field.");
		}
		
		fieldSetting = (MultiValueField) fs[0];
		if ( !(fieldSetting.getBaseField() instanceof DoubleConvertableField) ) {
			throw new IRException(IRException.WARN, "Range Multiple Filter can be work with Filter Index which contains numeric convertable base field." );
		}
		baseField = (DoubleConvertableField) fieldSetting.getBaseField();
		
		// The buffer holds bulkFactor records, each sized by the whole multi-value field.
		this.elemsize = fieldSetting.size();
		
		this.buffer = new byte[elemsize * bulkFactor];

		// Number of ranges; value1, value2 and comparator share this index.
		nValue = charValue.length / 2;
		this.value1 = new double[nValue];
		this.value2 = new double[nValue];
		
		this.singleFieldBytePrecision = baseField.size();
		
		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap = service.getSymbolMap();
		
		// Comparators come from the raw argument text, before symbol-map lookup, while the bounds
		// below are parsed after it.
		comparator = makeComparator(charValue);

		for (int i = 0; i < nValue; i++) {
			makeRangePair(charValue, i);

			// Equal bounds pass this check: "[5" with "5]" matches a value of exactly 5.
			if (value1[i] > value2[i]) {
				throw new IRException(IRException.WARN, new StringBuilder("First argument is bigger then second : [")
						.append(new String(charValue[i*2])).append("] [").append(new String(charValue[i*2+1]))
						.append("] ( [").append(value1[i]).append("][").append(value2[i]).append("] )")
						.toString());
			}
		}
	}
	
	/**
	 * Rejects an odd argument count up front, then maps each pair to a comparator by the left
	 * argument's first character and the right argument's last character.
	 */
	private DoubleRangeComparator[] makeComparator(char[][] value) throws IRException {
		if (value.length % 2 != 0)
			throw new IRException(IRException.WARN, "Not enough arguments.");
		DoubleRangeComparator[] result = new DoubleRangeComparator[value.length / 2];

		for (int i = 0, j = 0; i < value.length; i += 2, j++) {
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
	 * Translates the pair through the optional symbol map and strips every opening bracket from
	 * the left text and every closing bracket from the right. It then parses each side to a
	 * double, and an empty side becomes -Double.MAX_VALUE or Double.MAX_VALUE, so "[" with "100]"
	 * means at most 100.
	 */
	private void makeRangePair(char[][] value, int index) throws IRException {
		if ((index + 1) * 2 > value.length)
			throw new IRException(IRException.WARN, "Not enough arguments.");
		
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

		value1st = left.replaceAll("(\\[|\\{)", "").toCharArray();
		value2nd = right.replaceAll("(\\]|\\})", "").toCharArray();

		if (value1st.length == 0) {
			value1[index] = -Double.MAX_VALUE;
		} else {
			try {
				value1[index] = Double.parseDouble(String.valueOf(value1st));
			} catch (Exception e) {
				throw new IRException(IRException.WARN,
						new StringBuilder().append("Cannot convert to Double : ").append(String.valueOf(value1st)).toString(),
						e);
			}
		}

		if (value2nd.length == 0) {
			value2[index] = Double.MAX_VALUE;
		} else {
			try {
				value2[index] = Double.parseDouble(String.valueOf(value2nd));
			} catch (Exception e) {
				throw new IRException(IRException.WARN,
						new StringBuilder().append("Cannot convert to Double : ").append(String.valueOf(value2nd)).toString(),
						e);
			}
		}
	}

	/**
	 * OR path: compacts the kept ids of docs[from..to) in place starting at from and returns how
	 * many were kept; writePos never exceeds i, so unread ids survive.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if (conditionAll) {
			return filterConditionAll(docs, from, to);
		}
		
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;

		// docs usage : input/output
		for (int i = from; i < to; i++) {
			// MultiValue Field Size Load
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			// The value count takes two bytes, and the values follow directly after it.
			bufferPos += 2;
			
			for (int v = 0; v < nValue; v++) {
				
				boolean found = false;
				// Scans this document's values for one inside range v; a document with no values
				// never matches.
				for (int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + nv * singleFieldBytePrecision;
					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
				
					if (comparator[v].compareRange(doubleValue , value1[v], value2[v])) {
						found = true;
						break;
					}
				}
				
				// One matching range is enough, so the remaining ranges are skipped.
				if (found) {
					docs[writePos++] = docs[i];
					break;
				}
			}
			
			// Skips the values whether or not the document matched, so the next record starts at
			// the right offset; for example, 3 values of 4 bytes advance 12 here, after the 2
			// already added for the count.
			bufferPos += (nVal * singleFieldBytePrecision);
		}

		return writePos - from;
	}
	
	
	/**
	 * AND path: keeps a document only if each range is hit by some value. Values 3 and 8 with
	 * ranges [1 5] and [7 9] pass; with only the value 3, range [7 9] finds nothing and the
	 * document is dropped.
	 */
	public int filterConditionAll(int[] docs, int from, int to) throws IRException {
		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;

		// docs usage : input/output
		for (int i = from; i < to; i++) {
			// MultiValue Field Size Load
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
	
			boolean found = true;
			// subFound starts false, so a document with no values fails the first range and is
			// dropped.
			boolean subFound = false;
			
			for (int v = 0; v < nValue; v++) {
				
				for (int nv = 0; nv < nVal; nv++) {
					subFound = false;
					
					int cp = bufferPos + nv * singleFieldBytePrecision;
					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);
				
					if (comparator[v].compareRange(doubleValue, value1[v], value2[v])) {
						subFound = true;
						break;
					} 
				}
				
				// Once a range misses, found stays false for the remaining ranges; with no ranges
				// at all, found stays true and every document is kept.
				found = (found && subFound);
			}
			
			if (found) {
				docs[writePos++] = docs[i];
			}
			
			// Moves to the next record past this document's values, as in the OR path.
			bufferPos += (nVal * singleFieldBytePrecision);
		}

		return writePos - from;
	}
	

	/**
	 * Fills the buffer with the records for docs[from..to) and turns a failed read into an
	 * ERROR-level IRException.
	 */
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}

	public boolean useDistance() {
		return false;
	}

	@Override
	protected void filter(BulkEntry entry) throws IRException {
		if (conditionAll) {
			filterWithWeightConditionAll(entry);
			return;
		}
		
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;

		// docs usage : input/output
		for (int i = from; i < to; i++) {
			// MultiValue Field Size Load
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;

			for (int v = 0; v < nValue; v++) {

				boolean found = false;
				for (int nv = 0; nv < nVal; nv++) {
					int cp = bufferPos + nv * singleFieldBytePrecision;
					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);

					if (comparator[v].compareRange(doubleValue, value1[v], value2[v])) {
						found = true;
						break;
					}
				}

				if (found) {
					entry.moveResult(writePos, i);

					writePos++;
					break;
				}
			}

			// Moves past this record's values so the next count is read at its own offset.
			bufferPos += (nVal * singleFieldBytePrecision);
		}

		entry.setTo(writePos);
	}

	
	/**
	 * AND path for a BulkEntry, using the same test as filterConditionAll, moving kept documents
	 * through moveResult and closing the entry with setTo.
	 */
	protected void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;

		for (int i = from; i < to; i++) {
			// MultiValue Field Size Load
			int nVal = VectorUtil.readShortInt(buffer, bufferPos);
			bufferPos += 2;
	
			boolean found = true;
			boolean subFound = false;
			
			for (int v = 0; v < nValue; v++) {
				for (int nv = 0; nv < nVal; nv++) {
					subFound = false;

					int cp = bufferPos + nv * singleFieldBytePrecision;
					double doubleValue = baseField.fromByteToDouble(buffer, cp, singleFieldBytePrecision);

					if (comparator[v].compareRange(doubleValue, value1[v], value2[v])) {
						subFound = true;
						break;
					}
				}

				found = (found && subFound);
			}

			if (found) {
				entry.moveResult(writePos, i);
				writePos++;
			}

			bufferPos += (nVal * singleFieldBytePrecision);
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
