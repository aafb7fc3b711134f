/*
 * Filters a block of document ids in place against a multi-value numeric field, where each
 * document's stored record is a count followed by that many values. Terms are parsed in pairs into
 * bracketed ranges, and each pair's comparator decides whether its ends are inclusive. The
 * conditionAll flag fixed at construction sets the rule. When it is false, a document is kept if
 * any of its values falls in any range. When it is true, every range must be matched by at least
 * one of its values.
 */
package com.seldatix.ir.core.index.filter.impl.range;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class BracketLongRangeDocumentMultiFilter extends CommonDocumentFilter {

	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	/**
	 * Describes the whole multi-value record, while baseField is its element type and decodes each
	 * single value.
	 */
	protected final MultiValueField fieldSetting;
	protected final LongConvertableField baseField;
	/**
	 * Size the field setting reports for one record; buffer reserves this much per document, times
	 * bulkFactor.
	 */
	protected final int elemsize;
	protected final byte[] buffer;
	protected final int nValue;
	protected final long[] value1;
	protected final long[] value2;
	protected final boolean useSymbolMap;
	protected final SymbolTable symbolMap;
	/**
	 * Byte width of one element value inside a record.
	 */
	protected final int singleFieldBytePrecision;
	/**
	 * True requires every range to be met by some value; false requires any one range.
	 */
	protected final boolean conditionAll;

	public boolean useDistance() {
		return false;
	}
	
	protected LongRangeComparator[] comparator;

	public BracketLongRangeDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;
		this.dataFile = service.getDataFile();

		final FieldSetting[] fs = service.getFieldSetting();
		// Only a single-field index is accepted, and that field must be multi-valued with a base
		// field that converts to long; any other setup throws here.
		if (fs.length != 1)
			throw new IRException(IRException.WARN, "Cannot create LongRangeDocumentMultiFilter with compounded index.");

		if (!(fs[0] instanceof MultiValueField))
			throw new IRException(IRException.WARN, "Cannot create LongRangeDocumentMultiFilter with not multiple value field.");

		this.fieldSetting = (MultiValueField) fs[0];

		if (!(this.fieldSetting.getBaseField() instanceof LongConvertableField))
			throw new IRException(IRException.WARN, "Range Multiple Filter can be work with Filter Index which contains numeric convertable base field.");

        this.baseField = (LongConvertableField)fieldSetting.getBaseField();
		this.elemsize = fieldSetting.size();

		buffer = new byte[elemsize * bulkFactor];

		nValue = charValue.length / 2;

		value1 = new long[nValue];
		value2 = new long[nValue];
        this.singleFieldBytePrecision = this.baseField.size();
        this.useSymbolMap = service.useSymbolMap();
        this.symbolMap = service.getSymbolMap();
		this.comparator = makeComparator(charValue);

        for (int i = 0; i < nValue; i++) {
            makeRangePair(charValue, i);
            if (value1[i] > value2[i]) {
                throw new IRException(IRException.WARN, "First argument is bigger then second : ["
                        + new String(charValue[i * 2]) + "] [" + new String(charValue[i * 2 + 1]) + "] ( ["
                        + value1[i] + "][" + value2[i] + "] )");
            }
        }
	}
    

    /**
     * Builds one comparator per term pair from the left term's first character and the right
     * term's last, read from the raw terms; an odd term count throws on the final unpaired term.
     */
    private LongRangeComparator[] makeComparator(char[][] value) throws IRException {
        LongRangeComparator[] result = new LongRangeComparator[value.length / 2];
        int resultIdx = 0;
        for (int i = 0; i < value.length; i+=2) {
            if (i + 1 >= value.length)
                throw new IRException(IRException.WARN, "Not enough arguments.");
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
     * Parses the bounds of pair index after optional symbol mapping, removing every bracket
     * character and turning an empty side into an open bound. For example, {0 with ] gives value1
     * 0 and value2 Long.MAX_VALUE, which with AboveLessComparator matches any positive value.
     */
    private void makeRangePair(final char[][] value, int index) throws IRException {
        if ((index + 1) * 2 > value.length) // Not enough arguments
            throw new IRException(IRException.WARN, "Not enough arguments.");

        char[] value1st = value[index * 2];
        char[] value2nd = value[index * 2 + 1];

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
                throw new IRException(IRException.WARN, "Cannot convert to Long : " + String.valueOf(value1st), e);
            }
        }

        if (value2nd.length == 0) {
            value2[index] = Long.MAX_VALUE;
        } else {
            try {
                value2[index] = Long.parseLong(String.valueOf(value2nd));
            } catch (Exception e) {
                throw new IRException(IRException.WARN, "Cannot convert to Long : " + String.valueOf(value2nd), e);
            }
        }
    }


	/**
	 * OR mode keeps a document as soon as one of its values lies in one of the ranges, packs kept
	 * ids at docs[from..] in order, and returns their count.
	 */
	public int filter(final int[] docs, final int from, final int to) throws IRException {
	    if (conditionAll) {
            return filterConditionAll(docs, from, to);
        }
			getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
		    // Each record starts with a two-byte element count, followed by nVal values of
		    // singleFieldBytePrecision bytes each.
		    int nVal = VectorUtil.readShortInt(buffer, bufferPos);
		    bufferPos += 2;

			for (int v = 0; v < nValue; v++) {
				boolean found = false;
				for (int nv = 0; nv < nVal; nv++) {
				    // Element nv of the current record lies nv element widths past the count.
				    final int cp = bufferPos + nv * singleFieldBytePrecision; 
				    long intValue = baseField.fromByteToLong(buffer, cp, singleFieldBytePrecision);
				    if(comparator[v].compareRange(intValue, value1[v], value2[v])) {
				        found = true;
				        break;
				    }
				}
				// No value hit range v, so the next range is tried; a hit keeps the document and
				// stops the range loop.
				if (!found)
					continue;
				else {
					docs[writePos++] = docs[i];
					break;
				}
			}
			
            // The cursor always skips the whole record, even after an early break, so the next
            // record is read from the right offset. With a 4-byte element and nVal 3, a record
            // spans 2 + 12 = 14 bytes.
            bufferPos += nVal * singleFieldBytePrecision;
		}
		return writePos - from;
	}
	
    /**
     * Keeps a document only if each range is matched by at least one of its values, not
     * necessarily the same value. A record with no values fails as soon as there is any range, and
     * with no ranges at all every document passes.
     */
    public int filterConditionAll(final int[] docs, final int from, final int to) throws IRException {
        getBulk(docs, from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        for (int i = from; i < to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            boolean found = true;
            boolean subFound = false;
            for (int v = 0; v < nValue; v++) {
                for (int nv = 0; nv < nVal; nv++) {
                    subFound = false;
                    final int cp = bufferPos + nv * singleFieldBytePrecision;
                    long intValue = baseField.fromByteToLong(buffer, cp, singleFieldBytePrecision);
                    if(comparator[v].compareRange(intValue, value1[v], value2[v])) {
                        subFound = true;
                        break;
                    }
                }
                // The first range with no matching value ends the check for this document.
                found = found && subFound;
                if (!found)
                    break;
            }
            
            if (found)
                docs[writePos++] = docs[i];
            
            bufferPos += nVal * singleFieldBytePrecision;
        }
        return writePos - from;
    }

    /**
     * Loads the stored records for docs[from..to) into buffer and turns a failed lookup into an
     * error.
     */
    protected void getBulk(final int[] docs, final int from, final int to, byte[] buffer) throws IRException {
        if (!dataFile.getBulk(docs, from, to, buffer))
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    }

    /**
     * Same four bracket comparators as the single-value filter, applied here to each element value
     * in turn.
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
	 * BulkEntry form of the same two modes: kept documents are moved by the entry's moveResult
	 * from slot i to slot writePos, and the entry's end is then set to writePos.
	 */
	@Override
	protected void filter(BulkEntry entry) throws IRException {
	    if (conditionAll) {
          filterWithWeightConditionAll(entry);
          return;
      }

        final int[] docs = entry.getDocs();
        final int from = entry.getFrom();
        final int to = entry.getTo();
		
			getBulk(docs, from, to, buffer);

		int bufferPos = 0;
		int writePos = from;
		for (int i = from; i < to; i++) {
		    int nVal = VectorUtil.readShortInt(buffer, bufferPos);
		    bufferPos += 2;

			for (int v = 0; v < nValue; v++) {
				boolean found = false;
				for (int nv = 0; nv < nVal; nv++) {
				    final int cp = bufferPos + nv * singleFieldBytePrecision; 
				    long intValue = baseField.fromByteToLong(buffer, cp, singleFieldBytePrecision);
				    if(comparator[v].compareRange(intValue, value1[v], value2[v])) {
				        found = true;
				        break;
				    }
				}
				if (!found)
					continue;
				else {
					entry.moveResult(writePos, i);
					writePos++;
					break;
				}
			}
			
            bufferPos += nVal * singleFieldBytePrecision;
		}
		entry.setTo(writePos);
	}
    
    /**
     * All-ranges counterpart of filterConditionAll that works through the BulkEntry, with the same
     * record layout and skipping as the array forms.
     */
    private void filterWithWeightConditionAll(final BulkEntry entry) throws IRException {
        final int[] docs = entry.getDocs();
        final int from = entry.getFrom();
        final int to = entry.getTo();
        getBulk(docs, from, to, buffer);
        int bufferPos = 0;
        int writePos = from;
        for (int i = from; i < to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            boolean found = true;
            boolean subFound = false;
            for (int v = 0; v < nValue; v++) {
                for (int nv = 0; nv < nVal; nv++) {
                    subFound = false;
                    final int cp = bufferPos + nv * singleFieldBytePrecision;
                    long intValue = baseField.fromByteToLong(buffer, cp, singleFieldBytePrecision);
                    if(comparator[v].compareRange(intValue, value1[v], value2[v])) {
                        subFound = true;
                        break;
                    }
                }
                found = found && subFound;
                if (!found)
                    break;
            }
            
            if (found) {
                entry.moveResult(writePos, i);
                writePos++;
            }
            
            bufferPos += nVal * singleFieldBytePrecision;
        }
        entry.setTo(writePos);
    }
    
}
