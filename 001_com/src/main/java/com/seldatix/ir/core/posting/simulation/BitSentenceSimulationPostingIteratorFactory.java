/*
 * Picks the bit-sentence simulation iterator that combines the given operand iterators for AND and
 * OR. AND gives up at once if any operand is a zero iterator. OR first passes its operands through
 * the inherited filter. In both, the number of operands left then chooses between an empty result,
 * the single operand itself, a two-operand iterator and a set iterator.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.BitSentenceSimulationAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.BitSentenceSimulationOrWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.BitSentenceSimulationSetAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.BitSentenceSimulationSetOrWeightedPostingIterator;

public class BitSentenceSimulationPostingIteratorFactory extends SimulationPostingIteratorFactory {
    @Override
    public final OperatedPostingIterator and(final OperatedPostingIterator... x) throws IRException {
        // The first ZeroPostingIterator found is returned as it is, since an AND that includes an
        // empty operand can have no matches.
        for (OperatedPostingIterator iterator : x) {
            if (iterator instanceof ZeroPostingIterator) {
                return iterator;
            }
        }

        // With no operands the result is a new empty simulation iterator. One operand is returned
        // unwrapped, exactly two use the pairwise class, and three or more use the set class.
        switch (x.length) {

        case 0:
            return new SimulationZeroTermPostingIterator();
        case 1:
            return x[0];
        case 2:
            return new BitSentenceSimulationAndWeightedPostingIterator(x[0], x[1]);
        default:
            return new BitSentenceSimulationSetAndWeightedPostingIterator(x);
        }

    }

    @Override
    public final OperatedPostingIterator or(OperatedPostingIterator... x) throws IRException {
        // The arity switch below works on the filtered array, so an OR of {zero, a} falls to the
        // single-operand case and returns a.
        x = filterZeroPostingIterator(x);

        switch (x.length) {
        case 0:
            return new SimulationZeroTermPostingIterator();
        case 1:
            return x[0];
        case 2:
            return new BitSentenceSimulationOrWeightedPostingIterator(x[0], x[1]);
        default:
            return new BitSentenceSimulationSetOrWeightedPostingIterator(x);
        }

    }
}
