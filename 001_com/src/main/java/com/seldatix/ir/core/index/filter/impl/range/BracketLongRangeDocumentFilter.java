/*
 * Filters a block of document ids in place, keeping each document whose single numeric field value
 * falls inside at least one of several bracketed ranges. The constructor takes the query terms in
 * pairs. For each pair it picks an inclusive or exclusive comparator from the opening and closing
 * bracket, and parses the bounds into value1 and value2, optionally mapping each term through the
 * symbol table first. Both filter methods load the stored bytes for the block into the shared
 * buffer, decode one fixed-size value per document, and compact the matching ids toward the front
 * of the range.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class BracketLongRangeDocumentFilter extends CommonDocumentFilter {
    /**
     * Number of documents the buffer is sized for, so a single call's to - from must fit within
     * it.
     */
    protected final int bulkFactor;
    protected final TotalIntToByteMap dataFile;
    protected final LongConvertableField fieldSetting;
    /**
     * Byte width of one stored value; each document occupies exactly this many bytes in buffer.
     */
    protected final int elemsize;
    protected final byte[] buffer;
    /**
     * One range per pair of terms, so this is half the term count.
     */
    protected final int nValue;
    /**
     * value1[i] and value2[i] are the lower and upper bounds of range i; the constructor ensures
     * value1[i] <= value2[i].
     */
    protected final long[] value1;
    protected final long[] value2;
    protected final boolean useSymbolMap;
    protected final SymbolTable symbolMap;
    
	public boolean useDistance() {
		return false;
	}

	/**
	 * comparator[i] decides which ends of range i are inclusive and is indexed in step with value1
	 * and value2.
	 */
	protected LongRangeComparator[] comparator;  

    public BracketLongRangeDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
        this.bulkFactor = bulkFactor;
        this.dataFile = service.getDataFile();
        this.elemsize = this.dataFile.elemSize();
        FieldSetting[] fs = service.getFieldSetting();
        this.fieldSetting = (LongConvertableField) fs[0];

        buffer = new byte[elemsize * bulkFactor];

        this.nValue = charValue.length / 2;

        value1 = new long[nValue];
        value2 = new long[nValue];

        this.useSymbolMap = service.useSymbolMap();
        this.symbolMap = service.getSymbolMap();
        
        // Comparators are built before any bound is parsed, so an odd term count is reported as
        // not enough arguments before any number is read.
        this.comparator = makeComparator(charValue);

        for (int i = 0; i < nValue; i++) {
            makeRangePair(charValue, i);
            // Equal bounds are accepted: [5 with 5] keeps only 5, while {5 with 5} can match
            // nothing.
            if (value1[i] > value2[i]) {
                throw new SearchException("First argument is bigger then second : [" + new String(charValue[i * 2])
                        + "] [" + new String(charValue[i * 2 + 1]) + "] ( [" + value1[i] + "][" + value2[i] + "] )",
                        36);
            }
        }
    }
    
    /**
     * Walks the terms two at a time and chooses the comparator from the first character of the
     * left term and the last character of the right term, checked on the raw terms before any
     * symbol mapping. For example, [10 with 20} selects MoreUnderComparator, which matches 10
     * through 19.
     */
    private LongRangeComparator[] makeComparator(char[][] value) throws IRException {
        LongRangeComparator[] result = new LongRangeComparator[value.length / 2];
        int resultIdx = 0;
        for (int i = 0; i < value.length; i+=2) {
            if (i + 1 >= value.length)
                throw new SearchException("Not enough arguments.", 36);
            String left = String.valueOf(value[i]);
            String right = String.valueOf(value[i + 1]);
            if(left.startsWith("[") && right.endsWith("]")) {
                result[resultIdx] = new MoreLessComparator(); // [ ~ ] : [] 이상 이하
            } else if(left.startsWith("[") && right.endsWith("}")) {
                result[resultIdx] = new MoreUnderComparator(); // [ ~ } : } 미만
            } else if(left.startsWith("{") && right.endsWith("]")) {
                result[resultIdx] = new AboveLessComparator(); // { ~ ] : { 초과
            } else if(left.startsWith("{") && right.endsWith("}")) {
                result[resultIdx] = new AboveUnderComparator(); // { ~ } : {} 초과 미만
            } else {
                throw new IRException("Range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
            }
            resultIdx++;
        }
        return result;
    }

    /**
     * Fills value1[index] and value2[index] from terms 2*index and 2*index+1. Every bracket
     * character is stripped from each term, not only the outer one, and the rest must parse as a
     * long. An empty remainder leaves that side open, so [ with 100] gives Long.MIN_VALUE through
     * 100.
     */
    private void makeRangePair(final char[][] value, int index) throws IRException {
        if ((index + 1) * 2 > value.length) // Not enough arguments
            throw new SearchException("Not enough arguments.", 36);

        char[] value1st = value[index * 2];
        char[] value2nd = value[index * 2 + 1];

        // The mapped terms replace the raw ones, so the brackets must still be present after
        // mapping for the check below to pass.
        if (useSymbolMap) {
        	value1st = symbolMap.get(value1st);
        	value2nd = symbolMap.get(value2nd);
        }
        
        String left = String.valueOf(value1st);
        String right = String.valueOf(value2nd);
        if(!(left.startsWith("[")||left.startsWith("{")) || !(right.endsWith("]")||right.endsWith("}"))) {
			throw new IRException("Bracket range must be contains '[', '{', ']', '}'. left : " + left + " right : " + right);
		} 

        value1st = left.replaceAll("(\\[|\\{)","").toCharArray();
        value2nd = right.replaceAll("(\\]|\\})","").toCharArray();
        
        if (value1st.length == 0) {
            value1[index] = Long.MIN_VALUE;
        } else {
            try {
                value1[index] = Long.parseLong(String.valueOf(value1st));
            } catch (Exception e) {
                throw new SearchException("Cannot convert to Long : " + String.valueOf(value1st), e, 36);
            }
        }

        if (value2nd.length == 0) {
            value2[index] = Long.MAX_VALUE;
        } else {
            try {
                value2[index] = Long.parseLong(String.valueOf(value2nd));
            } catch (Exception e) {
                throw new SearchException("Cannot convert to Long : " + String.valueOf(value2nd), e, 36);
            }
        }
    }



	/**
	 * Keeps the ids in docs[from..to) whose value matches any range and returns how many were
	 * kept, packed at docs[from..] in their original order. Because writePos never passes i, each
	 * write lands on a slot that has already been read.
	 */
	public int filter(final int[] docs, final int from, final int to) throws IRException {

        // One call loads the stored bytes for the whole block; a false result aborts the block.
        if (!dataFile.getBulk(docs, from, to, buffer))
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");

        int bufferPos = 0;
        int writePos = from;

        for (int i = from; i < to; i++) {

            final int doc = docs[i];
            final long longValue = fieldSetting.fromByteToLong(buffer, bufferPos, elemsize);
            bufferPos += elemsize;

            // Ranges are combined with OR: the first range that matches keeps the document, and
            // the break stops it being written twice.
            for (int v = 0; v < nValue; v++) {
                if(!comparator[v].compareRange(longValue, value1[v], value2[v])) continue;
                docs[writePos++] = doc;
                break;
            }
        }

        return writePos - from;
    }

    /**
     * Each implementation tests left and right with a different mix of < and <=, matching the
     * bracket pair it was chosen for.
     */
    private interface LongRangeComparator {
        public boolean compareRange(long base, long left, long right);
    }
    
    class MoreLessComparator implements LongRangeComparator {
        @Override
        public boolean compareRange(long base, long left, long right) {
            if (left <= base && base <= right) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    class MoreUnderComparator implements LongRangeComparator {
        @Override
        public boolean compareRange(long base, long left, long right) {
            if (left <= base && base < right) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    class AboveLessComparator implements LongRangeComparator {
        @Override
        public boolean compareRange(long base, long left, long right) {
            if (left < base && base <= right) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    class AboveUnderComparator implements LongRangeComparator {
        @Override
        public boolean compareRange(long base, long left, long right) {
            if (left < base && base < right) {
                return true;
            } else {
                return false;
            }
        }
    }

	/**
	 * Same matching as the array form, but each kept document is handed to the entry's moveResult
	 * with its id, destination slot and source slot. The entry's end is then set to writePos
	 * instead of a count being returned.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
		
		final int[] docs = entry.getDocs();
		final int from = entry.getFrom();
		final int to = entry.getTo();
		
	    if (!dataFile.getBulk(docs, from, to, buffer))
	        throw new IRException(IRException.ERROR, "Cannot find filtering information.");
	    
        int bufferPos = 0;
        int writePos = from;
        for (int i = from; i < to; i++) {
        	final int doc = docs[i];
            final long longValue = fieldSetting.fromByteToLong(buffer, bufferPos, elemsize);
            bufferPos += elemsize;
            for (int v = 0; v < nValue; v++) {

                if (comparator[v].compareRange(longValue, value1[v], value2[v])) {
    				entry.moveResult(doc, writePos, i);
    				writePos++;
                    break;
                }
            }
        }
        
		// Afterwards entry.getTo() - from equals the number of documents kept; if nothing matched,
		// the range is empty.
		entry.setTo(writePos);
	}
}
