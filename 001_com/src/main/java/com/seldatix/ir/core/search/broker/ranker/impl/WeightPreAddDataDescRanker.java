/*
 * Selects the top k of documents merged from several collections, comparing weight first, sort
 * data second through the injected SortDataComparable, and document id last. Calls go from batch
 * insert to single insert, one index at a time. Below capacity every candidate gets a new element.
 * At capacity, a candidate must compare above value[0], and that element is then removed and
 * refilled. The descending sense applies only within equal weights and comes from the comparator,
 * since this code never negates its result.
 */
package com.seldatix.ir.core.search.broker.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.broker.ranker.AbstractTopKMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElementWithData;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparable;

/**
 * Top-k merge ranker ordered by weight, then sort data, then document id.
 */
public class WeightPreAddDataDescRanker extends AbstractTopKMergeRanker<MergeRankElementWithData> implements IMergeRankService {

	
	private SortDataComparable sortDataComparator;
	
	/**
	 * k is passed to the base class as the limit checked against size.
	 */
	public WeightPreAddDataDescRanker(final SortDataComparable sortDataComparator, final int k) {
		super(k);
		
		this.sortDataComparator = sortDataComparator;
	}

	/**
	 * All arrays are indexed from from to to - 1, so each must be at least to long.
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
	 * Unsupported, since documents of equal weight cannot be ordered without sort data.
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
			// Example: equal weights, the comparator returns 0, top id 50 and new id 50 give 0 >=
			// 0, so the duplicate is not inserted.
			if (compareTo(value[0], id, weight, data, offset, length) >= 0) {
				/* top is not lower than the new element */
				return;
			}
			// Reusing the removed element keeps allocation limited to the first k accepted
			// documents.
			element = removeTop();
		} else {
			element = new MergeRankElementWithData();
		}

		/* insert new element */
		element.init(collPos, id, weight, rank, data, offset, length);
		insertInternal(element);
	}
	
	/**
	 * Distance is recorded only; acceptance is decided as in the overload above.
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
		// The stored element's data is compared from offset 0 for dataLength bytes.
		return compareTo(one, two.id, two.weight, two.data, 0, two.dataLength);
	}

	/* If one<two, it returns negative */
	private int compareTo(final MergeRankElementWithData one, final int inId, final int inWeight, final byte[] inData, final int inOffset, final int inLength) {
		// Weight decides alone whenever it differs; the comparator and id only separate equal
		// weights.
		int diff = one.weight - inWeight;
		if (diff != 0)
			return diff;
		diff = sortDataComparator.compareTo(one.data, inData, inOffset, inLength);
		if (diff != 0)
			return diff;
		return one.id - inId;
	}

}
