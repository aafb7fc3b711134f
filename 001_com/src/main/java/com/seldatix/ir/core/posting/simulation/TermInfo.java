/*
 * A TermInfo is built either from parallel term and weight arrays or by merging two TermInfos, and
 * weightSum is recomputed whenever the weights array is set. Arrays are kept as given and not
 * copied, so a merged info can share arrays with one of its sources.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.util.common.CharUtil;

/**
 * The terms a simulated posting matched, each with its weight; weightSum is the sum of the
 * weights.
 */
public class TermInfo {

	/**
	 * Shared empty arrays, so empty infos allocate nothing.
	 */
	protected static final char[][] EMPTY_TERMS = new char[0][];
	protected static final int[] EMPTY_WEIGHTS = new int[0];

	protected char[][] terms;
	protected int[] weights;
	protected int weightSum;

	protected TermInfo() {
	}

	/**
	 * If either array is null, both become empty.
	 */
	public TermInfo(char[][] terms, int[] weights) {
		if ((terms == null) || (weights == null)) {
			this.terms = EMPTY_TERMS;
			this.weights = EMPTY_WEIGHTS;
		} else {
			this.terms = terms;
			this.weights = weights;
		}
		// weightSum is the sum of the weights array; the terms array is not consulted.
		weightSum = sum(this.weights);
	}

	/**
	 * Merges two infos: a's terms first, then b's; a term in both gets the two weights added. When
	 * one side is null or empty, the other side's arrays are shared.
	 */
	public TermInfo(TermInfo a, TermInfo b) {
		// nulled treats a null info, null terms and zero terms alike, so an info with terms but no
		// weights never reaches the merge loop.
		if (nulled(a) && nulled(b)) {
			this.terms = EMPTY_TERMS;
			this.weights = EMPTY_WEIGHTS;
		} else if (nulled(a)) {
			this.terms = b.terms;
			this.weights = b.weights;
		} else if (nulled(b)) {
			this.terms = a.terms;
			this.weights = a.weights;
		} else {
			// Sized for the case where no term repeats; the result is trimmed to mergedIndex
			// afterwards.
			char[][] mergedTerms = new char[a.terms.length + b.terms.length][];
			int[] mergedWeights = new int[a.terms.length + b.terms.length];
			System.arraycopy(a.terms, 0, mergedTerms, 0, a.terms.length);
			System.arraycopy(a.weights, 0, mergedWeights, 0, a.terms.length);

			int mergedIndex = a.terms.length;
			for (int i = 0; i < b.terms.length; i++) {
				boolean found = false;
				for (int j = 0; j < a.terms.length; j++) {
					// Only a's terms are searched, so a term that appears twice in b but not in a
					// is added twice. Example: a = [x:2, y:1], b = [y:3, z:4] gives [x:2, y:4,
					// z:4] with weightSum 10.
					if (CharUtil.equals(mergedTerms[j], 0, mergedTerms[j].length, b.terms[i], 0, b.terms[i].length)) {
						mergedWeights[j] += b.weights[i];
						found = true;
						break;
					}
				}
				if (!found) {
					mergedTerms[mergedIndex] = b.terms[i];
					mergedWeights[mergedIndex] = b.weights[i];
					mergedIndex++;
				}
			}
			this.terms = new char[mergedIndex][];
			this.weights = new int[mergedIndex];
			System.arraycopy(mergedTerms, 0, this.terms, 0, mergedIndex);
			System.arraycopy(mergedWeights, 0, this.weights, 0, mergedIndex);
		}
		weightSum = sum(this.weights);
	}

	protected static boolean nulled(TermInfo info) {
		return info == null || info.terms == null || info.terms.length == 0;
	}

	private static int sum(int[] weights) {
		int sum = 0;
		for (int i = 0; i < weights.length; i++) {
			sum += weights[i];
		}
		return sum;
	}

	public char[][] getTerms() {
		return terms;
	}

	public int[] getWeights() {
		return weights;
	}

	public int getWeightSum() {
		return weightSum;
	}

	/**
	 * Recomputes weightSum so it stays the sum of the new weights.
	 */
	public void setWeights(int[] weights) {
		this.weights = weights;
		weightSum = sum(this.weights);
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder("[");
		for (int i = 0; i < terms.length; i++) {
			if (i > 0) {
				buf.append(", ");
			}
			// StringBuilder.append(char[]) appends the characters themselves, so each entry prints
			// as term:weight.
			buf.append(terms[i]).append(':').append(weights[i]);
		}
		return buf.append("] weightSum=").append(weightSum).toString();
	}
}
