/*
 * Raises the weight of documents whose fixed-width stored field, after trailing blank byte pairs
 * are trimmed, ends with none of the filter values, and keeps every document in the result. Each
 * entry point bulk-reads one elemsize-wide element per document into the inherited buffer and
 * trims it. It tests every value as a suffix of the trimmed element and adds adjustValue only when
 * none matched. With no filter values at all, found stays false and every document in the range is
 * adjusted.
 */
package com.seldatix.ir.core.index.filter.impl.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustSuffixNotDocumentFilter extends SuffixMatchDocumentFilter {
    /**
     * Added once to the weight of each document that matches no value.
     */
    protected final int adjustValue;

    public WeightAdjustSuffixNotDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue)
            throws IRException {
        super(service, charValue, bulkFactor);
        this.adjustValue = adjustValue;
    }

    @Override
    public int filter(int[] docs, int from, int to) throws IRException {
        // Always throws; only the weight-taking paths are supported.
        throw new IRException("Unsupported method.");
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
        // A failed bulk read aborts the whole call before any weight is touched.
        if (!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");

        int bufferPos = 0;

        // process buffer entries
        for (int i = from; i < to; i++) {
            // Same trailing trim as the match filter: each blank pair at the end lowers reduceSize
            // by 2, so the element's effective length is elemsize + reduceSize.
            int bufferEndPos = bufferPos + elemsize - 1;
            int reduceSize = 0;
            while ((buffer[bufferEndPos] == blankBytes[0]) && (buffer[bufferEndPos - 1] == blankBytes[1])) {
                bufferEndPos -= 2;
                reduceSize -= 2;
                // When the whole element is blank pairs, the effective length is zero and the
                // length check below skips every value that has at least one byte.
                if (bufferEndPos + 1 == bufferPos) break;
            }

            // check if any of the values matches.
            boolean found = false;
            // found turns true at the first value equal to the element's tail; it is declared
            // inside the document loop, so each document starts out unmatched.
            for (int v = 0; v < nValue; v++) {
                byte[] currentValue = value[v];
                int currentLength = currentValue.length;

                // if current value has greater bytes than buffer, skip it
                if (currentLength > elemsize + reduceSize) continue;

                // Example: effective length 6 and a 4-byte value give bias 2, so bytes bufferPos+2
                // to bufferPos+5 are compared.
                int j = 0;
                // search all bytes of current value from buffer
                int bias = elemsize + reduceSize - currentLength;
                for (; j < currentLength; j++) {
                    if (buffer[bufferPos + bias + j] != currentValue[j]) break;
                }
                if (j == currentLength) {
                    found = true;
                    break;
                }
            }
            // Inverted test: only a document whose tail equals none of the values gets
            // adjustValue, and it gets it once.
            if (!found) weights[i]+=adjustValue;

            bufferPos += elemsize;
        }

        // No document is removed, so the count is always to - from.
        return to - from;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
        // Distances are ignored; only weights change.
        return filterWithWeight(docs, weights, from, to);
    }

    @Override
    protected void filter(BulkEntry entry) throws IRException {
        // BulkEntry twin of filterWithWeight; adjustments go through entry.addWeight for position
        // i.
        int from = entry.getFrom();
        int to = entry.getTo();

        if (!dataFile.getBulk(entry.getDocs(), from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");

        int bufferPos = 0;

        // process buffer entries
        for (int i = from; i < to; i++) {
            int bufferEndPos = bufferPos + elemsize - 1;
            int reduceSize = 0;
            while ((buffer[bufferEndPos] == blankBytes[0]) && (buffer[bufferEndPos - 1] == blankBytes[1])) {
                bufferEndPos -= 2;
                reduceSize -= 2;
                if (bufferEndPos + 1 == bufferPos) break;
            }

            // check if any of the values matches.
            boolean found = false;
            for (int v = 0; v < nValue; v++) {
                byte[] currentValue = value[v];
                int currentLength = currentValue.length;

                // if current value has greater bytes than buffer, skip it
                if (currentLength > elemsize + reduceSize) continue;

                int j = 0;
                // search all bytes of current value from buffer
                int bias = elemsize + reduceSize - currentLength;
                for (; j < currentLength; j++) {
                    if (buffer[bufferPos + bias + j] != currentValue[j]) break;
                }
                if (j == currentLength) {
                    found = true;
                    break;
                }
            }
            if (!found) entry.addWeight(adjustValue, i);

            bufferPos += elemsize;
        }
    }
}
