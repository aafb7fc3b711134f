/*
 * Base for term weight lookups bound to one DramaIndexService and length. setValue must come
 * before get, since the subclasses shown read both fields to call getMI, getCO or getXQ.
 */
package com.seldatix.ir.extension.drama;

import com.seldatix.ir.common.exception.IRException;

public abstract class TermWeightGetter {
	protected DramaIndexService indexService;
	protected int length;
	
	public void setValue(DramaIndexService idxService, int length) {
		this.indexService = idxService;
		this.length = length;
	}
	
	public abstract TermWeight[] get(char[] term) throws IRException;
}
