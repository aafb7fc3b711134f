/*
 * Removes from a range of candidate document ids every document whose single fixed-size CHAR
 * filter value starts with any of the given prefixes, and packs the survivors to the front of the
 * range. The constructor turns each char prefix into bytes, mapping it through the symbol table
 * first when the service enables one. Each filter variant has the data file fill the shared buffer
 * with one elemsize-byte record per document in the range. It then compares every prefix against
 * the start of each record and keeps the document only when no prefix matched. The variants differ
 * only in which parallel arrays, or which BulkEntry, they move along with the ids.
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

public class PrefixNotDocumentFilter extends CommonDocumentFilter {

    /**
     * Number of records the shared buffer has room for; it fixes the buffer size in the
     * constructor.
     */
    protected final int           bulkFactor;
    protected final TotalIntToByteMap dataFile;

    protected final CharField          fieldSetting;
    /**
     * Byte size of one stored record; it is also the stride between consecutive documents' records
     * in the buffer.
     */
    protected final int                elemsize;
    /**
     * Reused by every filter call and overwritten by each getBulk, so one instance holds only one
     * range's records at a time.
     */
    protected byte[]              buffer;

    protected final int           nValue;
    /**
     * One byte-encoded prefix per input char array, in input order; nValue is their count.
     */
    protected final byte[][]      value;

    protected final SymbolTable symbolMap;
    protected final boolean       useSymbolMap;

    public PrefixNotDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {

        this.bulkFactor = bulkFactor;

        this.dataFile = service.getDataFile();
        this.elemsize = dataFile.elemSize();

        FieldSetting[] fieldSetting = service.getFieldSetting();
        int nField = fieldSetting.length;

        // Only an index with exactly one field is accepted, so record bytes can be read from
        // offset 0 with no per-field offset.
        if (nField != 1) throw new SearchException(
            "PrefixNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.",
            36);
        if (!(fieldSetting[0] instanceof CharField)) throw new SearchException(
            "PrefixNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.",
            36);

        this.fieldSetting = (CharField) fieldSetting[0];

        // Room for bulkFactor records, e.g. elemsize 8 and bulkFactor 100 give 800 bytes.
        this.buffer = new byte[elemsize * bulkFactor];

        this.nValue = charValue.length;
        this.value = new byte[nValue][];

        // Both symbol-map fields must be set before the conversion loop below, because
        // makeValueToBytes reads them.
        useSymbolMap = service.useSymbolMap();
        symbolMap = service.getSymbolMap();

        for (int i = 0; i < nValue; i++) {
            value[i] = makeValueToBytes(charValue[i]);
        }
    }

    /**
     * Converts one prefix by first replacing its chars through the symbol table when enabled, then
     * encoding every char with toPartialByte. The resulting byte length is what the filters
     * compare against elemsize.
     */
    private byte[] makeValueToBytes(char[] value) throws IRException {
        if (useSymbolMap) {
            value = symbolMap.get(value);
        }
        return fieldSetting.toPartialByte(value, 0, value.length);
    }

    /**
     * Compacts docs in place and returns how many were kept. For example, with docs [5,7,9], from
     * 0 and to 3, and only doc 7's record matching a prefix, docs becomes [5,9,9] and 2 is
     * returned.
     */
    public int filter(int[] docs, int from, int to) throws IRException {

        // A failed bulk read aborts the call before docs is changed.
        if (!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR,
            "Cannot find filtering information.");

        byte[] currentValue;
        // bufferPos starts at 0 rather than from, because the buffer's first record belongs to
        // docs[from].
        int j, v, currentLength, bufferPos = 0, writePos = from;
        for (int i = from; i < to; i++) {

            // value
            for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                currentLength = currentValue.length;

                // A prefix longer than a record is skipped, so it never counts as a match.
                if (currentLength <= elemsize) {

                    for (j = 0; j < currentLength; j++) {
                        if (buffer[bufferPos + j] != currentValue[j]) {
                            break;
                        }
                    }

                    // The byte loop ran to the end without a mismatch, so the whole prefix
                    // matched. A zero-length prefix ends up here for every document and removes
                    // them all.
                    if (j == currentLength) {
                        break;
                    }
                }
            }

            // The prefix loop finished without breaking, so no prefix matched and the document
            // stays. With no prefixes at all, every document stays.
            if (v == nValue) {
                // writePos never passes i, so this overwrite only touches an entry that has
                // already been read.
                docs[writePos++] = docs[i];
            }

            // Advances to the next record whether or not the document was kept, so buffer and docs
            // stay aligned.
            bufferPos += elemsize;
        }

        return writePos - from;
    }

    /**
     * Same prefix test as filter(int[], int, int), but each kept document's weight is moved to the
     * same slot as its id.
     */
    public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {

        if (!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR,
            "Cannot find filtering information.");

        byte[] currentValue;
        int j, v, currentLength, bufferPos = 0, writePos = from;
        for (int i = from; i < to; i++) {

            // value
            for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                currentLength = currentValue.length;

                if (currentLength <= elemsize) {

                    for (j = 0; j < currentLength; j++) {
                        if (buffer[bufferPos + j] != currentValue[j]) {
                            break;
                        }
                    }

                    if (j == currentLength) {
                        break;
                    }
                }
            }

            if (v == nValue) {
                docs[writePos] = docs[i];
                weights[writePos] = weights[i];
                writePos++;
            }

            bufferPos += elemsize;
        }

        return writePos - from;
    }

    /**
     * Same prefix test, moving weights and distances along with each kept id.
     */
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to)
                                                                                                  throws IRException {

        if (!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR,
            "Cannot find filtering information.");

        byte[] currentValue;
        int j, v, currentLength, bufferPos = 0, writePos = from;
        for (int i = from; i < to; i++) {

            // value
            for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                currentLength = currentValue.length;

                if (currentLength <= elemsize) {

                    for (j = 0; j < currentLength; j++) {
                        if (buffer[bufferPos + j] != currentValue[j]) {
                            break;
                        }
                    }

                    if (j == currentLength) {
                        break;
                    }
                }
            }

            if (v == nValue) {
                docs[writePos] = docs[i];
                weights[writePos] = weights[i];
                distances[writePos] = distances[i];
                writePos++;
            }

            bufferPos += elemsize;
        }

        return writePos - from;
    }

    public boolean useDistance() {
        return false;
    }

    /**
     * BulkEntry form of the same test. moveResult copies entry i to writePos, and the end of the
     * range then shrinks to from plus the kept count.
     */
    @Override
    protected void filter(BulkEntry entry) throws IRException {

        int from = entry.getFrom();
        int to = entry.getTo();

        if (!dataFile.getBulk(entry.getDocs(), from, to, buffer)) throw new IRException(IRException.ERROR,
            "Cannot find filtering information.");

        byte[] currentValue;
        int j, v, currentLength, bufferPos = 0, writePos = from;
        for (int i = from; i < to; i++) {

            // value
            for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                currentLength = currentValue.length;

                if (currentLength <= elemsize) {

                    for (j = 0; j < currentLength; j++) {
                        if (buffer[bufferPos + j] != currentValue[j]) {
                            break;
                        }
                    }

                    if (j == currentLength) {
                        break;
                    }
                }
            }

            if (v == nValue) {
                entry.moveResult(writePos, i);
                writePos++;
            }

            bufferPos += elemsize;
        }

        // Setting the new end is what actually drops the excluded documents from the entry.
        entry.setTo(writePos);
    }

}
