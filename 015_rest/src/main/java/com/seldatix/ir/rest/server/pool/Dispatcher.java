/*
 * Hands HTTP jobs from a bounded queue to a fixed-size worker pool, using one dispatching thread.
 * Producers call addBatchJob to enqueue a JobRunnable, and run() loops while isRunning, polling
 * that queue and passing each job it gets to the pool. The shared instance is built when the class
 * is first used, and it reads THREAD_SIZE from ServerSetting at that moment, so
 * ServerSetting.load() must already have run; a size below 1 makes the ThreadPoolExecutor
 * constructor throw. startComponent sets the flag and starts the thread, and stopComponent shuts
 * the pool down and clears the flag.
 */
package com.seldatix.ir.rest.server.pool;

import com.seldatix.ir.rest.server.ServerComponent;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * http request를 처리하기위한 Thread pool을 구성하는 클래스이다.
 */
public class Dispatcher extends Thread implements ServerComponent {
	private static final Dispatcher instance = new Dispatcher();
	
	/**
	 * Holds at most 1024 jobs that have not yet been handed to the pool; once a job is passed to
	 * execute, it waits in the pool's own unbounded queue instead.
	 */
	private BlockingQueue<JobRunnable> jobQueue;	
	private ThreadPoolExecutor threadPool;
	private int maxThreadSize;
	private volatile boolean isRunning;
	
	public static Dispatcher getInstance() {
		return instance;
	}
	
	public Dispatcher() {
		ServerSetting setting = ServerSetting.getInstance();
		this.setName("Dispatcher");
		
	    maxThreadSize = setting.getThreadSize();
	    
	    jobQueue = new LinkedBlockingQueue<JobRunnable>(1024);
	    
	    // Core and maximum sizes are equal, so the pool keeps maxThreadSize workers and extra jobs
	    // queue rather than adding threads.
	    threadPool = new ThreadPoolExecutor(maxThreadSize, maxThreadSize, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue());
	}
	
	private void shutdown() throws InterruptedException {
		threadPool.shutdown();
	}

	public static void addBatchJob(JobRunnable job) throws InterruptedException {
		// put waits until there is room when 1024 jobs are already waiting, so the job is always
		// added.
		instance.jobQueue.put(job);
	}
	
	public void run() {
		while (isRunning) {
			JobRunnable runnable = null;
			try {
				// The 100 ms timeout lets the loop notice isRunning turning false within about
				// that time even when no job arrives; a null result only means the wait ran out.
				runnable = instance.jobQueue.poll(100, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				ServerLogManager.getInstance().error("Dispatcher.run() : Error Occured during take job", e);
			}
			
			if(runnable != null){
				threadPool.execute(runnable);
			}
		}
	}
	
	public void startComponent() throws InterruptedException{
		if (isRunning) {
			return;
		}
		isRunning = true;
		ServerLogManager.getInstance().info("Start Dispatcher...");
		instance.start();
		ServerLogManager.getInstance().info("Start Dispatcher... success.");
	}
	
	public void stopComponent() throws InterruptedException{
		if (!isRunning) {
			return;
		}
		ServerLogManager.getInstance().info("Stop Dispatcher...");
		// Pool shutdown lets jobs already queued in the pool finish but accepts no new ones.
		shutdown();
		isRunning = false;
		ServerLogManager.getInstance().info("Stop Dispatcher... success.");
	}

	public boolean isRunning() {
		return isRunning;
	}

	public String getStatus() {
		// For example, 3 busy workers in a pool of 8 gives "Thread Status : [3/8 workers
		// running]".
		return "Thread Status : [" + threadPool.getActiveCount() + "/" + threadPool.getMaximumPoolSize() + " workers running]"; 
	}
}
