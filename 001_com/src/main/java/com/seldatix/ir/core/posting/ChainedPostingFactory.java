/*
 * Creates ChainedPosting instances through the DynamicChainedPostingFactory interface, with one
 * overload for each ChainedPosting constructor. The first overload starts an empty posting with a
 * new dynamic group. The other two restore a posting from a VectorReader or an InputStream in the
 * serialized layout.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class ChainedPostingFactory implements DynamicChainedPostingFactory {

	@Override
	public AbstractChainedPosting create(ByteVector term,
			StablePostingRepository repository, StablePostingEncoder encoder) {
		return new ChainedPosting(term, repository, encoder);
	}

	@Override
	public AbstractChainedPosting create(ByteVector term, VectorReader v,
			StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
		return new ChainedPosting(term, v, repository, encoder);
	}

	@Override
	public AbstractChainedPosting create(ByteVector term, InputStream in,
			StablePostingRepository repository, StablePostingEncoder encoder) throws IRException {
		return new ChainedPosting(term, in, repository, encoder);
	}

}
