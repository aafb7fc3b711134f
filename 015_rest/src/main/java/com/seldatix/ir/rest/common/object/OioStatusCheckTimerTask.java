/*
 * Timer task that logs how busy a thread pool is each time the timer fires.
 */
package com.seldatix.ir.rest.common.object;

import com.seldatix.ir.rest.server.log.ServerLogManager;

import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

public class OioStatusCheckTimerTask extends TimerTask {

	private ThreadPoolExecutor pool;

	public OioStatusCheckTimerTask(ThreadPoolExecutor pool) {
		this.pool = pool;
	}

	@Override
	public void run() {
		// With 3 active threads in a pool of at most 10, this logs "Thread Status : [3/10 workers
		// running] ".
		ServerLogManager.getInstance().info(new StringBuilder().append("Thread Status : [").append(pool.getActiveCount()).append("/").append(pool.getMaximumPoolSize()).append(" workers running] ").toString());
	}
}
