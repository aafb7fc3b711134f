/*
 * Raises the weight of documents whose fixed-width stored field, once its trailing blank byte
 * pairs are trimmed, ends with one of the filter values; no document is ever dropped. Each entry
 * point reads the documents' field bytes in one bulk call into the inherited buffer and walks it
 * one elemsize-wide element per document. It tests each value as a suffix of the trimmed element
 * and adds adjustValue at the first match. The plain keep-or-drop call always throws, so callers
 * must use the weight, distance or BulkEntry paths.
 */
package com.seldatix.ir.core.index.filter.impl.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustSuffixMatchDocumentFilter extends SuffixMatchDocumentFilter {
    /**
     * Amount added to a matching document's weight; being an int it can also be negative and lower
     * the score.
     */
    protected final int adjustValue;

    public WeightAdjustSuffixMatchDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue)
            throws IRException {
        super(service, charValue, bulkFactor);
        this.adjustValue = adjustValue;
    }

    @Override
    public int filter(int[] docs, int from, int to) throws IRException {
        // Always throws; only the weight-taking entry points are supported.
        throw new IRException("Unsupported method.");
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
        // The bulk read lays out one element per document in docs order, back to back, which is
        // why bufferPos advances by exactly elemsize for each i.
        if (!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");

        int bufferPos = 0;

        // process buffer entries
        for (int i = from; i < to; i++) {
            // Trims the element from its end two bytes at a time while the last byte equals
            // blankBytes[0] and the one before it equals blankBytes[1]; reduceSize goes negative
            // by the trimmed count. Example: elemsize 8 ending in two blank pairs gives reduceSize
            // -4 and an effective length of 4.
            int bufferEndPos = bufferPos + elemsize - 1;
            int reduceSize = 0;
            while ((buffer[bufferEndPos] == blankBytes[0]) && (buffer[bufferEndPos - 1] == blankBytes[1])) {
                bufferEndPos -= 2;
                reduceSize -= 2;
                // stop once the whole element has been consumed as blank
                if (bufferEndPos + 1 == bufferPos) break;
            }

            // check if any of the values matches.
            for (int v = 0; v < nValue; v++) {
                byte[] currentValue = value[v];
                int currentLength = currentValue.length;

                // if current value has greater bytes than buffer, skip it
                if (currentLength > elemsize + reduceSize) continue;

                // The value is compared with the last currentLength bytes of the trimmed element,
                // which makes this a suffix test: with effective length 4 and a 2-byte value, bias
                // is 2 and bytes bufferPos+2 and bufferPos+3 are checked.
                int j = 0;
                // search all bytes of current value from buffer
                int bias = elemsize + reduceSize - currentLength;
                for (; j < currentLength; j++) {
                    if (buffer[bufferPos + bias + j] != currentValue[j]) break;
                }
                // Leaving at the first matching value means a document gains adjustValue at most
                // once, however many values match.
                if (j == currentLength) {
                    weights[i] += adjustValue;
                    break;
                }
            }

            bufferPos += elemsize;
        }

        // Every document in the range is kept, so the count is always to - from.
        return to - from;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
        // Distances are ignored; only weights change.
        return filterWithWeight(docs, weights, from, to);
    }

    @Override
    protected void filter(BulkEntry entry) throws IRException {
        // Same scan as filterWithWeight, but each adjustment goes through the BulkEntry for
        // position i instead of into a caller's weights array.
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
                // stop once the whole element has been consumed as blank
                if (bufferEndPos + 1 == bufferPos) break;
            }

            // check if any of the values matches.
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
                    entry.addWeight(adjustValue, i);
                    break;
                }
            }

            bufferPos += elemsize;
        }
    }
}
