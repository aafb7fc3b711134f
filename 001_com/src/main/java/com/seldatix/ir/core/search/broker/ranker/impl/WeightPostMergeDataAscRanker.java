/*
 * Merges result arrays from several collections into at most k retained documents, built on
 * AbstractTopKMergeRanker. Ordering uses the supplied SortDataComparable on the sort data, with
 * weight and then document id only breaking ties. Rank, collection position and distance ride
 * along on each element unread by comparisons. The batch methods call the per-document insert for
 * each index. Once size reaches k, that insert either returns early or swaps out the element at
 * the top for the new document.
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
public class WeightPostMergeDataAscRanker extends AbstractTopKMergeRanker<MergeRankElementWithData> implements IMergeRankService {

	/**
	 * Sets the primary order; nothing in this class changes the sign it returns.
	 */
	private SortDataComparable sortDataComparator;
	
	public WeightPostMergeDataAscRanker(final SortDataComparable sortDataComparator, final int k) {
		super(k);
		
		this.sortDataComparator = sortDataComparator;
	}

	/**
	 * from equal to to inserts nothing; sortFields[i] is passed from offset 0 for its full length.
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
	 * Unsupported, because comparisons cannot start without sort data.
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
			// Example: sort data compares equal, the top has weight 4 and the new document has
			// weight 9, so 4 - 9 = -5 < 0 and the top is replaced.
			if (compareTo(value[0], id, weight, data, offset, length) >= 0) {
				/* top is not lower than the new element */
				return;
			}
			// The element taken off the top is reinitialized below rather than discarded, keeping
			// allocation limited to the first k inserts.
			element = removeTop();
		} else {
			element = new MergeRankElementWithData();
		}

		/* insert new element */
		element.init(collPos, id, weight, rank, data, offset, length);
		insertInternal(element);
	}

	/**
	 * Identical acceptance test to the overload above; only the stored distance differs.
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
		// The stored side's data is read from index 0 for dataLength bytes, matching how init
		// records it from the caller's offset.
		return compareTo(one, two.id, two.weight, two.data, 0, two.dataLength);
	}

	/* If one<two, it returns negative */
	private int compareTo(final MergeRankElementWithData one, final int inId, final int inWeight, final byte[] inData, final int inOffset, final int inLength) {
		// Returns a negative value when one ranks below the input, as decided by the first key
		// that differs.
		int diff = sortDataComparator.compareTo(one.data, inData, inOffset, inLength);
		if (diff != 0)
			return diff;
		diff = one.weight - inWeight;
		if (diff != 0)
			return diff;
		return one.id - inId;
	}
}
