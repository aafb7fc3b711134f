/*
 * AND of weighted term iterators that, unlike its summing parent, gives a matched document the
 * largest weight among its inputs, then scales it by the posting weight. The ring walk, left
 * counters and scratch record come from the parent; only the weight folding and the reported bound
 * differ.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;

public class TermAndMaxWeightedPostingIterator extends TermAndWeightedPostingIterator {

	TermAndMaxWeightedPostingIterator(
			AbstractWeightedPostingIterator<IDWeight>[] piOrg) throws IRException {
		super(piOrg);
	}

	/**
	 * Walks the inputs as a ring from input 0. A smaller id restarts the ring at that input, an
	 * equal id moves on, and a larger id rereads the same input. When the ring returns to start
	 * every input held the id; e.g. weights 2, 5, 3 give 5 times weight.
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
				
				if (nextIDWeight.getId() < idWeight.getId()) {
					
					idWeight.set(nextIDWeight);
					
					start = current;
					current = (current + 1) % pi.length;
					currentPI = pi[current];
					
				} else if (nextIDWeight.getId() == idWeight.getId()) {
					
					current = (current + 1) % pi.length;
					
					if(idWeight.getWeight() < nextIDWeight.getWeight()){
						idWeight.setWeight(nextIDWeight.getWeight());
					}
					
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
		
		// Reached when the input being read runs out, so the output is reset by init and callers
		// treat its negative id as the end.
		idWeight.init();
		
	}

	/**
	 * Stays 0 with no inputs, though the constructor asserts at least two; the posting weight
	 * factor is not included.
	 */
	@Override
	public int getMaxWeight() {
		
		int max = 0;
		
		if (pi.length > 0) {
			
			max = pi[0].getMaxWeight();
			
			for (int i = 1; i < pi.length; i++) {
				
				int w = pi[i].getMaxWeight();
				
				if (max < w) {
					max = w;
				}
				
			}
			
			return max;
			
		} else {
			
			return max;
			
		}
		
	}
	
}
