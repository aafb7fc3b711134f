/*
 * Merges several weighted child iterators into their union, taking the largest remaining id on
 * each call. Each child's current posting sits in tempIdWeights. prefetch finds the largest id
 * through initMaxPosting, passes every child posting on that id to setMaxPosting and advances
 * those children. An id present in several children is therefore returned once, with their weights
 * combined by the subclass. nextAndWeight then copies the result out through setPosting and resets
 * maxPosting for the next call.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;

import java.util.Collection;

public abstract class AbstractSetOrWeightedPostingIterator<T extends Posting> extends AbstractWeightedPostingIterator<T> {
	
	protected AbstractWeightedPostingIterator<T> [] iterators;
	protected T [] tempIdWeights;
	protected int iteratorSize;
	
	protected T initPosting;
	protected T maxPosting;
	
	@SuppressWarnings("unchecked")
	public AbstractSetOrWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		this((AbstractWeightedPostingIterator<T>[]) postingIterators.toArray(new AbstractWeightedPostingIterator[postingIterators.size()]));
	}

	
	@SuppressWarnings("unchecked")
	public AbstractSetOrWeightedPostingIterator(OperatedPostingIterator [] iterators) throws IRException {
		if(iterators.length == 0) {
			throw new IRException(IRException.ERROR, "Iterator does not exist.");
		}
		
		this.iteratorSize = iterators.length;
		
		this.iterators = new AbstractWeightedPostingIterator[iteratorSize]; 
			
		for(int i = 0; i < iteratorSize; i++) {
			this.iterators[i] = (AbstractWeightedPostingIterator<T>) iterators[i];
		}
		
		this.tempIdWeights = (T[]) new Posting[iteratorSize];

		for(int i=0;i<iteratorSize;i++) {
			this.tempIdWeights[i] = createIDWeight();  
			this.iterators[i].nextAndWeight(tempIdWeights[i]);
		}

		initPosting = createIDWeight();
		maxPosting = createIDWeight();
	}

	
	protected abstract void initMaxPosting(T t); 
	protected abstract void setMaxPosting(T t); 
	protected abstract void setPosting(T idWeight);
	

	protected void prefetch() throws IRException {
		// Each candidate is compared with maxPosting's id as left by initMaxPosting, so that hook
		// must store the candidate's id there for maxID to follow it.
		int maxID = maxPosting.getId();
		
		for(int i=0;i<iteratorSize;i++) {
			if(tempIdWeights[i].getId() > maxPosting.getId()){
				initMaxPosting(tempIdWeights[i]);
				maxID = maxPosting.getId();
			}
		}
		
		for(int i=0;i<iteratorSize;i++) {
			if(tempIdWeights[i].getId() == maxID) {
				setMaxPosting(tempIdWeights[i]);
				iterators[i].nextAndWeight(tempIdWeights[i]);
			}
		}
	}

	@Override
	public void nextAndWeight(T idWeight) throws IRException {
		prefetch();
		
		setPosting(idWeight);
		// Reset so the next prefetch compares against the initial id rather than the id just
		// returned, which the matching children have already moved past.
		maxPosting.init();

		nextCount++;
	}

	
	@Override
	public int guessedSize() {
		// For each child with a positive guess and more than one read, the rate is
		// guess/(reads-1). Rates are averaged, weighted by guess, and multiplied by this
		// iterator's reads; e.g. one child guessing 50 after 6 reads gives 10, so 4 reads estimate
		// 40.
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
