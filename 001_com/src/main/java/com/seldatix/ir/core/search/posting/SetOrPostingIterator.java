/*
 * Unweighted set OR that merges document ids from several no-weight iterators into one stream,
 * returning each id once. Each step returns the largest pending id, so inputs are read as lists of
 * falling ids that end with a negative value. tempIdWeights holds each input's lookahead id and
 * maxID holds the id the next call returns. The constructor primes this lookahead, and guessedSize
 * scales the inputs' size estimates by how far this merge has read.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

public class SetOrPostingIterator implements NoWeightOperatedPostingIterator {

	private NoWeightOperatedPostingIterator[] iterators;
	/**
	 * Per input, the id following the one merged into maxID, or that input's first id if it did
	 * not hold maxID.
	 */
	private int[] tempIdWeights;
	private int iteratorSize;
	
	/**
	 * Stored for callers through the posting-weight accessors; next never applies it.
	 */
	private int weight = 1;
	private int maxID;
	private int returnID;
	private int nextCount = 0;
	
	public SetOrPostingIterator(NoWeightOperatedPostingIterator[] iterators) throws IRException {
		
		if(iterators.length == 0) {
			throw new IRException(IRException.ERROR, "Iterator does not exist.");
		}
		
		this.iterators = iterators;
		this.iteratorSize = iterators.length;
		tempIdWeights = new int[iteratorSize];
		
		maxID = -1;
		
		// init
		for(int i = 0; i < iteratorSize; i++) {
			
			tempIdWeights[i] = iterators[i].next();
			
			// Max 값을 찾아 업데이트
			if(tempIdWeights[i] > maxID) {
				maxID = tempIdWeights[i];
			} 
		}

		// Inputs whose first id equals maxID advance now, so that id cannot be returned twice;
		// e.g. heads 9, 7, 9 give maxID 9 and advance inputs 0 and 2.
		for(int i = 0; i < iteratorSize; i++) {
			if(tempIdWeights[i] == maxID) {
				tempIdWeights[i] = iterators[i].next();
			} 
		}
	}
	
	public int nextCount() {
		return nextCount;
	}

	public int next() throws IRException {
		if(iteratorSize == 0) {
			throw new IRException(IRException.ERROR, "Iterator does not exist.");
		}
		
		// Once every input is exhausted maxID stays negative, and each further call returns -1
		// without counting.
		if(maxID < 0) {
			return -1;
		}
		
		returnID = maxID;
		
		maxID = -1;

		//  다음번 MAX_ID 결정
		for(int i = 0; i < iteratorSize; i++) {
			// Max 값을 찾아 업데이트
			if(tempIdWeights[i] > maxID) {
				maxID = tempIdWeights[i];
			}
		}

		// Every input holding the new maxID advances together, which collapses duplicates across
		// inputs.
		for(int i = 0; i < iteratorSize; i++) {
			if(tempIdWeights[i] == maxID) {
				tempIdWeights[i] = iterators[i].next();
			} 
		}
		
		nextCount++;
		
		return returnID;
	}

	/**
	 * Writes from index from, including the slot with the end marker; the return value counts only
	 * real ids.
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
	
	public void setPostingWeight(int weight) {
		this.weight = weight;
	}
	
	public int getPostingWeight() {
		return this.weight;
	}

	/**
	 * Weighted mean of guessed size per read, scaled by this merge's count; e.g. guesses 100 after
	 * 10 reads and 50 after 25 reads give (1000+100)/150 ≈ 7.33, times 6 results gives 44.
	 */
	public int guessedSize() {
		
		long guessedSum = 0;
		double rateSum = 0;
		
		for (NoWeightOperatedPostingIterator iterator : iterators) {
			float guessedSize = iterator.guessedSize();
			if (guessedSize > 0) {
				int nextCount = iterator.nextCount();
				if(nextCount > 0) {
					rateSum += (guessedSize / nextCount * guessedSize);
					guessedSum += guessedSize;
				}
			}
		}
		
		if (guessedSum == 0) {
			return 0;
		}
		return (int) (nextCount * (rateSum / guessedSum));
	}
	
	SearchWarningType warning = null;
	
	public SearchWarningType getWarning() {
		return this.warning;
	}
	
	public void setWarning(SearchWarningType searchWarningType) {
		this.warning = searchWarningType;
	}
}
