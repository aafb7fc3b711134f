/*
 * Keeps the k best documents ordered first by their sort-field bytes under SortDataAscComparator,
 * then by weight plus the decoded integer field, then by id. operate casts every entry variant to
 * BulkEntry. The batch insert then reads the field bytes into a reused buffer, complements them
 * for descending order, and offers each document in turn. An accepted document gets the field
 * added to its weight in the entry, and its rank element is initialised with its slice of the
 * buffer, so later comparisons use the stored bytes. Batches on one instance have to run one at a
 * time because they share the buffer.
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

public class WeightPostAddDataAscRanker extends AbstractTopKRanker<IRankElementWithData> implements IRankService {

	private final TotalIntToByteMap dataFile;
	
	private final int elemSize;
	
	private final boolean desc;
	
	/**
	 * Sized for bulkFactor elements of elemSize bytes, which limits how many documents a batch can
	 * hold.
	 */
	private final byte[] buffer;
	
	private final IntegerField fieldSetting;
	
	private final IRankElementsFactory fac;
	
	private final SortDataAscComparator sortDataComparator;
	
	public WeightPostAddDataAscRanker(SortInfoService sortInfoService, SearchEntryFactory.SearchEntryType entryType, int k, 
			TotalIntToByteMap dataFile, int bulkFactor) throws IRException {
		super(k);
		this.dataFile = dataFile;
		this.elemSize = dataFile.elemSize();
		FieldSetting[] fields = sortInfoService.getSortField();
		// Only a single IntegerField sort field is accepted; anything else raises SearchException.
		if ( fields.length > 1 || !(fields[0] instanceof IntegerField)) {
			throw new SearchException("Sort Field Must be Integer type.", 37);
		}
		this.fieldSetting = (IntegerField)fields[0];
		this.desc = sortInfoService.getSortOrder()[0];
		this.buffer = new byte[elemSize*bulkFactor];
		this.fac = RankElementsFactory.createFactory(entryType);
		this.value = createElements( k );
		this.sortDataComparator = new SortDataAscComparator(sortInfoService.getSortField());
	}

	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		insert((BulkEntry)entry);
	}

	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		insert((BulkEntry)entry);
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry entry)
			throws IRException {
		insert((BulkEntry)entry);
		
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry)
			throws IRException {
		insert((BulkEntry)entry);
	}

	@Override
	public void insert(int[] docs, int[] weights, int from, int to)
			throws IRException {
		
	}

	@Override
	public void insert(int[] docs, int[] weights, double[] distances, int from, int to)
			throws IRException {
		
	}

	@Override
	protected IRankElementWithData[] createElements(int size) {
		// Elements are created with room for data, because ordering depends on the bytes kept in
		// each element.
		return fac.createElementsWithData(size);
	}

	@Override
	protected int compareTo(IRankElementWithData one, IRankElementWithData two) {
		// The stored element's data is compared from offset 0 over its own data length, the same
		// way a fresh candidate's buffer slice is compared.
		return compareTo(one, two.getId(), two.getWeight(), two.getData(), 0, two.getDataLength());
	}

	final public void insert(BulkEntry entry, int index, byte[]data, int offset, int length){
		int field = fieldSetting.fromByteToInt(data, offset, length);
		if (size == k) {
			// The candidate is scored as weight + field and compared with its raw buffer slice
			// before the entry is touched, so a rejected document keeps its original weight.
			if (compareTo(value[0], entry.getDoc(index), entry.getWeight(index)+field, data, offset, length) >= 0) {
				return;
			}
			IRankElementWithData removed = removeTop();
		}
		entry.addWeight(field, index);
		IRankElementWithData top = entry.getRankElementWithData(index);
		// The element receives the bytes that were compared, including any complementing applied
		// for descending order.
		top.init(data, offset, length);
		insertInternal(top);
	}

	public void insert(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}
		int bufferPos = 0;
		if (desc) {
			for (int i =0;i < buffer.length;i++) {
				// Each unsigned byte b becomes 255 - b, for example 0x10 becomes 0xEF, so both the
				// decoded field and the compared bytes are reversed.
				buffer[i] = (byte) (Byte.MAX_VALUE-Byte.MIN_VALUE-(buffer[i]&0xFF));
			}
		}
		for (int i = from;i<to;i++) {
			insert(entry, i, buffer, bufferPos, elemSize);
			bufferPos += elemSize;
		}
	}
	
	public int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength) {
    	// Sort data dominates: two documents with different bytes are ordered by those bytes
    	// alone, whatever their weights. Weight is compared only on equal data, and id only on
    	// equal weight.
    	int diff = sortDataComparator.compareTo(one.getData(), inData, inOffset, inLength);
    	if (diff != 0) {
    		return diff;
    	}
        	diff = one.getWeight()-inWeight; 
        	if (diff != 0) {
        		return diff;
        	}
        	return one.getId()-inId;
	}
}
