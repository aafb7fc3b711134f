/*
 * Caches broker sub-search responses by Query, storing a response only when its result's total
 * size reaches the configured limit. The lifecycle methods do no work, and isRunning always
 * reports false.
 */
package com.seldatix.ir.server.cache.old;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.framework.common.NxManagerable;

public class BrokerSubSearchCacheLRU_old extends AbstractSearchCacheLRU<Query, BrokerSearchSubResT> implements NxManagerable {

	private int resultSizeLimit = 0;
	
	public BrokerSubSearchCacheLRU_old(int newSize, int resultLimit) {
		super(newSize);
		
		resultSizeLimit = resultLimit;
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public void startComponent() throws IRException, InterruptedException {
		
	}

	@Override
	public void stopComponent() throws IRException, InterruptedException {
		
	}

	@Override
	protected boolean checkPutCondition(Query key, BrokerSearchSubResT value) {
		if (value.getResult().getTotalSize() >= resultSizeLimit) {
			return true;
		}
		
		return false;
	}
}
