/*
 * Factory that creates BitSentenceChainedPosting objects for a term, either empty or restored from
 * a VectorReader or InputStream, always with the repository and encoder it is given.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.AbstractChainedPosting;
import com.seldatix.ir.core.posting.DynamicChainedPostingFactory;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class BitSentenceChainedPostingFactory implements DynamicChainedPostingFactory {

    @Override
    public AbstractChainedPosting create(ByteVector term, StablePostingRepository repository, StablePostingEncoder encoder) {
        return new BitSentenceChainedPosting(term, repository, encoder);
    }

    @Override
    public AbstractChainedPosting create(ByteVector term, VectorReader in,
            StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
        return new BitSentenceChainedPosting(term, in, repository, encoder);
    }

    @Override
    public AbstractChainedPosting create(ByteVector term, InputStream in,
            StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
        return new BitSentenceChainedPosting(term, in, repository, encoder);
    }

}
