/*
 * Specializes the generic NOT iterator for FieldAndIDWeightTerm postings. Each result is built
 * from the A posting alone, and no B value is read when building it. Bulk reads fill a
 * SimulationBulkEntry until the end marker.
 */
package com.seldatix.ir.core.search.simulation.posting.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.FieldAndIDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractNotWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;

public class FieldAndSimulationNotWeightedPostingIterator extends AbstractNotWeightedPostingIterator<FieldAndIDWeightTerm> {

	public FieldAndSimulationNotWeightedPostingIterator(OperatedPostingIterator piA, OperatedPostingIterator piB) throws IRException {
		super(piA, piB);
	}

	@Override
	public FieldAndIDWeightTerm createIDWeight() {
		return new FieldAndIDWeightTerm();
	}

	@Override
	protected void setPosting(FieldAndIDWeightTerm idWeight) {
		// Takes the result through set from A; nothing from B reaches it.
		idWeight.set(aIDWeight);
	}

	@Override
	public void next(SimulationBulkEntry entry) throws IRException {
		int actualSize = 0;
		final int count = entry.getTo();
		FieldAndIDWeightTerm idWeight = createIDWeight();

		for (int i = entry.getFrom(); i < count; i++) {
			nextAndWeight(idWeight);
			entry.setResult(idWeight, i);
			// Stops after storing the negative-id posting, so to counts only postings before it.
			if (idWeight.getId() < 0) {
				break;
			}
			actualSize++;
		}

		entry.setTo(actualSize);
	}

}
