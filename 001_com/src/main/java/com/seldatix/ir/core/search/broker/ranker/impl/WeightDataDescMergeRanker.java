/*
 * Ranks data-carrying hits by weight, then the supplied comparator, then id; the order between
 * sort values is whatever that comparator returns.
 */
package com.seldatix.ir.core.search.broker.ranker.impl;

import com.seldatix.ir.core.search.broker.ranker.MergeRankElementWithData;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparable;

public final class WeightDataDescMergeRanker extends DataMergeRanker {
    
    private SortDataComparable sortDataComparator;

    public WeightDataDescMergeRanker(SortDataComparable sortDataComparator, int k) {
        super(k);
        this.sortDataComparator = sortDataComparator;
    }
    
    @Override
    protected int compareTo(final MergeRankElementWithData one, final int inId, final int inWeight, byte[] inData, int inOffset, int inLength) {
        
        int diff = 0;
        
        // Weight dominates: weights 9 and 3 give 6, so the weight-9 hit ranks higher whatever its
        // sort bytes.
        diff = one.weight - inWeight;
        if (diff != 0) {
            return diff;
        }
        
        diff = sortDataComparator.compareTo(one.data, inData, inOffset, inLength);
        if (diff != 0) {
            return diff;
        }
        
        return one.id - inId;
    }
    
}
