/*
 * Picks the sentence-position proximity simulation iterator that combines operands for AND and OR,
 * and wraps a weight-adding iterator for add. AND gives up at once on any zero operand. OR reduces
 * its operands through the inherited filter. In both, the number of operands left chooses between
 * an empty iterator, the single operand itself, a pairwise iterator and a set iterator.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.posting.proximity.ProximityZeroTermPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.PositionProximitySimulationWeightAddPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.SentencePositionProximitySimulationAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.SentencePositionProximitySimulationOrWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.SentencePositionProximitySimulationSetAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.SentencePositionProximitySimulationSetOrWeightedPostingIterator;

public class SentencePositionProximitySimulationPostingIteratorFactory extends SimulationPostingIteratorFactory {

    @Override
    public final OperatedPostingIterator and(final OperatedPostingIterator... x) throws IRException {
        // The first ZeroPostingIterator is returned unchanged, because an AND with an empty
        // operand matches nothing.
        for (OperatedPostingIterator iterator : x) {
            if (iterator instanceof ZeroPostingIterator) {
                return iterator;
            }
        }
        // No operands give a new empty iterator and one operand is passed through. Two use the
        // pairwise AND class, and three or more use the set AND class.
        switch (x.length) {
        case 0:
            return new SimulationZeroTermPostingIterator();
        case 1:
            return x[0];
        case 2:
            return new SentencePositionProximitySimulationAndWeightedPostingIterator(x[0], x[1]);
        default:
            return new SentencePositionProximitySimulationSetAndWeightedPostingIterator(x);
        }
    }

    @Override
    public final OperatedPostingIterator or(OperatedPostingIterator... x) throws IRException {
        // The switch below counts only the operands that are left, so filtering can turn a
        // three-way OR into the pairwise case.
        x = filterZeroPostingIterator(x);
        switch (x.length) {
        case 0:
            return new SimulationZeroTermPostingIterator();
        case 1:
            return x[0];
        case 2:
            return new SentencePositionProximitySimulationOrWeightedPostingIterator(x[0], x[1]);
        default:
            return new SentencePositionProximitySimulationSetOrWeightedPostingIterator(x);
        }
    }

    /**
     * For add, x supplies the postings and y adds to their weights.
     */
    @Override
    public OperatedPostingIterator add(final OperatedPostingIterator x, final OperatedPostingIterator y) throws IRException {
        // x must be present. When y is missing or a proximity or simulation zero iterator, x comes
        // back unwrapped. Only those zero types are checked, so other zero iterators get wrapped.
        assert (x != null);
        if (y == null || y instanceof ProximityZeroTermPostingIterator || y instanceof SimulationZeroTermPostingIterator)
            return x;
        else
            return new PositionProximitySimulationWeightAddPostingIterator(x, y);
    }
}
