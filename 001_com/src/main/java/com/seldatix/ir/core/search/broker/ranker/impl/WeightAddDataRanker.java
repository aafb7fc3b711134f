/*
 * Top-k collector over the base heap that ranks hits by weight, then by id, keeping the k highest;
 * the sort field passed with each hit is ignored. Batch inserts hand each hit to a per-hit insert
 * that tests it against the root and, when the heap is full, evicts and reuses the root object.
 */
package com.seldatix.ir.core.search.broker.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.broker.ranker.AbstractTopKMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElement;

public final class WeightAddDataRanker extends AbstractTopKMergeRanker<MergeRankElement> implements IMergeRankService {

    public WeightAddDataRanker(int k) {
        super(k);
    }
    
    private int compareTo(final MergeRankElement one, final int inId, final int inWeight) {
        
        int diff = 0;
        
        // Higher weight ranks higher; on equal weight the higher id does.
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
    
    public void insert(int collPos, int id, int weight, int rank, byte[] sortField) {
        
        MergeRankElement top;
        
        if (size == k) {
            // Rejects hits ranking at or below the lowest kept one; e.g. with root weight 5 id 10,
            // weight 4 is dropped, while weight 5 id 12 gives -2 and evicts the root.
            if (compareTo(value[0], id, weight) >= 0) return;
            top = removeTop();
        } else {
            top = new MergeRankElement();
        }
        
        // A recycled root keeps its old distance, since this init does not set it.
        top.init(collPos, id, weight, rank);
        insertInternal(top);
    }
    
    public void insert(int collPos, int id, int weight, int rank, byte[] sortField, double distance) {
        
        MergeRankElement top;
        
        if (size == k) {
            if (compareTo(value[0], id, weight) >= 0) return;
            top = removeTop();
        } else {
            top = new MergeRankElement();
        }
        
        top.init(collPos, id, weight, rank, distance);
        insertInternal(top);
    }

    @Override
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, int from, int to) throws IRException {
        for (int i = from; i < to; ++i) {
            insert(collPos, docs[i], weights[i], ranks[i], sortFields[i]);
        }
    }
    
    @Override
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, double[] distances, int from, int to) throws IRException {
        for (int i = from; i < to; ++i) {
            insert(collPos, docs[i], weights[i], ranks[i], sortFields[i], distances[i]);
        }
    }
}
