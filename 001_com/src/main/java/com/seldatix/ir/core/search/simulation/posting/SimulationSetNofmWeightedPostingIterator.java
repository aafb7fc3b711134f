/*
 * Builds an N-of-M weighted set iterator over IDWeightTerm postings and passes nofmRatio unchanged
 * to the abstract base. Its hooks build the result in maxPosting by summing child weights, copy it
 * into returnPosting, and copy returnPosting out to the caller. Both bulk overloads share one loop
 * over the inherited nextAndWeight.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractSetNofmWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

import java.util.Collection;

public class SimulationSetNofmWeightedPostingIterator extends AbstractSetNofmWeightedPostingIterator<IDWeightTerm> {

	public SimulationSetNofmWeightedPostingIterator(Collection<OperatedPostingIterator> postingIterators, float nofmRatio) throws IRException {
		super(postingIterators, nofmRatio);
	}

	public SimulationSetNofmWeightedPostingIterator(OperatedPostingIterator[] iterators, float nofmRatio) throws IRException {
		super(iterators, nofmRatio);
	}

	@Override
	public IDWeightTerm createIDWeight() {
		return new IDWeightTerm();
	}

	@Override
	protected void initMaxPosting(IDWeightTerm tempIdWeight) {
		// Clears maxPosting and sets the id from the given child before weights are added, so
		// nothing from the previous result remains.
		maxPosting.init();
		maxPosting.setId(tempIdWeight.getId());
	}

	@Override
	protected void setMaxPosting(IDWeightTerm tempIdWeight, int idx) {
		// Weights are summed across the children passed in, so 4 and 6 give 10. Term info is
		// merged from maxPosting and the child term.
		maxPosting.addWeight(tempIdWeight.getWeight());
		maxPosting.setTermInfo(maxPosting, tempIdWeight);
	}

	@Override
	protected void setReturnPosting() {
		returnPosting.set(maxPosting);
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
	 * Each slot gets one nextAndWeight result, including the terminating negative id. setTo
	 * receives only the number of non-negative ids. With from 0, to 5 and two ids left, slots 0
	 * and 1 hold ids, slot 2 holds the negative id, and setTo gets 2.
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
