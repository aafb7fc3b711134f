/*
 * Adds adjustValue to the weight of each document whose multi-valued filter field lacks the filter
 * values, and never removes a document. Each entry point bulk-reads the field data for
 * docs[from..to) into the inherited buffer. It then walks that buffer one record per document: a
 * two-byte value count, followed by that many values of singleFieldBytePrecision bytes each.
 * Without conditionAll, a document is boosted when none of the filter values equals any stored
 * value. With conditionAll, a document is boosted unless every filter value equals some stored
 * value.
 */
package com.seldatix.ir.core.index.filter.impl.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.WeightAdjustSingleValueDocumentMultiFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

/**
 * [DESCRIPTION]<br>
 * multi filtered ID는 ID를 여러개 가진다.<br>
 * 필터 값을 포함하지 않는 문서에 가중치(adjustValue)를 더한다.
 *  
 * one field filter with multiple value 
 */
public class WeightAdjustNotDocumentMultiFilter extends WeightAdjustSingleValueDocumentMultiFilter {
	public WeightAdjustNotDocumentMultiFilter(FilterInfoService fileSetting, char[][] value, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
		super(fileSetting, value, bulkFactor, adjustValue, conditionAll);
	}

	/**
	 * Returns to - from because no document is dropped; only weights[i] changes. conditionAll is
	 * checked first, so the any-match loop below runs only in any-value mode.
	 */
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
	    if(conditionAll) return filterWithWeightConditionAll(docs, weights, from, to);
	
		// bulk read
	    getBulk(docs, from, to, buffer);
		
