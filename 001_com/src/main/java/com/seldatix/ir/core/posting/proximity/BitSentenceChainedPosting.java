/*
 * Chained posting list for a term in the bit-sentence format, built on ProximityChainedPosting
 * with the repository and encoder passed through unchanged. Its in-memory part comes from the
 * descending bit-sentence dynamic factory. Reading goes through BitSentenceChainedPostingIterator,
 * which receives both the in-memory iterator and the repository with the next stored offset.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.DynamicPostingFactoryCreator;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.dynamic.DynamicPostingFactory;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class BitSentenceChainedPosting extends ProximityChainedPosting {

    public BitSentenceChainedPosting(ByteVector term, StablePostingRepository repository,
            StablePostingEncoder encoder) {
        super(term, repository, encoder);
    }

    public BitSentenceChainedPosting(ByteVector term, VectorReader in,
            StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
        super(term, in, repository, encoder);
    }

    public BitSentenceChainedPosting(ByteVector term, InputStream in,
            StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
        super(term, in, repository, encoder);
    }

    @Override
    public TermPostingIterator iterator() {
        return this.getWeightedIterator();
    }

    /**
     * Passes length, nSequence and nextOffset by value as they stand at call time, together with a
     * fresh iterator over the dynamic part.
     */
    public WeightedTermPostingIterator<IDWeightProximity> getWeightedIterator() {
        return new BitSentenceChainedPostingIterator(term, length, nSequence, dynamic.iterator(),
                nextOffset, repository);
    }

    @Override
    protected DynamicPostingFactory getDynamicFactory() {
        return DynamicPostingFactoryCreator.createDescending(IndexPostingType.BIT_SENTENCE);
    }
}
