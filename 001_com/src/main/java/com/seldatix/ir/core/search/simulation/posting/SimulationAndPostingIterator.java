/*
 * Intersects two unweighted posting streams during simulation and returns each document id that
 * both children produce. The skip loops in next advance whichever side holds the larger id, so
 * they rely on both children yielding ids in decreasing order. The bulk next builds on the
 * single-step next, and guessedSize extrapolates a result count from how far each child has been
 * read.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

/**
 *  NoWeightOperatedPostingIterator 인터페이스 구현 -- used in simulation
 */
public class SimulationAndPostingIterator implements NoWeightOperatedPostingIterator {
	private NoWeightOperatedPostingIterator a;
	private NoWeightOperatedPostingIterator b;
	private int nextCount = 0;
	
	public SimulationAndPostingIterator(final NoWeightOperatedPostingIterator a, final NoWeightOperatedPostingIterator b) throws IRException {
		this.a = a;
		this.b = b;
		SearchWarning.set(this, a, b);
	}
	
	public int nextCount() {
		return this.nextCount;
	}

	/**
	 * Reads one id from each child, then keeps skipping the side holding the larger id until the
	 * two agree; e.g. a = 9,6,4 and b = 6,4 start at 9 against 6, a skips to 6, and 6 is returned.
	 */
	public int next() throws IRException {
		int aID = a.next();
		int bID = b.next();
		while (aID != bID) {
			for(; aID > bID; aID = a.next());
			for(; bID > aID; bID = b.next());
		}
		nextCount++;
		return aID;
	}

	/**
	 * Each child's rate is its guessed size over one less than its nextCount, and the result is
	 * zero if either rate is zero; e.g. 100 over 10 reads and 300 over 10 reads give rates 10 and
	 * 30, their size-weighted average is (1000+9000)/400 = 25, so 4 returned ids guess 100.
	 */
	public int guessedSize() {
		int guessedA = a.guessedSize();
		int guessedB = b.guessedSize();
		int aNextCount = a.nextCount() > 0 ? a.nextCount() - 1 : 0;
		int bNextCount = b.nextCount() > 0 ? b.nextCount() - 1 : 0;
		float aRate = (guessedA != 0 && aNextCount != 0) ? ((float) guessedA / (float) aNextCount) : 0;
		float bRate = (guessedB != 0 && bNextCount != 0) ? ((float) guessedB / (float) bNextCount) : 0;
		float rate = 0;
		if (aRate == 0 || bRate == 0) {
			rate = 0;
		} else {
			rate = (aRate * (float) guessedA + bRate * (float) guessedB) / ((float) (guessedA + guessedB));
		}
		return (int) ((float) nextCount * rate);
	}

	/**
	 * Fills docs from index from up to to and stops at the first negative id, which is written
	 * into docs but not counted in the returned size.
	 */
	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;
		for ( int i = from; i < to; i++ ) {
			docs[i] = next();
			if ( docs[i] < 0 ) {
				break;
			}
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
