/*
 * Weighted OR of term iterators: each nextAndWeight call returns the largest id among the inputs'
 * buffered heads, with the weights of every input holding that id summed and scaled by the posting
 * weight. buffer keeps one pre-read IDWeight per input, filled in the constructor, and an input
 * advances only after its head has been consumed. The bulk next methods stop at the first negative
 * id.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

public class TermOrWeightedPostingIterator extends AbstractWeightedPostingIterator<IDWeight> {

	protected AbstractWeightedPostingIterator<IDWeight>[] pi;
	protected IDWeight[] buffer;
	
	public TermOrWeightedPostingIterator(AbstractWeightedPostingIterator<IDWeight>[] piOrg) throws IRException {
		
		int nPi = piOrg.length;
		assert(nPi >= 2) : nPi;
		
		pi = new AbstractWeightedPostingIterator[nPi];
		buffer = new IDWeight[nPi];
		
		System.arraycopy(piOrg, 0, this.pi, 0, nPi);
		
		for(int i = 0; i < nPi; i++){
			// Each input gets its own record, so advancing one input never overwrites another's
			// buffered head.
			buffer[i] = new IDWeight();
			pi[i].nextAndWeight(buffer[i]);
		}
	}
	
	/**
	 * init comes first so the id scan and the weight sum start from the reset record. Example:
	 * heads (10,w2), (7,w1), (10,w4) return id 10 with 2 and 4 added, times weight, and advance
	 * inputs 0 and 2.
	 */
	@Override
	public void nextAndWeight(IDWeight idWeight) throws IRException {
		
		idWeight.init();
		
		for(int i = 0; i < buffer.length; i++) {
			if(buffer[i].getId() > idWeight.getId()) {
				idWeight.setId(buffer[i].getId());
			}
		}
		
		for(int i = 0; i < buffer.length; i++) {
			if(buffer[i].getId() == idWeight.getId()) {
				idWeight.addWeight(buffer[i].getWeight());
				pi[i].nextAndWeight(buffer[i]);
			}
		}
		
		idWeight.multipleWeight(weight);
		// Counted on every call, including calls made after all inputs are exhausted.
		nextCount++;
	}

	/**
	 * Weights each input's guess per read, using read counts minus one, by that guess and scales
	 * by this iterator's call count.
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
	 * Sum of input bounds, matching the summed weights of a document found in every input; the
	 * posting weight factor is not applied.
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
	 * The negative end id is still written to its slot before the break, and the entry's end
	 * becomes the count of real documents.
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
