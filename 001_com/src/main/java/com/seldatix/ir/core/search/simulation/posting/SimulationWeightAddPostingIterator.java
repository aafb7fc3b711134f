/*
 * Adapts the generic weight-add iterator to IDWeightTerm postings. The two set hooks define a
 * result from the A side alone and a result combining A and B. Both bulk entry kinds share one
 * fill loop.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractWeightAddPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

public class SimulationWeightAddPostingIterator extends AbstractWeightAddPostingIterator<IDWeightTerm> {

	public SimulationWeightAddPostingIterator(OperatedPostingIterator aPi, OperatedPostingIterator bPi) throws IRException {
		super(aPi, bPi);
	}

	@Override
	public IDWeightTerm createIDWeight() {
		return new IDWeightTerm();
	}

	@Override
	protected void setAPosting(IDWeightTerm idWeight) {
		// Copies only A's id and term info; no weight is combined or scaled on this path.
		idWeight.setId(aIDWeight.getId());
		idWeight.setTermInfo(aIDWeight.getTermInfo());
	}

	@Override
	protected void setPosting(IDWeightTerm idWeight) {
		idWeight.setId(aIDWeight.getId());
		// Combines A's and B's weights into the result, and then scales the result by this
		// iterator's weight.
		idWeight.setAddWeight(aIDWeight, bIDWeight);
		idWeight.multipleWeight(weight);
	}

	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	private void internalNext(SimulationIteratorBulkEntry entry) throws IRException {
		int actualSize = 0;
		int curId = 0;
		final int count = entry.getTo();
		IDWeightTerm idWeight = createIDWeight();

		for (int i = entry.getFrom(); i < count; i++) {

			nextAndWeight(idWeight);
			curId = idWeight.getId();
			entry.setResult(idWeight, i);

			// Stops at the first negative id after storing it, so to ends as the count of real
			// postings.
			if (curId < 0) {
				break;
			}
			actualSize++;
		}

		entry.setTo(actualSize);
	}
}
