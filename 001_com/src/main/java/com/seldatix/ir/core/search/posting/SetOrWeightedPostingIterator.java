/*
 * Weighted set OR over operated posting iterators, built on the abstract parent: a document found
 * in several inputs gets the sum of their weights. The hooks reset the shared maxPosting for each
 * new id, add each input's weight to it and copy the result out. The bulk next methods fill a
 * search or proximity entry with one merged document at a time.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

import java.util.Collection;

public class SetOrWeightedPostingIterator extends AbstractSetOrWeightedPostingIterator<IDWeight> {

	public SetOrWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SetOrWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	/**
	 * Adds rather than compares, e.g. inputs of 2 and 7 for one id give 9; the max-weighted
	 * subclass overrides only this rule.
	 */
	@Override
	protected void setMaxPosting(IDWeight tempIdWeight) {
		maxPosting.addWeight(tempIdWeight.getWeight());
	}
	
	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.set(maxPosting);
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
	 * The negative end id is still written to its slot before the loop breaks, and the entry's end
	 * becomes the number of real documents, counted from zero.
	 */
	private void internalNext(SearchBulkEntry entry) throws IRException {
		int actualSize = 0;
		IDWeight idWeight = createIDWeight();
		
		for (int i = entry.getFrom(), to = entry.getTo(), curId = -1; i < to; i++) {
			
			nextAndWeight(idWeight);
			
			curId = idWeight.getId();

			entry.setResult(idWeight, i);
			
			if(curId < 0){
				break;
			}
			actualSize++;
		}
		
		entry.setTo(actualSize);
	}

	/**
	 * Clears the previous document's weight before adopting the new id, so addWeight starts from
	 * the reset value each time.
	 */
	@Override
	protected void initMaxPosting(IDWeight tempIdWeight) {
		maxPosting.init();
		maxPosting.setId(tempIdWeight.getId());
	}
	
}
