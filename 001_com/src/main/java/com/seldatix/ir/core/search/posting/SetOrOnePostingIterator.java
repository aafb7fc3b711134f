/*
 * Merges several operated posting iterators as a set OR on top of the abstract parent, giving each
 * document the largest weight among the inputs that hold it. The protected hooks reset, fold and
 * copy out the shared maxPosting record. The bulk next methods pull merged documents one at a time
 * from the inherited nextAndWeight into a search or proximity entry.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

import java.util.Collection;

public class SetOrOnePostingIterator extends AbstractSetOrWeightedPostingIterator<IDWeight> {

	public SetOrOnePostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SetOrOnePostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	/**
	 * Starts a new merged document: clears the previous weight, then adopts the given entry's id
	 * so later weights fold into it.
	 */
	@Override
	protected void initMaxPosting(IDWeight tempIdWeight) {
		maxPosting.init();
		maxPosting.setId(tempIdWeight.getId());
	}

	/**
	 * Keeps the larger weight, e.g. inputs of 2 and 7 for one id leave 7.
	 */
	@Override
	protected void setMaxPosting(IDWeight tempIdWeight) {
		if (tempIdWeight.getWeight() > maxPosting.getWeight()) {
			maxPosting.setWeight(tempIdWeight.getWeight());
		}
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
	 * Fills slots from getFrom up to getTo. The slot holding the negative end id is still written
	 * before the loop stops, and the entry's end is then set to the count of real documents
	 * written.
	 */
	private void internalNext(SearchBulkEntry entry) throws IRException {
		
		int actualSize = 0;
		IDWeight idWeight = createIDWeight();
		
		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			
			nextAndWeight(idWeight);

			entry.setResult(idWeight, i);
			
			if (idWeight.getId() < 0) break;
			
			actualSize++;
		}
		
		entry.setTo(actualSize);
	
	}
	
}
