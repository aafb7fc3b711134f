/*
 * Chooses the combined iterator for AND and OR over bit-sentence posting iterators, based on how
 * many inputs take part.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.PostingIteratorFactory;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.BitSentenceAndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.BitSentenceOrWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.BitSentenceSetAndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.BitSentenceSetOrWeightedPostingIterator;

public class BitSentencePostingIteratorFactory extends PostingIteratorFactory {

    @Override
    public final OperatedPostingIterator and(final OperatedPostingIterator... x)
            throws IRException {
        // If any input is a ZeroPostingIterator, that input is returned at once as the AND result
        // and the others are not used.
        for (OperatedPostingIterator i : x) {
            if (i instanceof ZeroPostingIterator) {
                return i;
            }
        }
        // Zero inputs give a ProximityZeroTermPostingIterator, one input is returned as is, two
        // get the pairwise iterator, and three or more get the set-based one.
        switch (x.length) {
        case 0:
            return new ProximityZeroTermPostingIterator();
        case 1:
            return x[0];
        case 2:
            return new BitSentenceAndWeightedPostingIterator(x[0], x[1]);
        default:
            return new BitSentenceSetAndWeightedPostingIterator(x);
        }
    }

    @Override
    public OperatedPostingIterator or(OperatedPostingIterator... x) throws IRException {
        // Inputs pass through filterZeroPostingIterator first, and the case is then chosen on what
        // it returns, by the same counts as and.
        x = filterZeroPostingIterator(x);
        switch (x.length) {
        case 0:
            return new ProximityZeroTermPostingIterator();
        case 1:
            return x[0];
        case 2:
            return new BitSentenceOrWeightedPostingIterator(x[0], x[1]);
        default:
            return new BitSentenceSetOrWeightedPostingIterator(x);
        }
    }

}
