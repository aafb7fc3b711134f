/*
 * Yields the documents of the left unweighted stream that are absent from the right one, during
 * simulation. The constructor primes aID and bID with each child's first id, and every next call
 * leaves aID on the id after the one it returns, so that pending pair is state carried across
 * calls. guessedSize scales the returned count by the left child's rate alone.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

/**
 *  NoWeightOperatedPostingIterator 구현 - used in simulation mode
 */
public class SimulationNotPostingIterator implements NoWeightOperatedPostingIterator {
	private NoWeightOperatedPostingIterator a;
	private NoWeightOperatedPostingIterator b;
	private int aID, bID;
	private int nextCount = 0;

	public SimulationNotPostingIterator(final NoWeightOperatedPostingIterator a, final NoWeightOperatedPostingIterator b) throws IRException {
		this.a = a;
		this.b = b;
		SearchWarning.set(this, a, b);

		aID = a.next();
		bID = b.next();
	}

	public int nextCount() {
		return this.nextCount;
	}

	/**
	 * While aID is not above bID, an equal id is dropped by advancing the left child, a larger
	 * right id is passed by advancing the right child, and the right side is then moved below aID.
	 * A negative aID ends the loop, so the end marker is returned. E.g. a = 9,5,3 and b = 5 return
	 * 9 first, then drop 5 and return 3.
	 */
	public int next() throws IRException {
		while ( aID <= bID ) {
			if ( aID == bID ) {
				aID = a.next();
			} else {
				bID = b.next();
			}

			// B 에서 필요한 값을 충분히 전진
			while ( aID < bID ) {
				bID = b.next();/* B Advance */
			}

			// 남은 것이 없으면 종료
			if ( aID < 0 ) {
				break;
			}
		}

		int prevaID = aID;

		// 다음 루프를 위해서 A 진행
		aID = a.next();
		nextCount++;

		return prevaID;
	}

	/**
	 * The rate is the left guessed size over one less than its nextCount; e.g. 1000 over 10 reads
	 * is a rate of 100, so 3 returned ids guess 300.
	 */
	public int guessedSize() {
		int guessedA = a.guessedSize();
		int aNextCount = a.nextCount() > 0 ? a.nextCount() - 1 : 0;
		float rate = (guessedA != 0 && aNextCount != 0) ? ((float) guessedA / (float) aNextCount) : 0;
		return (int) ((float) nextCount * rate);
	}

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
