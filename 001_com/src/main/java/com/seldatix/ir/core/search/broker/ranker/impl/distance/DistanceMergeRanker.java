/*
 * Bounded top-k merge of postings ranked by a distance value, where subclasses define the ordering
 * through the abstract comparison on id, weight and distance. The per-row insert uses the same
 * admission rule as the other top-k rankers. The byte-data overloads either reject the call
 * outright or drop the data and forward the distance arrays.
 */
package com.seldatix.ir.core.search.broker.ranker.impl.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.broker.ranker.AbstractTopKMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElement;

public abstract class DistanceMergeRanker extends AbstractTopKMergeRanker<MergeRankElement> implements IMergeRankService {
	public DistanceMergeRanker(int k) {
		super(k);
	}

	protected abstract int compareTo(MergeRankElement one, int two_id, int two_weight, double distance);

	@Override
	protected int compareTo(MergeRankElement one, MergeRankElement two) {
		return compareTo(one, two.id, two.weight, two.distance);
	}

	public void insert(int pos, int id, int weight, int rank, double distance) {
		MergeRankElement e = null;

		// When full, the candidate enters only if value[0] compares below it, and the removed top
		// element is reused for it.
		if (size == k) {
			if (compareTo(value[0], id, weight, distance) >= 0) {
				return;
			}

			e = removeTop();
		} else {
			e = new MergeRankElement();
		}

		e.init(pos, id, weight, rank, distance);

		insertInternal(e);
	}

	public void insert(int pos, int[] values, int[] weights, int[] ranks, double[] distances, int from, int to) {
		for (int i = from; i < to; i++) {
			insert(pos, values[i], weights[i], ranks[i], distances[i]);
		}
	}

	public void insert(int pos, int[] values, int[] weights, int[] ranks, byte[][] datas, int from, int to) throws IRException {
		throw new IRException("This method is not suppored.");
	}

	/**
	 * The data rows are ignored; only ids, weights, ranks and distances reach the ranker.
	 */
	public void insert(int pos, int[] values, int[] weights, int[] ranks, byte[][] datas, double[] distances, int from, int to) throws IRException {
		insert(pos, values, weights, ranks, distances, from, to);
	}
}
