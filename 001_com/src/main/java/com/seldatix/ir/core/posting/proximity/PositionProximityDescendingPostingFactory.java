/*
 * Supplies PositionProximityDescendingPosting instances to callers of DynamicPostingFactory,
 * either empty or loaded from a VectorReader or an InputStream.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.dynamic.DynamicPosting;
import com.seldatix.ir.core.posting.dynamic.DynamicPostingFactory;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class PositionProximityDescendingPostingFactory implements DynamicPostingFactory {

	@Override
	public DynamicPosting create() {
		return new PositionProximityDescendingPosting();
	}

	@Override
	public DynamicPosting create(VectorReader v) throws IRException {
		return new PositionProximityDescendingPosting(v);
	}

	@Override
	public DynamicPosting create(InputStream in) throws IRException {
		return new PositionProximityDescendingPosting(in);
	}

}
