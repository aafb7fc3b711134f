/*
 * Weighted n-of-m set operator whose matching comes from the inherited nextAndWeight, with
 * nofmRatio handed to the base. For each candidate, maxPosting is reset to its id and sums the
 * weights passed to setMaxPosting. It is then snapshotted into returnPosting before being copied
 * to the caller. Bulk filling stores the end result and sets the entry's end to the count of
 * non-negative ids.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

import java.util.Collection;

public class SetNofmWeightedPostingIterator extends AbstractSetNofmWeightedPostingIterator<IDWeight>{
	public SetNofmWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators, float nofmRatio) throws IRException {
		super(postingIterators, nofmRatio);
	}

	public SetNofmWeightedPostingIterator(OperatedPostingIterator[] iterators, float nofmRatio) throws IRException {
		super(iterators, nofmRatio);
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	@Override
	protected void setMaxPosting(IDWeight tempIdWeight, int idx) {
		// Adds the weight, so weights of 2, 3 and 4 passed in give a total of 9.
		maxPosting.addWeight(tempIdWeight.getWeight());
	}

	@Override
	protected void setReturnPosting() {
		returnPosting.set(maxPosting);
	}

	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.set(returnPosting);
	}

	@Override
	protected void initMaxPosting(IDWeight tempIdWeight) {
		maxPosting.init();
		maxPosting.setId(tempIdWeight.getId());
		
	}
	
	@Override
	public void next(SearchBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(ProximityBulkEntry entry) throws IRException {
		internalNext(entry);
	}
	
	private void internalNext(SearchBulkEntry entry) throws IRException {
		int actualSize = 0;
		IDWeight idWeight = createIDWeight();
		// Taken before the loop, so the value printed after it covers the whole batch, in
		// milliseconds, as start time minus end time.
		long time = System.currentTimeMillis();
		for (int i = entry.getFrom(), to=entry.getTo(); i < to; i++) {
			nextAndWeight(idWeight);
			int curId = idWeight.getId();
			entry.setResult(idWeight, i);
			if (curId < 0)
				break;
			else
				actualSize++;
		}
		System.out.println(time - System.currentTimeMillis());
		entry.setTo(actualSize);
	}
}
