/*
 * Builds a weighted OR iterator over IDWeightTerm postings on the abstract OR base. Its hooks
 * reset maxPosting to a child's id, add each child's weight and term info into it, and copy it out
 * to the caller. The max and one variants subclass it and replace only the weight-merging hook.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractSetOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

import java.util.Collection;

public class SimulationSetOrWeightedPostingIterator extends AbstractSetOrWeightedPostingIterator<IDWeightTerm> {

	public SimulationSetOrWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SimulationSetOrWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	@Override
	public IDWeightTerm createIDWeight() {
		return new IDWeightTerm();
	}

	@Override
	protected void initMaxPosting(IDWeightTerm tempIdWeight) {
		// Resets maxPosting before taking the child's id, so weights from the previous id are not
		// added into the new one.
		maxPosting.init();
		maxPosting.setId(tempIdWeight.getId());
	}

	@Override
	protected void setMaxPosting(IDWeightTerm tempIdWeight) {
		// Weights are summed, so children with 2 and 3 on one id give 5. Subclasses override this
		// to keep the largest weight instead.
		maxPosting.addWeight(tempIdWeight.getWeight());
		maxPosting.setTermInfo(maxPosting, tempIdWeight);
	}
	
	@Override
	protected void setPosting(IDWeightTerm idWeight) {
		idWeight.set(maxPosting);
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
	 * The negative id that ends the stream is written into its slot but not counted. setTo
	 * receives the count, so with from 1, to 4 and one id left it gets 1, and slot 2 holds the
	 * negative id.
	 */
	private void internalNext(SimulationIteratorBulkEntry entry) throws IRException {
		int actualSize = 0;
		IDWeightTerm idWeight = createIDWeight();
		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i ++) {
			nextAndWeight(idWeight);
			int curId = idWeight.getId();
			entry.setResult(idWeight, i);
			if (curId < 0) break;
			actualSize ++;
		}
		entry.setTo(actualSize);
	}


}
