/*
 * Specializes the generic AND iterator for FieldAndIDWeightTerm postings. Each result takes A's id
 * with A's and B's weights combined. Bulk reads fill a SimulationBulkEntry one posting at a time
 * until the end marker.
 */
package com.seldatix.ir.core.search.simulation.posting.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.FieldAndIDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;

public class FieldAndSimulationAndWeightedPostingIterator extends AbstractAndWeightedPostingIterator<FieldAndIDWeightTerm> {

	public FieldAndSimulationAndWeightedPostingIterator(OperatedPostingIterator piA, OperatedPostingIterator piB) throws IRException {
		super(piA, piB);
	}

	@Override
	public FieldAndIDWeightTerm createIDWeight() {
		return new FieldAndIDWeightTerm();
	}

	@Override
	protected void setPosting(FieldAndIDWeightTerm idWeight) {
		idWeight.setId(aIDWeight.getId());
		// Unlike the weight-add iterators, this result is not multiplied by weight.
		idWeight.setAddWeight(aIDWeight, bIDWeight);
	}

	@Override
	public void next(SimulationBulkEntry entry) throws IRException {
		int actualSize = 0;
		final int count = entry.getTo();
		FieldAndIDWeightTerm idWeight = createIDWeight();

		for (int i = entry.getFrom(); i < count; i++) {
			nextAndWeight(idWeight);
			entry.setResult(idWeight, i);
			// A negative id ends the fill; it is written to its slot but left out of the count
			// passed to setTo.
			if (idWeight.getId() < 0) {
				break;
			}
			actualSize++;
		}

		entry.setTo(actualSize);
	}

}
