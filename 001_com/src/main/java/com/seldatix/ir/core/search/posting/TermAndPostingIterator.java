/*
 * Unweighted AND of term posting iterators: each next call returns the next id present in every
 * input, or -1 once the input being read runs out. Inputs are treated as lists of falling ids and
 * walked in a ring. left tracks how many postings each input still has, so the walk stops without
 * reading past an end. guessedSize extrapolates a result count from the inputs' own estimates and
 * read counts.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;
import com.seldatix.ir.core.posting.TermPostingIterator;

public class TermAndPostingIterator implements NoWeightOperatedPostingIterator {

	private TermPostingIterator[] pi;
	/**
	 * Unread postings per input, taken from left() at construction and lowered on every read.
	 */
	private int[] left;
	private int weight = 1;
	private int nextCount = 0;
	
	/**
	 * Copies the array so later changes to piOrg do not alter the inputs; the assert requires two
	 * or more inputs when assertions are enabled.
	 */
	public TermAndPostingIterator(TermPostingIterator[] piOrg) throws IRException {
		int nPi = piOrg.length;
		assert(nPi >= 2) : nPi;
		
		pi = new TermPostingIterator[nPi];
		left = new int[nPi];

		System.arraycopy(piOrg, 0, this.pi, 0, nPi);
		
		for(int i = 0; i < nPi; i++){
			left[i] = pi[i].left();
		}
	}
	
	public int nextCount() {
		return nextCount;
	}
	
	/**
	 * Example with A = 9, 5 and B = 7, 5: A gives 9; B gives 7, smaller, so start moves to B; A
	 * gives 5, smaller, so start moves back to A; B gives 5, equal, the ring reaches A and 5 is
	 * returned.
	 */
	public int next() throws IRException {
		int start = 0; 
		if(left[start] > 0) {
			int currentID = pi[start].next();
			left[start]--;
			int current = (start + 1) % pi.length;
			TermPostingIterator currentPI = pi[current];
			int id = -1;
			
			while(left[current] > 0) {
				id = currentPI.next();
				
				left[current]--;
				
				if(id < currentID) {
					currentID = id;
					start = current;
					current = (current + 1) % pi.length;
					currentPI = pi[current];
				} else if(id == currentID) {
					current = (current + 1) % pi.length;
					if(current == start) {
						nextCount++;
						return currentID;
					}
					currentPI = pi[current];
				}
				
			}
			// A larger id rereads the same input; if that input runs out first, no common id can
			// remain.
			return -1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Uses each input's read count minus one; e.g. guesses 100 after 11 reads and 40 after 5 reads
	 * give (1000+400)/140 = 10, so 3 results estimate 30.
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
	 * Reads into a temporary array and copies only real ids to the front of docs, leaving the end
	 * marker and later slots of docs untouched.
	 */
	public int next(int[] docs, int size) throws IRException {
		int actualSize = 0;
		int[] tempDocs = new int[size]; 
		for (int i = 0; i < size; i++) {
			tempDocs[i] = next();
			if(tempDocs[i] < 0) {
				break;
			}
			actualSize++;
		}
		
		System.arraycopy(tempDocs, 0, docs, 0, actualSize);
		
		return actualSize;			
	}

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
