/*
 * Keeps the k best-ranked documents of each bulk entry, ordered by fixed-size sort data that a
 * TriggerSortDataProvider supplies per document, with subclasses defining the ranking through the
 * six-argument compareTo. Every operate overload funnels into the private bulk insert. That method
 * fetches sort data for the whole range into one reused buffer, then offers each document with its
 * own slice. Once k elements are held, a document enters only by beating value[0].
 */
package com.seldatix.ir.core.search.ranker.impl.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.trigger.sort.TriggerSortDataProvider;
import com.seldatix.ir.core.search.ranker.AbstractTopKRanker;
import com.seldatix.ir.core.search.ranker.IRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public abstract class TriggerRanker extends AbstractTopKRanker<IRankElementWithData> implements IRankService {

	private final TriggerSortDataProvider triggerSortDataProvider;
	
	private IRankElementsFactory fac;
	private int allElemSize;
	private final int bulkFactor;
	
	private final byte[] allBuffer;

	public TriggerRanker(final TriggerSortDataProvider triggerSortDataProvider, final SearchEntryFactory.SearchEntryType entryType,
			final int k, final int bulkFactor) throws IRException {
		super(k);
		this.triggerSortDataProvider = triggerSortDataProvider;
		this.fac = RankElementsFactory.createFactory(entryType);
		// Must follow the fac assignment, since createElements reads fac.
		this.value = createElements(k);
		this.allElemSize = triggerSortDataProvider.getAllElemSize();
		this.bulkFactor = bulkFactor;
		// Assigned last because the buffer size needs allElemSize and bulkFactor already set; it
		// is allocated once and overwritten by every bulk.
		this.allBuffer = getAllBuffer();
	}

	private byte[] getAllBuffer() {
		return new byte[allElemSize * bulkFactor];
	}

	abstract int compareTo(IRankElementWithData one, int inId, int inWeight, byte[] inData, int inOffset, int inLength);

	@Override
	protected IRankElementWithData[] createElements(int size) {
		return fac.createElementsWithData(size);
	}

	@Override
	protected int compareTo(IRankElementWithData one, IRankElementWithData two) {
		return compareTo(one, two.getId(), two.getWeight(), two.getData(), 0, two.getDataLength());
	}

	@Override
	public void operate(BaseBulkEntry Entry) throws IRException {
		insert(Entry);
	}

	@Override
	public void operate(DistanceBaseBulkEntry Entry) throws IRException {
		insert(Entry);
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry Entry) throws IRException {
		insert(Entry);
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
		insert(entry);
	}

	@Deprecated
	public void insert(int[] docs, int[] weights, int from, int to) throws IRException {

	}

	@Deprecated
	public void insert(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {

	}

	private void insert(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();

		// The buffer is sized for bulkFactor documents of allElemSize bytes each, so to - from
		// should not exceed bulkFactor.
		triggerSortDataProvider.getSortFieldDatas(docs, from, to, allBuffer);

		// Slots lie back to back from offset 0; e.g. with allElemSize 8 and from 10, documents 10,
		// 11 and 12 read offsets 0, 8 and 16.
		int bufferPos = 0;
		for (int i = from; i < to; i++) {
			insert(entry, i, allBuffer, bufferPos, allElemSize);
			bufferPos += allElemSize;
		}
	}

	public void insert(BulkEntry entry, int index, byte[] data, int offset, int length) {

		if (size == k) { // heap is full?
			// A document is admitted only when compareTo against value[0] is negative; a tie,
			// including identical data and id, leaves the heap unchanged.
			if (compareTo(value[0], entry.getDoc(index), entry.getWeight(index), data, offset, length) >= 0) {
				// do nothing if the currently item is less than the top item in
				// the heap.
				return;
			}
			// remove the min from the heap
			IRankElementWithData element = removeTop();
		}
			
		IRankElementWithData top = entry.getRankElementWithData(index);
		// The element gets its data slice before insertInternal, so heap placement compares
		// against that data.
		top.init(data, offset, length);
		insertInternal(top);
		
	}
}
