/*
 * Holds terms with parallel weights and keeps weightSum as the largest weight, not a sum. The
 * merging constructor copies a's entries, adds the weight of each b term equal to one of a's terms
 * onto that entry, appends the rest and trims to the used length. When nulled reports one side,
 * the other side's arrays are reused as they are, and weightSum is recomputed at the end in every
 * case.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.util.common.CharUtil;

public class OrOneTermInfo extends TermInfo {

	/**
	 * If either array is null, both are replaced with the empty arrays and weightSum is not set
	 * here.
	 */
	public OrOneTermInfo(char[][] terms, int[] weights) {
		if ((terms == null) || (weights == null)) {
			this.terms = EMPTY_TERMS;
			this.weights = EMPTY_WEIGHTS;
		} else {
			this.terms = terms;
			this.weights = weights;
			weightSum = findMaxWeight(this.weights);
		}
	}

	public OrOneTermInfo(TermInfo a, TermInfo b) {

		if (nulled(a) && nulled(b)) {
			this.terms = EMPTY_TERMS;
			this.weights = EMPTY_WEIGHTS;
		} else if (nulled(a)) {
			this.terms = b.terms;
			this.weights = b.weights;
		} else if (!nulled(b)) {

			char[][] aterms = a.terms;
			int[] aweights = a.weights;
			char[][] bterms = b.terms;
			int[] bweights = b.weights;

			char[][] mergedTerms = new char[aterms.length + bterms.length][];
			int[] mergedWeights = new int[aterms.length + bterms.length];

			for (int i = 0; i < aterms.length; i++) { // 1. 먼저 a의 항목을 merged 배열에 추가 
				mergedTerms[i] = aterms[i];
				mergedWeights[i] = aweights[i];
			}
			
			boolean found = false;
			int mergedIndex = aterms.length;
			for (int i = 0; i < bterms.length; i++) {
				found = false;
				for (int j = 0; j < aterms.length; j++) { // 2. a와 b에 같은 term이 있으면 가중치 합산 
					// Only a's entries are compared, so a term repeated within b is appended each
					// time instead of summed.
					if (CharUtil.equals(mergedTerms[j], 0, mergedTerms[j].length, bterms[i], 0, bterms[i].length)) {
						mergedWeights[j] += bweights[i];
						found = true;
						break;
					}
				}
				if (!found) { // 3. 같은 term이 없으면 뒤에 추가 
					mergedTerms[mergedIndex] = bterms[i];
					mergedWeights[mergedIndex] = bweights[i];
					mergedIndex++;
				}
			}
	
			// Example: a = {p:2, q:3} and b = {q:4, r:1}; q becomes 7, r is appended, mergedIndex
			// is 3, weights are {2,7,1} and weightSum is 7.
			this.terms = new char[mergedIndex][];
			this.weights = new int[mergedIndex];
			System.arraycopy(mergedTerms, 0, this.terms, 0, mergedIndex);
			System.arraycopy(mergedWeights, 0, this.weights, 0, mergedIndex);
		} else {
			this.terms = a.terms;
			this.weights = a.weights;

		}

		weightSum = findMaxWeight(this.weights);

	}

	private int findMaxWeight(int[] weights) {
		// Starting at 0 means empty or all-negative weights yield 0.
		int max = 0;

		for (int i = 0; i < weights.length; i++) {
			if (weights[i] > max)
				max = weights[i];
		}

		return max;
	}
	
	@Override
	public void setWeights(int[] weights) {
		// Only weights is replaced; terms stays as it was, so the caller must pass an array of
		// matching length.
		this.weights = weights;
		weightSum = findMaxWeight(this.weights);
	}
	
}
