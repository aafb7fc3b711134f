/*
 * Adapts the generic weight-add iterator to FieldAndIDWeightTerm postings. setAPosting builds a
 * result from A alone. setPosting combines A and B without term info and scales by weight. Bulk
 * reads fill a SimulationBulkEntry.
 */
package com.seldatix.ir.core.search.simulation.posting.field;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.FieldAndIDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractWeightAddPostingIterator;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;

public class FieldAndSimulationWeightAddPostingIterator extends AbstractWeightAddPostingIterator<FieldAndIDWeightTerm> {

    public FieldAndSimulationWeightAddPostingIterator(OperatedPostingIterator aPi, OperatedPostingIterator bPi) throws IRException {
        super(aPi, bPi);
    }

    @Override
    public FieldAndIDWeightTerm createIDWeight() {
        return new FieldAndIDWeightTerm();
    }

    @Override
    protected void setAPosting(FieldAndIDWeightTerm idWeight) {
        idWeight.setId(aIDWeight.getId());
        // Keeps A's id and field term info; weight is neither combined nor scaled here.
        idWeight.setFieldTermInfo(aIDWeight.getFieldTermInfo());
    }

    @Override
    protected void setPosting(FieldAndIDWeightTerm idWeight) {
        idWeight.setId(aIDWeight.getId());
        // Uses the combine call that skips term info, unlike the IDWeightTerm version, and then
        // applies weight.
        idWeight.setAddWeightNotTermInfo(aIDWeight, bIDWeight);
        idWeight.multipleWeight(weight);
    }

    @Override
    public void next(SimulationBulkEntry entry) throws IRException {

        int actualSize = 0;
        int curId = 0;
        final int count = entry.getTo();
        FieldAndIDWeightTerm idWeight = createIDWeight();

        for (int i = entry.getFrom(); i < count; i++) {
            nextAndWeight(idWeight);
            curId = idWeight.getId();
            entry.setResult(idWeight, i);

            // Breaks after storing the negative-id posting, so to ends as the number of real
            // postings.
            if (curId < 0) {
                break;
            }
            actualSize++;
        }

        entry.setTo(actualSize);
    }
}
