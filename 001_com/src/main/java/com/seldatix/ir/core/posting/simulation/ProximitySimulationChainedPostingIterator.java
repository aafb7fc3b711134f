/*
 * Adapts a proximity posting iterator for one term so that each posting it reads comes out as an
 * IDWeightTermProximity carrying the term info. Size, weight and bulk reads are handled by the
 * abstract wrapper.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;

public class ProximitySimulationChainedPostingIterator extends
        AbstractSimulationChainedPostingIterator<IDWeightProximity, IDWeightTermProximity> {
    public ProximitySimulationChainedPostingIterator(final WeightedTermPostingIterator<IDWeightProximity> iterator, final char[] term) {
        super(iterator, term);
    }

    @Override
    public void nextAndWeight(final IDWeightTermProximity idWeight) throws IRException {
        // A new scratch posting is made on every call and filled by the wrapped iterator. Its id,
        // weight and positions are then moved into the caller's object.
        IDWeightProximity tidWeight = new IDWeightProximity();
        iterator.nextAndWeight(tidWeight);
        idWeight.setId(tidWeight.getId());
        idWeight.setWeight(tidWeight.getWeight());
        // Every posting gets this wrapper's one shared TermInfo.
        idWeight.setTermInfo(this.termInfo);
        idWeight.setPositionInfo(tidWeight.getPositionInfo());
        ++nextCount;
    }

    @Override
    public IDWeightTermProximity createIDWeight() {
        return new IDWeightTermProximity();
    }
}
