/*
 * Keeps up to k documents merged from per-collection result arrays in the bounded structure
 * inherited from AbstractTopKMergeRanker. Candidates are compared by sort data through the
 * supplied SortDataComparable, then by weight, then by document id. Collection position, rank and
 * distance are stored but never compared. Batch overloads hand each array slot to the
 * single-element insert, which creates elements until size reaches k and then recycles the one it
 * removes from the top.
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
public class WeightPostAddDataAscRanker extends AbstractTopKMergeRanker<MergeRankElementWithData> implements IMergeRankService {

	
	/**
	 * Supplies the most significant key, and its result is returned unchanged, so its sign
	 * convention alone sets the direction of the sort data.
	 */
	private SortDataComparable sortDataComparator;
	
	public WeightPostAddDataAscRanker(final SortDataComparable sortDataComparator, final int k) {
		super(k);
		
		this.sortDataComparator = sortDataComparator;
	}

	/**
	 * Covers the half-open range from..to, so from == to adds nothing; each sortFields[i] is used
	 * whole from offset 0.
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
	 * Rejects calls without sort data, because every comparison here starts from it.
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
			// Example: equal sort data, top weight 7 and new weight 5 give 7 - 5 = 2, which is >=
			// 0, so the new document is dropped and the ranker is left untouched.
			if (compareTo(value[0], id, weight, data, offset, length) >= 0) {
				/* top is not lower than the new element */
				return;
			}
			// The removed object is re-initialized below, so a full ranker allocates nothing per
			// accepted document.
			element = removeTop();
		} else {
			element = new MergeRankElementWithData();
		}

		/* insert new element */
		element.init(collPos, id, weight, rank, data, offset, length);
		insertInternal(element);
	}
	
	/**
	 * Acceptance works exactly as in the overload above; distance is only recorded on the element.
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
		// Stored elements keep their sort data from offset 0 for dataLength bytes.
		return compareTo(one, two.id, two.weight, two.data, 0, two.dataLength);
	}

	/* If one<two, it returns negative */
	private int compareTo(final MergeRankElementWithData one, final int inId, final int inWeight, final byte[] inData, final int inOffset, final int inLength) {
		// Weight and id are read only when the comparator reports equal sort data.
		int diff = sortDataComparator.compareTo(one.data, inData, inOffset, inLength);
		if (diff != 0)
			return diff;
		diff = one.weight - inWeight;
		if (diff != 0)
			return diff;
		return one.id - inId;
	}

}
