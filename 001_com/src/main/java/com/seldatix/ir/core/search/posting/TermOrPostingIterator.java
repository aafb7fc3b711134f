/*
 * Unweighted OR of term posting iterators that returns each id found in any input once, largest
 * first. buffer holds each input's current head and nextID the id the next call returns, so
 * hasNext answers without reading. getNext picks the largest head and advances every input holding
 * it, which also removes duplicates across inputs.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;
import com.seldatix.ir.core.posting.TermPostingIterator;

public class TermOrPostingIterator implements NoWeightOperatedPostingIterator {

	private TermPostingIterator[] pi;
	private int[] buffer;
	private int[] left;
	private int nextID;
	private int nextCount = 0;
	
	public TermOrPostingIterator(TermPostingIterator[] piOrg) throws IRException {
		
		int nPi = piOrg.length;
		assert(nPi >= 2) : nPi;
		
		pi = new TermPostingIterator[nPi];
		left = new int[nPi];
		buffer = new int[nPi];
		
		System.arraycopy(piOrg, 0, this.pi, 0, nPi);
		
		for(int i = 0; i < nPi; i++){
			left[i] = pi[i].left() - 1;
			// Primes one head per input before the first getNext computes the lookahead.
			buffer[i] = pi[i].next();
		}
		
		nextID = getNext();
	}
	
	public int nextCount() {
		return nextCount;
	}
	
	public boolean hasNext() {
		return nextID >= 0;
	}
	
	/**
	 * Returns the lookahead and computes the following one; the count rises only for real ids, so
	 * calls past the end keep returning -1 uncounted.
	 */
	public int next() throws IRException {
		int returnID = nextID;
		nextID = getNext();
		if(returnID >= 0) {
			nextCount++;
		}
		return returnID;
	}
	
	/**
	 * Example: heads 12, 9, 12 return 12 and advance inputs 0 and 2; when all heads are negative,
	 * max stays -1.
	 */
	private int getNext() throws IRException {
		int max = -1;
		
		for(int i = 0; i < buffer.length; i++){
			if(buffer[i] > max) max  = buffer[i];
		}
		
		for(int i = 0; i < buffer.length; i++){
			if(buffer[i] == max) buffer[i] = pi[i].next();
		}
		return max;
	}

	/**
	 * Same estimate as the term AND: each input's guess per read, using read counts minus one,
	 * weighted by the guesses and scaled by ids returned here.
	 */
	public int guessedSize() {
		
		long guessedSum = 0;
		double rateSum = 0;
		
		for (TermPostingIterator iterator : pi) {
			float guessedSize = iterator.guessedSize();
			if (guessedSize > 0) {
				int nextCount = iterator.nextCount() - 1;
				if (nextCount > 0) {
					rateSum += (guessedSize / nextCount * guessedSize);
					guessedSum += guessedSize;
				}
			}
		}
		
		if (guessedSum == 0) {
			return 0;
		} else {
			return (int) (nextCount * (rateSum / guessedSum));
		}
		
	}

	/**
	 * Writes from index from, including the end marker's slot; the return value counts only real
	 * ids.
	 */
	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;
		
		for (int i = from; i < to; i++) {
			docs[i] = next();
			if (docs[i] < 0) {
				break;
			}
			actualSize++;
		}
		
		return actualSize;
	}
	
	SearchWarningType warning = null;
	
	public SearchWarningType getWarning() {
		return this.warning;
	}
	
	public void setWarning(SearchWarningType searchWarningType) {
		this.warning = searchWarningType;
	}
	
}
