/*
 * Base for top-k rankers that order documents by fixed-size sort records read in batches from a
 * TotalIntToByteMap. Each batch call fetches the records for docs from..to into one shared buffer,
 * then feeds each document with its slice to a per-document insert. Once k elements are held, that
 * insert compares the candidate with value[0] and either drops it or frees a slot through
 * removeTop before insertInternal. Subclasses supply only the record-based compareTo; the
 * two-element compareTo used by the parent class is derived from it.
 */
package com.seldatix.ir.core.search.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.ranker.AbstractTopKRanker;
import com.seldatix.ir.core.search.ranker.DistanceRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.RankElementWithData;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public abstract class DataRanker  extends AbstractTopKRanker<IRankElementWithData> implements IRankService {

    private final TotalIntToByteMap dataFile;
    /**
     * Bytes per record, and also the stride through buffer.
     */
    private final int elemSize;
    /**
     * Reused for every batch, so each call overwrites the records of the previous one.
     */
    private final byte[] buffer;
    private IRankElementsFactory fac;


    protected DataRanker(SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor) {
        super(k);

        this.dataFile = dataFile;
        this.elemSize = dataFile.elemSize();
        // Room for bulkFactor records; the batch loops read (to - from) records from it, so a
        // batch larger than bulkFactor runs past its end; elemSize 12 and bulkFactor 4 give 48
        // bytes.
        this.buffer = new byte[elemSize * bulkFactor];

        // The factory must be set before the next line, because createElements uses it.
        this.fac = RankElementsFactory.createFactory(entryType);
        this.value = createElements(k);
    }

    protected abstract int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength);

    @Override
    final protected int compareTo(IRankElementWithData one, IRankElementWithData two) {
        return compareTo(one, two.getId(), two.getWeight(), two.getData(), 0, two.getDataLength());
    }

    public final void insert(int id, int weight, byte[] data, int offset, int length) {
        if (size == k) {
            // When full, a candidate comparing zero or positive against value[0] is dropped before
            // any element is allocated.
            if (compareTo(value[0], id, weight, data, offset, length) >= 0) return;
            // Frees a slot so insertInternal can add the candidate; the removed element is not
            // reused.
            IRankElementWithData top = removeTop();
        }
        IRankElementWithData top = new RankElementWithData(id, weight);
        // The element is given a slice of the caller's array, which in batch calls is the shared
        // buffer.
        top.init(data, offset, length);
        insertInternal(top);
    }

    public final void insert(int id, int weight, double distance, byte[] data, int offset, int length) {
        if (size == k) {
            if (compareTo(value[0], id, weight, data, offset, length) >= 0) return;
            IRankElementWithData top = removeTop();
        }
        IRankElementWithData top = new DistanceRankElementWithData(id, weight, distance);
        top.init(data, offset, length);
        insertInternal(top);
    }

    public final void insert(BulkEntry entry, int index, byte[] data, int offset, int length) {
        if (size == k) {
            if (compareTo(value[0], entry.getDoc(index), entry.getWeight(index), data, offset, length) >= 0) return;
            IRankElementWithData top = removeTop();
        }
        // The entry supplies the element for this position, so its concrete type depends on the
        // entry.
        IRankElementWithData top = entry.getRankElementWithData(index);
        top.init(data, offset, length);
        insertInternal(top);
    }

    public void insert(int[] docs, int[] weights, int from, int to) throws IRException {
        // Any document without a sort record aborts the whole batch before any insert.
        if (!dataFile.getBulk(docs, from, to, buffer)) {
            throw new IRException("Sort index information does not exist for requested document.");
        }

        // bufferPos advances one record per document, so docs[i] pairs with the bytes starting at
        // (i - from) * elemSize; with elemSize 12, from 10 and to 14, offsets are 0, 12, 24 and
        // 36.
        int bufferPos = 0;
        for (int i = from; i < to; i++) {
            insert(docs[i], weights[i], buffer, bufferPos, elemSize);
            bufferPos += elemSize;
        }
    }

    public void insert(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
        if (!dataFile.getBulk(docs, from, to, buffer)) {
            throw new IRException("Sort index information does not exist for requested document.");
        }

        int bufferPos = 0;
        for (int i = from; i < to; i++) {
            // Same pairing as the method above, with each document's distance carried into its
            // element.
            insert(docs[i], weights[i], distances[i], buffer, bufferPos, elemSize);
            bufferPos += elemSize;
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

    private void insert(BulkEntry entry) throws IRException {
        int[] docs = entry.getDocs();
        int from = entry.getFrom();
        int to = entry.getTo();

        if (!dataFile.getBulk(docs, from, to, buffer)) {
            throw new IRException("Sort index information does not exist for requested document.");
        }
        int bufferPos = 0;
        for (int i = from; i < to; i++) {
            // The index is passed so that doc and weight are read from the entry at each position.
            insert(entry, i, buffer, bufferPos, elemSize);
            bufferPos += elemSize;
        }
    }

    @Override
    protected IRankElementWithData[] createElements(int size) {
        return fac.createElementsWithData(size);
    }
}
