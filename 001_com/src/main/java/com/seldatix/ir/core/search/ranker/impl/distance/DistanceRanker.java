/*
 * Keeps the k best-ranked (id, weight, distance) candidates, with subclasses defining the ranking
 * through the four-argument compareTo. Candidates arrive singly, as parallel arrays, or as
 * distance bulk entries through operate, and each path runs the same full-heap check against
 * value[0] before insertInternal. Plain bulk entries without distances are rejected with an
 * IRException.
 */
package com.seldatix.ir.core.search.ranker.impl.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.ranker.AbstractTopKRanker;
import com.seldatix.ir.core.search.ranker.DistanceRankElement;
import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.search.ranker.IDistanceRankElementsFactory;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public abstract class DistanceRanker extends AbstractTopKRanker<IDistanceRankElement> implements IRankService {

	private IDistanceRankElementsFactory fac;
	
	/**
	 * Initialize the Distance Ranker
	 * @param entryType
	 * @param k RankSize
	 */
	public DistanceRanker(SearchEntryFactory.SearchEntryType entryType, final int k) {
		super(k);
		this.fac = RankElementsFactory.createDistanceFactory(entryType);
		// Must follow the fac assignment, because createElements builds the k-slot array through
		// fac.
		this.value = createElements(k);
	}

	abstract protected int compareTo(IDistanceRankElement one, int inId, int inWeight, double inDistance);

	/**
	 * Heap-internal comparisons use the same rule that screens incoming candidates, so admission
	 * and ordering agree.
	 */
	@Override
	protected int compareTo(IDistanceRankElement one, IDistanceRankElement two) {
		return compareTo(one, two.getId(), two.getWeight(), two.getDistance());
	}

	public void insert(int id, int weight, double distance) {

		// Below capacity every candidate goes in without comparison. Once full, a candidate is
		// kept only if compareTo against value[0] is negative; e.g. ascending with value[0] at
		// 5.0, a candidate at 3.0 gives -1 and evicts it, one at 7.0 gives 1 and is dropped, and
		// an exact tie gives 0 and is dropped too.
		if (size == k) { // heap is full?
			if (compareTo(value[0], id, weight, distance) >= 0) {
				// do nothing if the currently item is less than the top item
				// in the heap.
				return;
			}

			// remove the min from the heap
			IDistanceRankElement element = removeTop();
		}
		IDistanceRankElement top = new DistanceRankElement(id, weight, distance);
		insertInternal(top);

	}

	public void insert(DistanceBaseBulkEntry entry, int index) {

		if (this.size == k) {
			if (compareTo(value[0], entry.getDoc(index), entry.getWeight(index), entry.getDistance(index)) >= 0)
				return;

			IDistanceRankElement element = removeTop();
		}
		// Unlike the scalar overload, this reuses the rank element the bulk entry supplies for
		// this index instead of allocating one.
		IDistanceRankElement top = entry.getRankElement(index);
		insertInternal(top);

	}

	public void insert(FieldTermSimulationDistanceBulkEntry entry, int index) {

		if (this.size == k) {
			if (compareTo(value[0], entry.getDoc(index), entry.getWeight(index), entry.getDistance(index)) >= 0)
				return;

			IDistanceRankElement element = removeTop();
		}
		IDistanceRankElement top = entry.getRankElement(index);
		insertInternal(top);

	}

	/**
	 * Processes the half-open range [from, to); every array needs at least to entries.
	 */
	public void insert(int[] docs, int[] weights, double[] distances, int from, int to) {
		for (int i = from; i < to; i++) {
			insert(docs[i], weights[i], distances[i]);
		}
	}

	@Override
	protected IDistanceRankElement[] createElements(int size) {
		return fac.createDistanceElements(size);
	}

	@Override
	public void insert(int[] docs, int[] weights, int from, int to) throws IRException {
	    // do not use
	}

	/**
	 * Only the two distance-bearing entry types can be ranked here; the other two fail at once.
	 */
	@Override
	public void operate(BaseBulkEntry Entry) throws IRException {
		throw new IRException("Bulk entry has to be type of distance");
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry Entry) throws IRException {
		throw new IRException("Bulk entry has to be type of distance");
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();
		for (int i = from; i < to; i++) {
			insert(entry, i);
		}
	}

	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		int from = entry.getFrom();
		int to = entry.getTo();
		for (int i = from; i < to; i++) {
			insert(entry, i);
		}
	}

}
