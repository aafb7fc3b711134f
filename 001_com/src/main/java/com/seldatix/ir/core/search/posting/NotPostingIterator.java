/*
 * Returns the included side's ids that the excluded side lacks, on the basis that both children
 * give ids in descending order and end with a negative id. Each child keeps one lookahead id, read
 * in the constructor. next() walks the excluded side down to the included one and skips any id
 * they share.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

public class NotPostingIterator implements NoWeightOperatedPostingIterator {
	private NoWeightOperatedPostingIterator included;
	private NoWeightOperatedPostingIterator excluded;
	
	private int includedID;
	private int excludedID;
	
	private int nextCount = 0;

	public NotPostingIterator (NoWeightOperatedPostingIterator included, NoWeightOperatedPostingIterator excluded) throws IRException {
		this.included = included;
		this.excluded = excluded;
		SearchWarning.set(this, included, excluded);
		includedID = included.next();
		excludedID = excluded.next();
	}
	
	public int nextCount() {
		return nextCount;
	}

	public int next() throws IRException {
		int returnID;
		// A tie drops the included id, and a higher excluded id is read down until it is no longer
		// above it. Once the excluded side is exhausted, its negative id is below every real id,
		// so this loop stops running.
		while (includedID <= excludedID) {
			if (includedID == excludedID) {
				includedID = included.next();
			} else {
				excludedID = excluded.next();
			}
			while (includedID < excludedID) {
				excludedID = excluded.next();
			}
			if (includedID < 0)
				break;
		}
		returnID = includedID;
		includedID = included.next();

		nextCount++;
		return returnID;
	}

	public int guessedSize() {
		int guessedIncluded = included.guessedSize();

		// Subtracting one matches the child's lookahead read. Example: an estimate of 1000 over 11
		// calls gives a rate of 100, so 5 ids returned here estimate 500.
		int includedNextCount = (included.nextCount() > 0)?(included.nextCount() - 1):0;
		
		float includedRate = ((guessedIncluded != 0) && (includedNextCount != 0))?((float)guessedIncluded / includedNextCount):0;
		
		return (int)(nextCount * includedRate);
	}
	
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
