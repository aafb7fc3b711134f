/*
 * Feeder thread that takes runnables from the task queue it shares with the dispatcher and passes
 * each one that has not expired to the pooled executor. After shutdown is requested it keeps
 * draining while tasks remain. The take call blocks while the queue is empty.
 */
package com.seldatix.ir.framework.service.dispatcher;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxRunnable;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.pool.PooledExecutor;

import java.util.concurrent.BlockingQueue;

class PoolExecutorThread extends NxThread{
	
	private BlockingQueue<NxRunnable> queuePoolTask;
	private PooledExecutor pool;
	
	public PoolExecutorThread(BlockingQueue<NxRunnable> queuePoolTask, PooledExecutor pool) {
		super(true);
		
		setName("PooledExecutorThread");
		
		this.queuePoolTask = queuePoolTask;
		this.pool = pool;
	}

	@Override
	public void runReal() throws IRException, InterruptedException {
		while(!shutdownRequested || queuePoolTask.size() != 0) {
			NxRunnable runnable = queuePoolTask.take();
			assert runnable != null : "Runnable is null.";
			assert pool != null : "PooledExecutor is null.";
			
			// Expired runnables are dropped without notice; the null test still applies when
			// assertions are disabled.
			if (runnable != null && !runnable.expired()) {
				pool.execute(runnable);
			}
		}
	}

	@Override
	public void finalizeRun() {
		
	}

}
