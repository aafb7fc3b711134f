package com.seldatix.ir.core.index.filter.impl.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Multi-slot variant in which each document stores several fixed-width slots. Without
 * conditionAll, a document gains adjustValue when any filter value is the suffix of any slot. With
 * conditionAll, the value loop must finish with found still true.
 */
public class WeightAdjustSuffixMatchDocumentMultiFilter extends SuffixMatchDocumentMultiFilter {
    protected final int adjustValue;

    public WeightAdjustSuffixMatchDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor,
            int adjustValue, boolean conditionAll)
            throws IRException {
        super(service, charValue, bulkFactor, conditionAll);
        this.adjustValue = adjustValue;
    }

    @Override
    public int filter(int[] docs, int from, int to) throws IRException {
        // Only the weight-based entry points are supported, so this plain filter call always
        // throws.
        throw new IRException("Unsupported method.");
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
        if (conditionAll) {
            return filterWithWeightConditionAll(docs, weights, from, to);
        } else {
            getBulk(docs, from, to, buffer);

            int bufferPos = 0;

            // 버퍼 안의 데이터에서 필터링 패턴과 일치하는지 찾습니다.
            for (int i = from; i < to; i++) {
                // Each record is a 2-byte slot count followed by nVal slots of
                // singleFieldBytePrecision bytes, so records vary in length. For example, with
                // precision 8 and nVal 3 a record takes 2 + 24 = 26 bytes.
                int nVal = VectorUtil.readShortInt(buffer, bufferPos);
                bufferPos += 2;

                // 필터 패턴과의 일치 여부를 확인합니다.
                for (int v = 0; v < nValue; v++) {
                    byte[] currentValue = value[v];
                    int currentLength = currentValue.length;

                    boolean found = false;
                    for (int nv = 0; nv < nVal; nv++) {
                        // 필터 패턴의 전체 길이가 단일 Value 컬럼의 최대 길이보다 크다면, 다음 Value 컬럼 데이터를 확인합니다.
                        if (currentLength > singleFieldBytePrecision) continue;

                        int j = 0;
                        // 현재 필터 패턴을 기준으로 단일 컬럼 데이터와 비교합니다.
                        int bias = singleFieldBytePrecision - currentLength;
                        for (; j < currentLength; j++) {
                            if (buffer[bufferPos + (nv * singleFieldBytePrecision) + bias + j] != currentValue[j]) break;
                        }
                        if (j == currentLength) {
                            found = true;
                            break;
                        }
                    }
                    // The first matching value adds the weight once, and the remaining values are
                    // not checked.
                    if (found) {
                        weights[i] += adjustValue;
                        break;
                    }
                }

                // Advances by the slot count rather than by where a match was found. This keeps
                // the next record header at the right offset even after an early break.
                bufferPos += nVal * singleFieldBytePrecision;
            }

            // All documents are kept; only weights change.
            return to - from;
        }
    }

    @Override
    public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
        getBulk(docs, from, to, buffer);

        int bufferPos = 0;

        // 버퍼 안의 데이터에서 필터링 패턴과 일치하는지 찾습니다.
        for (int i = from; i < to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            // found starts true, so an empty value list (nValue 0) adds the weight to every
            // document.
            boolean found = true;

            // 필터 패턴과의 일치 여부를 확인합니다.
            // 아래의 루프를 끝까지 돌면 v는 nValue가 됩니다.
            int v = 0;
            // _found is declared once per document and reset at the start of each value, so a
            // value whose slot loop never assigns it counts as not found.
            boolean _found = false;
            for (; v < nValue; v++) {
                _found = false;
                byte[] currentValue = value[v];
                int currentLength = currentValue.length;

                for (int nv = 0; nv < nVal; nv++) {
                    // 필터 패턴의 전체 길이가 단일 Value 컬럼의 최대 길이보다 크다면, 다음 Value 컬럼 데이터를 확인합니다.
                    if (currentLength > singleFieldBytePrecision) continue;

                    int j = 0;
                    // 현재 필터 패턴을 기준으로 단일 컬럼 데이터와 비교합니다.
                    int bias = singleFieldBytePrecision - currentLength;
                    for (; j < currentLength; j++) {
                        // A mismatching slot clears _found, but a later slot of the same value can
                        // still set it.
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
                // Stops at the first value that fails, because the remaining values cannot change
                // the outcome.
                if (!found) break;
            }
            if (found && v == nValue) {
                weights[i] += adjustValue;
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }

        return to - from;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
        // The distances array is ignored.
        return filterWithWeight(docs, weights, from, to);
    }

    @Override
    protected void filter(BulkEntry entry) throws IRException {
        // Uses the same dispatch as filterWithWeight, but writes through entry.addWeight instead
        // of a weights array.
        if (conditionAll) {
            filterWithWeightConditionAll(entry);
            return;
        }

        int from = entry.getFrom();
        int to = entry.getTo();

        getBulk(entry.getDocs(), from, to, buffer);

        int bufferPos = 0;

        // 버퍼 안의 데이터에서 필터링 패턴과 일치하는지 찾습니다.
        for (int i = from; i < to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            // 필터 패턴과의 일치 여부를 확인합니다.
            for (int v = 0; v < nValue; v++) {
                byte[] currentValue = value[v];
                int currentLength = currentValue.length;

                boolean found = false;
                for (int nv = 0; nv < nVal; nv++) {
                    // 필터 패턴의 전체 길이가 단일 Value 컬럼의 최대 길이보다 크다면, 다음 Value 컬럼 데이터를 확인합니다.
                    if (currentLength > singleFieldBytePrecision) continue;

                    int j = 0;
                    // 현재 필터 패턴을 기준으로 단일 컬럼 데이터와 비교합니다.
                    int bias = singleFieldBytePrecision - currentLength;
                    for (; j < currentLength; j++) {
                        if (buffer[bufferPos + (nv * singleFieldBytePrecision) + bias + j] != currentValue[j]) break;
                    }
                    if (j == currentLength) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    entry.addWeight(adjustValue, i);
                    break;
                }
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }
    }

    /**
     * Uses the same matching as the array-based conditionAll method and adds the weight to entry
     * at index i.
     */
    private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {

        int from = entry.getFrom();
        int to = entry.getTo();

        getBulk(entry.getDocs(), from, to, buffer);

        int bufferPos = 0;

        // 버퍼 안의 데이터에서 필터링 패턴과 일치하는지 찾습니다.
        for (int i = from; i < to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            boolean found = true;

            // 필터 패턴과의 일치 여부를 확인합니다.
            // 아래의 루프를 끝까지 돌면 v는 nValue가 됩니다.
            int v = 0;
            boolean _found = false;
            for (; v < nValue; v++) {
                _found = false;
                byte[] currentValue = value[v];
                int currentLength = currentValue.length;

                for (int nv = 0; nv < nVal; nv++) {
                    // 필터 패턴의 전체 길이가 단일 Value 컬럼의 최대 길이보다 크다면, 다음 Value 컬럼 데이터를 확인합니다.
                    if (currentLength > singleFieldBytePrecision) continue;

                    int j = 0;
                    // 현재 필터 패턴을 기준으로 단일 컬럼 데이터와 비교합니다.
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
            if (found && v == nValue) {
                entry.addWeight(adjustValue, i);
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }
    }
}
