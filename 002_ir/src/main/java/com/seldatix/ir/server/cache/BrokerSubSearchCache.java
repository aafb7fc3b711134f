/*
 * Query-keyed cache of broker sub-search results that admits a result only when its total size
 * reaches resultSizeLimit. It has a start and stop lifecycle in which stopping empties the cache;
 * the running flag is reported, but get and put do not check it.
 */
package com.seldatix.ir.server.cache;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.framework.common.NxManagerable;

public class BrokerSubSearchCache extends AbstractSearchCache<Query, BrokerSearchSubResT>  implements NxManagerable{

	protected volatile int resultSizeLimit = 0;
	private volatile boolean isRunning;
	
	public BrokerSubSearchCache(long maxSize, int resultSizeLimit) {
		super(maxSize);
		this.resultSizeLimit = resultSizeLimit;
	}

	@Override
	protected boolean checkPutCondition(Query key, BrokerSearchSubResT value) {
		// Zero for both limits disables caching. Otherwise, with a limit of 10, a result whose
		// total size is 10 is kept and one of 9 is refused.
		if(getMaxSize() == 0 && resultSizeLimit == 0) {
			return false;
		}
		
		if(value.getResult().getTotalSize() >= resultSizeLimit) {
			return true;
		}
		else {
			return false;
		}
	}

	public void setResultSizeLimit(int resultSizeLimit) {
		this.resultSizeLimit = resultSizeLimit;
	}
	
	@Override
	public boolean isRunning() {
		return this.isRunning;
	}

	@Override
	public synchronized void startComponent() throws IRException,
			InterruptedException {
		isRunning = true;
	}

	@Override
	public synchronized void stopComponent() throws IRException,
			InterruptedException {
		// Entries are dropped before the flag is lowered.
		this.clear();
		isRunning = false;
	}
}
