/*
 * Boosts the weight of every document whose single CHAR record starts with any of the given
 * prefixes, rather than removing documents. Prefixes, the data file, the buffer and elemsize are
 * set up by the parent constructor, and the matching test is the same prefix comparison. Every
 * document in the range is kept, so the weighted form returns to - from and the BulkEntry form
 * leaves the range end unchanged. The id-only form throws, since it has no weights to adjust.
 */
package com.seldatix.ir.core.index.filter.impl.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightAdjustPrefixMatchDocumentFilter extends PrefixMatchDocumentFilter {

    /**
     * Added once to each matching document's weight; the value is added as given, so a negative
     * value lowers the weight.
     */
    protected final int adjustValue;

    public WeightAdjustPrefixMatchDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor,
                                                 int adjustValue) throws IRException {
        super(service, charValue, bulkFactor);
        this.adjustValue = adjustValue;
    }

    @Override
    public int filter(int[] docs, int from, int to) throws IRException {
        // Without a weights array there is nothing to adjust, so this form is refused.
        throw new IRException("Unsupported method.");
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {

        if (!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR,
            "Cannot find filtering information.");

        byte[] currentValue;
        // No write position is needed, because documents are never moved or dropped.
        int j, v, currentLength, bufferPos = 0;
        for (int i = from; i < to; i++) {

            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                currentLength = currentValue.length;

                if (currentLength <= elemsize) {

                    for (j = 0; j < currentLength; j++) {
                        if (buffer[bufferPos + j] != currentValue[j]) {
                            break;
                        }
                    }

                    if (j == currentLength) {
                        // Adds the adjustment at the document's own index, e.g. weight 10 with
                        // adjustValue 5 becomes 15. The labeled break means a second matching
                        // prefix does not add it again.
                        weights[i] += adjustValue;
                        break loop_for_val;
                    }
                }
            }

            bufferPos += elemsize;
        }

        // Every document in the range is reported as kept.
        return to - from;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to)
                                                                                                  throws IRException {
        // Distances are neither read nor changed; only weights are adjusted.
        return filterWithWeight(docs, weights, from, to);
    }

    @Override
    protected void filter(BulkEntry entry) throws IRException {

        int from = entry.getFrom();
        int to = entry.getTo();

        if (!dataFile.getBulk(entry.getDocs(), from, to, buffer)) throw new IRException(IRException.ERROR,
            "Cannot find filtering information.");

        byte[] currentValue;
        int j, v, currentLength, bufferPos = 0;
        for (int i = from; i < to; i++) {

            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                currentLength = currentValue.length;

                if (currentLength <= elemsize) {

                    for (j = 0; j < currentLength; j++) {
                        if (buffer[bufferPos + j] != currentValue[j]) {
                            break;
                        }
                    }

                    if (j == currentLength) {
                        entry.addWeight(adjustValue, i);
                        break loop_for_val;
                    }
                }
            }

            bufferPos += elemsize;
        }
    }

}
