/*
 * Follows iterator a exactly and adds b's weight to a posting whenever b holds the same id. Only b
 * is read ahead in the constructor. Each nextAndWeight reads a's next posting, then advances b
 * until its id is no longer above a's, so both sides are walked from larger ids down.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;

public abstract class AbstractWeightAddPostingIterator<T extends Posting> extends AbstractWeightedPostingIterator<T> {
	
	protected AbstractWeightedPostingIterator<T> a;
	protected AbstractWeightedPostingIterator<T> b;
	
	protected T aIDWeight;
	protected T bIDWeight;
	
	public AbstractWeightAddPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
		this.a = (AbstractWeightedPostingIterator<T>) a;
		this.b = (AbstractWeightedPostingIterator<T>) b;
		
		this.aIDWeight = this.a.createIDWeight();
		this.bIDWeight = this.b.createIDWeight();

		this.b.nextAndWeight(bIDWeight);
	}
	
	protected abstract void setPosting(T idWeight);

	protected abstract void setAPosting(T idWeight);

	@Override
	public void nextAndWeight(T idWeight) throws IRException {
		a.nextAndWeight(aIDWeight);

		while(bIDWeight.getId() > aIDWeight.getId()) {
			b.nextAndWeight(bIDWeight);
		}

		setAPosting(idWeight);
		
		// Matching ids let the subclass combine both weights; otherwise the result keeps only a's
		// weight over the id and fields set by setAPosting.
		if(aIDWeight.getId() == bIDWeight.getId()) {
			setPosting(idWeight);
		}
		else {
			idWeight.setWeight(aIDWeight.getWeight());
		}
		
		nextCount++;
	}
	
	
	@Override
	public int guessedSize() {
		return a.guessedSize();//guessedSize는 보수적으로 추정한다.
	}
	

	@Override
	public int getMaxWeight() {
		return a.getMaxWeight() + b.getMaxWeight();
	}
	
}
