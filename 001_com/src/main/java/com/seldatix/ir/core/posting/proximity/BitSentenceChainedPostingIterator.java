/*
 * Chained iterator for bit-sentence postings that leaves traversal to
 * ProximityChainedPostingIterator and only supplies the reader for stored blocks.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.nio.ByteBuffer;

class BitSentenceChainedPostingIterator extends ProximityChainedPostingIterator {

    public BitSentenceChainedPostingIterator(ByteVector term, int length, int sequence,
            TermPostingIterator iterator, long offset, StablePostingRepository repository) {
        super(term, length, sequence, iterator, offset, repository);
    }

    @Override
    protected WeightedTermPostingIterator<IDWeightProximity> createIterator(ByteBuffer buffer) {
        return new BitSentencePostingIterator(buffer);
    }

}
