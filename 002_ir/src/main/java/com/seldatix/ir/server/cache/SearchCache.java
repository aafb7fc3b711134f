/*
 * Query-keyed cache of search results that admits a Result only when its total size is at least
 * resultSizeLimit.
 */
package com.seldatix.ir.server.cache;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;

public class SearchCache extends AbstractSearchCache<Query, Result> {

	protected volatile int resultSizeLimit = 0;
	
	public SearchCache(long maxSize, int resultSizeLimit) {
		super(maxSize);
		this.resultSizeLimit = resultSizeLimit;
	}

	@Override
	protected boolean checkPutCondition(Query key, Result value) {
		// A zero maxSize and a zero limit together refuse every put; a zero limit alone admits any
		// non-negative total size.
		if(getMaxSize() == 0 && resultSizeLimit == 0) {
			return false;
		}
		
		if(value.getTotalSize() >= resultSizeLimit) {
			return true;
		}
		else {
			return false;
		}
	}

	public void setResultSizeLimit(int resultSizeLimit) {
		this.resultSizeLimit = resultSizeLimit;
	}
	
	public int getResultSizeLimit() {
		return resultSizeLimit;
	}
}
