/*
 * Maintains a top-k selection over documents gathered from several collections, delegating
 * capacity and top handling to AbstractTopKMergeRanker. Sort data, compared by the injected
 * SortDataComparable, decides the order first; weight and then document id settle ties. The batch
 * overloads reduce to repeated single inserts. Each single insert allocates while size is below k,
 * and otherwise accepts a candidate only by removing and recycling the element at value[0]. The
 * direction of the sort data is whatever the comparator defines, since this class never inverts
 * results.
 */
package com.seldatix.ir.core.search.broker.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.broker.ranker.AbstractTopKMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElementWithData;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparable;

/**
 * Top-k merge ranker ordered by sort data, then weight, then document id.
 */
public class WeightPostMergeDataDescRanker extends AbstractTopKMergeRanker<MergeRankElementWithData> implements IMergeRankService {

	private SortDataComparable sortDataComparator;
	
	/**
	 * k is kept by the base class and compared against size on every insert.
	 */
	public WeightPostMergeDataDescRanker(final SortDataComparable sortDataComparator, final int k) {
		super(k);
		
		this.sortDataComparator = sortDataComparator;
	}

	/**
	 * Each index in from..to - 1 is inserted independently, so a later document can evict one
	 * inserted earlier in the same call.
	 */
	public void insert(final int collPos,
					   final int[] docs, 
					   final int[] weights, 
					   final int[] ranks, 
					   final byte[][] sortFields, 
					   final int from, 
					   final int to) throws IRException {
		for (int i = from; i < to; i++) {
			this.insert(collPos, docs[i], weights[i], ranks[i], sortFields[i], 0, sortFields[i].length);
		}
	}

	public void insert(final int collPos,
					   final int[] docs, 
					   final int[] weights, 
					   final int[] ranks, 
					   final byte[][] sortFields, 
					   final double[] distances,
					   final int from, 
					   final int to) throws IRException {
		for (int i = from; i < to; i++) {
			this.insert(collPos, docs[i], weights[i], ranks[i], sortFields[i], 0, sortFields[i].length, distances[i]);
		}
	}
	
	/**
	 * Throws for input lacking sort data, the first key of every comparison.
	 */
	public void insert(final int collPos,
			   		   final int[] docs, 
			   		   final int[] weights, 
			   		   final int[] ranks, 
			   		   final int from, 
			   		   final int to) {
		throw new UnsupportedOperationException("Sort data is required.");
	}
	
	public void insert(final int collPos, final int id, final int weight, final int rank, final byte[] data, final int offset, final int length) {
		final MergeRankElementWithData element;
		if (size == k) {
			// Example: equal sort data and weights, top id 5 and new id 30 give 5 - 30 = -25 < 0,
			// so the top is evicted to make room.
			if (compareTo(value[0], id, weight, data, offset, length) >= 0) {
				/* top is not lower than the new element */
				return;
			}
			// Eviction and insertion happen one after the other, so size stays at k.
			element = removeTop();
		} else {
			element = new MergeRankElementWithData();
		}

		/* insert new element */
		element.init(collPos, id, weight, rank, data, offset, length);
		insertInternal(element);
	}
	/**
	 * Distance is stored alongside the other values and never affects acceptance.
	 */
	public void insert(final int collPos, final int id, final int weight, final int rank, final byte[] data, final int offset, final int length, final double distance) {
		final MergeRankElementWithData element;
		if (size == k) {
			if (compareTo(value[0], id, weight, data, offset, length) >= 0) {
				/* top is not lower than the new element */
				return;
			}
			element = removeTop();
		} else {
			element = new MergeRankElementWithData();
		}

		/* insert new element */
		element.init(collPos, id, weight, rank, data, offset, length, distance);
		insertInternal(element);
	}
	
	
	@Override
	protected int compareTo(final MergeRankElementWithData one, final MergeRankElementWithData two) {
		// Sort data of the stored element is taken from offset 0 over dataLength bytes.
		return compareTo(one, two.id, two.weight, two.data, 0, two.dataLength);
	}

	/* If one<two, it returns negative */
	private int compareTo(final MergeRankElementWithData one, final int inId, final int inWeight, final byte[] inData, final int inOffset, final int inLength) {
		// Later keys are consulted only while earlier differences are zero, so equal data, weight
		// and id compare as 0 and the newcomer is rejected.
		int diff = sortDataComparator.compareTo(one.data, inData, inOffset, inLength);
		if (diff != 0)
			return diff;
		diff = one.weight - inWeight;
		if (diff != 0)
			return diff;
		return one.id - inId;
	}
}
