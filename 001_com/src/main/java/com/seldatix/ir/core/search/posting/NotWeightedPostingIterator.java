/*
 * Weighted NOT operator that steps through the inherited nextAndWeight. It supplies IDWeight
 * postings, reports the base's current aIDWeight, and fills bulk entries for both entry types.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

/**
 * a Not Weighted Operator
 */
public class NotWeightedPostingIterator extends AbstractNotWeightedPostingIterator<IDWeight>{

	public NotWeightedPostingIterator(OperatedPostingIterator included,
			OperatedPostingIterator excluded) throws IRException {
		super(included, excluded);
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.set(aIDWeight);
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
	 * Reuses one IDWeight for the whole batch and stores the terminating negative result in its
	 * slot too. It then sets the entry's end to the count of non-negative ids written.
	 */
	private void internalNext(SearchBulkEntry entry) throws IRException {
		int actualSize = 0;
		IDWeight idWeight = createIDWeight();
		for (int i = entry.getFrom(), to=entry.getTo(); i < to; i++) {
			nextAndWeight(idWeight);
			entry.setResult(idWeight, i);
			if (idWeight.getId() < 0)
				break;
			else
				actualSize++;
		}
		entry.setTo(actualSize);
	}

}
