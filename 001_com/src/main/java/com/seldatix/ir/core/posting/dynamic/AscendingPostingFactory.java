/*
 * Builds ascending postings without naming the class: empty through create(), or decoded from a
 * VectorReader or an InputStream in the layout that AscendingPosting.writeTo produces.
 */
package com.seldatix.ir.core.posting.dynamic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class AscendingPostingFactory implements DynamicPostingFactory{
	public DynamicPosting create()
    {
    	return new AscendingPosting();
    }
    
    public DynamicPosting create(VectorReader v) throws IRException
    {
        return new AscendingPosting(v);
    }
    
    public DynamicPosting create(InputStream in) throws IRException
    {
        return new AscendingPosting(in);
    }
}
