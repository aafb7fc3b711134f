/*
 * Concrete IDWeight version of AbstractAndWeightedPostingIterator. setPosting takes a's id and
 * lets setAddWeight combine both postings' weights, and bulk reads into search and proximity
 * entries share one loop.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

public class AndWeightedPostingIterator extends AbstractAndWeightedPostingIterator<IDWeight> {

	
	public AndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
		super(a, b);
	}



	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	
	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.setId(aIDWeight.getId());
		idWeight.setAddWeight(aIDWeight, bIDWeight);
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
	 * One IDWeight is reused for every slot. A negative id ends the loop after being stored, and
	 * setTo receives the count of valid results, not an end index.
	 */
	private void internalNext(SearchBulkEntry entry) throws IRException {

		int actualSize = 0;
		IDWeight idWeight = createIDWeight();
		for(int i=entry.getFrom(),to = entry.getTo();i<to;i++) {
			this.nextAndWeight(idWeight);
			entry.setResult(idWeight, i);
			
			if(idWeight.getId()<0) break;
			else actualSize++;
		}
		
		entry.setTo(actualSize);
	}
	
}
