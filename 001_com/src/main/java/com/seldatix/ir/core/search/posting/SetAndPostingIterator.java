package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

/**
 * Intersection of several children read in descending id order. The match is found one step ahead:
 * minID holds the id to return next, while tempIdWeights hold each child's next unread id.
 */
public class SetAndPostingIterator implements NoWeightOperatedPostingIterator {
	private NoWeightOperatedPostingIterator[] iterators;
	
	private int[] tempIdWeights;
	private boolean notFound;
	private int iteratorSize;
	private int minID = Integer.MAX_VALUE;

	private int returnID = -1;
	
	private int minPos = -1;
	
	private int nextCount = 0;

	/**
	 * create and, and just set first element
	 * @param iterators all posting
	 * @throws IRException
	 */
	public SetAndPostingIterator(NoWeightOperatedPostingIterator[] iterators) throws IRException {
		// An empty array is rejected here, so iteratorSize is at least 1 afterwards.
		if (iterators.length == 0) {
			throw new IRException(IRException.ERROR, "Iterator does not exist.");
		}
		
		this.iterators = iterators;
		
		this.iteratorSize = iterators.length;
		tempIdWeights = new int[iteratorSize];
		
		for (int i = 0; i < iteratorSize; i++) {
			// Primes one id per child, which is why guessedSize subtracts one from each child's
			// nextCount.
			tempIdWeights[i] = iterators[i].next();
		}
		seek();
	}

	/**
	 * Finds the next common id from minID on and leaves it in minID, or -1 once a child runs out.
	 */
	private void seek() throws IRException {
		// find minimum doc
		
		for (int i = 0; i < iteratorSize; i++) {
			// The scan starts from minID: MAX_VALUE in the constructor, the previous match in next(),
			// so there minPos changes only when some unread id is below that match.
			if (tempIdWeights[i] < minID) {
				minID = tempIdWeights[i];
				minPos = i;
			}
		}
		
		notFound = false;
		// find same doc in other iterator.
		for (int i = 0; i < iteratorSize; i++) {
			if (i != minPos) {
				// Every other child steps down while it is above minID. If it reaches a negative id
				// first, the whole intersection ends; if it lands below minID, that id becomes the
				// new candidate and the scan restarts.
				while (tempIdWeights[i] > minID) {
					tempIdWeights[i] = iterators[i].next();
					if (tempIdWeights[i] < 0) {
						notFound = true;
						break;
					}
				}
				if (!notFound && tempIdWeights[i] < minID) {
					minID = tempIdWeights[i];
					minPos = i;
					i = -1;
					continue;
				}
			}
			// if some doc id is so less than others, then it means nothing.
			// notFound == true, and minID will be -1 to finish the iterator on next().
			if (notFound) {
				minID = -1;
				break;
			}
		}
		// After a match every child is advanced once, so the same id is not matched again.
		if (!notFound) {
			for (int i = 0; i < iteratorSize; i++) {
				tempIdWeights[i] = iterators[i].next();
			}
		}
	}
	
	public int nextCount() {
		return nextCount;
	}

	@Override
	public int next() throws IRException {
		if (iteratorSize == 0) {
			throw new IRException(IRException.ERROR, "Iterator does not exist.");
		}
		// Once minID is negative it stays so, and every later call returns it.
		if (minID < 0) {
			return minID;
		}

		returnID = minID;
		seek();
		nextCount++;
		return returnID;
	}

	@Override
	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = next();
			if (docs[i] < 0)
				break;
			else
				actualSize++;
		}
		return actualSize;
	}
	
	@Override
	public int guessedSize() {
		long guessedSum = 0;
		double rateSum = 0;
		for (NoWeightOperatedPostingIterator iterator : iterators) {
			float guessedSize = iterator.guessedSize();
			if(guessedSize > 0) {
				// Discounts the primed read. This loop-local nextCount shadows the field, and the
				// return below uses the field.
				int nextCount = iterator.nextCount() - 1;
				if(nextCount > 0) {
					// Each child's rate is weighted by its guessed size. Example: sizes 1000 and
					// 200 over 100 and 50 consumed reads give (10*1000 + 4*200) / 1200 = 9, so 30
					// returned ids estimate 270.
					rateSum += guessedSize / nextCount * guessedSize;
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
	
	SearchWarningType warning = null;
	public SearchWarningType getWarning() {
		return warning;
	}
	public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}
}
