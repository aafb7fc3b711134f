/*
 * Weighted AND over many children that steps through the inherited nextAndWeight and supplies the
 * posting hooks. For each candidate, minPosting is reset to that id and sums every weight passed
 * to setMinPosting. The total is then copied to returnPosting and from there to the caller's
 * IDWeight.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

import java.util.Collection;

public class SetAndWeightedPostingIterator extends AbstractSetAndWeightedPostingIterator<IDWeight>{
	public SetAndWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SetAndWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	@Override
	protected void setMinPosting(IDWeight tempIdWeight, int idx) {
		minPosting.addWeight(tempIdWeight.getWeight());
	}

	@Override
	protected void setReturnPosting() {
		// Because initMinPosting resets minPosting for each new candidate, this separate copy
		// keeps the posting being reported.
		returnPosting.set(minPosting);
	}

	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.set(returnPosting);
	}

	@Override
	protected void initMinPosting(IDWeight tempIdWeight) {
		minPosting.init();
		minPosting.setId(tempIdWeight.getId());
		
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
	 * Reads the id before handing the posting to the entry, and stores the negative end result
	 * too. It then records the count of non-negative ids as the entry's end.
	 */
	private void internalNext(SearchBulkEntry entry) throws IRException {
		int actualSize = 0;
		IDWeight idWeight = createIDWeight();
		for (int i = entry.getFrom(), to=entry.getTo(); i < to; i++) {
			nextAndWeight(idWeight);
			int curId = idWeight.getId();
			entry.setResult(idWeight, i);
			if (curId < 0)
				break;
			else
				actualSize++;
		}
		entry.setTo(actualSize);
	}
}
