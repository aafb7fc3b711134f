/*
 * Keeps only the documents whose integer-convertible field value falls inside at least one of
 * several bracketed ranges. The constructor takes the query values in pairs, picks a comparator
 * for each pair from its bracket characters and parses the pair into int bounds. It holds these in
 * the parallel arrays value1, value2 and comparator. Both filter methods read one fixed-size
 * record per document into the shared buffer in doc order, decode it and move the kept docs down
 * toward from. The buffer is an instance field that every call reuses.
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

public class BracketRangeDocumentFilter extends CommonDocumentFilter {
	
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final IntegerConvertableField fieldSetting;
	protected final int elemsize;
	/**
	 * Holds elemsize bytes per document for up to bulkFactor documents, and each filter call fills
	 * it again.
	 */
	protected final byte[] buffer;
	protected final int nValue;
	/**
	 * Lower and upper int bound of pair i, with comparator[i] deciding whether each end is
	 * inclusive; an open side holds Integer.MIN_VALUE or Integer.MAX_VALUE.
	 */
	protected final int[] value1;
	protected final int[] value2;
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	protected IntRangeComparator[] comparator;

	public BracketRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException
	{
		this.bulkFactor = bulkFactor;
		
		this.dataFile = service.getDataFile();
		this.elemsize = dataFile.elemSize();
		
		FieldSetting[] fs = service.getFieldSetting();
		if(!(fs.length==1)) {
			throw new SearchException("Cannot create RangeDocumentFilter with compounded index.", 36);
		}
		if(!(fs[0] instanceof IntegerConvertableField)) {
			throw new SearchException("Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.", 36);
		}
		this.fieldSetting = (IntegerConvertableField)fs[0];
		
		buffer = new byte[elemsize * bulkFactor];
		
		// Rounds up, so an odd count such as 3 values gives 2 pairs; makeRangePair then throws for
		// the incomplete second pair, since (1+1)*2 = 4 > 3.
		nValue = (charValue.length + 1) / 2;
		value1 = new int[nValue];
		value2 = new int[nValue];
		
		this.useSymbolMap = service.useSymbolMap();
		this.symbolMap = service.getSymbolMap();
		
		// Comparators are chosen from the raw values, before any symbol-map lookup, while
		// makeRangePair checks the brackets again on the mapped text.
		comparator = makeComparator(charValue);
		
		for(int i=0;i<nValue;i++) {
			makeRangePair(charValue, i);
			// Example: "[30" with "20]" gives 30 > 20 and fails here, while "{5" with "5}" passes
			// but can match no value.
			if(value1[i] > value2[i]) {
				throw new SearchException("First argument is bigger than second : ["+new String(charValue[i*2])+"] ["+new String(charValue[i*2+1])+"] ( ["+value1[i]+"]["+value2[i]+"] )", 36);
			}
		}
	}
	
	private IntRangeComparator[] makeComparator(char[][] value) throws IRException {

		IntRangeComparator[] result = new IntRangeComparator[value.length / 2];
		int resultIdx = 0;

		for (int i = 0; i + 1 < value.length; i += 2) {
			String left = String.valueOf(value[i]);
			String right = String.valueOf(value[i + 1]);

			// The left bracket picks the lower test and the right bracket picks the upper one: "["
			// means >=, "{" means >, "]" means <= and "}" means <.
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

		if ((index + 1) * 2 > value.length) {
			throw new SearchException("Not enough arguments.", 36);
		}

		char[] value1st = value[index * 2];
		char[] value2nd = value[index * 2 + 1];

		// Each bound is replaced by its symbol-map entry before parsing, so the bracket check
		// below applies to the mapped text.
		if (useSymbolMap) {
			value1st = symbolMap.get(value1st);
			value2nd = symbolMap.get(value2nd);
		}
		
		String left = String.valueOf(value1st);
		String right = String.valueOf(value2nd);

		if ((left.startsWith("[") || left.startsWith("{")) && (right.endsWith("]") || right.endsWith("}"))) {
			
			// Removes every bracket character anywhere in the text, not just the outer one, so
			// "[10" becomes "10" and a bare "[" becomes empty.
			value1st = left.replaceAll("(\\[|\\{)", "").toCharArray();
			value2nd = right.replaceAll("(\\]|\\})", "").toCharArray();
			
			// an empty bound means the range is open on that side
			if (value1st.length == 0) {
				this.value1[index] = Integer.MIN_VALUE;
			} else {
				// Encoding and then decoding with the field puts the bound in the same int form
				// that filter gets from the stored bytes, so the comparisons agree.
				byte[] data = this.fieldSetting.toByte(value1st, 0, value1st.length);
				this.value1[index] = fieldSetting.fromByteToInt(data);
			}

			if (value2nd.length == 0) {
				this.value2[index] = Integer.MAX_VALUE;
			} else {
				byte[] data = this.fieldSetting.toByte(value2nd, 0, value2nd.length);
				this.value2[index] = fieldSetting.fromByteToInt(data);
			}

		} else {
			throw new IRException("Bracket range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
		}
	}

	/**
	 * Compacts docs[from, to) in place and returns how many docs were kept; writePos never passes
	 * i, so writing to a slot never loses a doc that has not been read yet. A doc is kept on the
	 * first range that matches, so the ranges are OR-ed.
	 */
	public int filter(int[] docs, int from, int to) throws IRException {
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		int bufferPos = 0;
		int writePos = from;
		for(int i=from;i<to;i++) {
			int doc = docs[i];
			// Records lie back to back in doc order, elemsize bytes each, so the value of doc i
			// starts at (i - from) * elemsize.
			int intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos += elemsize;

			for (int v = 0; v < nValue; v++) {
				 if (comparator[v].compareRange(intValue, value1[v], value2[v])) {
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
	
	
	/**
	 * Same scan as the array version, but kept entries are moved through the BulkEntry and its end
	 * is shrunk to the kept count.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		if(!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
		
		int bufferPos = 0;
		int writePos = from;
		for(int i=from;i<to;i++) {
			int doc = docs[i];
			int intValue = fieldSetting.fromByteToInt(buffer, bufferPos, elemsize);
			bufferPos += elemsize;
			
			for (int v = 0; v < nValue; v++) {
				 if (comparator[v].compareRange(intValue, value1[v], value2[v])) {
					 entry.moveResult(doc, writePos, i);
					 writePos++;
					 break;
				 }
			}
		}
		entry.setTo(writePos);
	}
	
	/**
	 * Inclusive on both ends, for "[a" with "b]".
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
	 * Inclusive below and exclusive above: with bounds 10 and 20, 10 passes and 20 fails.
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
	 * Exclusive below and inclusive above: with bounds 10 and 20, 10 fails and 20 passes.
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
	 * Exclusive on both ends, so equal bounds match nothing.
	 */
	class AboveUnderComparator implements IntRangeComparator {
		public boolean compareRange(int base, int left, int right) {
			if (left < base && base < right)
				return true;
			else
				return false;
		}
	}

	private interface IntRangeComparator {
		boolean compareRange(int base, int left, int right);
	}


}
