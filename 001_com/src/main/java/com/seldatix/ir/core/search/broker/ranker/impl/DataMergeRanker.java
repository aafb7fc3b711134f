/*
 * Top-k collector for hits that carry sort bytes: batch inserts feed each hit to a per-hit insert
 * that tests it against the heap root, and heap order comes from the subclass's six-argument
 * compareTo. Hit objects evicted from a full heap are refilled and reinserted rather than newly
 * allocated.
 */
package com.seldatix.ir.core.search.broker.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.broker.ranker.AbstractTopKMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElementWithData;

public abstract class DataMergeRanker extends AbstractTopKMergeRanker<MergeRankElementWithData> implements IMergeRankService {
    
    
    protected DataMergeRanker(int k) {
        super(k);
        // Replaces the base MergeRankElement[] so the array's runtime type matches V; reads of
        // value that the compiler casts to MergeRankElementWithData[] would otherwise throw
        // ClassCastException.
        this.value = new MergeRankElementWithData[k];
    }

    protected abstract int compareTo(final MergeRankElementWithData one, final int inId, final int inWeight, byte[] inData, int inDataOffset, int inDataLength);
    
    @Override
    protected final int compareTo(final MergeRankElementWithData one, final MergeRankElementWithData two) {
        // Uses two's stored bytes from 0 to dataLength, so any stale tail of its reused buffer is
        // left out.
        return this.compareTo(one, two.id, two.weight, two.data, 0, two.dataLength);
    }
    
    public final void insert(int collPos, int id, int weight, int rank, byte[] data, int offset, int length) {
        
        MergeRankElementWithData top;
        
        if (size == k) {
            // The root ranks lowest among the k kept hits, so a newcomer ranking at or below it is
            // dropped; otherwise the root is evicted, leaving room for insertInternal, and its
            // object is reused.
            if (this.compareTo(value[0], id, weight, data, offset, length) >= 0) return;
            top = removeTop();
        } else {
            top = new MergeRankElementWithData();
        }
        
        top.init(collPos, id, weight, rank, data, offset, length);
        insertInternal(top);
    }
    
    public final void insert(int collPos, int id, int weight, int rank, byte[] data, int offset, int length, double distance) {
        
        MergeRankElementWithData top;
        
        if (size == k) {
            if (this.compareTo(value[0], id, weight, data, offset, length) >= 0) return;
            top = removeTop();
        } else {
            top = new MergeRankElementWithData();
        }
        
        top.init(collPos, id, weight, rank, data, offset, length, distance);
        insertInternal(top);
    }

    @Override
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, int from, int to) throws IRException {
        // Each hit uses its whole sortFields entry as sort data.
        for (int i = from; i < to; ++i) {
            insert(collPos, docs[i], weights[i], ranks[i], sortFields[i], 0, sortFields[i].length);
        }
    }
    
    @Override
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, double[] distances, int from, int to) throws IRException {
        for (int i = from; i < to; ++i) {
            insert(collPos, docs[i], weights[i], ranks[i], sortFields[i], 0, sortFields[i].length, distances[i]);
        }
    }
}
