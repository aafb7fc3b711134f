/*
 * Runs one consumer thread for each global identifier the task channel knows, plus one for the
 * service identifier. Each thread takes a task, checks it is still wanted, dispatches its message,
 * waits for the result and records the outcome in the job log database. A TaskConductor semaphore
 * lets indexing consumers run side by side, while a service task takes every permit and so runs
 * alone. Taken tasks sit in a weak map until they start, so deregisterTask can still drop them.
 * Per-identifier maps publish each consumer's current task and index type for status queries, and
 * a separate thread reports results that no consumer is waiting for.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.core.annotation.AdminServerOnly;
import com.seldatix.ir.core.annotation.Singleton;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.LoggerRegister;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.msg.index.IndexMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Start consumers that take tasks from channel and execute them.
 */
@AdminServerOnly
@Singleton
final class TaskConsumer extends NxThread {

	/**
	 * The consumer for this identifier takes service tasks instead of per-group tasks, and it is
	 * left out of the indexing permit count.
	 */
	final GlobalIdentifier SGID = GlobalIdentifier.getServiceGID();
	
	/**
	 * Stored in currentIndexTaskType while a consumer is idle or runs a non-index task, and
	 * returned by getCurrentIndexTask when no entry exists.
	 */
	protected static final char 						NULL_TASK 		= '0';
	/**
	 * Every task a consumer takes is put here, and deregisterTask removes entries; a consumer
	 * skips a task whose entry has gone. Access is guarded by synchronizing on the map itself,
	 * because WeakHashMap is not thread safe.
	 */
	protected static final WeakHashMap<Task,Boolean>	limbo			= new WeakHashMap<Task, Boolean>();

