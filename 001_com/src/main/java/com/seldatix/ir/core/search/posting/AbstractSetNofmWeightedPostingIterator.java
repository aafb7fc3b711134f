/*
 * Combines several weighted child iterators so that an id is returned only when at least termCount
 * of them hold it. Each child's current posting sits in tempIdWeights. Every prefetch round finds
 * the largest of these ids, reports each child on it through setMaxPosting, then advances those
 * children. Rounds repeat until enough children agree or all children are exhausted. Subclasses
 * decide how weights combine through the initMaxPosting, setMaxPosting, setReturnPosting and
 * setPosting hooks.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;

import java.util.Collection;

public abstract class AbstractSetNofmWeightedPostingIterator<T extends Posting> extends AbstractWeightedPostingIterator<T> {
	
	protected AbstractWeightedPostingIterator<T> [] iterators;
	protected T [] tempIdWeights;
	protected int iteratorSize;
	
	
	protected T initPosting;
	protected T maxPosting;
	protected T returnPosting;
	
	/**
	 * Least number of children that must share an id before it is returned; e.g. 3 children with
	 * ratio 0.5 give ceil(1.5) = 2.
	 */
	protected int termCount = 0;
	
	
	@SuppressWarnings("unchecked")
	public AbstractSetNofmWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators, float nofmRatio) throws IRException {
		this((AbstractWeightedPostingIterator<T>[]) postingIterators.toArray(new AbstractWeightedPostingIterator[postingIterators.size()]), nofmRatio);
	}

	
	@SuppressWarnings("unchecked")
	public AbstractSetNofmWeightedPostingIterator(OperatedPostingIterator [] iterators, float nofmRatio) throws IRException {
		if(iterators.length == 0) {
			throw new IRException(IRException.ERROR, "Iterator does not exist.");
		}
				
		this.iterators = new AbstractWeightedPostingIterator[iterators.length];
		for(int i=0;i<iterators.length;i++) {
			this.iterators[i] = (AbstractWeightedPostingIterator<T>) iterators[i];
		}
		
		this.iteratorSize =iterators.length;
		this.tempIdWeights= (T[]) new Posting[iteratorSize];

		for(int i=0;i<iteratorSize;i++) {
			this.tempIdWeights[i] = createIDWeight();  
			this.iterators[i].nextAndWeight(tempIdWeights[i]);
		}
		
		initPosting = createIDWeight();
		maxPosting = createIDWeight();
		maxPosting.setId(0);
		returnPosting = createIDWeight();
		
		this.termCount = calcTermCount(nofmRatio);
	}
	
	
	private int calcTermCount(float nofmRatio) {
		return (int)Math.ceil(iteratorSize * nofmRatio);
	}
	
	
	protected abstract void initMaxPosting(T t); 
	protected abstract void setMaxPosting(T t, int i);
	protected abstract void setReturnPosting();
	protected abstract void setPosting(T idWeight);
	

	@Override
	public void nextAndWeight(T idWeight) throws IRException {
		prefetch();
		
		// A negative id marks the end, so the caller's posting is reset before setPosting writes
		// into it.
		if(returnPosting.getId() < 0) {
			idWeight.init();
		}

		setPosting(idWeight);
			
		nextCount++;
	}
	
	protected void prefetch() throws IRException {
		boolean found = false;
		int count = 0;
		int maxID =0;
		
		
		// An id held by fewer than termCount children is still consumed, because its children are
		// advanced at the end of the round, so the loop moves on to the next largest id.
		while(!found) {
			maxID = -1;
			for(int i=0;i<iteratorSize;i++) {
				if(tempIdWeights[i].getId()>maxID) {
					maxID = tempIdWeights[i].getId();
					initMaxPosting(tempIdWeights[i]);
				}
			}
			
			// No id above -1 means every child is exhausted, so the loop ends with child 0's
			// posting passed as the maximum.
			if(maxID == -1) {
				initMaxPosting(tempIdWeights[0]);
				break;
			}

			found = false;
			count = 0;
			for(int i=0;i<iteratorSize;i++) {
				if(tempIdWeights[i].getId() == maxID) {
					count++;
					setMaxPosting(tempIdWeights[i], i);
					if(count >= termCount) {
						found = true;
					}
				}
			}
		
			// Children are advanced only after counting, so setMaxPosting sees every child on
			// maxID before any of them moves.
			for(int i=0;i<iteratorSize;i++) {
				if(tempIdWeights[i].getId() == maxID) {
					iterators[i].nextAndWeight(tempIdWeights[i]);
				}
			}			
		}
		
		setReturnPosting();
	}
	
	
	@Override
	public int guessedSize() {
		// Each child with a positive guess and more than one read gives the rate guess/(reads-1).
		// The rates are averaged, weighted by guess, and scaled by this iterator's reads; e.g.
		// guesses 100 and 300 after 11 and 101 reads give (1000+900)/400 = 4.75, so 20 reads
		// estimate 95.
		long guessedSum = 0;
		
		double rateSum = 0;
		for(OperatedPostingIterator iterator:iterators) {
			float guessedSize = iterator.guessedSize(); 
			if(guessedSize > 0) {
				int nextCount = iterator.nextCount() - 1;
				if(nextCount > 0) {
					rateSum += guessedSize/nextCount * guessedSize;
					guessedSum += guessedSize;
				}
			}
		}
		
		if(guessedSum == 0) {
			return 0;
		}
		
		return (int)(this.nextCount * (rateSum/guessedSum));
	}
	
	
	@Override
	public int getMaxWeight() {
		int weight = 0;
		for(int i = 0; i < iterators.length; i++) {
			weight += iterators[i].getMaxWeight();
		}
		
		return weight;
	}
	
	
}
