/*
 * Keeps the k best documents by search score alone and breaks ties by document id. Bulk entries
 * arrive through the four operate overloads, which all call the private insert(BulkEntry) to walk
 * the indexes from..to. The array-based insert methods take plain doc and score arrays, with or
 * without distances. Every path makes the same admission check against value[0] before calling
 * insertInternal.
 */
package com.seldatix.ir.core.search.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.ranker.AbstractTopKRanker;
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

/**
 * 검색 결과에 대해서 검색엔진 스코어로만 정렬하는 Ranker
 */
public final class WeightRanker extends AbstractTopKRanker<IRankElement> implements IRankService {

    /**
     * Chooses the element type for the entry type; it is set before createElements(k) because that
     * method delegates to it.
     */
    private IRankElementsFactory fac;

    public WeightRanker(SearchEntryFactory.SearchEntryType entryType, int k) {
        super(k);
        this.fac = RankElementsFactory.createFactory(entryType);
        this.value = createElements(k);
    }

    /**
     * Orders by weight then id; a held element (id 4, weight 12) against a candidate (id 9, weight
     * 12) gives -5, so the candidate is admitted when the set is full.
     */
    private int compareTo(IRankElement rankElem, int id, int weight) {
        int diff = rankElem.getWeight() - weight;
        if (diff != 0) {
            return diff;
        }
        return rankElem.getId() - id;
    }

    /**
     * Same ordering as the three-argument form, used between two held elements.
     */
    protected int compareTo(IRankElement one, IRankElement two) {
        int diff = one.getWeight() - two.getWeight();
        if (diff != 0) {
            return diff;
        }
        return one.getId() - two.getId();
    }

    public void insert(int id, int weight) {
        // When full, a candidate equal to or below value[0] is dropped; otherwise value[0] is
        // removed first so the count stays at k.
        if (size == k) {
            if (compareTo(value[0], id, weight) >= 0) {
                return;
            }
            removeTop();
        }
        IRankElement top = new RankElement(id, weight);
        insertInternal(top);
    }

    @Override
    public void insert(int[] docCur, int[] cntCur, int from, int to) {
        // cntCur[i] serves as the weight of docCur[i]; indexes run from from up to, but not
        // including, to.
        for (int i = from; i < to; i++) {
            insert(docCur[i], cntCur[i]);
        }

    }

    /**
     * The distance is stored with the element but takes no part in the comparison.
     */
    public void insert(int id, int weight, double distance) {
        if (size == k) {
            if (compareTo(value[0], id, weight) >= 0) {
                return;
            }
            removeTop();
        }
        IRankElement top = new DistanceRankElement(id, weight, distance);
        insertInternal(top);
    }

    public void insert(BulkEntry odata, int index) {
        if (size == k) {
            if (compareTo(value[0], odata.getDoc(index), odata.getWeight(index)) >= 0) {
                return;
            }
            removeTop();
        }
        // The element comes from the bulk entry itself and is fetched only after the candidate
        // passes the check.
        IRankElement top = odata.getRankElement(index);
        insertInternal(top);
    }
    
    public void insert(int[] docCur, int[] cntCur, double[] distanceCur, int from, int to) {
        for (int i = from; i < to; i++)
            insert(docCur[i], cntCur[i], distanceCur[i]);

    }

    @Override
    public void operate(BaseBulkEntry odata) throws IRException {
        insert(odata);
    }
    
    @Override
    public void operate(DistanceBaseBulkEntry odata) throws IRException {
        insert(odata);
    }

    @Override
    public void operate(FieldTermSimulationBulkEntry odata) throws IRException {
        insert(odata);
    }

    @Override
    public void operate(FieldTermSimulationDistanceBulkEntry odata) throws IRException {
        insert(odata);
    }

    /**
     * Visits each index in from..to, exclusive of to, in order.
     */
    private void insert(BulkEntry odata) {
        int from = odata.getFrom();
        int to = odata.getTo();
        for (int i = from; i < to; i++) {
            insert(odata, i);
        }
    }

    @Override
    protected IRankElement[] createElements(int size) {
        return fac.createElements(size);
    }
}