	    // bufferPos must advance by exactly one record per document, or later documents would be
	    // read from the wrong bytes.
	    int bufferPos = 0;
	    for(int i=from; i<to; i++) {
	    	// A document with nVal 0 matches nothing, so it is boosted.
	    	int nVal = VectorUtil.readShortInt(buffer, bufferPos);
	    	bufferPos += 2;
            // filter field용 값 수만큼 수행한다.
            boolean found = false;
            for(int v=0; v<nValue; v++) {
                // 버퍼의 값과 필터 대상 값을 비교한다.
                byte[] currentValue = value[v];
                for(int nv=0; nv<nVal; nv++) {
                	int j = 0;
                	// Start of the nv-th stored value in this record; e.g. precision 4, bufferPos
                	// 10 and nv 2 give cp 18.
                	int cp = bufferPos + (nv * singleFieldBytePrecision);
                	for( ; j<singleFieldBytePrecision; j++) {
                		if(buffer[cp + j] != currentValue[j]) break;
                	}
                	// j reaches singleFieldBytePrecision only when every byte matched, so the
                	// stored value equals the filter value exactly.
                	if(j == singleFieldBytePrecision) {
        	            found = true;
        	            break;
        	        }
                }
                if(found)
                    break;
            }
            // 찾지 못한 경우만 되는 문서이다.
	        if(!found) {
	        	// Example: weight 100, adjustValue 5 and no filter value present gives 105; with
	        	// nValue 0, found stays false and every document is boosted.
	        	weights[i] = weights[i] + adjustValue;
	        }
	        // Skip the stored values even when a match ended the loops early, so bufferPos lands
	        // on the next record's count.
	        bufferPos += (nVal * singleFieldBytePrecision);
	    }
	    return (to-from);
	}
	
	public int filterWithWeightConditionAll(int[] docs, int[] weights, int from, int to) throws IRException {
	    // bulk read
        getBulk(docs, from, to, buffer);
	    
	    int bufferPos = 0;
	    for(int i=from; i<to; i++) {
	    	int nVal = VectorUtil.readShortInt(buffer, bufferPos);
	    	bufferPos += 2;
	        // found is ANDed with each filter value's result, so it ends true only if every filter
	        // value occurs; with nValue 0 it stays true and nothing is boosted.
	        boolean found = true; // 상태 변수
            for(int v=0; v<nValue; v++) {
                byte[] currentValue = value[v];
                boolean subFound = false; // 중간 상태 변수 
                for(int nv=0; nv<nVal; nv++) {
                    int j = 0;
                    int cp = bufferPos + (nv * singleFieldBytePrecision);
                	for( ; j<singleFieldBytePrecision; j++) {
                		if(buffer[cp + j] != currentValue[j]) {
                			subFound = false;
                		    break;
                		}
                	}
                	if(j == singleFieldBytePrecision) {
                	    subFound = true;
                        break;
                    }
                }
                // 모든 조건에 대해서 포집합 조건이 성립해야 한다.
                found = found && subFound;
            }
            // 모든 필터 값을 포함하지는 않는 경우에만 가중치를 더한다.
	        if(!found) {
	        	// Example: filter values A and B, document stores only A: subFound is true for A
	        	// and false for B, so found is false and the weight grows by adjustValue.
	        	weights[i] = weights[i] + adjustValue;
	        }
	        bufferPos += (nVal * singleFieldBytePrecision);
	    }
	    return (to-from);
	}

	/**
	 * Distances are ignored; since no document moves, distances[i] stays aligned with docs[i].
	 */
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		return filterWithWeight(docs, weights, from, to);
	}

	public boolean useDistance() {
		return false;
	}
	
    /**
     * Same record walk as filterWithWeight, but the boost goes through entry.addWeight and the
     * entry's range is left unchanged.
     */
    @Override
    protected void filter(BulkEntry entry) throws IRException {
    	if(conditionAll) {
    		filterWithConditionAll(entry);
    		return;
    	}

        int from = entry.getFrom();
        int to   = entry.getTo();
        
        getBulk(entry.getDocs(), from, to, buffer);
        
        int bufferPos = 0;
        for(int i=from; i<to; i++) {
        	int nVal = VectorUtil.readShortInt(buffer, bufferPos);
        	bufferPos += 2;
            // filter field용 값 수만큼 수행한다.
            boolean found = false;
            for(int v=0; v<nValue; v++) {
                // 버퍼의 값과 필터 대상 값을 비교한다.
                byte[] currentValue = value[v];
                for(int nv=0; nv<nVal; nv++) {
                    int j = 0;
                    int cp = bufferPos + (nv * singleFieldBytePrecision);
                	for( ; j<singleFieldBytePrecision; j++) {
                		if(buffer[cp + j] != currentValue[j]) break;
                	}
                	if(j == singleFieldBytePrecision) {
                	    found = true;
                        break;
                    }
                }
                if(found)
                    break; // early exit
            }
            // 찾지 못한 경우만 되는 문서이다.
            if(!found) {
                entry.addWeight(adjustValue, i);
            }
            bufferPos += (nVal * singleFieldBytePrecision);
        }
    }
    
    /**
     * Same record walk as filterWithWeightConditionAll, boosting through entry.addWeight.
     */
    private void filterWithConditionAll(BulkEntry entry) throws IRException {
        int from = entry.getFrom();
        int to   = entry.getTo();
        
        getBulk(entry.getDocs(), from, to, buffer);

        int bufferPos = 0;
        for(int i=from; i<to; i++) {
            int nVal = VectorUtil.readShortInt(buffer, bufferPos);
            bufferPos += 2;
            boolean found = true; // 상태 변수
            for(int v=0; v<nValue; v++) {
                byte[] currentValue = value[v];
                boolean subFound = false; // 중간 상태 변수 
                for(int nv=0; nv<nVal; nv++) {
                    int j = 0;
                    int cp = bufferPos + (nv * singleFieldBytePrecision);
                    for( ; j<singleFieldBytePrecision; j++) {
                        if(buffer[cp + j] != currentValue[j]) {
                            subFound = false;
                            break;
                        }
                    }
                    if(j == singleFieldBytePrecision) {
                        subFound = true;
                        break;
                    }
                }
                // 모든 조건에 대해서 포집합 조건이 성립해야 한다.
                found = found && subFound;
            }
            // 모든 필터 값을 포함하지는 않는 경우에만 가중치를 더한다.
            if(!found) {
                entry.addWeight(adjustValue, i);
            }
            bufferPos += (nVal * singleFieldBytePrecision);
        }
    }

}
