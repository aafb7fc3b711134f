/*
 * Query-to-Result cache that accepts a result only when its total size reaches a settable
 * threshold.
 */
package com.seldatix.ir.server.cache;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;

public class SearchCache extends AbstractSearchCache<Query, Result> {

	protected volatile int resultSizeLimit = 0;
	
	public SearchCache(long maxSize, int resultLimit) {
		super(maxSize);
		this.resultSizeLimit = resultLimit;
	}
	
	@Override
    protected boolean checkPutCondition(Query key, Result value) {
	    // With a limit of 10, a total of 10 is cached and 9 is refused.
	    if (value.getTotalSize() >= resultSizeLimit) {
    		return true;
	    }
		return false;
    }
	
	public void setResultSizeLimit(int resultSizeLimit) {
		this.resultSizeLimit = resultSizeLimit;
	}
	
	public int getResultSizeLimit() {
		return this.resultSizeLimit; 
	}
}
