package com.seldatix.ir.framework.pool;

import com.seldatix.ir.framework.common.NxRunnable;
import com.seldatix.ir.framework.common.WorkerThread;

/**
 * PooledExecutor registers the returned thread in its maps before it starts the thread.
 */
public interface IThreadFactory {

    /**
     * Create a new worker thread to process command. This method must not
     * actually start the thread (or the thread pool will not function
     * properly).
     */
    public WorkerThread newThread(NxRunnable command);

}