	/**
	 * 현재 수행중이거나 대기중인 모든 Task 건에 대한 구분자를 문자열 형태로 되돌려 준다.
	 * @return 수행중이거나 대기중인 Task 들의 구분자 문자열의 연결
	 */
	public synchronized String getWorkingTasksToString() {
		Set<Entry<GlobalIdentifier, Task>> set;
		// Copied under the map's lock because iterating a synchronizedMap needs it; sorting and
		// formatting then run on the copy without holding the lock.
		synchronized(currentTask) {
			set = new HashMap<GlobalIdentifier, Task>(currentTask).entrySet();
		}
		
		// Sorted by identifier so the output order is stable, for example "[{k1:t1}, {k2:t2}]";
		// idle consumers show a null task, and an empty map gives "[]".
		Entry<GlobalIdentifier, Task>[] entries = set.toArray(new Entry[set.size()]);
		Arrays.sort(entries, new Comparator<Entry<GlobalIdentifier,Task>>() {
			public int compare(Entry<GlobalIdentifier, Task> o1, Entry<GlobalIdentifier, Task> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});

		StringBuilder sb = new StringBuilder();
		sb.append('[');
		for(int i = 0; i < entries.length; i++) {
			if(i != 0) sb.append(", ");
			Entry<GlobalIdentifier, Task> entry = entries[i];
			sb.append('{').append(entry.getKey()).append(':').append(entry.getValue()).append('}');
		}
		sb.append(']');
		return sb.toString();
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append("currentTask=").append(currentTask.toString());
		sb.append(", currentIndexTaskType=").append(currentIndexTaskType.toString());
		sb.append(", conductor=").append(String.valueOf(conductor));
		sb.append(", consumers=").append(String.valueOf(consumers));
		sb.append(", orphanCleaner=").append(String.valueOf(orphanCleaner));
		sb.append(" [").append(super.toString()).append(']');
		sb.append(']');
		return sb.toString();
	}

	private static TaskConsumer		instance 				= new TaskConsumer();
	private boolean                 isRunning;
    ILogger                         m_Logger;

	/**
	 * Only IndexMsg carries a collection ID; any other message type yields null.
	 */
	protected static String getCollectionID(NxMessage msg) {
		String coll = null;
		if(msg instanceof IndexMsg) {
			IndexMsg message = (IndexMsg) msg;
			coll = message.getCollectionID();
		}
		return coll;
	}

	protected static TaskConsumer getInstance() {
		synchronized(TaskConsumer.class) {
			return instance;
		}
	}

	/**
	 * Keyed by consumer identifier; the value is reset to null after every task, so null means
	 * that consumer is idle.
	 */
	private Map<GlobalIdentifier, Task> 		currentTask 				= null;
	private Map<GlobalIdentifier, Character> 	currentIndexTaskType 		= null;

	/**
	 * Created in runReal, so until then isProcessing reports false.
	 */
	TaskConductor	conductor					= null;

	Map<GlobalIdentifier, Thread>		consumers;
	Thread orphanCleaner;

	/**
	 * Makes the hasTask check and the removeTask call one step, so two callers cannot both act on
	 * the same task.
	 */
	private final Object removeLock = new Object();

	private TaskConsumer() { 
		super(true);
		setName("TaskConsumer");
		isRunning = false;
		m_Logger = LoggerRegister.getInstance().getBusinessLogger();
		currentTask = Collections.synchronizedMap(new HashMap<GlobalIdentifier, Task>());
		currentIndexTaskType = Collections.synchronizedMap(new HashMap<GlobalIdentifier, Character>());
	}

	public void finalizeRun() {
		/** ignored **/
	}

	protected char getCurrentIndexTask(GlobalIdentifier gid) {
		Character character = currentIndexTaskType.get(gid);
		if(character == null) return NULL_TASK;
		return character;
	}

	protected Task getCurrentTask(GlobalIdentifier gid) {
		return currentTask.get(gid);
	}

	protected String getCurrentTaskCollectionID(GlobalIdentifier gid) {
		String collectionID = null;
		Task task = getCurrentTask(gid);
		if(task != null) {
			NxMessage action = task.getAction();
			if(action != null) collectionID = getCollectionID(action);
		}
		return collectionID;
	}

	/**
	 * Busy means some permit is held or some thread is queued for one; for example, with 2 permits
	 * and 1 available this returns true.
	 */
	protected synchronized boolean isProcessing() {
		if(conductor != null) return conductor.isBusy();
		return false;
	}

	private void removeTaskIfAvailable(Task task) throws InterruptedException {
		synchronized(removeLock) {
			if(TaskChannel.getInstance().hasTask(task.getAction())) TaskChannel.getInstance().removeTask(task.getAction());
		}
	}
	
	/**
	 * A negative JobDB id means the task is not tracked in the RDBMS, so nothing is written.
	 * Otherwise the response is written with status 'D' and code 'A' on success or 'E' on failure,
	 * in one transaction that is rolled back on any error and rethrown as IRException.
	 */
	private void reportJobDB(final TaskResult result) throws InterruptedException, IRException {
		if(result.getJobDBId() < 0) return;

		ILogger logger = LoggerRegister.getInstance().getSystemLogger();
		
		Connection conn = null;
		try {
			conn = ConnectionPool.getInstance().acquire();
			conn.setAutoCommit(false);

			JobLogDB jobManager = new JobLogDB();
			
			String exceptionMessage = result.getExceptionMessage();
			if(exceptionMessage == null) exceptionMessage = "success."; 
			logger.info(new StringBuilder("A result is reported to the RDMBS: ").append(exceptionMessage).toString());
			
			char responseCode = result.isSuccess() ? 'A' : 'E';
			jobManager.setResponse(conn, result.getJobDBId(), 'D', responseCode, result.getTaskResult(), System.currentTimeMillis());
			
			conn.commit();
		}catch(Exception ex) {
			if(conn != null) {
				try { conn.rollback(); } catch (SQLException e1) {}
			}
			throw new IRException((byte) 2,"Cannot report a task result to the JobDB.",ex);
		}finally {
			ConnectionPool.getInstance().release(conn);
		}
	}

	public void runReal() throws InterruptedException {
		
		// The service identifier is removed before counting so the permit count equals the number
		// of indexing consumers, then added back so it always gets a consumer. For example,
		// channel identifiers {A, B, SGID} give 2 permits and 3 threads.
		Set<GlobalIdentifier> channelGids = TaskChannel.getInstance().getGids();
		channelGids.remove(SGID);

		final int numGidsExceptSgid = channelGids.size();
		channelGids.add(SGID);

		GlobalIdentifier[] threadGids = channelGids.toArray(new GlobalIdentifier[channelGids.size()]);

		consumers = new HashMap<GlobalIdentifier, Thread>(threadGids.length);
		
		// The conductor has to exist before any consumer starts, because every consumer calls it
		// as soon as it takes a task.
		conductor = new TaskConductor(numGidsExceptSgid);
		
		for(GlobalIdentifier gid : threadGids) {
			addSingleConsumer(gid);
		}

		// Takes results that no consumer is waiting for and reports them; a reporting error is
		// printed and the loop goes on, while an interrupt ends the thread.
		orphanCleaner = new Thread("Sub-TaskConsumer-Garbage") {
			@Override
			public void run() {
				try {
					while(! shutdownRequested) {
						final TaskResult result = TaskChannel.getInstance().takeOrphanResult();
						try {
							reportJobDB(result);
						} catch (IRException e) {
							e.printStackTrace();
						}
					}
				} catch (InterruptedException e) {
					/** DO NOT PROPAGATE **/
				}
			};
		};
		orphanCleaner.start();
	}

	/**
	 * Needs the consumers map that runReal creates, so it can only be used after runReal.
	 */
	public synchronized void addSingleConsumer(GlobalIdentifier gid) {
		final Thread consumer = createSingleConsumer(gid);
		consumers.put(gid, consumer);
		consumer.start();
	}

	/**
	 * An unknown identifier is ignored; otherwise this blocks until the interrupted thread has
	 * ended.
	 */
	public final synchronized void removeSingleConsumer(GlobalIdentifier gid) throws InterruptedException {
		final Thread remove = consumers.remove(gid);
		if(remove == null) return;
		
		remove.interrupt();
		remove.join();
	}

	/**
	 * Service consumer threads are named "Sub-TaskConsumer-sgid"; others get the server group
	 * character and server ID, for example group 'A' with ID 3 gives "Sub-TaskConsumer-A:3".
	 */
	private Thread createSingleConsumer(GlobalIdentifier gid) {
		Thread consumer = createSingleConsumer0(gid);
		String identifier;
		if(gid.equals(SGID)) identifier ="sgid";
		else identifier = new StringBuilder().append((char)gid.getServerGroup()).append(":").append(gid.getServerID()).toString();
		consumer.setName(new StringBuilder("Sub-TaskConsumer-").append(identifier).toString());
		return consumer;
	}
	
	private Thread createSingleConsumer0(final GlobalIdentifier gid) {

		final JobLogDB jobDB = new JobLogDB();
		
		return new Thread () {
			final boolean isServiceGid;
			{
				isServiceGid = gid.equals(SGID);
			}
			public void run() {
				
				while(! shutdownRequested) {
					Connection conn = null;
					Task task = null;
					boolean indexing = false;

					try {
						m_Logger.info(new StringBuilder().append(getName()).append(" waiting for a new job.").toString());
						
						// Conductor calls sit in finally blocks and run only when a task was
						// taken, so an interrupted wait never takes permits it would not give
						// back.
						if(isServiceGid) {
							try {
								task = TaskChannel.getInstance().getServiceTask();
								synchronized(limbo) {
									limbo.put(task, Boolean.TRUE);
								}
    
							}finally {
								if(task != null) conductor.startServing();
							}
						}else {
							try {
	                            task = TaskChannel.getInstance().getTask(gid);
	                            synchronized(limbo) {
	                                limbo.put(task, Boolean.TRUE);
	                            }
	                            
	                            m_Logger.info(new StringBuilder().append(getName()).append(" took a new task: ").append(task).toString());
							}finally {
								// Records that an indexing permit is held, so the outer finally
								// releases it exactly once.
								if(task != null) {
									conductor.startIndexing();
									indexing = true;
								}
							}
						}
						
                        // deregisterTask may have removed the task after it was taken. The
                        // continue still runs the outer finally, so postExecute and the conductor
                        // release happen for skipped tasks too.
                        synchronized(limbo) {
                            Boolean remains = limbo.get(task);
                            if(remains == null) {
                                continue;
                            }
                        }

						TaskManager.getInstance().preExecute(task);

						{ /** Skip tasks deleted or cancelled in the RDBMS, otherwise mark them before executing */
							// A job that is missing from the RDBMS or marked 'D' there is removed
							// from the channel and skipped. Otherwise it is marked 'C' with the
							// current time before it runs, and the connection is released in the
							// outer finally.
							if(task.getAction() instanceof ExtDBMessage) {
								conn = ConnectionPool.getInstance().acquire();

								JobLog job = jobDB.get(conn, task.getTaskId());
								if(job == null) {
									m_Logger.info(new StringBuilder().append("[").append(task).append("] task was deleted from the RDBMS.").toString());
									removeTaskIfAvailable(task);
									continue;
								}else if('D' == job.isEnable()) {
									m_Logger.info(new StringBuilder().append("[").append(task).append("] task was cancelled.").toString());
									removeTaskIfAvailable(task);
									continue;
								}
								jobDB.modifyStatus(conn, task.getTaskId(), 'C', System.currentTimeMillis());
								
								m_Logger.info(new StringBuilder().append("Executing [").append(task).append("] task...").toString());
							}
						}
						
						// Index build tasks also record their type in the collection's
						// IndexingStatus; all other tasks record NULL_TASK.
						if(task instanceof IndexBuildTask) {
							final char indexTaskType = IndexBuildAnalyst.getTaskType(task.getAction());
							currentIndexTaskType.put(gid, indexTaskType);
							currentTask.put(gid, task);
							
							String collectionID = TaskConsumer.getCollectionID(task.getAction());
							IndexingStatus.getInstance(collectionID).setIndexType(indexTaskType);
						}else {
							currentIndexTaskType.put(gid, NULL_TASK);
							currentTask.put(gid, task);
						}
						
						if(! (task.getAction() instanceof NoTaskResult) ){
							// The result queue is opened before dispatching, so the result can be
							// delivered to this task's queue; takeTaskResult then blocks until it
							// arrives.
							TaskChannel.getInstance().openResultQueueFor(task.getTaskId());

							try {
								Dispatcher.putMessageIfAvailable(task.getAction());
								
								final TaskResult result = TaskChannel.getInstance().takeTaskResult(task.getTaskId());
								
								reportJobDB(result);						
								m_Logger.info(new StringBuilder().append("TaskConsumer, result [").append(task).append(",[success:").append(result.isSuccess()).append("]]").toString());
							}finally {
								// The task leaves the channel even when its result cannot be
								// reported, so the same task can be queued again.
								TaskChannel.getInstance().removeTask(task.getAction());
								TaskChannel.getInstance().closeResultQueueFor(task.getTaskId());
							}
						}else {
							// No result is expected, so the message is dispatched and the consumer
							// moves on at once.
							Dispatcher.putMessageIfAvailable(task.getAction());
						}

						currentIndexTaskType.put(gid, NULL_TASK);
						currentTask.put(gid, null);
					}catch(InterruptedException ex) {
						// Ends the thread; the finally block still runs first, which releases the
						// conductor and the connection.
						return;
					}catch(SQLException ex) {
						ex.printStackTrace();
						// The job could not be read or marked, so the task did not run.
						TaskChannel.getInstance().removeTask(task.getAction());
					}catch(IRException ex) {
						// A reporting failure is only printed, and the consumer goes on to the
						// next task.
						ex.printStackTrace();
					}finally {
						try {
							// Current-task state is reset on every path. The connection is
							// released in a nested finally, so a failing postExecute cannot leak
							// it.
							currentIndexTaskType.put(gid, NULL_TASK);
							currentTask.put(gid, null);
							if(task != null) {
								TaskManager.getInstance().postExecute(task);
								
								if(isServiceGid) conductor.endServing();
								else if(indexing) conductor.endIndexing();
							}
						}finally {
							ConnectionPool.getInstance().release(conn);
						}
					}
				}
			};
		};
	}


	protected synchronized void startComponent() throws IRException {
		// Calling it a second time while running does nothing.
		if( isRunning ) {
			return;
		}
		start();
		isRunning = true;

		m_Logger.info("TaskConsumer is started.");
	}
	
	protected synchronized void stopComponent() throws IRException, InterruptedException {
		if( !isRunning ) {
			return;
		}

		isRunning = false;
		
		// Each consumer is interrupted and joined in turn, so this call blocks until every
		// consumer has ended, before the orphan cleaner is stopped.
		if(consumers != null) {
			for(Thread th : consumers.values()) {
				while(th.isAlive()) {
					th.interrupt();
					th.join();
				}
			}
		}
		
		if(orphanCleaner != null && orphanCleaner.isAlive()) {
			orphanCleaner.interrupt();
			orphanCleaner.join();
		}
		
		shutdownNow();
		m_Logger.info("TaskConsumer is stopped.");		
	}

	protected synchronized void wakeup() {
        this.notifyAll();
    }

	/**
	 * A fair semaphore with one permit per indexing consumer: each indexing task takes one permit
	 * and a service task takes all of them. While a service task waits or runs, preemptive makes
	 * indexers that get a permit hand it back and queue again. Because the semaphore is fair and
	 * the service consumer queued first, it receives the permits as the running indexers finish.
	 */
	private class TaskConductor {
		private final int permits;
		private final Semaphore service;
		private boolean permitted;
		private AtomicBoolean preemptive;
		
		private TaskConductor(int indexings) {
			permits = indexings;
			service = new Semaphore(permits, true);
			permitted = false;
			preemptive = new AtomicBoolean(false);
		}
		
		private void endIndexing() {
			service.release();
		}
		
		private void endServing() {
			// If more service tasks are queued, the permits are kept and permitted is set, so the
			// next startServing skips acquiring them; only when the queue is empty are all permits
			// returned.
			if(TaskChannel.getInstance().getServiceTaskSize() == 0) {
				service.release(permits);
				permitted = false;
			}else {
				permitted = true;
			}
			preemptive.set(false);
		}

		private boolean isBusy() {
			return !((permits <= service.availablePermits()) && (! service.hasQueuedThreads()));
		}
		
		private void startIndexing() throws InterruptedException {
			boolean isWaiting = false;
			
			// Tries once without blocking so the waiting message is printed only when the consumer
			// really has to wait.
			if(! service.tryAcquire()) {
				isWaiting = true;
				
				System.out.println("Indexing Sub-TaskConsumer is waiting...");
				service.acquire();
			}
			
			while(preemptive.get()) {
				service.release();
				
				if(! isWaiting) {
					isWaiting = true;
					System.out.println("Indexing Sub-TaskConsumer is waiting...");
				}
				
				service.acquire();
			}
			
			if(isWaiting) System.out.println("Indexing Sub-TaskConsumer stop waiting.");
		}
		
		private void startServing() throws InterruptedException {
			// Set before acquiring so that indexers which get a freed permit give it up instead of
			// starting.
			preemptive.set(true);
			
			if(! permitted) {
				if(! service.tryAcquire(permits)) {
					System.out.println("Service Sub-TaskConsumer is waiting...");
					service.acquire(permits);
					System.out.println("Service Sub-TaskConsumer stop waiting.");
				}
			}
		}
	}

	/**
	 * Removes from limbo every task whose message is Deregistable and equal to msg, working on an
	 * array copy so the map can change during the loop. Returns true if any task was removed. A
	 * consumer that has already passed its limbo check is not affected.
	 */
	public boolean deregisterTask(Deregistable msg, StringBuilder message) {
		boolean removed = false;
		synchronized (limbo) {
			for (final Task t : limbo.keySet().toArray(new Task[0])) {
			    if (t.getTaskNxMessage() instanceof Deregistable
			        && ((Deregistable) t.getTaskNxMessage()).equalsTo(msg)) {
			        removed |= limbo.remove(t);
			    }
			}
		}
		return removed;
	}
}
