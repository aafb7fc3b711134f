/*
 * Keeps the first k hits in arrival order with no ranking: batches are appended until the array
 * fills, later hits are dropped, and sort fields are ignored. purgeAndSerialize returns the filled
 * part of the array.
 */
package com.seldatix.ir.core.search.broker.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElement;

public class SimpleTopKMergeRanker implements IMergeRankService {

    protected final int           k;
    protected MergeRankElement[] value;
    protected int                 size;
    
    protected int startCount;
    
    public SimpleTopKMergeRanker(int k) {
        this.k = k;
        this.size = 0;
        this.startCount = 0;
        this.value = new MergeRankElement[k];
    }
    
    public MergeRankElement[] purgeAndSerialize() {
        // Trims to a new array of exactly size entries when fewer than k arrived; when full, the
        // internal array itself is returned.
        if (size < k) {
            MergeRankElement[] newValue = new MergeRankElement[size];
            System.arraycopy(value, 0, newValue, 0, size);
            value = newValue;
        }
        return value;
    }
    
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, int from, int to) throws IRException {
        // A full collector skips the whole batch; otherwise hits are appended until the private
        // insert reports no room, e.g. k=3 with 2 stored takes one hit from a batch of four and
        // stops.
        if (size < k) {
            for (int i = from; i < to; i++) {
                if (!insert(collPos, docs[i], weights[i], ranks[i])) {
                    break;
                }
            }
        } else {
            return;
        }
    }
    
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, double[] distances, int from, int to) throws IRException {
        if (size < k) {
            for (int i = from; i < to; i++) {
                if (!insert(collPos, docs[i], weights[i], ranks[i], distances[i])) {
                    break;
                }
            }
        } else {
            return;
        }
    }
    
    /**
     * Appends a fresh element at index size; returns false without storing when all k slots are
     * used.
     */
    private boolean insert(int collPos, int docID, int weight, int rank) {
        if (size < k) {
            MergeRankElement re = new MergeRankElement();
            re.init(collPos, docID, weight, rank);
            value[size++] = re;
            return true;
        } else {
            return false;
        }
    }
    
    private boolean insert(int collPos, int docID, int weight, int rank, double distance) {
        if (size < k) {
            MergeRankElement re = new MergeRankElement();
            re.init(collPos, docID, weight, rank, distance);
            value[size++] = re;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, int from, int to) throws IRException {
        // sortFields is dropped; hit order stays the arrival order.
        insert(collPos, docs, weights, ranks, from, to);
    }
    
    @Override
    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, double[] distances, int from, int to) throws IRException {
        insert(collPos, docs, weights, ranks, distances, from, to);
    }

    /**
     * Returns a constant false regardless of any distances inserted.
     */
    public boolean useDistance() {
        return false;
    }
    
}
