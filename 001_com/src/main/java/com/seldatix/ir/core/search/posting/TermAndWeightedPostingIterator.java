/*
 * Weighted AND of term iterators: nextAndWeight yields the next document held by every input, with
 * the sum of their weights scaled by the posting weight. It resets the output once the input being
 * read is exhausted. Inputs must be TermPostingIterator instances, since their left counts are
 * read through that type. They are walked as a ring of falling id lists. The bulk next methods and
 * the max-weight subclass build on this walk.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

public class TermAndWeightedPostingIterator extends AbstractWeightedPostingIterator<IDWeight> {

	protected AbstractWeightedPostingIterator<IDWeight>[] pi;
	protected int[] left;
	/**
	 * Scratch record reused for every read after the first in a call, so no object is allocated
	 * per posting; the subclass reuses it too.
	 */
	protected IDWeight nextIDWeight;
	protected int guessedSize;
	
	public TermAndWeightedPostingIterator(AbstractWeightedPostingIterator<IDWeight>[] piOrg) throws IRException {
		int nPi = piOrg.length;
		assert(nPi >= 2) : nPi;
		
		pi = new AbstractWeightedPostingIterator[nPi];
		left = new int[nPi];

		System.arraycopy(piOrg, 0, this.pi, 0, nPi);
		
		for(int i = 0; i < nPi; i++){
			// The cast throws ClassCastException for any input that is not a TermPostingIterator.
			left[i] = ((TermPostingIterator)pi[i]).left();
		}
		
		nextIDWeight = new IDWeight();
	}
	
	/**
	 * Example with A = (8,w2),(4,w1) and B = (4,w3): A gives 8; B gives 4, smaller, so idWeight
	 * becomes (4,w3) and start is B; A gives 4, equal, weight rises to 4, the ring is back at B
	 * and 4 returns with 4 times weight.
	 */
	@Override
	public void nextAndWeight(IDWeight idWeight) throws IRException {
		
		int start = 0; 
		
		if (left[start] > 0) {
			
			pi[start].nextAndWeight(idWeight);
			left[start]--;
			
			int current = (start + 1) % pi.length;
			AbstractWeightedPostingIterator<IDWeight> currentPI = pi[current];
			
			while (left[current] > 0) {
				
				currentPI.nextAndWeight(nextIDWeight);
				
				left[current]--;
				
				// A smaller id replaces the candidate together with its weight, so weights
				// gathered for the larger id are dropped.
				if (nextIDWeight.getId() < idWeight.getId()) {
					
					idWeight.set(nextIDWeight);
					
					start = current;
					current = (current + 1) % pi.length;
					currentPI = pi[current];
					
				} else if (nextIDWeight.getId() == idWeight.getId()) {
					
					current = (current + 1) % pi.length;
					
					// Weight is added before the ring check, so the last matching input is counted
					// too.
					idWeight.addWeight(nextIDWeight.getWeight());
					
					if (current == start) {
						idWeight.multipleWeight(weight);
						nextCount++;
						return;
					}
					
					currentPI = pi[current];
	
				}
				
			}
			
		} else {
			
			idWeight.init();
			
		}
		
		// Reached when the input being read has no postings left; init resets the output, whose
		// negative id the bulk readers treat as the end.
		idWeight.init();
		
	}
	
	/**
	 * Same estimate as the unweighted AND: read counts minus one, weighted by each input's guess,
	 * times this iterator's match count.
	 */
	public int guessedSize() {
		
		long guessedSum = 0;
		double rateSum = 0;
		
		for (AbstractWeightedPostingIterator<IDWeight> iterator : pi) {
			float guessedSize = iterator.guessedSize();
			if (guessedSize > 0) {
				int nextCount = iterator.nextCount() - 1;
				if (nextCount > 0) {
					rateSum += (guessedSize / nextCount * guessedSize);
					guessedSum += guessedSize;
				}
			}
		}
		
		if (guessedSum == 0) {
			return 0;
		} else {
			return (int) (nextCount * (rateSum / guessedSum));
		}
		
	}
	
	/**
	 * Sum of input bounds, matching the summing in nextAndWeight; the posting weight factor is not
	 * applied.
	 */
	@Override
	public int getMaxWeight() {
		int weight = 0;
			
		for (int i=0 ; i<pi.length ; i++) {
			weight += pi[i].getMaxWeight();
		}
		
		return weight;
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	@Override
	public void next(SearchBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(ProximityBulkEntry entry) throws IRException {
		internalNext(entry);
	}
	
	/**
	 * The negative end id is still written to its slot, and the entry's end is set to the count of
	 * real documents.
	 */
	private void internalNext(SearchBulkEntry entry) throws IRException {
		
		int actualSize = 0;
		IDWeight idWeight = new IDWeight();
		
		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			
			nextAndWeight(idWeight);

			entry.setResult(idWeight, i);
			
			if (idWeight.getId() < 0) break;
			
			actualSize++;
		}
		entry.setTo(actualSize);
	
	}
	
}
