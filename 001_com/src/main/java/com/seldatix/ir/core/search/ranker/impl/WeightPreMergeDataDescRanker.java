/*
 * Keeps the k best documents of each search bulk. The ranking score is the search score multiplied
 * by an integer taken from the document's sort data. Ties are broken by a descending comparison of
 * the sort bytes and then by document id. operate passes each bulk to insert(BulkEntry), which
 * reads all sort bytes in one getBulk call into a shared buffer, inverts them when the order flag
 * is true, and walks the documents. The per-index insert decides admission against value[0] and
 * only then multiplies the entry's weight.
 */
package com.seldatix.ir.core.search.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.core.search.ranker.AbstractTopKRanker;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.search.ranker.comparator.SortDataDescComparator;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

/**
 * 검색 결과에 대해서 검색엔진 스코어가 곱해지되, Data(숫자필드)는 내림차순의 우선순위를 가지는  Sort 기준의 Ranker
 */
public class WeightPreMergeDataDescRanker extends AbstractTopKRanker<IRankElementWithData> implements IRankService {
    private final TotalIntToByteMap dataFile;
    private final int elemSize;
    /**
     * Read from getSortOrder()[0]; true triggers byte inversion of every fetched buffer.
     */
    private final boolean desc;
    /**
     * Holds bulkFactor documents of elemSize bytes each and is overwritten per bulk, so an
     * instance ranks one bulk at a time.
     */
    private final byte[] buffer;
    private final IntegerField fieldSetting;
    private final IRankElementsFactory fac;
    private final SortDataDescComparator sortDataComparator;
    
    public WeightPreMergeDataDescRanker(SortInfoService sortInfoService, SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor) throws IRException {
        super(k);
        this.dataFile = dataFile;
        this.elemSize = dataFile.elemSize();
        FieldSetting[] fields = sortInfoService.getSortField();
        // More than one sort field, or a non-IntegerField first field, throws SearchException code
        // 37; an empty array throws ArrayIndexOutOfBoundsException at fields[0].
        if(fields.length > 1 || !(fields[0] instanceof IntegerField)) throw new SearchException("Sort Field Must be Integer type.", 37);
        this.fieldSetting = (IntegerField)fields[0]; 
        this.desc = sortInfoService.getSortOrder()[0];
        this.buffer = new byte[elemSize * bulkFactor];
        this.fac = RankElementsFactory.createFactory(entryType);
        // Depends on fac from the line above, because createElements calls the factory.
        this.value = createElements(k);
        this.sortDataComparator = new SortDataDescComparator(sortInfoService.getSortField());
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
    
    @Override
    public void insert(int[] docCur, int[] cntCur, int from, int to) throws IRException {
        
    }

    @Override
    public void insert(int[] docCur, int[] cntCur, double[] distCur, int from, int to) throws IRException {
    
    }

    @Override
    protected IRankElementWithData[] createElements(int size) {
        return fac.createElementsWithData(size);
    }

    @Override
    protected int compareTo(IRankElementWithData one, IRankElementWithData two) {
        // The second element's data is compared from offset 0 over its stored length.
        return compareTo(one, two.getId(), two.getWeight(), two.getData(), 0, two.getDataLength());
    }

    public final void insert(BulkEntry odata, int index, byte[] data, int dataOffset, int dataLength) {
        int weightValue = fieldSetting.fromByteToInt(data, dataOffset, dataLength);
        
        if (size == k) {
            // Scores the candidate as weight times field value, e.g. 7 times 3 gives 21; when
            // full, a value[0] at 21 or more with no lower data or id keeps the candidate out.
            if (compareTo(value[0], odata.getDoc(index), odata.getWeight(index) * weightValue, data, dataOffset, dataLength) >= 0) {
                return;
            }
            // Drops value[0] so that adding the newcomer leaves exactly k elements.
            removeTop();
        }
        // Only admitted documents get their weight multiplied in the bulk entry; rejected ones are
        // left unchanged.
        odata.multipleWeight(weightValue, index);
        IRankElementWithData top = odata.getRankElementWithData(index);
        // The element receives its sort bytes from this document's buffer slot.
        top.init(data, dataOffset, dataLength);
        insertInternal(top);
    }
    
    public void insert(BulkEntry odata) throws IRException {
        int[] docCur= odata.getDocs();
        int from = odata.getFrom();
        int to = odata.getTo();
        
        // Fetches sort bytes for docs from..to at once; failure throws before any document is
        // ranked.
        if (!dataFile.getBulk(docCur, from, to, buffer)) {
            throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
        }
        
        int bufferOffset = 0;
        // 0xFF minus each unsigned byte flips the order, e.g. 0x00 becomes 0xFF and 0xFF becomes
        // 0x00; the field value in insert is then read from these flipped bytes.
        if(desc) {
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) (0xFF - (buffer[i] & 0xFF));
            }
        }
        // bufferOffset advances one elemSize per document, so document from+n uses slot n.
        for (int i = from; i < to; i++) {
            insert(odata, i, buffer, bufferOffset, elemSize);
            bufferOffset += elemSize;
        }
    }
    
    
    /**
     * Compares weight, then sort bytes with the descending comparator, then id; weights 21 and 18
     * return 3, meaning rankElem is greater.
     */
    public int compareTo(IRankElementWithData rankElem, int id, int weight, byte[] data, int dataOffset, int dataLength) {
        int diff = rankElem.getWeight() - weight;
        if (diff != 0) {
            return diff;
        }

        diff = sortDataComparator.compareTo(rankElem.getData(), data, dataOffset, dataLength);
        if (diff != 0) {
            return diff;
        }

        return rankElem.getId() - id;
    }
}
