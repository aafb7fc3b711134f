package com.seldatix.ir.core.index.filter.impl.partial;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

/**
 * [DESCRIPTION]<br>
 * 부분일치 필터 
 */
public class PartialMatchDocumentFilter extends CommonDocumentFilter {
    /** bulk factor */
    protected final int bulkFactor;
    /** data file */
    protected final TotalIntToByteMap dataFile;
    /** fieldsetting */ 
    protected final CharField fieldSetting;
    /** element size */
    protected final int       elemsize;   
    /** bulk read buffer */
    protected byte[]          buffer;
    /** number of filtering values */
    protected final int       nValue;
    /** filtering value */
    protected final byte[][]  value;
    /** symbol map */
    protected final SymbolTable symbolMap;
    /** symbol map use flag */
    protected final boolean   useSymbolMap;

    /**
     * The index must hold exactly one field, and it must be a CharField; anything else throws
     * SearchException with code 36.
     */
    public PartialMatchDocumentFilter(FilterInfoService fileSetting, char[][] value, int bulkFactor) throws IRException {
        this.bulkFactor    = bulkFactor;
        this.dataFile      = fileSetting.getDataFile();     
        this.elemsize      = this.dataFile.elemSize();
        
        FieldSetting[] fieldSetting = fileSetting.getFieldSetting();
        int nField = fieldSetting.length;
        if(nField != 1) {
            throw new SearchException("PartialMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
        }
        
        if(!(fieldSetting[0] instanceof CharField)) {
            throw new SearchException("PartialMatchDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
        }
        this.fieldSetting = (CharField)fieldSetting[0];
       
        // Holds one elemsize-byte record per doc, so a single bulk read covers at most bulkFactor
        // docs.
        this.buffer  = new byte[elemsize*bulkFactor];
        this.nValue  = value.length;
        this.value   = new byte[nValue][];
        this.useSymbolMap = fileSetting.useSymbolMap();
        this.symbolMap  = fileSetting.getSymbolMap();
        
        for(int i=0; i<nValue; i++) {
            this.value[i] = makeValueToBytes(value[i]);
        }
    }
    
    /**
     * With a symbol map, the term is mapped first so the pattern is in the same form as the stored
     * bytes.
     */
    private byte[] makeValueToBytes(char[] value) throws IRException {
        if(useSymbolMap) value = symbolMap.get(value);
        return fieldSetting.toPartialByte(value, 0, value.length);
    }

    /**
     * Keeps docs whose record contains any filter value as a substring and packs them at the
     * front. Returns the number kept.
     */
    public int filter(int[] docs, int from, int to) throws IRException {
        if(!dataFile.getBulk(docs, from, to, buffer)) {
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");
        }

        int bufferPos = 0;
        // writePos never passes i, so in-place writes never overwrite a doc that has not been read
        // yet.
        int writePos = from;
        for ( int i = from; i < to; i++ ) {
            // filter field용 값 수만큼 수행한다.
            for ( int v = 0; v < nValue; v++ ) {
                // 버퍼의 값과 필터 대상 값을 비교한다.
                if ( indexOf(buffer, bufferPos, elemsize, value[v]) >= 0 ) {
                    // 매치가 되었다. 
                    docs[writePos++] = docs[i];
                    break; // early exit
                }
            }
            bufferPos += elemsize;
        }

        return writePos - from;
    }

    public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
        // bulk read
        if(!dataFile.getBulk(docs, from, to, buffer)) {
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");
        }

        int bufferPos = 0;
        int writePos = from;
        for ( int i = from; i < to; i++ ) {
            // filter field용 값 수만큼 수행한다.
            for ( int v = 0; v < nValue; v++ ) {
                // 버퍼의 값과 필터 대상 값을 비교한다.
                if ( indexOf(buffer, bufferPos, elemsize, value[v]) >= 0 ) {
                    // 매치가 되었다. 
                    docs[writePos] = docs[i];
                    weights[writePos] = weights[i];
                    writePos++;
                    break; // early exit
                }
            }
            bufferPos += elemsize;
        }

        return writePos - from;
    }
    
    /**
     * The indexOf function is basically the same as Brute_Force substring search.<br>
     * Change some lines for the byte-array object.<br>
     * 
     * @param source
     * @param offset
     * @param length
     * @param pattern
     * @return the position just after the first byte of the match, or -1 if not found
     */
    protected int indexOf(byte[] source, int offset, int length, byte[] pattern) {
        // An empty pattern throws ArrayIndexOutOfBoundsException here.
        byte first = pattern[0];
        // This is the last start position where the pattern still fits inside this record. A
        // pattern longer than length gives max < offset, so the result is -1.
        int max = (offset + length) - pattern.length;

        for (int i = offset; i <= max; ) {
            /* Look for first character. */
            while (i <= max && source[i] != first) 
                i++;

            /* Found first character, now look at the rest of the pattern */
            if (i <= max) {
                // i is moved past the first byte before the rest is compared, so a match returns
                // one past its start. Example: record "xabx" at offset 0 with pattern "ab" finds
                // 'a' at 1 and returns 2.
                i++;
                int j = i;
                int end = j + pattern.length - 1;
                // Compares pattern[1..] against the following bytes. On a mismatch, the outer loop
                // resumes one past the old start.
                for (int k = 1; (j < end) && (source[j] == pattern[k]); j++)
                    k++;

                if (j == end) {
                    /* Found whole string. */
                    return i;
                }
            }
        }

        // A match always returns at least offset + 1, so callers' ">= 0" test separates hits from
        // -1 exactly.
        return -1;
    }

    /**
     * Same selection as filterWithWeight, but distances move along with docs and weights.
     */
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
        // bulk read
        if(!dataFile.getBulk(docs, from, to, buffer)) {
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");
        }

        int bufferPos = 0;
        int writePos = from;
        for ( int i = from; i < to; i++ ) {
            // filter field용 값 수만큼 수행한다.
            for ( int v = 0; v < nValue; v++ ) {
                // 버퍼의 값과 필터 대상 값을 비교한다.
                if ( indexOf(buffer, bufferPos, elemsize, value[v]) < 0 ) 
                    continue;

                // 매치가 되었다. 
                docs[writePos] = docs[i];
                weights[writePos] = weights[i];
                distances[writePos] = distances[i];
                writePos++;
                break; // early exit
            }
            bufferPos += elemsize;
        }

        return writePos - from;
    }

    public boolean useDistance() {
        return false;
    }
    
    /**
     * Moves kept docs to the front with moveResult, then setTo shrinks the entry to end at the
     * last kept doc.
     */
    @Override
    protected void filter(BulkEntry entry) throws IRException {
        int[] docs = entry.getDocs();
        int from = entry.getFrom();
        int to   = entry.getTo();
        
        if(!dataFile.getBulk(docs, from, to, buffer)) {
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");
        }

        int bufferPos = 0;
        int writePos = from;
        for ( int i = from; i < to; i++ ) {
            // filter field용 값 수만큼 수행한다.
            for ( int v = 0; v < nValue; v++ ) {
                // 버퍼의 값과 필터 대상 값을 비교한다.
                if ( indexOf(buffer, bufferPos, elemsize, value[v]) >= 0 ) {
                    // 매치가 되었다. 
                    entry.moveResult(writePos, i);
                    writePos++;
                    break; // early exit
                }
            }
            bufferPos += elemsize;
        }
        entry.setTo(writePos);
    }
}
