/*
 * Adapts a plain id/weight posting iterator for one term, turning each posting it reads into an
 * IDWeightTerm tagged with that term's info.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;

public class SimulationChainedPostingIterator extends AbstractSimulationChainedPostingIterator<IDWeight, IDWeightTerm> {

    public SimulationChainedPostingIterator(WeightedTermPostingIterator<IDWeight> iterator, final char[] term)
    {
        super(iterator, term);
    }

    @Override
    public void nextAndWeight(final IDWeightTerm idWeight) throws IRException {
        // A new IDWeight is made on every call. Only its id and weight are moved into the caller's
        // object, followed by the shared TermInfo.
        IDWeight tidWeight = new IDWeight();
        iterator.nextAndWeight(tidWeight);
        idWeight.setId(tidWeight.getId());
        idWeight.setWeight(tidWeight.getWeight());
        idWeight.setTermInfo(this.termInfo);
        ++nextCount;
    }

    @Override
    public IDWeightTerm createIDWeight() {
        return new IDWeightTerm();
    }

}
