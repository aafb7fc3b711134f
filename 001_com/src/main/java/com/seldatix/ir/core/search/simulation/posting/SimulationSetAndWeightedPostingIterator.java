/*
 * Combines weighted child postings for an AND-style set by filling in the IDWeightTerm hooks of
 * the abstract set iterator and adding a bulk read. The hooks build each result in minPosting,
 * copy it into returnPosting, and then copy returnPosting out to the caller's term. Both bulk
 * overloads share one loop driven by the inherited nextAndWeight.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractSetAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

import java.util.Collection;

public class SimulationSetAndWeightedPostingIterator extends AbstractSetAndWeightedPostingIterator<IDWeightTerm> {

	public SimulationSetAndWeightedPostingIterator(Collection<OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SimulationSetAndWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	@Override
	public IDWeightTerm createIDWeight() {
		return new IDWeightTerm();
	}

	@Override
	protected void initMinPosting(IDWeightTerm tempIdWeight) {
		minPosting.init();
		minPosting.setId(tempIdWeight.getId());
	}

	@Override
	protected void setMinPosting(IDWeightTerm tempIdWeight, int idx) {
		minPosting.addWeight(tempIdWeight.getWeight());
		minPosting.setTermInfo(minPosting, tempIdWeight);
	}

	@Override
	protected void setReturnPosting() {
		returnPosting.set(minPosting);
	}

	@Override
	protected void setPosting(IDWeightTerm idWeight) {
		idWeight.set(returnPosting);
	}

	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	/**
	 * Fills slots from the entry's from index up to, but not including, its to index. The negative
	 * id that ends the stream is also written into its slot, but it is not counted. With from 2,
	 * to 10 and three ids left, slots 2 to 4 hold ids, slot 5 holds the negative id, and setTo
	 * receives 3.
	 */
	private void internalNext(SimulationIteratorBulkEntry entry) throws IRException {
		int actualSize = 0;
		IDWeightTerm idWeight = createIDWeight();
		int i = entry.getFrom();
		int to = entry.getTo();
		for (; i < to; i++) {
			nextAndWeight(idWeight);
			int curId = idWeight.getId();
			entry.setResult(idWeight, i);
			if (curId < 0) break;
			actualSize ++;
		}
		entry.setTo(actualSize);
	}

}
