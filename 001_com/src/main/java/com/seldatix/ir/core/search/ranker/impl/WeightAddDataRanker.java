/*
 * Keeps the k best documents, scoring each one as its incoming weight plus an integer sort-field
 * value read from a fixed-width data file. Batches arrive through the array insert methods or
 * through operate. These fetch the field bytes for the whole batch into one shared buffer,
 * complement them when the order is descending, and pass each document to a per-document insert.
 * That insert compares the combined score with value[0], the threshold element of the inherited
 * top-k structure, and only if the candidate wins does it evict that element and add the new one.
 * Because the buffer is reused, batches on one instance have to run one at a time.
 */
package com.seldatix.ir.core.search.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;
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
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class WeightAddDataRanker extends AbstractTopKRanker<IRankElement> implements IRankService {

	private final TotalIntToByteMap dataFile;
	
	private final int elemSize;
	
	/**
	 * Taken from the first sort-order flag; when true, the field bytes are complemented before
	 * they are decoded.
	 */
	private final boolean desc;
	
	/**
	 * Holds bulkFactor elements of elemSize bytes each, so one batch may cover at most bulkFactor
	 * documents; the loops read document i's element at (i - from) * elemSize.
	 */
	private final byte[] buffer;
	
	private final IntegerField fieldSetting;
	
	private final IRankElementsFactory fac;
	
	public WeightAddDataRanker(SortInfoService sortInfoService, SearchEntryFactory.SearchEntryType entryType, int k, 
			TotalIntToByteMap dataFile, int bulkFactor) throws IRException {
		super(k);
		this.dataFile = dataFile;
		this.elemSize = dataFile.elemSize();
		FieldSetting[] fields = sortInfoService.getSortField();
		// Only a single IntegerField sort field is accepted; any other field type, or more than
		// one field, raises SearchException.
		if ( fields.length > 1 || !(fields[0] instanceof IntegerField)) {
			throw new SearchException("Sort Field must be Integer type.", 37);
		}
		this.fieldSetting = (IntegerField)fields[0];
		this.desc = sortInfoService.getSortOrder()[0];
		this.buffer = new byte[elemSize*bulkFactor];
		this.fac = RankElementsFactory.createFactory(entryType);
		this.value = createElements( k );
	}
	
	/**
	 * Orders by weight, then by id, and a result of zero or more means the candidate is rejected.
	 * With equal weights of 10, a kept id of 5 against a candidate id of 7 gives -2, so the higher
	 * id wins the tie.
	 */
	private int compareTo(IRankElement one, int inId, int inWeight) {
		int diff = one.getWeight()-inWeight;
		if (diff != 0) {
			return diff;
		}
		return one.getId()-inId;
	}
	
	final public void insert(int id, int weight, byte[] data, int offset, int length) {
		int field = fieldSetting.fromByteToInt(data, offset, length);
		weight += field;
		// When the structure is full, a candidate that does not beat value[0] is dropped before
		// the heap is touched; otherwise the threshold element is evicted to make room.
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
	public void insert(int[] docs, int[] weights, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}
		int bufferPos = 0;
		if (desc) {
			// Byte.MAX_VALUE - Byte.MIN_VALUE is 255, so each unsigned byte b becomes 255 - b, its
			// bitwise complement: 0x03 becomes 0xFC and 0x00 becomes 0xFF. This reverses the order
			// of the field values. The whole buffer is rewritten, including bytes beyond this
			// batch.
			for (int i =0;i < buffer.length;i++) {
				buffer[i] = (byte) (Byte.MAX_VALUE-Byte.MIN_VALUE-(buffer[i]&0xFF));
			}
		}
		for (int i = from;i<to;i++) {
			insert(docs[i], weights[i], buffer, bufferPos, elemSize);
			bufferPos += elemSize;
		}
	}
	
	/**
	 * Same rule as the insert without distance; the distance is only stored in the element and
	 * takes no part in the comparison.
	 */
	final public void insert(int id, int weight, double distance, byte[] data, int offset, int length) {
		int field = fieldSetting.fromByteToInt(data, offset, length);
		weight += field;
		if (size == k) {
			if (compareTo(value[0], id, weight) >= 0) {
				return;
			}
			removeTop();
		}
		IRankElement top = new DistanceRankElement(id, weight, distance);
		insertInternal(top);	
	}
	
	/**
	 * Tests the prospective score weight + field before changing the entry, so a rejected document
	 * keeps its original weight. Only an accepted document gets the field added and its rank
	 * element taken from the entry.
	 */
	final public void insert(BulkEntry entry, int index, byte[] data, int offset, int length) {
		int field = fieldSetting.fromByteToInt(data, offset, length);
		if (size == k) {
			if (compareTo(value[0], entry.getDoc(index), entry.getWeight(index)+field) >= 0) {
				return;
			}
			removeTop();
		}
		entry.addWeight(field, index);
		IRankElement top = entry.getRankElement(index);
		insertInternal(top);	
	}

	@Override
	public void insert(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}
		int bufferPos = 0;
		if (desc) {
			for (int i =0;i < buffer.length;i++) {
				buffer[i] = (byte) (Byte.MAX_VALUE-Byte.MIN_VALUE-(buffer[i]&0xFF));
			}
		}
		for (int i = from;i<to;i++) {
			insert(docs[i], weights[i], distances[i], buffer, bufferPos, elemSize);
			bufferPos += elemSize;
		}
	}

	protected int compareTo( IRankElement one, IRankElement two ) {
		return compareTo( one, two.getId(), two.getWeight());
	}
	
	@Override
	protected IRankElement[] createElements(int size) {
		return fac.createElements(size);
	}

	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		// All four entry variants go through the BulkEntry path, so each one must actually be a
		// BulkEntry for the cast to succeed.
		insert( (BulkEntry) entry);
	}
	
	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		insert((BulkEntry) entry);
	}
	
	@Override
	public void operate(FieldTermSimulationBulkEntry entry) throws IRException {
		insert( (BulkEntry) entry);
	}
	
	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
		insert((BulkEntry) entry);
	}	
	
	/**
	 * Same batch flow as the array methods, except that docs and the range come from the entry and
	 * each document goes through the entry-based insert.
	 */
	private void insert(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Sort index information does not exist for requested document.");
		}
		int bufferPos = 0;
		if (desc) {
			for (int i =0;i < buffer.length;i++) {
				buffer[i] = (byte) (Byte.MAX_VALUE-Byte.MIN_VALUE-(buffer[i]&0xFF));
			}
		}
		for (int i = from;i<to;i++) {
			insert(entry, i, buffer, bufferPos, elemSize);
			bufferPos += elemSize;
		}
	}
}
