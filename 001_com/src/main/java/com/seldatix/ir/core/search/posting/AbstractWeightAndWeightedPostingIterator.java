/*
 * Returns every posting of b, adding a's weight when a holds the same id, while ids found only in
 * a are skipped. Both children are read one posting ahead in the constructor, and each call
 * compares the two heads. A larger id in b is emitted alone through setBPosting, and equal ids go
 * through setPosting and advance both sides. A larger id in a is skipped down until it meets or
 * falls below b's.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;

public abstract class AbstractWeightAndWeightedPostingIterator<T extends Posting> extends AbstractWeightedPostingIterator<T> {
	
	protected AbstractWeightedPostingIterator<T> a;
	protected AbstractWeightedPostingIterator<T> b;
	
	protected T nextAIDWeight;
	protected T nextBIDWeight;
	
	public AbstractWeightAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
		this.a = (AbstractWeightedPostingIterator<T>) a;
		this.b = (AbstractWeightedPostingIterator<T>) b;
		
		SearchWarning.set(this, a, b);
		
		this.nextAIDWeight = this.a.createIDWeight();
		this.nextBIDWeight = this.b.createIDWeight();

		this.a.nextAndWeight(nextAIDWeight);
		this.b.nextAndWeight(nextBIDWeight);
	}
	
	protected abstract void setPosting(T idWeight);
	protected abstract void setBPosting(T idWeight);

	@Override
	public void nextAndWeight(T idWeight) throws IRException {
		
		if(nextBIDWeight.getId() > nextAIDWeight.getId()) {//B.id > A.id
			setBPosting(idWeight);
			b.nextAndWeight(nextBIDWeight);
		}
		else if(nextAIDWeight.getId() > nextBIDWeight.getId()) {
			// After this loop a's id is at most b's, so one of the two branches below always runs.
			while(nextAIDWeight.getId() > nextBIDWeight.getId()) {
				a.nextAndWeight(nextAIDWeight);
			}
			
			if(nextAIDWeight.getId() == nextBIDWeight.getId()) {
				setPosting(idWeight);
				a.nextAndWeight(nextAIDWeight);
				b.nextAndWeight(nextBIDWeight);
			}
			else if(nextBIDWeight.getId() > nextAIDWeight.getId()) {
				setBPosting(idWeight);
				b.nextAndWeight(nextBIDWeight);
			}
		}
		else {
			setPosting(idWeight);
			a.nextAndWeight(nextAIDWeight);
			b.nextAndWeight(nextBIDWeight);
		}
		
		nextCount++;
	}
	
	
	@Override
	public int guessedSize() {
		
		// The rate for each child is guess/(reads-1), or zero when either is zero. A single
		// nonzero rate is used alone; otherwise both rates are weighted by guess. E.g. 200 over 20
		// reads and 50 over 10 reads give (2000+250)/250 = 9, so 10 reads estimate 90.
		int guessedA = a.guessedSize();
		int guessedB = b.guessedSize();
		
		int aNextCount = a.nextCount() > 0 ? a.nextCount() - 1 : 0;
		int bNextCount = b.nextCount() > 0 ? b.nextCount() - 1 : 0;
		
		float aRate = ((guessedA == 0 || aNextCount == 0) ? 0 : ((float)guessedA/aNextCount));
		float bRate = ((guessedB == 0 || bNextCount == 0) ? 0 : ((float)guessedB/bNextCount));
		
		float rate;
		if(aRate == 0) {
			rate = bRate;
		} else if(bRate == 0) {
			rate = aRate;
		} else {
			rate = (aRate*guessedA + bRate*guessedB) / (guessedA + guessedB);
		}
		
		return (int)(this.nextCount * rate);
	}
	
	
	@Override
	public int getMaxWeight() {
		return a.getMaxWeight() + b.getMaxWeight();
	}
	
}
