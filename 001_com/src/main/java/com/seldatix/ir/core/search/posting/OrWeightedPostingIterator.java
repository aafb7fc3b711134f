/*
 * Weighted OR over two children that steps through the inherited nextAndWeight and supplies the
 * posting hooks. A hook either copies one side's lookahead posting whole or combines both.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

/**
 * a Or Weighted Operator
 */
public class OrWeightedPostingIterator extends AbstractOrWeightedPostingIterator<IDWeight>{
	
	public OrWeightedPostingIterator(OperatedPostingIterator left, OperatedPostingIterator right) throws IRException {
		super(left, right);
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	@Override
	protected void setAPosting(IDWeight idWeight) {
		idWeight.set(nextAIDWeight);
	}

	@Override
	protected void setBPosting(IDWeight idWeight) {
		idWeight.set(nextBIDWeight);
	}

	@Override
	protected void setPosting(IDWeight idWeight) {
		// Takes the id from the A side only and combines both weights with setAddWeight, so it
		// fits only when both lookaheads hold the same id. The max and one subclasses replace this
		// merge.
		idWeight.setId(nextAIDWeight.getId());
		idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);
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
	 * Reuses one IDWeight per batch and stores the terminating negative result as well. It then
	 * sets the entry's end to the count of non-negative ids.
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
