/*
 * Merges two posting iterators into one stream by reading every ID from the incremental iterator
 * first and then every ID from the full one. The counts of IDs left in each are captured once in
 * the constructor, so advancing either child directly afterwards puts them out of step. next,
 * nextAndWeight and nextPosting all draw from the same two counters and share the inherited
 * nextCount. A subclass supplies only the empty posting returned once both sources are used up.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;

public abstract class AbstractChainedOrPostingIterator<T extends Posting> extends WeightedTermPostingIterator<T> {
	
	protected WeightedTermPostingIterator<T> full;
	protected WeightedTermPostingIterator<T> inc;
	protected int incLeft;
	protected int fullLeft;
	
	public AbstractChainedOrPostingIterator(WeightedTermPostingIterator<T> full, WeightedTermPostingIterator<T> inc) {
		this.full = full;
		this.inc = inc;
		SearchWarning.set(this, full, inc);
		// The remaining counts are taken here and then only decremented, so the child iterators
		// must not be advanced from elsewhere.
		this.fullLeft = full.left();
		this.incLeft = inc.left();
	}

	@Override
	public int left() {
		return fullLeft + incLeft;
	}
	
	/**
	 * Scales this iterator's nextCount by a per-step size rate taken from each child's guessedSize
	 * divided by its own nextCount minus one. When both rates are non-zero they are averaged,
	 * weighted by the guessed sizes. For example, full guessing 1000 after 11 calls gives a rate
	 * of 100, and inc guessing 0 gives 0, so the rate is 100 and a nextCount of 5 yields 500.
	 */
	@Override
	public int guessedSize() {

		int guessedA = full.guessedSize();
		int guessedB = inc.guessedSize();
		
		int aNextCount = (full.nextCount() > 0)? full.nextCount()-1 : 0;
		int bNextCount = (inc.nextCount() > 0)? inc.nextCount()-1 : 0;

		float aRate = ( guessedA == 0 || aNextCount == 0 )? 0 : (float)guessedA/aNextCount;
		float bRate = ( guessedB == 0 || bNextCount == 0 )? 0 : (float)guessedB/bNextCount;
		
		float rate = 0;
		if ( aRate == 0 ) {
			rate = bRate;
		}
		else if ( bRate == 0 ) {
			rate = aRate;
		}
		else {
			// If guessedA + guessedB overflows int, the float result is meaningless.
			rate = (aRate*guessedA + bRate*guessedB)/(guessedA+guessedB);
		}
		
		return (int)(nextCount*rate);		
	}

	@Override
	public int next() throws IRException {
		if (incLeft > 0) {
			incLeft--;
			nextCount++;
			return inc.next();
		} else if (fullLeft > 0) {
			fullLeft--;
			nextCount++;
			return full.next();
		} else {
			return -1;
		}
	}

	/**
	 * Fills docs from index from and stops at the first negative ID, which stays in the array; the
	 * return value counts only the valid IDs.
	 */
	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = next();
			if (docs[i] < 0) break;
			actualSize++;
		}
		return actualSize;
	}

	@Override
	public void nextAndWeight(T idWeight) throws IRException {
		if (incLeft > 0) {
			incLeft--;
			inc.nextAndWeight(idWeight);
		} else if (fullLeft > 0) {
			fullLeft--;
			full.nextAndWeight(idWeight);
		} else {
			// This branch leaves nextCount advancing even though no document was produced, unlike
			// next().
			idWeight.init();
		}
		// The child's weight is replaced by this iterator's own weight in every branch.
		idWeight.setWeight(weight);
		nextCount++;
	}
	
	@Override
	public IndexPosting nextPosting() throws IRException {
		if (incLeft > 0) {
			incLeft--;
			nextCount++;
			return inc.nextPosting();
		} else if (fullLeft > 0) {
			fullLeft--;
			nextCount++;
			return full.nextPosting();
		} else {
			return createIndexPosting();
		}
	}

	protected abstract IndexPosting createIndexPosting();
	
}
