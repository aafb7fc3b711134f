/*
 * Keeps the k best documents from bulk search results, ordered first by a weight raised by the
 * sort field's integer value, then by stored sort bytes under an ascending comparator, then by id.
 * Each operate overload passes its bulk entry to insert. insert fetches the range's sort bytes
 * from dataFile into one reused buffer, inverts them when the first sort order flag is true, and
 * offers each document to the base ranker's top-k set. The constructor accepts only a single
 * integer sort field.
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
import com.seldatix.ir.core.search.ranker.comparator.SortDataAscComparator;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class WeightPreAddDataAscRanker extends AbstractTopKRanker<IRankElementWithData> implements IRankService {

    private final TotalIntToByteMap dataFile;
    private final int elemSize;
    private final boolean desc;
    private final byte[] buffer;
    private final IntegerField fieldSetting;

    private final IRankElementsFactory fac;
    private final SortDataAscComparator sortDataComparator;

    public WeightPreAddDataAscRanker(SortInfoService sortInfoService,
                                     SearchEntryFactory.SearchEntryType entryType, int k, TotalIntToByteMap dataFile, int bulkFactor)
            throws IRException {
        super(k);
        this.dataFile = dataFile;
        this.elemSize = dataFile.elemSize();

        final FieldSetting[] fields = sortInfoService.getSortField();
        // The field must be an IntegerField because its fromByteToInt turns each document's sort
        // bytes into the weight increment.
        if (fields.length <= 1 && fields[0] instanceof IntegerField) {
            this.fieldSetting = (IntegerField) fields[0];
        } else {
            throw new SearchException("Sort Field Must be Integer type.", 37);
        }

        // Only the first sort order flag is used, to decide whether insert inverts the fetched
        // bytes.
        this.desc = sortInfoService.getSortOrder()[0];
        this.buffer = new byte[elemSize * bulkFactor];

        this.fac = RankElementsFactory.createFactory(entryType);
        this.value = createElements(k);
        this.sortDataComparator = new SortDataAscComparator(sortInfoService.getSortField());
    }

    public void operate(BaseBulkEntry baseBulkEntry) throws IRException {
        insert(baseBulkEntry);
    }

    public void operate(DistanceBaseBulkEntry distanceBaseBulkEntry)
            throws IRException {
        insert(distanceBaseBulkEntry);
    }

	public void operate(FieldTermSimulationBulkEntry fieldTermSimulationBulkEntry) throws IRException {
		insert(fieldTermSimulationBulkEntry);
	}

	public void operate(FieldTermSimulationDistanceBulkEntry fieldTermSimulationDistanceBulkEntry) throws IRException {
		insert(fieldTermSimulationDistanceBulkEntry);
	}

    public void insert(int[] entries, int[] weights, int from, int to)
            throws IRException {
    }

	public void insert(int[] docs, int[] weights, double[] distance, int from, int to)
            throws IRException {
    }

    @Override
    protected IRankElementWithData[] createElements(int size) {
        return this.fac.createElementsWithData(size);
    }

    @Override
    protected int compareTo(IRankElementWithData one, IRankElementWithData two) {
        return compareTo(one, two.getId(), two.getWeight(), two.getData(), 0, two.getDataLength());
    }

    /**
     * When k elements are held, the candidate is compared with value[0] using its entry weight
     * plus the sort field value. A result of 0 or more drops it; otherwise value[0] is removed.
     * Example: top weight 9 against 6 + 4 = 10 gives -1, so the top is evicted and the candidate
     * kept.
     */
    public final void insert(final BulkEntry entry, final int idx, final byte[] value, final int offset, final int len) {
        int ent_wgt = this.fieldSetting.fromByteToInt(value, offset, len);

        if (size == k) {
            if (compareTo(this.value[0], entry.getDoc(idx), entry.getWeight(idx) + ent_wgt, value, offset, len) >= 0) {
                return;
            }
            this.removeTop();
        }
        // The sum reaches the entry only after acceptance, so rejected documents keep their
        // original weight.
        entry.addWeight(ent_wgt, idx);

        IRankElementWithData element = entry.getRankElementWithData(idx);
        // The element is given this document's slice of the shared buffer, so later comparisons
        // see its sort data.
        element.init(value, offset, len);

        this.insertInternal(element);

        return;
    }

    public void insert(BulkEntry entry) throws IRException {

        final int[] docs = entry.getDocs();

        final int from = entry.getFrom();
        final int to = entry.getTo();

        // A false result means a document in the range has no sort data, and the whole bulk fails
        // before any document is offered.
        if (!this.dataFile.getBulk(docs, from, to, this.buffer)) {
            throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
        }

        int offset = 0;

        // invert each byte so that descending order compares like ascending
        if (desc) {
            // All buffer bytes are inverted; for example, 0x03 becomes 0xfc, reversing unsigned
            // order.
            for (int i = 0; i < this.buffer.length; i++) {
                this.buffer[i] = (byte) (0xff - (this.buffer[i] & 0xff));
            }
        }

        // Document i's bytes start at (i - from) * elemSize, so one bulk may hold at most
        // bulkFactor documents.
        for (int i = from; i < to; i++) {
            insert(entry, i, this.buffer, offset, this.elemSize);
            offset += this.elemSize;
        }

    }

    /**
     * Weight decides first here: a positive result means the kept element has the higher weight
     * and outranks the candidate. Only equal weights reach the sort data comparison and then the
     * id, where the higher id wins. Example: a kept weight of 7 against a candidate's 5 + 2 = 7
     * moves on to the data.
     */
    public int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength) {

        final int diff = one.getWeight() - inWeight;
        if (diff != 0) {
            return diff;
        }
        
        int _diff = sortDataComparator.compareTo(one.getData(), inData, inOffset, inLength);
        if (_diff != 0) {
        	return _diff;
        }

        return (one.getId() - inId);
    }
}
