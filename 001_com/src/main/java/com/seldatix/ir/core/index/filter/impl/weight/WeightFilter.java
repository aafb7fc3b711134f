/*
 * Drops documents whose weight is below a fixed cutoff and compacts the document array with its
 * parallel weight array, plus the distance array when one is given, in place and in order. The
 * document-only filter is refused because it has no weights to test.
 */
package com.seldatix.ir.core.index.filter.impl.weight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class WeightFilter extends CommonDocumentFilter {

	private final int cutoff;

	public WeightFilter(int cutoff) {
		this.cutoff = cutoff;
	}
	
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) {
		int writePos = from;
		for (int i=from; i<to; i++) {
			// The cutoff is inclusive: with cutoff 5, weights 4, 5 and 7 keep the last two.
			if (weights[i] >= cutoff) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				writePos++;
			}
		}
		return writePos-from;
	}
	
	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		throw new IRException("Unsupported method.");
	}

	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException
	{
		int writePos = from;
		for (int i=from; i<to; i++) {
			if (weights[i] >= cutoff) {
				docs[writePos] = docs[i];
				weights[writePos] = weights[i];
				// Each distance moves with its document so the three arrays stay aligned.
				distances[writePos] = distances[i];
				writePos++;
			}
		}
		return writePos-from;
	}

	public boolean useDistance()
	{
		return false;
	}

	@Override
	protected void filter(BulkEntry entry) {
		int from = entry.getFrom();
		int to = entry.getTo();
		int writePos = from;
		for (int i=from; i<to; i++) {
			// The same rule is applied to the entry's own weights, and setTo shrinks the entry to
			// the kept prefix.
			if (entry.getWeight(i) >= cutoff) {
				entry.moveResult(writePos, i);
				writePos++;
			}
		}
		entry.setTo(writePos);
	}
}
