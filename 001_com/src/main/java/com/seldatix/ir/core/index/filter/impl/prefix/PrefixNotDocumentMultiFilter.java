/*
 * Applies a prefix exclusion to a multi-value CHAR field. Each document's record in the buffer is
 * a 2-byte value count followed by that many slots of singleFieldBytePrecision bytes. Without
 * conditionAll, a document is dropped when any prefix matches the start of any of its slots. With
 * conditionAll, it is dropped only when every prefix matches at least one slot. Every public entry
 * point checks conditionAll first and hands off to the matching ConditionAll method. Surviving
 * ids, and any weights, distances or BulkEntry results, are packed toward from and the kept count
 * is returned or set as the entry's new end.
 */
package com.seldatix.ir.core.index.filter.impl.prefix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.partial.PartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * Multi-value field의 prefix NOT 필터
 * 
 * @see com.seldatix.ir.core.index.filter.impl.partial.PartialMatchDocumentMultiFilter
 */
public class PrefixNotDocumentMultiFilter extends PartialMatchDocumentMultiFilter {

    /**
     * conditionAll chooses between the any-prefix and every-prefix exclusion rules used by all the
     * filter methods.
     */
    public PrefixNotDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll)
                                                                                                             throws IRException {
        super(service, charValue, bulkFactor, conditionAll);
    }
    
    
    @Override
    public int filter(int[] docs, int from, int to) throws IRException {
        // The every-prefix rule lives in its own method; the code below applies the any-prefix
        // rule.
        if(conditionAll) {
            return filterConditionAll(docs, from, to);
        }
        
        // Fills buffer with the variable-length records for docs[from..to) in order.
        getBulk(docs, from, to, buffer);

        byte[] currentValue;
        int j, v, currentLength, nv, bufferPos = 0, writePos = from;
        boolean found, subFound;
        for (int i = from, nVal; i < to; i++) {

            // Reads the slot count, then steps past its 2 bytes so bufferPos points at the first
            // slot.
            nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            found = false;
            subFound = false;
            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];

                loop_for_nv: for (nv = 0; nv < nVal; nv++) {
                    currentLength = currentValue.length;

                    // A prefix longer than one slot is never compared, so it cannot exclude the
                    // document.
                    if (currentLength <= singleFieldBytePrecision) {

                        subFound = true;
                        for (j = 0; j < currentLength; j++) {
                            // Slot nv starts at bufferPos + nv * singleFieldBytePrecision; only
                            // the first currentLength bytes are compared.
                            if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
                                subFound = false;
                                break;
                            }
                        }

                        // All prefix bytes matched this slot. One hit is enough to exclude the
                        // document, so both loops are left at once.
                        if (j == currentLength) {
                            found |= subFound;
                            if (found)
                                break loop_for_val;
                        }
                    }
                }
            }

            // Kept when no prefix matched any slot. A document with zero values has no slots and
            // is always kept here.
            if (!found) {
                docs[writePos++] = docs[i];
            }

            // Skips this record's slots to reach the next count field. For example, 3 values at a
            // precision of 4 take 2 + 12 = 14 bytes in all.
            bufferPos += nVal * singleFieldBytePrecision;
        }

        return writePos - from;
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
        if(conditionAll) {
            return filterWithWeightConditionAll(docs, weights, from, to);
        }
        
        getBulk(docs, from, to, buffer);

        byte[] currentValue;
        int j, v, currentLength, nv, bufferPos = 0, writePos = from;
        boolean found, subFound;
        for (int i = from, nVal; i < to; i++) {

            nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            found = false;
            subFound = false;
            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];

                loop_for_nv: for (nv = 0; nv < nVal; nv++) {
                    currentLength = currentValue.length;

                    if (currentLength <= singleFieldBytePrecision) {

                        subFound = true;
                        for (j = 0; j < currentLength; j++) {
                            if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
                                subFound = false;
                                break;
                            }
                        }

                        if (j == currentLength) {
                            found |= subFound;
                            if (found)
                                break loop_for_val;
                        }
                    }
                }
            }

            if (!found) {
                docs[writePos] = docs[i];
                weights[writePos] = weights[i];
                writePos++;
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }

        return writePos - from;
    }
    
    
    @Override
    public int filterConditionAll(int[] docs, int from, int to) throws IRException {
        
        getBulk(docs, from, to, buffer);

        byte[] currentValue;
        int j, v, currentLength, nv, bufferPos = 0, writePos = from;
        boolean found, subFound;
        for (int i = from, nVal; i < to; i++) {

            nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            // found starts true and is cleared by the first prefix that finds no slot. With no
            // prefixes the loop never runs, so every document is dropped.
            found = true;
            subFound = false;
            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                
                loop_for_nv: for (nv = 0; nv < nVal; nv++) {
                    currentLength = currentValue.length;

                    if (currentLength <= singleFieldBytePrecision) {

                        subFound = true;
                        for (j = 0; j < currentLength; j++) {
                            if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
                                subFound = false;
                                break;
                            }
                        }

                        if (j == currentLength) {
                            // This prefix has found a slot; subFound stays true and the next
                            // prefix is tried.
                            break loop_for_nv;
                        }
                        
                    }
                }
                
                // 모든 값이 매치될 때만 문서가 제외된다.
                found &= subFound;
                // The reset keeps a true result from carrying over to the next prefix when that
                // prefix has no slot to test, e.g. zero values or a prefix longer than a slot.
                subFound = false;
                if(!found) {
                    break loop_for_val;
                }
            }

            // Kept when at least one prefix matched none of the slots.
            if (!found) {
                docs[writePos++] = docs[i];
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }

        return writePos - from;
    }
    
    @Override
    public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
        
        getBulk(docs, from, to, buffer);

        byte[] currentValue;
        int j, v, currentLength, nv, bufferPos = 0, writePos = from;
        boolean found, subFound;
        for (int i = from, nVal; i < to; i++) {

            nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            found = true;
            subFound = false;
            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                
                loop_for_nv: for (nv = 0; nv < nVal; nv++) {
                    currentLength = currentValue.length;

                    if (currentLength <= singleFieldBytePrecision) {

                        subFound = true;
                        for (j = 0; j < currentLength; j++) {
                            if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
                                subFound = false;
                                break;
                            }
                        }

                        if (j == currentLength) {
                            break loop_for_nv;
                        }
                        
                    }
                }
                
                // 모든 값이 매치될 때만 문서가 제외된다.
                found &= subFound;
                subFound = false;
                if(!found) {
                    break loop_for_val;
                }
            }

            if (!found) {
                docs[writePos] = docs[i];
                weights[writePos] = weights[i];
                writePos++;
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }

        return writePos - from;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
        if(conditionAll) {
            return filterWithDistanceConditionAll(docs, weights, distances, from, to);
        }
        
        getBulk(docs, from, to, buffer);

        byte[] currentValue;
        int j, v, currentLength, nv, bufferPos = 0, writePos = from;
        boolean found, subFound;
        for (int i = from, nVal; i < to; i++) {

            nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            found = false;
            subFound = false;
            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];

                loop_for_nv: for (nv = 0; nv < nVal; nv++) {
                    currentLength = currentValue.length;

                    if (currentLength <= singleFieldBytePrecision) {

                        subFound = true;
                        for (j = 0; j < currentLength; j++) {
                            if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
                                subFound = false;
                                break;
                            }
                        }

                        if (j == currentLength) {
                            found |= subFound;
                            if (found)
                                break loop_for_val;
                        }
                    }
                }
            }

            if (!found) {
                docs[writePos] = docs[i];
                weights[writePos] = weights[i];
                distances[writePos] = distances[i];
                writePos++;
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }

        return writePos - from;
    }
    
    @Override
    public int filterWithDistanceConditionAll(int[] docs, int[] weights, double[] distances, int from, int to)
                                                                                                  throws IRException {
        
        getBulk(docs, from, to, buffer);

        byte[] currentValue;
        int j, v, currentLength, nv, bufferPos = 0, writePos = from;
        boolean found, subFound;
        for (int i = from, nVal; i < to; i++) {

            nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            found = true;
            subFound = false;
            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                
                loop_for_nv: for (nv = 0; nv < nVal; nv++) {
                    currentLength = currentValue.length;

                    if (currentLength <= singleFieldBytePrecision) {

                        subFound = true;
                        for (j = 0; j < currentLength; j++) {
                            if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
                                subFound = false;
                                break;
                            }
                        }

                        if (j == currentLength) {
                            break loop_for_nv;
                        }
                        
                    }
                }
                
                // 모든 값이 매치될 때만 문서가 제외된다.
                found &= subFound;
                subFound = false;
                if(!found) {
                    break loop_for_val;
                }
            }

            if (!found) {
                docs[writePos] = docs[i];
                weights[writePos] = weights[i];
                distances[writePos] = distances[i];
                writePos++;
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }

        return writePos - from;
    }
    

    @Override
    protected void filter(BulkEntry entry) throws IRException {
        if(conditionAll) {
            filterWithWeightConditionAll(entry);
            return;
        }
        
        int from = entry.getFrom();
        int to = entry.getTo();
        getBulk(entry.getDocs(), from, to, buffer);

        byte[] currentValue;
        int j, v, currentLength, nv, bufferPos = 0, writePos = from;
        boolean found, subFound;
        for (int i = from, nVal; i < to; i++) {

            nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            found = false;
            subFound = false;
            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];

                loop_for_nv: for (nv = 0; nv < nVal; nv++) {
                    currentLength = currentValue.length;

                    if (currentLength <= singleFieldBytePrecision) {

                        subFound = true;
                        for (j = 0; j < currentLength; j++) {
                            if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
                                subFound = false;
                                break;
                            }
                        }

                        if (j == currentLength) {
                            found |= subFound;
                            if (found)
                                break loop_for_val;
                        }
                    }
                }
            }

            if (!found) {
                entry.moveResult(writePos, i);
                writePos++;
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }

        // Shrinking the entry's end is what removes the excluded documents.
        entry.setTo(writePos);

    }


    /**
     * Every-prefix rule on a BulkEntry; the steps match filterConditionAll, and kept entries are
     * moved with moveResult.
     */
    private void filterWithWeightConditionAll(BulkEntry entry) throws IRException {
        int from = entry.getFrom();
        int to = entry.getTo();
        getBulk(entry.getDocs(), from, to, buffer);

        byte[] currentValue;
        int j, v, currentLength, nv, bufferPos = 0, writePos = from;
        boolean found, subFound;
        for (int i = from, nVal; i < to; i++) {

            nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;

            found = true;
            subFound = false;
            // value
            loop_for_val: for (v = 0; v < nValue; v++) {

                currentValue = value[v];
                
                loop_for_nv: for (nv = 0; nv < nVal; nv++) {
                    currentLength = currentValue.length;

                    if (currentLength <= singleFieldBytePrecision) {

                        subFound = true;
                        for (j = 0; j < currentLength; j++) {
                            if (buffer[bufferPos + nv * singleFieldBytePrecision + j] != currentValue[j]) {
                                subFound = false;
                                break;
                            }
                        }

                        if (j == currentLength) {
                            break loop_for_nv;
                        }
                        
                    }
                }
                
                // 모든 값이 매치될 때만 문서가 제외된다.
                found &= subFound;
                subFound = false;
                if(!found) {
                    break loop_for_val;
                }
            }

            if (!found) {
                entry.moveResult(writePos, i);
                writePos++;
            }

            bufferPos += nVal * singleFieldBytePrecision;
        }

        // The kept count becomes the entry's new end.
        entry.setTo(writePos);
        
    }

}
