/*
 * Collects the first k documents offered, in arrival order, with no comparison or sorting; once k
 * are held, every later candidate is ignored. Batch and bulk-entry inserts all funnel into
 * per-document inserts that append to value and return false when full, which ends the batch loop.
 * purgeAndSerialize then returns the collected array, trimmed to the number actually held.
 */
package com.seldatix.ir.core.search.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.ranker.DistanceRankElement;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.RankElement;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public class SimpleTopKRanker implements IRankService {

    protected final int k;

    /**
     * Only slots below size are filled by this class.
     */
    protected IRankElement[] value;
    protected IRankElementsFactory fac;
    /**
     * Count of filled slots; it grows only while below k, so it never exceeds k.
     */
    protected int size;
    protected int startCount;

    public SimpleTopKRanker(SearchEntryFactory.SearchEntryType entryType, int k) {
        this.k = k;
        this.size = 0;
        this.startCount = 0;
        this.fac = RankElementsFactory.createFactory(entryType);
        this.value = fac.createElements(k);
    }

    /**
     * Example: with k 10 and 3 collected, a new array of length 3 is returned; when full, the
     * internal array itself is returned.
     */
    public IRankElement[] purgeAndSerialize() {

        if (size < k) {
            IRankElement[] newValue = fac.createElements(size);
            System.arraycopy(value, 0, newValue, 0, size);
            value = newValue;
        }

        return value;
    }

    @Override
    public void insert(int[] docs, int[] weights, int from, int to) throws IRException {
        // The outer check skips a full ranker at once; the break stops at the first rejected
        // document.
        if(size < k) {
            for (int i = from; i < to; i++) {
                if (!insert(docs[i], weights[i])) break;
            }
        }
    }

    /**
     * Returns false when full so the calling loop can stop.
     */
    private boolean insert(int docID, int weight) {
        if (size < k) {
            IRankElement re = new RankElement(docID, weight);
            value[size++] = re;
            return true;
        }
        return false;
    }

    private boolean insert(int docID, int weight, double distance) {
        if (size < k) {
            IRankElement re = new DistanceRankElement(docID, weight, distance);
            value[size++] = re;
            return true;
        }
        return false;
    }

    private boolean insert(BulkEntry entry, int index) {
        if (size < k) {
            // The entry builds the element for this position, so its type depends on the entry.
            IRankElement re = entry.getRankElement(index);
            value[size++] = re;
            return true;
        }
        return false;
    }

    @Override
    public void insert(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
        if(size < k) {
            for (int i = from; i < to; i++) {
                if (!insert(docs[i], weights[i], distances[i])) break;
            }
        }
    }

    @Override
    public void operate(BaseBulkEntry entry) throws IRException {
        insert(entry);
    }

    @Override
    public void operate(DistanceBaseBulkEntry entry) throws IRException {
        insert(entry);
    }

    @Override
    public void operate(FieldTermSimulationBulkEntry entry) throws IRException {
        insert(entry);
    }

    @Override
    public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
        insert(entry);
    }

    /**
     * Only the range is read here; the entry supplies each element by index.
     */
    private void insert(BulkEntry entry) {
        int from = entry.getFrom();
        int to = entry.getTo();
        if(size < k) {
            for (int i = from; i < to; i++) {
                if (!insert(entry, i)) break;
            }
        }
    }
}
