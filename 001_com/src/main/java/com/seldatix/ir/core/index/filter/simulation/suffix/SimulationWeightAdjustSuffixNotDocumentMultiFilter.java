/*
 * Adjusts the weights of documents whose stored values do not end with the query values, and
 * removes no documents. For each document in the range, getBulk fills buffer with a 2-byte value
 * count followed by that many slots of singleFieldBytePrecision bytes. Each query value is
 * compared against the last bytes of every slot. When conditionAll is false, a document is
 * adjusted if no query value matches any slot; when it is true, a document is adjusted if at least
 * one query value has no matching slot.
 */
package com.seldatix.ir.core.index.filter.simulation.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationWeightAdjustSuffixNotDocumentMultiFilter extends SimulationSuffixMatchDocumentMultiFilter {
    /**
     * Added to weights[i] for each document that fails the match; a negative value lowers the
     * weight instead.
     */
    protected final int adjustValue;
    
    public SimulationWeightAdjustSuffixNotDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
        super(service, charValue, bulkFactor, conditionAll);
        this.adjustValue = adjustValue;
    }

    /**
     * Refused because this filter only changes weights and never drops documents, so callers must
     * use filterWithWeight.
     */
    @Override
    public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
        throw new IRException("Unsupported method.");
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
        
        // condition AND
        if(conditionAll) return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
        
        // The buffer is read in sequence, so bufferPos must advance past every document's count
        // and slots even when a match ends the search early.
        getBulk(docs, from, to, buffer);
        
        int bufferPos = 0;
        for(int i=from; i<to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
            
            boolean found = false;
            boolean subFound = false;
            
            for(int v=0; v<nValue; v++) {
                
                byte[] currentValue = value[v];
                
                int currentLength = currentValue.length;
                
                for(int nv=0; nv<nVal; nv++) {

                    // A query value longer than a slot cannot be a suffix of it and is skipped.
                    if(currentLength > singleFieldBytePrecision) continue;
                    
                    int j=0;
                    // Right-aligns the value within the slot: with precision 8 and a 3-byte value,
                    // bias is 5 and bytes 5 to 7 of the slot are compared.
                    int bias = singleFieldBytePrecision - currentLength;
                    for(; j<currentLength; j++) {
                        if(buffer[bufferPos + nv * singleFieldBytePrecision + bias + j] != currentValue[j]) {
                            subFound = false;
                            break;
                        }
                    }
                    
                    // 모두 일치한 경우
                    if(j == currentLength) {
                        subFound = true;
                        break;
                    }
                }
                
                // 어느 하나라도 찾은 값이 존재한다
                found = found || subFound; 
                
                // 하나라도 찾으면 나간다
                if(found) break;
            }
            
            // 값이 존재하지 않는 경우에만 weight가 증가한다
            if(!found)
                weights[i] += adjustValue;
            
            bufferPos += nVal * singleFieldBytePrecision;
        }
        
        // Every document in the range is kept, so the result is always to minus from.
        return to - from;
    }
    
    @Override
    public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
        
        getBulk(docs, from, to, buffer);
        
        int bufferPos = 0;
        for(int i=from; i<to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos); bufferPos += 2;
            
            // Starts true, so an empty query list leaves every weight unchanged, whereas the
            // any-match path adjusts every document in that case.
            boolean found = true;
            boolean subFound = false;
            
            for(int v=0; v<nValue; v++) {
                
                byte[] currentValue = value[v];
                
                int currentLength = currentValue.length;
                
                for(int nv=0; nv<nVal; nv++) {

                    if(currentLength > singleFieldBytePrecision) continue;
                    
                    int j=0;
                    int bias = singleFieldBytePrecision - currentLength;
                    for(; j<currentLength; j++) {
                        if(buffer[bufferPos + nv * singleFieldBytePrecision + bias + j] != currentValue[j]) {
                            subFound = false;
                            break;
                        }
                    }
                    
                    // 모두 일치한 경우
                    if(j == currentLength) {
                        subFound = true;
                        break;
                    }
                }
                
                // 하나라도 못찾으면 나간다 
                found = found && subFound; 
                
                // 찾지 못한 경우 나간다
                if(!found) break;
                
                // Reset so that a match for one value is not carried over to the next value when
                // that value has no slots to compare or all of them are skipped.
                subFound = false;
            }
            
            // 값이 존재하지 않는 경우에만 weight가 증가한다
            if(!found)
                weights[i] += adjustValue;
            
            bufferPos += nVal * singleFieldBytePrecision;
        }
        
        return to - from;
    }
    
}
