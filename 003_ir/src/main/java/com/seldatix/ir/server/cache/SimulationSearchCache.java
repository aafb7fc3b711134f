/*
 * Simulation-result cache keyed by Query that admits a result only when its total size reaches a
 * limit, which SearchCacheManager can change at runtime.
 */
package com.seldatix.ir.server.cache;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.simulation.SimulationResult;

public class SimulationSearchCache extends AbstractSearchCache<Query, SimulationResult> {

	protected volatile int resultSizeLimit = 0; 

	public SimulationSearchCache(long maxSize, int resultLimit) {
		super(maxSize);
		resultSizeLimit = resultLimit;
	}
	
	@Override
	protected boolean checkPutCondition(Query key, SimulationResult value) {
		// With limit 10, a total of 9 is refused and 10 is admitted.
		if (value.getSearchResult().getTotalSize() >= resultSizeLimit) {
			return true;
		}
		return false;
	}

	public void setResultSizeLimit(int resultSizeLimit) {
		this.resultSizeLimit = resultSizeLimit;
	}

	public int getResultSizeLimit() {
		return resultSizeLimit;
	}

}
