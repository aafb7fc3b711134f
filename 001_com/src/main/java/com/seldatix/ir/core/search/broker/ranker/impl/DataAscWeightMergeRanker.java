/*
 * Ranks data-carrying hits for the DataMergeRanker heap by the supplied comparator first, then
 * weight, then id, with higher values ranking higher in the last two.
 */
package com.seldatix.ir.core.search.broker.ranker.impl;

import com.seldatix.ir.core.search.broker.ranker.MergeRankElementWithData;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparable;

public final class DataAscWeightMergeRanker extends DataMergeRanker {
    
    private SortDataComparable sortDataComparator;

    public DataAscWeightMergeRanker(SortDataComparable sortDataComparator, int k) {
        super(k);
        this.sortDataComparator = sortDataComparator;
    }
    
    @Override
    protected int compareTo(final MergeRankElementWithData one, final int inId, final int inWeight, byte[] inData, int inOffset, int inLength) {
        
        int diff = 0;
        
        diff = sortDataComparator.compareTo(one.data, inData, inOffset, inLength);
        if (diff != 0) {
            return diff;
        }
        
        // Reached only on equal sort data; e.g. weights 7 and 4 give 3, so the weight-7 hit ranks
        // above the other.
        diff = one.weight - inWeight;
        if (diff != 0) {
            return diff;
        }
        
        return one.id - inId;
    }
    
}
