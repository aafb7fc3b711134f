/*
 * Raises the weight of documents whose multi-valued stored field fails a suffix test against the
 * filter values, and removes no document. In the bulk buffer, each document's record is a 2-byte
 * slot count followed by that many slots of singleFieldBytePrecision bytes. A value matches a slot
 * when it equals the slot's last bytes. The conditionAll flag passed to the parent picks the rule:
 * when false, a document is adjusted only if no value matches any slot; when true, it is adjusted
 * if at least one value matches no slot. Both the array entry points and the BulkEntry entry
 * points apply the same two rules.
 */
package com.seldatix.ir.core.index.filter.impl.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

public class WeightAdjustSuffixNotDocumentMultiFilter extends SuffixMatchDocumentMultiFilter {

  /**
   * Added at most once per document that fails the active rule.
   */
  protected final int adjustValue;

    public WeightAdjustSuffixNotDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor,
            int adjustValue, boolean conditionAll)
            throws IRException {
        super(service, charValue, bulkFactor, conditionAll);
        this.adjustValue = adjustValue;
    }

    @Override
    public int filter(int[] docs, int from, int to) throws IRException {
        // Always throws; only the weight-taking paths are supported.
        throw new IRException("Unsupported method.");
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
        // conditionAll is fixed at construction, so one instance always applies the same rule.
        if (conditionAll) {
            return filterWithWeightConditionAll(docs, weights, from, to);
        } else {
            // Records are stored back to back, and their lengths vary with each slot count, so
            // bufferPos has to be advanced record by record.
            getBulk(docs, from, to, buffer);

            int bufferPos = 0;

            for (int i = from; i < to; i++) {
                // Reads the slot count and then skips its two header bytes. Example: with
                // precision 6 and 2 slots, the record spans 2 + 12 = 14 bytes.
                int nVal = VectorUtil.readShortInt(buffer, bufferPos);
                bufferPos += 2;
                boolean found = false;
                for(int v = 0; v < nValue; v++) {
                    byte[] currentValue = value[v];
                    int currentLength = currentValue.length;

                    boolean _found = false;
                    for (int nv = 0; nv < nVal; nv++) {
                        // A value longer than a slot can never be its suffix, so every slot is
                        // passed over for that value.
                        if (currentLength > singleFieldBytePrecision) continue;

                        int j = 0;
                        // Slot nv starts at bufferPos + nv * precision. With precision 6, nv 1 and
                        // a 3-byte value, bias is 3, so bytes 9 to 11 past bufferPos are compared.
                        int bias = singleFieldBytePrecision - currentLength;
                        for (; j < currentLength; j++) {
                            if (buffer[bufferPos + (nv * singleFieldBytePrecision) + bias + j] != currentValue[j]) break;
                        }
                        if (j == currentLength) {
                            _found = true;
                            break;
                        }
                    }
                    // One value found in any slot is enough to withhold the adjustment, so the
                    // remaining values are not checked.
                    found = found || _found;
                    if (found) break;
                }
                // With no filter values, or a record with zero slots, found stays false and the
                // document is adjusted.
                if (!found) weights[i] += adjustValue;

                // Moves past the slot area so the next iteration reads the next record's count.
                bufferPos += nVal * singleFieldBytePrecision;
            }

            // Every document is kept; only weights change.
            return to - from;
        }
    }

    @Override
    public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
        // Uses the same record layout as the any-value path, but a value now counts only if it
        // matches some slot of this record.
        getBulk(docs, from, to, buffer);

        int bufferPos = 0;

        for (int i = from; i < to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;
            // found starts true and is ANDed with each value's result, so it stays true only if
            // every value has a matching slot; with no filter values it stays true and nothing is
            // added.
            boolean found = true;

            int v = 0;
            // _found is shared across values and is reset before each value's slot loop, so a
            // value with no matching slot leaves it false.
            boolean _found =false;
            for(; v < nValue; v++) {
                byte[] currentValue = value[v];
                int currentLength = currentValue.length;
                _found = false;

                for (int nv = 0; nv < nVal; nv++) {
                    if (currentLength > singleFieldBytePrecision) continue;

                    int j = 0;
                    int bias = singleFieldBytePrecision - currentLength;
                    for (; j < currentLength; j++) {
                        if (buffer[bufferPos + (nv * singleFieldBytePrecision) + bias + j] != currentValue[j]) {
                            _found = false;
                            break;
                        }
                    }
                    if (j == currentLength) {
                        _found = true;
                        break;
                    }
                }
                // The first value that has no matching slot settles the outcome, so later values
                // are skipped.
                found = found && _found;
                if (!found) break;
            }
            // Example: with two values and slots holding only the first, the second leaves _found
            // false, found turns false and adjustValue is added.
            if (!found) weights[i] += adjustValue;

            bufferPos += nVal * singleFieldBytePrecision;
        }

        return to - from;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
        // Distances are ignored; only weights change.
        return filterWithWeight(docs, weights, from, to);
    }

    @Override
    protected void filter(BulkEntry entry) throws IRException {
        // The flag selects the same rule here as in filterWithWeight, so both entry styles adjust
        // the same documents.
        if (conditionAll) {
            filterWithWeightConditionAll(entry);
            return;
        }

        int from = entry.getFrom();
        int to = entry.getTo();

        // From here on this mirrors the array path, with the adjustment going through
        // entry.addWeight for position i.
        getBulk(entry.getDocs(), from, to, buffer);

        int bufferPos = 0;

        for (int i = from; i < to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;
            boolean found = false;
            for(int v = 0; v < nValue; v++) {
                byte[] currentValue = value[v];
                int currentLength = currentValue.length;

                boolean _found = false;
                for (int nv = 0; nv < nVal; nv++) {
                    if (currentLength > singleFieldBytePrecision) continue;

                    int j = 0;
                    int bias = singleFieldBytePrecision - currentLength;
                    for (; j < currentLength; j++) {
                        if (buffer[bufferPos + (nv * singleFieldBytePrecision) + bias + j] != currentValue[j]) break;
                    }
                    if (j == currentLength) {
                        _found = true;
                        break;
                    }
                }
                found = found || _found;
                if (found) break;
            }
            if (!found) entry.addWeight(adjustValue, i);

            bufferPos += nVal * singleFieldBytePrecision;
        }
    }

    /**
     * BulkEntry twin of filterWithWeightConditionAll; it adjusts documents in which some value
     * matches no slot.
     */
    private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
        int from = entry.getFrom();
        int to = entry.getTo();

        getBulk(entry.getDocs(), from, to, buffer);

        int bufferPos = 0;

        for (int i = from; i < to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;
            boolean found = true;

            int v = 0;
            boolean _found =false;
            for(; v < nValue; v++) {
                byte[] currentValue = value[v];
                int currentLength = currentValue.length;
                _found = false;

                for (int nv = 0; nv < nVal; nv++) {
                    if (currentLength > singleFieldBytePrecision) continue;

                    int j = 0;
                    int bias = singleFieldBytePrecision - currentLength;
                    for (; j < currentLength; j++) {
                        if (buffer[bufferPos + (nv * singleFieldBytePrecision) + bias + j] != currentValue[j]) {
                            _found = false;
                            break;
                        }
                    }
                    if (j == currentLength) {
                        _found = true;
                        break;
                    }
                }
                found = found && _found;
                if (!found) break;
            }
            if (!found) entry.addWeight(adjustValue, i);

            // The skip covers only this record's slots, since its two header bytes were already
            // consumed.
            bufferPos += nVal * singleFieldBytePrecision;
        }
    }
}
