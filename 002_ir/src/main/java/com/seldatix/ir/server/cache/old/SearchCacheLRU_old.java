/*
 * Caches search Results by Query, storing a Result only when its total size is at least the
 * configured limit, so a limit of 0 admits every Result.
 */
package com.seldatix.ir.server.cache.old;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;

public class SearchCacheLRU_old extends AbstractSearchCacheLRU<Query, Result> {

	private int resultSizeLimit = 0;

	public SearchCacheLRU_old(int newSize, int resultLimit) {
		super(newSize);
		
		resultSizeLimit = resultLimit;
	}

	@Override
	protected boolean checkPutCondition(Query key, Result value) {
		if (value.getTotalSize() >= resultSizeLimit) {
			return true;
		}
		
		return false;
	}
}
