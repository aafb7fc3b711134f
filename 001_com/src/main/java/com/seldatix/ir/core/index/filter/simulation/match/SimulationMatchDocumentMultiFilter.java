/*
 * Filters documents whose stored field holds several values. A document is kept when any filter
 * value appears among those values, or, with conditionAll set, when every filter value does. Each
 * method bulk-loads the range's records into the shared buffer through getBulk and walks them in
 * order. Each record is a two-byte count read with VectorUtil.readShortInt, followed by that many
 * values of singleFieldBytePrecision bytes. Kept documents are moved down in place in the caller's
 * parallel arrays, the number kept is returned, and the public entry points hand off to the
 * all-values variants when conditionAll is set.
 */
package com.seldatix.ir.core.index.filter.simulation.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationSingleValueDocumentMultiFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationMatchDocumentMultiFilter extends SimulationSingleValueDocumentMultiFilter {

    /**
     * conditionAllFlag selects all-values matching for every later call on this instance.
     */
    public SimulationMatchDocumentMultiFilter(FilterInfoService filterInfoService, char[][] charValue, int bulkFactor,
            boolean conditionAllFlag) throws IRException {
        super(filterInfoService, charValue, bulkFactor, conditionAllFlag);
    }

    /**
     * Variant without weights or distances that moves only docs and termInfo.
     */
    public int filter(int[] docs, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        if (conditionAll) {
            return filterConditionAll(docs, termInfo, startPos, endPos);
        }

        // Records vary in length, so the buffer is read sequentially from offset 0; document d's
        // record cannot be reached directly.
        getBulk(docs, startPos, endPos, buffer);

        int pos = 0;
        int nDoc = startPos;
        for (int d = startPos; d < endPos; ++d) {
            // Worked layout: with 4-byte values, a record whose count is 3 spans 2 + 3*4 = 14
            // bytes, so the next record starts 14 bytes later.
            final int nVal = VectorUtil.readShortInt(buffer, pos);
            pos += 2;

            // The outer loop runs over filter values and the inner loop over the document's stored
            // values; the first hit of any filter value keeps the document, and with nValue 0 or
            // nVal 0 the document is dropped.
            for (int v = 0; v < nValue; ++v) {
                final byte[] currValue = value[v];

                boolean find = false;
                for (int i = 0; i < nVal; ++i) {
                    int j = 0;
                    // sp is the start of the i-th stored value inside the current record.
                    final int sp = pos + (i * singleFieldBytePrecision);
                    for (; j < singleFieldBytePrecision; ++j) {
                        if (buffer[sp + j] != currValue[j])
                            break;
                    }
                    if (j == singleFieldBytePrecision) {
                        find = true;
                        break;
                    }
                }
                if (find) {
                    docs[nDoc] = docs[d];
                    termInfo[nDoc] = termInfo[d];
                    ++nDoc;
                    // Leaves the filter-value loop so the document is copied at most once.
                    break;
                }
            }
            // Skips the stored values whether or not the document was kept, keeping pos aligned
            // with the next record; the count bytes were already passed.
            pos += (nVal * singleFieldBytePrecision);
        }

        return (nDoc - startPos);
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        if (conditionAll) {
            // All-values matching is handed off before any data is read.
            return filterWithWeightConditionAll(docs, weights, termInfo, startPos, endPos);
        }

        getBulk(docs, startPos, endPos, buffer);

        int pos = 0;
        int nDoc = startPos;
        for (int d = startPos; d < endPos; ++d) {
            final int nVal = VectorUtil.readShortInt(buffer, pos);
            pos += 2;

            for (int v = 0; v < nValue; ++v) {
                final byte[] currValue = value[v];

                boolean find = false;
                for (int i = 0; i < nVal; ++i) {
                    int j = 0;
                    final int sp = pos + (i * singleFieldBytePrecision);
                    for (; j < singleFieldBytePrecision; ++j) {
                        if (buffer[sp + j] != currValue[j])
                            break;
                    }
                    if (j == singleFieldBytePrecision) {
                        find = true;
                        break;
                    }
                }
                if (find) {
                    docs[nDoc] = docs[d];
                    // Weights travel with docs so a kept document keeps its score.
                    weights[nDoc] = weights[d];
                    termInfo[nDoc] = termInfo[d];

                    ++nDoc;
                    break;
                }
            }
            // Moves to the next record for every document, kept or not.
            pos += (nVal * singleFieldBytePrecision);
        }

        return (nDoc - startPos);
    }

    /**
     * Keeps a document only when each filter value equals some stored value of that document. With
     * nValue 0, find stays true and every document in the range is kept; with nVal 0 and nValue
     * above 0, no document is kept.
     */
    public int filterConditionAll(int[] docs, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        getBulk(docs, startPos, endPos, buffer);

        int pos = 0;
        int nDoc = startPos;
        for (int d = startPos; d < endPos; ++d) {
            final int nVal = VectorUtil.readShortInt(buffer, pos);
            pos += 2;

            // find starts true and is ANDed with each filter value's result, so one missing value
            // rejects the document.
            boolean subFind, find = true;
            for (int v = 0; v < nValue; ++v) {
                final byte[] currValue = value[v];

                subFind = false;
                for (int i = 0; i < nVal; ++i) {
                    int j = 0;
                    final int sp = pos + (i * singleFieldBytePrecision);
                    for (; j < singleFieldBytePrecision; ++j) {
                        if (buffer[sp + j] != currValue[j]) {
                            subFind = false;
                            break;
                        }
                    }
                    if (j == singleFieldBytePrecision) {
                        subFind = true;
                        break;
                    }
                }

                // Example: filter values {A, B} against stored {B, C, A} give true then true, so
                // the document is kept; against stored {B, C}, the A test fails and the document
                // is dropped.
                find = find && subFind;
            }
            if (find) {
                docs[nDoc] = docs[d];
                termInfo[nDoc] = termInfo[d];
                ++nDoc;
            }

            // Advances past the stored values for every document, kept or not.
            pos += (nVal * singleFieldBytePrecision);
        }
        return (nDoc - startPos);
    }

    /**
     * Same all-values rule and empty-input behaviour as filterConditionAll, also carrying weights.
     */
    public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        getBulk(docs, startPos, endPos, buffer);

        int pos = 0;
        int nDoc = startPos;
        for (int d = startPos; d < endPos; ++d) {
            final int nVal = VectorUtil.readShortInt(buffer, pos);
            pos += 2;

            boolean subFind, find = true;
            for (int v = 0; v < nValue; ++v) {
                final byte[] currValue = value[v];

                subFind = false;
                for (int i = 0; i < nVal; ++i) {
                    int j = 0;
                    final int sp = pos + (i * singleFieldBytePrecision);
                    for (; j < singleFieldBytePrecision; ++j) {
                        if (buffer[sp + j] != currValue[j]) {
                            subFind = false;
                            break;
                        }
                    }
                    if (j == singleFieldBytePrecision) {
                        subFind = true;
                        break;
                    }
                }

                find = find && subFind;
            }
            if (find) {
                docs[nDoc] = docs[d];
                // Weights move in step with docs and termInfo.
                weights[nDoc] = weights[d];
                termInfo[nDoc] = termInfo[d];
                ++nDoc;
            }

            pos += (nVal * singleFieldBytePrecision);
        }
        return (nDoc - startPos);
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int startPos, int endPos)
            throws IRException {
        if (conditionAll) {
            // All-values matching is handed off before any data is read.
            return filterWithDistanceConditionAll(docs, weights, distances, termInfo, startPos, endPos);
        }

        getBulk(docs, startPos, endPos, buffer);

        int pos = 0;
        int nDoc = startPos;
        for (int d = startPos; d < endPos; ++d) {
            final int nVal = VectorUtil.readShortInt(buffer, pos);
            pos += 2;

            for (int v = 0; v < nValue; ++v) {
                final byte[] currValue = value[v];

                boolean find = false;
                for (int i = 0; i < nVal; ++i) {
                    int j = 0;
                    final int sp = pos + (i * singleFieldBytePrecision);
                    for (; j < singleFieldBytePrecision; ++j) {
                        if (buffer[sp + j] != currValue[j])
                            break;
                    }
                    if (j == singleFieldBytePrecision) {
                        find = true;
                        break;
                    }
                }
                if (find) {
                    docs[nDoc] = docs[d];
                    weights[nDoc] = weights[d];
                    // Distances are carried too, keeping all four arrays aligned for kept
                    // documents.
                    distances[nDoc] = distances[d];
                    termInfo[nDoc] = termInfo[d];
                    ++nDoc;
                    break;
                }
            }
            pos += (nVal * singleFieldBytePrecision);
        }

        return (nDoc - startPos);
    }

    /**
     * All-values variant for the distance path, with the same rule and empty-input behaviour as
     * filterConditionAll.
     */
    private int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int startPos, int endPos)
            throws IRException {
        getBulk(docs, startPos, endPos, buffer);

        int pos = 0;
        int nDoc = startPos;
        for (int d = startPos; d < endPos; ++d) {
            final int nVal = VectorUtil.readShortInt(buffer, pos);
            pos += 2;

            boolean subFind, find = true;
            for (int v = 0; v < nValue; ++v) {
                final byte[] currValue = value[v];

                subFind = false;
                for (int i = 0; i < nVal; ++i) {
                    int j = 0;
                    final int sp = pos + (i * singleFieldBytePrecision);
                    for (; j < singleFieldBytePrecision; ++j) {
                        if (buffer[sp + j] != currValue[j]) {
                            subFind = false;
                            break;
                        }
                    }
                    if (j == singleFieldBytePrecision) {
                        subFind = true;
                        break;
                    }
                }

                find = find && subFind;
            }
            if (find) {
                docs[nDoc] = docs[d];
                weights[nDoc] = weights[d];
                // Every parallel array moves together so the kept document's weight, distance and
                // term info stay with it.
                distances[nDoc] = distances[d];
                termInfo[nDoc] = termInfo[d];
                ++nDoc;
            }

            // Advances to the next record whether or not the document was kept.
            pos += (nVal * singleFieldBytePrecision);
        }
        return (nDoc - startPos);
    }
}
