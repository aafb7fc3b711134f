/*
 * Chained posting for position-proximity terms. getDynamicFactory picks the descending
 * sentence-position factory for the in-memory part. iterator() returns a
 * PositionProximityChainedPostingIterator built from the term, the posting count, the sequence
 * number, the dynamic part's iterator, the next offset and the repository.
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

public class PositionProximityChainedPosting extends ProximityChainedPosting {

	public PositionProximityChainedPosting(ByteVector term,
			StablePostingRepository repository, StablePostingEncoder encoder) {
		super(term, repository, encoder);
	}

	public PositionProximityChainedPosting(ByteVector term, VectorReader v,
			StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
		super(term, v, repository, encoder);
	}

	public PositionProximityChainedPosting(ByteVector term, InputStream in,
			StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
		super(term, in, repository, encoder);
	}

	@Override
	public TermPostingIterator iterator() {
		return getWeightedIterator();
	}
	
	/**
	 * Returns a new iterator on each call, built from the inherited field values at that moment.
	 */
	public WeightedTermPostingIterator<IDWeightProximity> getWeightedIterator() {
		return new PositionProximityChainedPostingIterator(term, length,
				nSequence, dynamic.iterator(), nextOffset, repository);
	}

	@Override
	protected DynamicPostingFactory getDynamicFactory() {
		return DynamicPostingFactoryCreator.createDescending(IndexPostingType.SENTENCE_POSITION);
	}

}
