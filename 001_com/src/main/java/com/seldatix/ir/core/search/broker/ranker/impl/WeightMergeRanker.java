/*
 * Keeps the k hits with the highest weight, ties broken toward the higher id, in the base heap,
 * ignoring sort fields. Only the batch insert without distances is supported; the distance variant
 * throws IRException.
 */
package com.seldatix.ir.core.search.broker.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.broker.ranker.AbstractTopKMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElement;

public final class WeightMergeRanker extends AbstractTopKMergeRanker<MergeRankElement> implements IMergeRankService {

    public WeightMergeRanker(int k) {
        super(k);
    }
    
    private int compareTo(final MergeRankElement one, final int inId, final int inWeight) {
        
        int diff = 0;
        
        diff = one.weight - inWeight;
        if (diff != 0) {
            return diff;
        }
        
        return one.id - inId;
        
    }

    @Override
    protected int compareTo(final MergeRankElement one, final MergeRankElement two) {
        return compareTo(one, two.id, two.weight);
    }

    public void insert(int collPos, int id, int weight, int rank) {
        
        MergeRankElement top;
        
        if (size == k) {
            // Drops hits that do not outrank the root, the weakest kept hit; e.g. k=1 holding
            // weight 2 id 10, a weight-2 hit with id 5 is dropped, one with id 15 replaces it.
            if (compareTo(value[0], id, weight) >= 0) return;
            top = removeTop();
        } else {
            top = new MergeRankElement();
        }
        
        top.init(collPos, id, weight, rank);
        this.insertInternal(top);
    }
    
    /**
     * Every hit in [from, to) is offered; filtering happens one hit at a time in the per-hit
     * insert.
     */
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, int from, int to) {
        for (int i = from; i < to; i++) {
            insert(collPos, docs[i], weights[i], ranks[i]);
        }
    }

    @Override
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, int from, int to) throws IRException {
        insert(collPos, docs, weights, ranks, from, to);
    }

    @Override
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, double[] distances, int from, int to) throws IRException {
        // Callers passing distances get an IRException and nothing is inserted.
        throw new IRException("This method is not suppored.");
    }
    
}
