/*
 * Intersects two unweighted id iterators, returning only ids that both produce, from larger ids
 * down. Each next call reads one id from each side, then keeps advancing whichever side holds the
 * larger id until the two agree.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.NoWeightOperatedPostingIterator;

public class AndPostingIterator implements NoWeightOperatedPostingIterator {
	
	private NoWeightOperatedPostingIterator a;
	private NoWeightOperatedPostingIterator b;
	
	private int nextCount = 0;
	
	public AndPostingIterator(NoWeightOperatedPostingIterator a, NoWeightOperatedPostingIterator b) throws IRException {
		this.a = a;
		this.b = b;
		
		SearchWarning.set(this, a, b);
	}


	@Override
	public int nextCount() {
		return nextCount;
	}

	
	public int next() throws IRException {
		int aID = a.next();
		int bID = b.next();

		while(aID != bID) {
			while(aID > bID) aID = a.next();
			while(bID > aID) bID = b.next();
		}
		
		nextCount++;
		
		return aID;
	}
	
	
	public int guessedSize() {
		
		int guessedA = a.guessedSize();
		int guessedB = b.guessedSize();
		
		int aNextCount = a.nextCount() > 0 ? a.nextCount() - 1 : 0;
		int bNextCount = b.nextCount() > 0 ? b.nextCount() - 1 : 0;
		
		float aRate = ((guessedA == 0 || aNextCount == 0) ? 0 : ((float)guessedA/aNextCount));
		float bRate = ((guessedB == 0 || bNextCount == 0) ? 0 : ((float)guessedB/bNextCount));
		
		float rate;
		// Unlike the weighted variants, a zero rate on either side makes the whole estimate 0
		// instead of falling back to the other side's rate.
		if(aRate == 0 || bRate == 0) {
			rate = 0;
		}
		else {
			rate = (aRate*guessedA + bRate*guessedB) / (guessedA + guessedB);
		}
		
		return (int)(this.nextCount * rate);
	}


	@Override
	public int next(int[] docs, int from, int to) throws IRException {
		
		int actualSize = 0;
		for(int i=from;i<to;i++) {
			docs[i] = this.next();
			
			// The negative end id is still written into docs but not counted, so the return value
			// is the number of valid ids written from position from.
			if(docs[i]<0) break;
			else actualSize++;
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
