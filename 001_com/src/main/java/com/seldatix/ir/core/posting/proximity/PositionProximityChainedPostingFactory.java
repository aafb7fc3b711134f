/*
 * Creates PositionProximityChainedPosting objects for a term, repository and encoder, either empty
 * or read from a VectorReader or an InputStream. Each overload passes its arguments straight to
 * the matching constructor, so callers of DynamicChainedPostingFactory get this posting type.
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

public class PositionProximityChainedPostingFactory implements DynamicChainedPostingFactory {

	@Override
	public AbstractChainedPosting create(ByteVector term, StablePostingRepository repository, StablePostingEncoder encoder) {
		return new PositionProximityChainedPosting(term, repository, encoder);
	}

	@Override
	public AbstractChainedPosting create(ByteVector term, VectorReader v,
			StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
		return new PositionProximityChainedPosting(term, v, repository, encoder);
	}

	@Override
	public AbstractChainedPosting create(ByteVector term, InputStream in,
			StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
		return new PositionProximityChainedPosting(term, in, repository, encoder);
	}

}
