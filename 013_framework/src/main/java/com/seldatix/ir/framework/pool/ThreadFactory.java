package com.seldatix.ir.framework.pool;

import com.seldatix.ir.framework.common.NxRunnable;
import com.seldatix.ir.framework.common.WorkerThread;

/**
 * Holds a replaceable IThreadFactory. PooledExecutor extends this class, so addThread uses
 * whichever factory is current.
 */
public class ThreadFactory {

    protected static class DefaultThreadFactory implements IThreadFactory {

        public WorkerThread newThread(NxRunnable runnable) {
            // The thread is not started here; addThread starts it after registering it.
            return new WorkerThread(runnable);
        }
    }

    protected IThreadFactory threadFactory_ = new DefaultThreadFactory();

    /**
     * Set the factory for creating new threads. By default, new threads are created by DefaultThreadFactory. You can
     * use a different factory to change the kind of WorkerThread subclass used or to perform other customizations.
     * 
     * @param factory
     *            the factory.
     * @return the previous factory.
     */
    public synchronized IThreadFactory setThreadFactory(IThreadFactory factory) {
        // The new factory affects only threads created afterwards.
        IThreadFactory old = threadFactory_;
        threadFactory_ = factory;

        return old;
    }

    /***
     * Get the factory for creating new threads.
     */
    public synchronized IThreadFactory getThreadFactory() {
        return threadFactory_;
    }
}
