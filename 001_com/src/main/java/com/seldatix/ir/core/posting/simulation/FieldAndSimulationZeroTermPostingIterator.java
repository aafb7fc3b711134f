/*
 * Stands for an empty field-aware posting source. Its size estimate is zero, every single read
 * resets the caller's posting to the cleared state, and every bulk read reports zero filled slots.
 * An optional constructor stores a search warning for callers to read.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.search.posting.AbstractWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;

public class FieldAndSimulationZeroTermPostingIterator extends AbstractWeightedPostingIterator<FieldAndIDWeightTerm> implements
        ZeroPostingIterator {

    public FieldAndSimulationZeroTermPostingIterator() {
    }

    public FieldAndSimulationZeroTermPostingIterator(final SearchWarningType warning) {
        this.warning = warning;
    }

    public int guessedSize() {
        return 0;
    }

    @Override
    public void nextAndWeight(final FieldAndIDWeightTerm idWeight) throws IRException {
        // init leaves the id at -1 and the weight at 0, so every call yields the same cleared
        // posting.
        idWeight.init();
    }

    @Override
    public int getMaxWeight() {
        // Returns the inherited weight field rather than zero; it is 0 unless it has been set
        // elsewhere.
        return weight;
    }

    @Override
    public void next(final SimulationBulkEntry bulkEntry) {
        // Setting To to 0 marks no slots as filled in the bulk entry.
        bulkEntry.setTo(0);
    }

    @Override
    public FieldAndIDWeightTerm createIDWeight() {
        return new FieldAndIDWeightTerm();
    }
}
