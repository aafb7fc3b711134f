/*
 * Creates a DynamicPosting either empty or decoded from a VectorReader or InputStream, so callers
 * can pick the ascending or descending kind through the factory they hold.
 */
package com.seldatix.ir.core.posting.dynamic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public interface DynamicPostingFactory {
	public DynamicPosting create();
    public DynamicPosting create(VectorReader v) throws IRException;
    public DynamicPosting create(InputStream in) throws IRException;
}
