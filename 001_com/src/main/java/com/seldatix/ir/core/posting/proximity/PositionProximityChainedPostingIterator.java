/*
 * Iterates a chained position-proximity posting by leaving the chaining to its parent and decoding
 * each buffer the parent supplies with a PositionProximityPostingIterator.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.nio.ByteBuffer;

class PositionProximityChainedPostingIterator extends
		ProximityChainedPostingIterator {

	public PositionProximityChainedPostingIterator(ByteVector term, int length,
			int sequence, TermPostingIterator iterator, long offset,
			StablePostingRepository repository) {
		super(term, length, sequence, iterator, offset, repository);
	}

	@Override
	protected WeightedTermPostingIterator<IDWeightProximity> createIterator(ByteBuffer buffer) {
		return new PositionProximityPostingIterator(buffer);
	}

}
