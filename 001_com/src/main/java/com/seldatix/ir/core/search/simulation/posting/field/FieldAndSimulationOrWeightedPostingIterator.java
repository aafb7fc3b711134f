/*
 * Specializes the generic OR iterator for FieldAndIDWeightTerm postings with three result hooks:
 * one for A alone, one for B alone, and one where both sides match. Bulk reads fill a
 * SimulationBulkEntry until the end marker.
 */
package com.seldatix.ir.core.search.simulation.posting.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.FieldAndIDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;

public class FieldAndSimulationOrWeightedPostingIterator extends AbstractOrWeightedPostingIterator<FieldAndIDWeightTerm> {

	public FieldAndSimulationOrWeightedPostingIterator(OperatedPostingIterator piA, OperatedPostingIterator piB) throws IRException {
		super(piA, piB);
	}

	@Override
	public FieldAndIDWeightTerm createIDWeight() {
		return new FieldAndIDWeightTerm();
	}

	@Override
	protected void setAPosting(FieldAndIDWeightTerm idWeight) {
		// A alone: copies A's posting as is.
		idWeight.set(nextAIDWeight);
	}

	@Override
	protected void setBPosting(FieldAndIDWeightTerm idWeight) {
		// B alone: copies B's posting as is.
		idWeight.set(nextBIDWeight);
	}

	@Override
	protected void setPosting(FieldAndIDWeightTerm idWeight) {
		idWeight.setId(nextAIDWeight.getId());
		// Both sides match: the id comes from A, and A's and B's weights are combined, with no
		// scaling by weight.
		idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);
	}

	@Override
	public void next(SimulationBulkEntry entry) throws IRException {
		int actualSize = 0;
		final int count = entry.getTo();
		FieldAndIDWeightTerm idWeight = createIDWeight();

		for (int i = entry.getFrom(); i < count; i++) {
			nextAndWeight(idWeight);
			entry.setResult(idWeight, i);
			// The negative-id end marker is written but not counted in the value passed to setTo.
			if (idWeight.getId() < 0) {
				break;
			}
			actualSize++;
		}

		entry.setTo(actualSize);
	}

}
