/*
 * Retains at most k documents merged from per-collection arrays, ordering them by weight first,
 * then by sort data through the supplied SortDataComparable, then by document id. Sort data
 * therefore only breaks ties between equal weights. Rank, collection position and distance are
 * stored but not compared. Batch inserts forward each slot to the single insert. That insert
 * allocates until size reaches k, and from then on either rejects the candidate or reuses the
 * element it removes from the top.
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
public class WeightPreAddDataAscRanker extends AbstractTopKMergeRanker<MergeRankElementWithData> implements IMergeRankService {

	
	/**
	 * Consulted only when weights are equal, so its sign decides the order within one weight.
	 */
	private SortDataComparable sortDataComparator;
	
	public WeightPreAddDataAscRanker(final SortDataComparable sortDataComparator, final int k) {
		super(k);
		
		this.sortDataComparator = sortDataComparator;
	}

	/**
	 * The half-open range from..to means from == to is a no-op; every sortFields[i] is used from
	 * offset 0.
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
	 * Throws because sort data is needed to order documents of equal weight.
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
			// Example: top weight 3 and new weight 9 give 3 - 9 = -6 < 0, so the top is removed
			// without consulting sort data.
			if (compareTo(value[0], id, weight, data, offset, length) >= 0) {
				/* top is not lower than the new element */
				return;
			}
			// The removed element is reinitialized with the new values, avoiding allocation once
			// the ranker is full.
			element = removeTop();
		} else {
			element = new MergeRankElementWithData();
		}

		/* insert new element */
		element.init(collPos, id, weight, rank, data, offset, length);
		insertInternal(element);
	}

	/**
	 * Same acceptance rule as the overload above; distance is just carried on the element.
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
		// Stored sort data is read from offset 0 over dataLength bytes.
		return compareTo(one, two.id, two.weight, two.data, 0, two.dataLength);
	}

	/* If one<two, it returns negative */
	private int compareTo(final MergeRankElementWithData one, final int inId, final int inWeight, final byte[] inData, final int inOffset, final int inLength) {
		// The comparator is never called when weights differ, which keeps the sort data comparison
		// off the common path.
		int diff = one.weight - inWeight;
		if (diff != 0)
			return diff;
		diff = sortDataComparator.compareTo(one.data, inData, inOffset, inLength);
		if (diff != 0)
			return diff;
		return one.id - inId;
	}

}
