/*
 * Sets the contract for building AbstractChainedPosting instances, either empty or read back from
 * a VectorReader or an InputStream. This lets callers choose the posting implementation without
 * naming a concrete class.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public interface DynamicChainedPostingFactory {
	public AbstractChainedPosting create(
			ByteVector term,
			StablePostingRepository repository,
			StablePostingEncoder encoder
	);
	public AbstractChainedPosting create(
			ByteVector term,
			VectorReader v,
			StablePostingRepository repository,
			StablePostingEncoder encoder
	) throws IRException;
	public AbstractChainedPosting create(
			ByteVector term,
			InputStream in,
			StablePostingRepository repository,
			StablePostingEncoder encoder
	) throws IRException;
}
