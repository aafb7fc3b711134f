/*
 * Specializes the chained OR iterator for IDWeight postings and adds bulk reads into arrays and
 * BulkEntry objects. Every bulk method pulls IDs one at a time through next() or nextAndWeight()
 * and stops at the first negative ID.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

public class ChainedOrPostingIterator extends AbstractChainedOrPostingIterator<IDWeight> {

	
	public ChainedOrPostingIterator(WeightedTermPostingIterator<IDWeight> full, WeightedTermPostingIterator<IDWeight> inc) throws IRException {
		super(full, inc);
	}

	@Override
	protected IndexPosting createIndexPosting() {
		// Returned once both sources are used up; the no-argument constructor gives ID -1.
		return new BaseIndexPosting();
	}
	
	/**
	 * Reuses one IDWeight for the whole range; the negative ID and its weight are still written at
	 * the stopping index before the loop ends.
	 */
	public int nextAndWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		int actualSize = 0;
		IDWeight idWeight = new IDWeight(-1, 0);
		for (int i = from; i < to; i++) {
			nextAndWeight(idWeight);
			docs[i] = idWeight.getId();
			weights[i] = idWeight.getWeight();	
			if (docs[i] < 0) break;
			actualSize++;
		}
		return actualSize;
	}

	@Override
	public void next(SearchBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(SimulationBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	/**
	 * Each result is stored with this iterator's weight, not the child's.
	 */
	private void internalNext(BulkEntry entry) throws IRException {
		int actualSize = 0;

		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			
			int curId = next();
			entry.setResult(curId, weight, i);
			
			if (curId < 0) break;
			actualSize++;
		}

		// The entry's end is set to the number of IDs written, not to the starting index plus that
		// number.
		entry.setTo(actualSize);
		
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}
}
