/*
 * Merges two descending id streams into one without duplicates, ending with a negative id. Each
 * side holds one lookahead id read in the constructor. next() returns the larger lookahead and
 * advances only that side, or both sides on a tie. guessedSize blends the two sides' per-read
 * rates by their estimates.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

public class OrPostingIterator implements NoWeightOperatedPostingIterator {
	private NoWeightOperatedPostingIterator left;
	private NoWeightOperatedPostingIterator right;
	private int nextLeft;
	private int nextRight;
	
	private int nextCount = 0;
	

	public OrPostingIterator(NoWeightOperatedPostingIterator left, NoWeightOperatedPostingIterator right) throws IRException {
		this.left = left;
		nextLeft = left.next();
		
		this.right = right;
		nextRight = right.next();
		
		SearchWarning.set(this, left, right);
	}
	
	public int nextCount() {
		return nextCount;
	}

	public boolean hasNext() {
		return (nextLeft >= 0 || nextRight >= 0);
	}

	@Override
	public int next() throws IRException {
		int returnID;
		
		// A negative lookahead from an exhausted side is below every real id, so the other side
		// keeps winning. Once both sides are negative, the tie branch returns the end marker.
		if (nextLeft > nextRight) {
			returnID = nextLeft;
			nextLeft = left.next();
		} else if (nextRight > nextLeft) {
			returnID = nextRight;
			nextRight = right.next();
		} else { // same
			returnID = nextLeft;
			nextLeft = left.next();
			nextRight = right.next();
		}
		
		nextCount++;
		return returnID;
	}

	@Override
	public int guessedSize() {
		int guessedLeft = left.guessedSize();
		int guessedRight = right.guessedSize();
		
		int leftNextCount = (left.nextCount() > 0)?(left.nextCount() - 1):0;
		int rightNextCount = (right.nextCount() > 0)?(right.nextCount() - 1):0;
		
		float leftRate = ((guessedLeft != 0) && (leftNextCount != 0))?((float)guessedLeft / leftNextCount):0;
		float rightRate = ((guessedRight != 0) && (rightNextCount != 0))?((float)guessedRight / rightNextCount):0;
		
		float rate = 0;
		if (leftRate == 0) {
			rate = rightRate;
		} else if (rightRate == 0) {
			rate = leftRate;
		} else {
			// Example: a left estimate of 100 over 11 calls gives a rate of 10, and a right
			// estimate of 300 over 4 calls gives 100. The blend is (10*100 + 100*300) / 400 =
			// 77.5, so 2 ids returned estimate 155.
			rate = (leftRate * guessedLeft + rightRate * guessedRight) / (guessedLeft + guessedRight);
		}
		
		return (int)(nextCount * rate);
	}

	public int next(int[] docs, int size) throws IRException {
		int actualSize = 0;
		// Fills a scratch array, then copies only the non-negative ids to the front of docs, so
		// this version does not store the end marker.
		int[] tempDocs = new int[size];
		for (int i = 0; i < size; i++) {
			tempDocs[i] = next();
			if (tempDocs[i] < 0)
				break;
			else
				actualSize++;
		}
		System.arraycopy(tempDocs, 0, docs, 0, actualSize);
		return actualSize;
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
	
	SearchWarningType warning = null;
	public SearchWarningType getWarning() {
		return warning;
	}
	public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}
	
}
