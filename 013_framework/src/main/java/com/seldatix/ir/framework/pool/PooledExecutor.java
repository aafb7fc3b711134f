/*
 * Runs NxRunnable jobs on a pool of WorkerThreads. execute gives each command a job ID, then
 * starts a thread for it, hands it to an idle worker through a SynchronousQueue, or passes it to
 * the blocked-execution handler. Each Worker runs its first task and then keeps pulling tasks
 * through getTask until that returns null or throws. workerDone then unregisters the worker and
 * may start a replacement. Two maps link a running job ID to its Worker and each Worker to its
 * thread, for getThread. Pool size, limits and the shutdown flag are read and changed under this
 * object's monitor, and the await methods wait on it.
 */
package com.seldatix.ir.framework.pool;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.framework.common.NxRunnable;
import com.seldatix.ir.framework.common.WorkerThread;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.framework.system.checker.WorkerThreadChecker;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class PooledExecutor extends ThreadFactory implements Executor {

    public PooledExecutor() {
        // Limits and keep-alive time come from the server's thread pool settings; the default
        // handler waits when the pool is full.
        ServerSettingType.ThreadPoolSettingType settings = SettingManagerClient.getInstance().getServerSetting().getThreadPoolSetting();

        this.maximumPoolSize_ = settings.getMaxSize();
        this.minimumPoolSize_ = settings.getMinSize();
        this.keepAliveTime_ = settings.getKeepAliveTime();
        handOff_ = new SynchronousQueue<NxRunnable>();

        waitWhenBlocked();
        this.threads_ = new ConcurrentHashMap<Worker, WorkerThread>();
        this.workerMap = new ConcurrentHashMap<Long, Worker>();

        // The counter is static, so building any executor restarts job numbering at 1 for every
        // caller.
        JobIDMaker.init();
    }

    public PooledExecutor(int maxPoolSize) throws IRException {
        // Only the maximum is given; the minimum and keep-alive time still come from the server
        // settings.
        this(new SynchronousQueue<NxRunnable>(), maxPoolSize);
    }

    public PooledExecutor(SynchronousQueue<NxRunnable> channel, int maxPoolSize) {
        ServerSettingType.ThreadPoolSettingType settings = SettingManagerClient.getInstance().getServerSetting().getThreadPoolSetting();

        this.maximumPoolSize_ = maxPoolSize;
        this.minimumPoolSize_ = settings.getMinSize();
        this.keepAliveTime_ = settings.getKeepAliveTime();
        handOff_ = channel;

        waitWhenBlocked();
        this.threads_ = new ConcurrentHashMap<Worker, WorkerThread>();
        this.workerMap = new ConcurrentHashMap<Long, Worker>();

        JobIDMaker.init();
    }

    public synchronized int getMaximumPoolSize() {
        return maximumPoolSize_;
    }

    public synchronized void setMaximumPoolSize(int newMaximum) throws IRException {
        // Zero is rejected here, although the shutdown methods set the maximum to 0 directly.
        if( newMaximum <= 0 ) {
            throw new IRException(IRException.WARN, "Maximum pool size(" + newMaximum + ") must be over then 0(zero).");
        }
        maximumPoolSize_ = newMaximum;
    }

    public synchronized int getMinimumPoolSize() {
        return minimumPoolSize_;
    }

    public synchronized void setMinimumPoolSize(int newMinimum) throws IRException {
        if( newMinimum < 0 ) {
            throw new IRException(IRException.WARN, "Minimum pool size(" + newMinimum + ") must be over then 0(zero).");
        }
        minimumPoolSize_ = newMinimum;
    }

    public synchronized int getPoolSize() {
        return poolSize_;
    }

    /**
     * Number of tasks mapped to a worker by job ID, that is, tasks now running.
     */
    public int getWorkerMapSize() {
        return workerMap.size();
    }

    public synchronized long getKeepAliveTime() {
        return keepAliveTime_;
    }

    public synchronized void setKeepAliveTime(long msecs) {
        keepAliveTime_ = msecs;
    }

    public synchronized BlockedExecutionHandler getBlockedExecutionHandler() {
        return blockedExecutionHandler_;
    }

    public synchronized void setBlockedExecutionHandler(BlockedExecutionHandler h) {
        blockedExecutionHandler_ = h;
    }

    /**
     * Callers hold the monitor, because poolSize_ changes without further locking. A null command
     * gives a thread with no first task: it goes straight to getTask and has no workerMap entry
     * until it takes a job.
     */
    protected void addThread(NxRunnable command) throws InterruptedException {
        Worker worker = new Worker(command);
        WorkerThread thread = getThreadFactory().newThread(worker);

        if( command != null ) {
            thread.setJobID(command.getJobID());
            workerMap.put(new Long(command.getJobID()), worker);
        }

        threads_.put(worker, thread);
        ++poolSize_;
        System.out.println(new StringBuilder("Create WorkerThread (current = ").append(poolSize_).append(" / max = ").append(maximumPoolSize_).append(")").toString());
        // Starts only after both maps and the count are updated, so a worker that finishes at once
        // still finds its entries in workerDone.
        thread.start();
    }

    public WorkerThread getThread(long jobID) {
        Worker worker = workerMap.get(new Long(jobID));
        // Returns null when no running task has this job ID, including IDs that already finished.
        if( worker == null ) {
            return null;
        } else {
            return threads_.get(worker);
        }
    }

    public int createThreads(int numberOfThreads) throws InterruptedException {
        int ncreated = 0;
        // Takes the lock once per thread, and stops early when the pool reaches its maximum; e.g.
        // with 3 of 5 threads, asking for 4 creates 2 and returns 2.
        for( int i = 0; i < numberOfThreads; ++i ) {
            synchronized (this) {
                if( poolSize_ < maximumPoolSize_ ) {
                    addThread(null);
                    ++ncreated;
                } else {
                    break;
                }
            }
        }
        return ncreated;
    }

    public synchronized void interruptAll() {
        for( Iterator<WorkerThread> it = threads_.values().iterator(); it.hasNext(); ) {
            WorkerThread t = it.next();
            // A worker blocked in poll or take gets InterruptedException, which ends it through
            // workerDone.
            t.interrupt();
        }
    }

    public void shutdownNow() throws InterruptedException {
        shutdownNow(new DiscardWhenBlocked());
    }

    public synchronized void shutdownNow(BlockedExecutionHandler handler) {
        setBlockedExecutionHandler(handler);
        shutdown_ = true;
        // With the maximum at 0, getTask returns null to every worker still alive, so none takes
        // another task.
        maximumPoolSize_ = 0;
        minimumPoolSize_ = 0;
        interruptAll();
    }

    public void shutdownAfterProcessingCurrentlyQueuedTasks() {
        shutdownAfterProcessingCurrentlyQueuedTasks(new DiscardWhenBlocked());
    }

    public synchronized void shutdownAfterProcessingCurrentlyQueuedTasks(BlockedExecutionHandler handler) {
        setBlockedExecutionHandler(handler);
        shutdown_ = true;
        // The limits stay in place while threads remain, so workers finish tasks already handed
        // off. The zero wait set in getTask makes idle workers exit after one empty poll.
        if( poolSize_ == 0 ) {
            maximumPoolSize_ = 0;
            minimumPoolSize_ = 0;
        }
    }

    public synchronized boolean isTerminatedAfterShutdown() {
        if( shutdown_ && poolSize_ == 0 ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true once the pool is empty, or false when maxWaitTime runs out; the wait is woken
     * by notifyAll in workerDone.
     */
    public synchronized boolean awaitTerminationAfterShutdown(long maxWaitTime) throws InterruptedException {
        if( !shutdown_ ) throw new IllegalStateException();

        if( poolSize_ == 0 ) {
            return true;
        }

        long waitTime = maxWaitTime;
        if( waitTime <= 0 ) {
            return false;
        }

        long start = System.currentTimeMillis();
        for(;;) {
            // wait releases the monitor so workers can enter workerDone; the loop also absorbs
            // early wakeups.
            wait(waitTime);

            if( poolSize_ == 0 ) {
                return true;
            }

            // Only the remaining time is waited again; e.g. with maxWaitTime 1000 and a wakeup
            // after 300 ms, the next wait is 700 ms.
            waitTime = maxWaitTime - (System.currentTimeMillis() - start);
            if( waitTime <= 0 ) {
                return false;
            }
        }
    }

    public synchronized void awaitTerminationAfterShutdown() throws InterruptedException {
        if( !shutdown_ ) throw new IllegalStateException();
        while( poolSize_ > 0 ) {
            wait();
        }
    }

    /**
     * A SynchronousQueue holds nothing, so a zero-wait poll only succeeds against a producer
     * blocked in put, such as a caller inside WaitWhenBlocked.
     */
    public List<NxRunnable> drain() {
        boolean wasInterrupted = false;

        Vector<NxRunnable> tasks = new Vector<NxRunnable>();
        for(;;) {
            try {
                NxRunnable x = handOff_.poll(0, TimeUnit.MILLISECONDS);
                if( x == null ) {
                    break;
                } else {
                    tasks.addElement(x);
                }
            } catch (InterruptedException ex) {
                wasInterrupted = true;
            }
        }

        if( wasInterrupted ) {
            // The interrupt is restored after the loop so the caller still sees it and the loop is
            // not cut short.
            WorkerThread.currentThread().interrupt();
        }

        return tasks;
    }

    /**
     * Runs once per Worker from its finally block, so the count drops even when a task throws.
     */
    protected synchronized void workerDone(Worker w) {
        WorkerThread thread = threads_.get(w);
        threads_.remove(w);
        workerMap.remove(new Long(thread.getJobID()));

        // notifyAll only fires when the last worker leaves after shutdown, which is what the await
        // methods wait for.
        if( --poolSize_ == 0 && shutdown_ ) {
            minimumPoolSize_ = 0;
            maximumPoolSize_ = 0;
            notifyAll();
        }

        System.out.println(new StringBuilder("Remove WorkerThread (current = ").append(poolSize_).append(" / max = ").append(maximumPoolSize_).append(")").toString());

        // When the pool is empty or under its minimum, a task from a blocked producer is taken at
        // once and given a fresh thread; nothing is taken if none is waiting.
        if( poolSize_ == 0 || poolSize_ < minimumPoolSize_ ) {
            try {
                NxRunnable r = handOff_.poll(0, TimeUnit.MILLISECONDS);
                if( r != null && !shutdown_ ) {
                    thread.setJobID(r.getJobID());
                    addThread(r);
                }
            } catch (InterruptedException ie) {
            }
        }
    }

    protected NxRunnable getTask() throws InterruptedException {

        long waitTime;
        synchronized (this) {

            // Returning null tells the worker to exit; this is how a lowered maximum or
            // shutdownNow shrinks the pool.
            if( poolSize_ > maximumPoolSize_ ) {
                return null;
            }

            // After shutdown idle workers do not wait. A negative keep-alive time makes take block
            // with no timeout; otherwise an idle worker exits after keepAliveTime_ ms without
            // work.
            waitTime = shutdown_ ? 0 : keepAliveTime_;
        }

        if( waitTime >= 0 ) {
            return handOff_.poll(waitTime, TimeUnit.MILLISECONDS);
        } else {
            return handOff_.take();
        }
    }

    protected class Worker extends NxRunnable {

        protected NxRunnable firstTask_;

        public Worker(NxRunnable firstTask) {
            firstTask_ = firstTask;
        }

        public void runReal() throws IRException, InterruptedException {

            try {

                NxRunnable task = firstTask_;
                // Cleared so the first task is run only once.
                firstTask_ = null;

                if( task != null ) {
                    try {
                        // Expired tasks are skipped without running.
                        if( !task.expired() ) {
                            runRecorded(task);
                        }
                    } catch (IRException e) {
                        // A failing task ends this worker: a FailOverRunnable gets finalizeRun
                        // first, and a RuntimeException is wrapped in an IRException.
                        if( task instanceof FailOverRunnable ) {
                            ((FailOverRunnable)task).finalizeRun();
                        }
                        throw e;
                    } catch (RuntimeException e) {
                        if( task instanceof FailOverRunnable ) {
                            ((FailOverRunnable)task).finalizeRun();
                        }
                        throw new IRException(IRException.ERROR, "A RuntimeException is occurred during processing a job at WorkerThread in PooledExecutor.", e);
                    } finally {
                        task = null;
                        nxThread.futureMap.clear();
                        // Removing the mapping in finally keeps getThread from finding a job that
                        // is no longer running.
                        workerMap.remove(new Long(nxThread.getJobID()));
                    }
                }

                while( (task = getTask()) != null ) {
                    // Registered before running so getThread can find the thread while the task
                    // runs.
                    nxThread.setJobID(task.getJobID());
                    workerMap.put(new Long(task.getJobID()), this);
                    try {
                        if( !task.expired() ) {
                            runRecorded(task);
                        }
                    } catch (IRException e) {
                        if (task instanceof FailOverRunnable) {
                            ((FailOverRunnable) task).finalizeRun();
                        }
                        throw e;
                    } catch (RuntimeException e) {
                        if (task instanceof FailOverRunnable) {
                            ((FailOverRunnable) task).finalizeRun();
                        }
                        throw new IRException(IRException.ERROR, "A RuntimeException is occurred during processing a job at WorkerThread in PooledExecutor.", e);
                    } finally {
                        task = null;
                        nxThread.futureMap.clear();
                        workerMap.remove(new Long(nxThread.getJobID()));
                    }
                }

            } catch (InterruptedException e) {
                throw e;
            } finally {
                // Always unregisters the worker, whether the loop ended by a null task, an
                // interrupt or a task failure.
                workerDone(this);
            }
        }

        /**
         * Runs the task and counts it by job type in WorkerThreadChecker.
         */
        private void runRecorded(NxRunnable task) throws IRException, InterruptedException {
            // Tasks that are not FailOverRunnable are counted under the type 'N'.
            char jobType = (task instanceof FailOverRunnable) ? ((FailOverRunnable) task).getJobType() : 'N';
            WorkerThreadChecker.getInstance().recordOnStart(jobType, workerMap.size());
            long started = System.currentTimeMillis();
            try {
                task.run(nxThread);
            } finally {
                // Duration is recorded in milliseconds in finally, so failed runs are counted too.
                WorkerThreadChecker.getInstance().recordOnEnd(jobType, System.currentTimeMillis() - started);
            }
        }
    }

    /**
     * A handler for rejected tasks that runs the rejected task directly in the calling thread of the execute method.
     */
    protected class RunWhenBlocked implements PooledExecutor.BlockedExecutionHandler {

        /**
         * Runs the command in the caller's thread through runReal; an IRException is wrapped with
         * the job ID.
         */
        public boolean blockedAction(NxRunnable command) throws InterruptedException, IRException {
            try {
                command.runReal();
                return true;
            } catch (IRException e) {
                throw new IRException(IRException.ERROR, "A NxException is occurred during processing a job(" + command.getJobID() +") in PooledExecutor when blocked.", e);
            }
        }
    }

    public void runWhenBlocked() {
        setBlockedExecutionHandler(new RunWhenBlocked());
    }

    /**
     * A handler for rejected tasks that waits for space available in the pool.
     */
    protected class WaitWhenBlocked implements PooledExecutor.BlockedExecutionHandler {

        public boolean blockedAction(NxRunnable command) throws InterruptedException {
            // The lock is released before put; holding it while blocked would keep workers out of
            // getTask and workerDone, so no one could take the task.
            synchronized (PooledExecutor.this) {
                if( shutdown_ ) {
                    // After shutdown the task is dropped but still reported as handled.
                    return true;
                }
            }

            // Blocks until a worker polling in getTask takes the task.
            handOff_.put(command);
            return true;
        }
    }

    public void waitWhenBlocked() {
        setBlockedExecutionHandler(new WaitWhenBlocked());
    }

    /**
     * A handler for rejected tasks that silently discards the rejected task.
     */
    protected class DiscardWhenBlocked implements PooledExecutor.BlockedExecutionHandler {

        public boolean blockedAction(NxRunnable command) {
            return true;
        }
    }

    public void discardWhenBlocked() {
        setBlockedExecutionHandler(new DiscardWhenBlocked());
    }

    /**
     * A handler for rejected tasks that throws a RuntimeException.
     */
    protected class AbortWhenBlocked implements PooledExecutor.BlockedExecutionHandler {

        public boolean blockedAction(NxRunnable command) {
            throw new RuntimeException("Pool is blocked");
        }
    }

    public void abortWhenBlocked() {
        setBlockedExecutionHandler(new AbortWhenBlocked());
    }

    /**
     * A handler for rejected tasks that discards the oldest queued task and hands off the new one, running it directly
     * in the calling thread if it cannot be handed off.
     */
    protected class DiscardOldestWhenBlocked implements PooledExecutor.BlockedExecutionHandler {

        public boolean blockedAction(NxRunnable command) throws InterruptedException, IRException {
            // Takes one task from a producer blocked in put, if there is one; that task is
            // dropped.
            handOff_.poll(0, TimeUnit.MILLISECONDS);

            // The offer succeeds only if a worker is waiting right now; otherwise the command runs
            // in the caller's thread.
            if( !handOff_.offer(command, 0, TimeUnit.MILLISECONDS) ) {
                try {
                    command.runReal();
                } catch (IRException e) {
                    throw new IRException(IRException.ERROR, "A NxException is occurred during discard and run oldest job("+ command.getJobID() +")", e);
                }
            }
            return true;
        }
    }

    public void discardOldestWhenBlocked() {
        setBlockedExecutionHandler(new DiscardOldestWhenBlocked());
    }

    /**
     * Returns the job ID given to the command. After shutdown no new ID is assigned, and the
     * counter's current value is returned.
     */
    public long execute(NxRunnable command) throws InterruptedException, IRException {

        for(;;) {
            long jobID;
            synchronized (this) {
                jobID = JobIDMaker.getCurrent();
                if( !shutdown_ ) {

                    int size = poolSize_;

                    command.setJobID(JobIDMaker.getNext());
                    jobID = command.getJobID();

                    // Example with minimum 2 and maximum 5: at 1 thread a new thread starts; at 3
                    // threads with an idle worker the task is handed off; at 3 busy threads a new
                    // thread starts; at 5 busy threads the handler decides.
                    if( size < minimumPoolSize_ ) {
                        addThread(command);
                        return JobIDMaker.getCurrent();
                    } else if( handOff_.offer(command, 0, TimeUnit.MILLISECONDS) ) {
                        return JobIDMaker.getCurrent();
                    } else if( size < maximumPoolSize_ ) {
                        addThread(command);
                        return JobIDMaker.getCurrent();
                    }
                }
            }

            // Each handler defined here returns true or throws, so the loop retries only for a
            // custom handler that returns false.
            if( getBlockedExecutionHandler().blockedAction(command) ) {
                return jobID;
            }
        }
    }

    /**
     * Has no capacity: every transfer needs a worker waiting in poll or take at the same moment.
     */
    protected final SynchronousQueue<NxRunnable> handOff_;

    protected final ConcurrentHashMap<Worker, WorkerThread> threads_;
    /**
     * Holds entries only while a job runs, so its size is the number of running jobs.
     */
    protected ConcurrentHashMap<Long, Worker> workerMap;

    protected volatile int maximumPoolSize_;
    protected volatile int minimumPoolSize_;
    /**
     * Read and changed only under the monitor, unlike the volatile limits.
     */
    protected int poolSize_ = 0;
    protected volatile long keepAliveTime_;
    protected boolean shutdown_ = false;

    public interface BlockedExecutionHandler {

        public boolean blockedAction(NxRunnable command) throws InterruptedException, IRException;
    }

    protected BlockedExecutionHandler blockedExecutionHandler_;

}
