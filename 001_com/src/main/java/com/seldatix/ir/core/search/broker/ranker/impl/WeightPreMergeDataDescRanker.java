/*
 * Keeps the k best postings merged from several sources, each carrying sort data bytes, using the
 * inherited bounded top-k structure. Elements are ordered by weight, then by the supplied
 * SortDataComparable over the data bytes, then by id. The batch overloads walk parallel arrays
 * from from (inclusive) to to (exclusive), and pass each row's whole data array to the single-row
 * insert, which decides whether the posting is admitted.
 */
package com.seldatix.ir.core.search.broker.ranker.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.broker.ranker.AbstractTopKMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElementWithData;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparable;

public class WeightPreMergeDataDescRanker extends AbstractTopKMergeRanker<MergeRankElementWithData> implements IMergeRankService {
	private SortDataComparable sortDataComparator;

	public WeightPreMergeDataDescRanker(SortDataComparable sortDataComparator, int k) {
		super(k);
		
		this.sortDataComparator = sortDataComparator;
	}

	public void insert(int pos, int[] values, int[] weights, int[] ranks, byte[][] datas, int from, int to) throws IRException {
		for (int i = from; i < to; i++) {
			insert(pos, values[i], weights[i], ranks[i], datas[i], 0, datas[i].length);
		}
	}

	public void insert(int pos, int[] values, int[] weights, int[] ranks, byte[][] datas, double[] distances, int from, int to) throws IRException {
		for (int i = from; i < to; i++) {
			insert(pos, values[i], weights[i], ranks[i], datas[i], 0, datas[i].length, distances[i]);
		}
	}
	
	/**
	 * Without sort data the tie-break step has nothing to compare, so this overload always
	 * refuses.
	 */
	public void insert(int pos, int[] values, int[] weights, int[] ranks, int from, int to) {
		throw new UnsupportedOperationException("Sort data is required.");
	}

	public void insert(int pos, int id, int weight, int rank, byte[] datas, int offset, int length) {
		MergeRankElementWithData e = null;

		// Once size reaches k, a candidate that value[0] compares at or above is dropped;
		// otherwise removeTop frees a slot and its element object is reinitialized instead of
		// allocating a new one. Example: value[0] weight 5 and candidate weight 7 give 5 - 7 = -2,
		// so the candidate gets in.
		if (size == k) {
			if (compareTo(value[0], id, weight, datas, offset, length) >= 0) {
				return;
			}

			e = removeTop();
		} else {
			e = new MergeRankElementWithData();
		}

		e.init(pos, id, weight, rank, datas, offset, length);

		insertInternal(e);
	}

	public void insert(int pos, int id, int weight, int rank, byte[] datas, int offset, int length, double distance) {
		MergeRankElementWithData e = null;

		if (size == k) {
			if (compareTo(value[0], id, weight, datas, offset, length) >= 0) {
				return;
			}

			e = removeTop();
		} else {
			e = new MergeRankElementWithData();
		}

		e.init(pos, id, weight, rank, datas, offset, length, distance);

		insertInternal(e);
	}
	
	protected int compareTo(MergeRankElementWithData one, MergeRankElementWithData two) {
		return compareTo(one, two.id, two.weight, two.data, 0, two.dataLength);
	}

	private int compareTo(MergeRankElementWithData one, int two_id, int two_weight, byte[] two_data, int two_offset, int two_length) {
		int result = 0;

		result = one.weight - two_weight;
		if (result != 0) {
			return result;
		}

		// Equal weights fall through to comparing one's data with the candidate's bytes at offset
		// and length, and only a tie there reaches the id comparison.
		result = sortDataComparator.compareTo(one.data, two_data, two_offset, two_length);
		if (result != 0) {
			return result;
		}

		return one.id - two_id;
	}

}
