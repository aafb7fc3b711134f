/*
 * Holds time-stamped job requests in a priority queue and runs one worker thread that waits until
 * the head job's due time, then hands that job's callback message to the Dispatcher. schedule puts
 * a message in the queue and notifies on the worker object, which is the same monitor the worker
 * waits on, so a newly added job ends the current wait early. The worker re-checks the queue head
 * inside that monitor before waiting, so a put that lands between its peek and its wait is still
 * seen. stopComponent clears the shared instance, so the next getInstance builds a new scheduler
 * with a new worker thread.
 */
package com.seldatix.ir.framework.scheduler;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;

import java.util.concurrent.PriorityBlockingQueue;

public class ThreadJobScheduler implements NxManagerable{
	private static final int INITIAL_CAPACITY=128;//초기 큐 용량
	/**
	 * Caps every wait at 60000 ms, so a sleeping worker wakes and re-reads the queue head within a
	 * minute even if no notify arrives.
	 */
	private static final long WAIT_WORKER = 60000L;//60초
	private static ThreadJobScheduler instance = null;
	private Worker _worker;
	private PriorityBlockingQueue<JobSchedulingReqMsg> _joblist;
	private boolean isRunning =false;
	private ILogger logger;
	
	public ThreadJobScheduler() {
		_joblist=new PriorityBlockingQueue<JobSchedulingReqMsg>(INITIAL_CAPACITY);
		_worker=new Worker();
	}
	
	public static ThreadJobScheduler getInstance(){
		if(instance==null)
			instance=new ThreadJobScheduler();
		
		return instance;
	}
	
	
	public void schedule(JobSchedulingReqMsg message) throws IRException, InterruptedException {
	    // The logger field is not set in the constructor, so it is looked up here and again in the
	    // worker before each use.
	    logger=NxLoggerFactory.getInstance().getThreadJobSchedulerLogger();

        _joblist.put(message);
        logger.debug("A new Job is scheduled ["+message+"]");
        
        // Wakes the worker so it recomputes the remaining time against the new head; a job due
        // sooner than the old head would otherwise wait out the old, longer timeout.
        synchronized(_worker)
        {
        	_worker.notifyAll();
        }
	}

	public PriorityBlockingQueue<JobSchedulingReqMsg> getJobList(){
		return _joblist;
	}
	
	class Worker extends NxThread{
		public Worker() {
			super(true);
			setName("ThreadJobScheduler");
		}
		
		@Override
		public void runReal() throws IRException, InterruptedException {	
			while(true)
			{
				// Peek, not take: the head stays queued until it is due, so a later-scheduled but
				// earlier-due job can still overtake it.
				JobSchedulingReqMsg current = _joblist.peek();
	
				if(current==null)
				{
					synchronized(this)
					{
						// Checked again under the monitor: schedule cannot notify until this
						// thread releases the lock by waiting, so a job put after this check still
						// wakes it.
						if(_joblist.peek()==null)
							wait(WAIT_WORKER);
						continue;
					}
				}	
				
				// Remaining milliseconds until the head is due; for example, a job due at 10:00:05
				// checked at 10:00:00 gives 5000.
				long waitTime = getRemainTime(current);
				
				if(waitTime<=0)	//예약된 시간이 도달
				{
					// Because the worker is the only code here that removes entries, the head
					// taken is either the one peeked or an earlier-due job added since, which is
					// also due.
					current = _joblist.take();
					Dispatcher.getInstance().put2Queue(current.getCallbackMessage());
					logger=NxLoggerFactory.getInstance().getThreadJobSchedulerLogger();
			        
			        logger.debug("A scheduled job is sent to dispatcher ["+current.getCallbackMessage()+"]");
					
				}
				else	//아직도 시간이 남아있다.
				{
					synchronized(this)
					{
						// Recomputed under the lock because schedule may have added an earlier job
						// since the peek; the head cannot be null here because only this worker
						// removes entries.
						waitTime = getRemainTime(_joblist.peek());
						if(waitTime<=0)
							continue;
						// Long delays are split into one-minute waits; with 90000 ms remaining the
						// worker waits 60000 ms, loops, then waits the remaining 30000 ms.
						if(waitTime>WAIT_WORKER)
							wait(WAIT_WORKER);
						else
							wait(waitTime);
						
					}			
				}				
			}		
		}

		@Override
		public void finalizeRun() {}		
	
		
		private long getRemainTime(JobSchedulingReqMsg job){
			
			long curDateTime=System.currentTimeMillis();
			
			// Negative when the job is overdue, which makes the caller dispatch it at once.
			long jobExcuteTime = job.extractLongTime();
			
			return jobExcuteTime - curDateTime;

		}
	}	
	
	public void startComponent()
	{
		if(isRunning) return;
		
		_worker.start();
		isRunning = true;
	}
	
	public void stopComponent() throws InterruptedException
	{
		if(!isRunning) return;
		
		_worker.shutdownNow();
		// Cleared so the next getInstance builds a new scheduler, because this worker thread has
		// been shut down.
		instance=null;
		isRunning = false;
	}
	
	public boolean isRunning() {
		return isRunning;
	}
}
