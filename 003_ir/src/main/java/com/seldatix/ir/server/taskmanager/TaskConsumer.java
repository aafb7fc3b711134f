/*
 * Runs queued tasks on one worker thread per indexing gid plus one for the service gid. Each
 * worker takes tasks from TaskChannel, dispatches their messages, waits for results and writes
 * them to the job log table. A TaskConductor semaphore lets indexing workers run side by side,
 * while a service task waits for and then holds every permit, so service work runs alone and ahead
 * of indexing that arrives meanwhile. The limbo map lets deregisterTask cancel a task between its
 * take and its start, and the per-gid maps show what each worker runs. runReal builds the workers
 * and a separate thread that reports results no worker is waiting for.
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
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

@AdminServerOnly
@Singleton
final class TaskConsumer extends NxThread {

	/**
	 * Gid of the service channel; its worker takes service tasks instead of per-gid tasks.
	 */
	final GlobalIdentifier SGID = GlobalIdentifier.getServiceGID();

	// static fields
	protected static final char NULL_TASK = '0';
	/**
	 * Tasks taken by a worker, held by weak keys so they drop out once no longer referenced; every
	 * access synchronizes on the map itself.
	 */
	protected static final WeakHashMap<Task, Boolean> limbo;

	private static TaskConsumer instance;
	/**
	 * Created eagerly in the static block, so this does not return null once the class is
	 * initialized.
	 */
	protected synchronized static TaskConsumer getInstance() {
		return instance;
	}

	static {
		limbo = new WeakHashMap<Task, Boolean>();
		instance = new TaskConsumer();
	}

	// fields
	private boolean isRunning;
	private ILogger m_Logger;

	// those variables are used for monitoring.
	private Map<GlobalIdentifier, Task> currentTask = null;
	/**
	 * Index task type per worker, NULL_TASK when idle or running a non-indexing task; both
	 * monitoring maps are synchronized because workers write them while other threads read.
	 */
	private Map<GlobalIdentifier, Character> currentIndexTaskType = null;

	/**
	 * Created in runReal, so until the thread has run it stays null and isProcessing reports
	 * false.
	 */
	TaskConductor conductor = null;
	/**
	 * Worker threads keyed by gid; adding and removing synchronize on this instance.
	 */
	Map<GlobalIdentifier, Thread> consumers;
	Thread orphanCleaner;

	/**
	 * Makes the hasTask check and the removal in removeTaskIfAvailable one step for its callers.
	 */
	private final Object removeLock = new Object();

	private TaskConsumer() {

		super(true);
		this.setName("TaskConsumer");
		this.isRunning = false;
		this.m_Logger = LoggerRegister.getInstance().getBusinessLogger();
		this.currentTask = Collections.synchronizedMap(new HashMap<GlobalIdentifier, Task>());
		this.currentIndexTaskType = Collections.synchronizedMap(new HashMap<GlobalIdentifier, Character>());

	}

	@Override
	public void finalizeRun() {
	}

	protected synchronized void startComponent() throws IRException {

		// Guards against a second Thread.start, which the JDK rejects.
		if (isRunning) {
			return;
		}

		this.start();
		this.isRunning = true;

		m_Logger.info("TaskConsumer is started.");

	}

	protected synchronized void stopComponent() throws IRException, InterruptedException {

		if (!isRunning) {
			return;
		}

		this.isRunning = false;

		// consumers is null if runReal never ran; each worker leaves its loop when a blocking call
		// throws InterruptedException.
		if (consumers != null) {
			for (Thread th : consumers.values()) {
				while (th.isAlive()) {
					th.interrupt();
					th.join();
				}
			}
		}

		if (orphanCleaner != null && orphanCleaner.isAlive()) {
			orphanCleaner.interrupt();
			orphanCleaner.join();
		}

		this.shutdownNow();

		m_Logger.info("TaskConsumer is stopped.");

	}

	protected synchronized void wakeup() {
		this.notifyAll();
	}

	protected synchronized boolean isProcessing() {
		if (conductor != null) {
			// Busy while any permit is held or any worker is queued on the semaphore.
			return conductor.isBusy();
		} else {
			return false;
		}
	}

	private void removeTaskIfAvailable(Task task) throws InterruptedException {
		synchronized (removeLock) {
			if (TaskChannel.getInstance().hasTask(task.getAction())) {
				TaskChannel.getInstance().removeTask(task.getAction());
			}
		}
	}

	@Override
	public void runReal() throws InterruptedException {
		// create commandable consumers and worker
        Set<GlobalIdentifier> channelGids = TaskChannel.getInstance().getGids();
        // The service gid is taken out to count only indexing channels, then added back so a
        // service worker exists even when the channel did not list it.
        channelGids.remove(SGID);
        int numGidsExceptSgid = channelGids.size();
        channelGids.add(SGID);
		GlobalIdentifier[] threadGids = channelGids.toArray(new GlobalIdentifier[channelGids.size()]);
		// create a conductor; a service message and an indexing message
        conductor = new TaskConductor(numGidsExceptSgid + 3);
        
        // create consumers
		consumers = new HashMap<GlobalIdentifier, Thread>(threadGids.length);

		for (int i = 0, cs = threadGids.length; i < cs; i++) {
			GlobalIdentifier gid = threadGids[i];
			addSingleConsumer(gid);
		}

		// Reports results that arrive after their worker stopped waiting; report failures are only
		// printed so the loop goes on until interrupt or shutdown.
		orphanCleaner = new Thread("Sub-TaskConsumer-Garbage") {
            @Override
            public void run() {
                try {
                    while (!shutdownRequested) {
                        TaskResult result = TaskChannel.getInstance().takeOrphanResult();
                        try {
                            reportJobDB(result);
                        } catch (IRException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
		};
		orphanCleaner.start();
	}

    private void reportJobDB(TaskResult result) throws InterruptedException, IRException {
        // A negative job id means no job log row exists, so nothing is written.
        if (result.getJobDBId() < 0) {
            return;
        }
        ILogger logger = LoggerRegister.getInstance().getSystemLogger();

        Connection conn = null;
        try {
            conn = ConnectionPool.getInstance().acquire();
            // Auto-commit is off so the response update commits or rolls back as one unit.
            conn.setAutoCommit(false);

            JobLogDB jobManager = new JobLogDB();
            String exceptionMessage = result.getExceptionMessage();
            if (exceptionMessage == null)
                exceptionMessage = "success.";
            logger.info("A result is reported to the RDMBS: " + exceptionMessage);
            // The row gets status 'D' and response code 'A' on success or 'E' on failure, plus the
            // result and the current time.
            char responseCode = result.isSuccess() ? 'A' : 'E';
            jobManager.setResponse(conn, result.getJobDBId(), 'D', responseCode, result.getTaskResult(), System.currentTimeMillis());
            conn.commit();
        } catch (Exception e) {
            if (conn != null) {
                try {
                    conn.rollback();
                } catch (SQLException e1) {

                }
            }
            // Rollback errors are ignored so the original failure is the one wrapped and thrown.
            throw new IRException(IRException.ERROR, "Cannot report a task result to the JobDB.", e);
        } finally {
            ConnectionPool.getInstance().release(conn);
        }
    }

	/**
	 * Needs runReal to have created the consumers map first.
	 */
	public synchronized void addSingleConsumer(GlobalIdentifier gid) {
		Thread consumer = createSingleConsumer(gid);
		consumers.put(gid, consumer);
		consumer.start();
	}

	/**
	 * An unknown gid is ignored; otherwise the worker is interrupted and this call waits for it to
	 * end.
	 */
	public final synchronized void removeSingleConsumer(GlobalIdentifier gid) throws InterruptedException {
		Thread remove = consumers.remove(gid);
		if (remove == null) {
			return;
		} else {
			remove.interrupt();
			remove.join();
		}
	}

	private Thread createSingleConsumer(final GlobalIdentifier gid) {
		return createSingleConsumer(gid, -1);
	}

	/**
	 * newly is added to the name only for non-service gids and only when not -1; server group 'A',
	 * server ID 2 and newly -1 give "Sub-TaskConsumer-A:2".
	 */
	private Thread createSingleConsumer(final GlobalIdentifier gid, final int newly) {
		Thread consumer = createSingleConsumer0(gid);

		String identifier;
		if (gid.equals(SGID)) {
			identifier = "sgid";
		} else {
			identifier = String.valueOf((char) gid.getServerGroup()) + ":" + gid.getServerID();
			if (newly != -1) {
				identifier += ":" + newly;
			}
		}

		consumer.setName("Sub-TaskConsumer-" + identifier);

		return consumer;
	}

	private Thread createSingleConsumer0(final GlobalIdentifier gid) {

        // One JobLogDB per worker, used only by that worker's thread.
        final JobLogDB jobDB = new JobLogDB();

		// obtain the tasks sequentially
		// and then report results of the execution to the JobDB.
		// : Don't synchronize them on the results and the indexing.
		return new Thread() {
			final boolean isServiceGid;
			{
				isServiceGid = gid.equals(SGID);

			}

			@Override
			public void run() {
				while (!shutdownRequested) {
				    Connection conn = null;
				    Task task = null;
				    boolean indexing = false;
					try {
						// SERVICE message execute in high priority.

						m_Logger.info(getName() + " waiting for a new job.");
						// The service worker takes from the service queue; every other worker
						// takes only tasks queued for its own gid.
						if (isServiceGid) {
							try {
								task = TaskChannel.getInstance().getServiceTask();

								synchronized (limbo) {
									limbo.put(task, Boolean.TRUE);
								}
							} finally {
								// The conductor is entered only once a task was actually taken.
								// The finally below ends serving under the same task != null
								// rule, and ends indexing only once its permit was acquired, so a
								// permit is returned only after it was taken.
								if (task != null) {
									// Raises the preemptive flag and, unless the previous service
									// task kept the permits, waits for all of them.
									conductor.startServing(); // pre-emptive
								}
							}
						} else {
							try {
								task = TaskChannel.getInstance().getTask(gid);

								synchronized (limbo) {
									limbo.put(task, Boolean.TRUE);
								}

								m_Logger.info(getName() + " took a new task: " + task);
							} finally {
								if (task != null) {
									// May block until a permit is free and no service task is
									// pending.
									conductor.startIndexing(); // waiting queue
									indexing = true;
								}
							}
						}

						// deregisterTask may have removed the entry after the put; the task is
						// then skipped, and the finally block still leaves the conductor.
						synchronized (limbo) {
							Boolean remains = limbo.get(task);
							if (remains == null) {
								continue;
							}
						}

						TaskManager.getInstance().preExecute(task);

						// For external-database jobs the row is read again: a missing row or an
						// enable flag of 'D' skips the task, otherwise the row is marked 'C' with
						// the current time before running.
						if (task.getAction() instanceof ExtDBMessage) {
							conn = ConnectionPool.getInstance().acquire();
							JobLog job = jobDB.get(conn, task.getTaskId());
							if (job == null) {
								m_Logger.info("[" + task + "] task was deleted from the RDBMS.");
                                removeTaskIfAvailable(task);
								continue;
							}

							if ('D' == job.isEnable()) {
								m_Logger.info("[" + task + "] task was cancelled.");
                                removeTaskIfAvailable(task);
								continue;
							}

							jobDB.modifyStatus(conn, task.getTaskId(), 'C', System.currentTimeMillis());
							m_Logger.info("Executing [" + task + "] task...");
						}

						// Index build tasks publish their type for this gid and to the
						// collection's IndexingStatus; other tasks record NULL_TASK.
						if (task instanceof IndexBuildTask) {
							char indexTaskType = IndexBuildAnalyst.getTaskType(task.getAction());
							currentIndexTaskType.put(gid, indexTaskType);
							currentTask.put(gid, task);

							String collectionID = getCollectionID(task.getAction());
							IndexingStatus.getInstance(collectionID).setIndexType(indexTaskType);

						} else {
							currentIndexTaskType.put(gid, NULL_TASK);
							currentTask.put(gid, task);
						}

						// Tasks that expect a result get a result queue opened before dispatch,
						// block until the result comes and report it; NoTaskResult actions are
						// only dispatched.
						if (!(task.getAction() instanceof NoTaskResult)) {
                            TaskChannel.getInstance().openResultQueueFor(task.getTaskId());
                            try {
                                Dispatcher.putMessageIfAvailable(task.getAction());

                                TaskResult result = TaskChannel.getInstance().takeTaskResult(task.getTaskId());
                                reportJobDB(result);
    							m_Logger.info("TaskConsumer, result [" + task + "," + "[success:" + result.isSuccess() + "]]");
                            } finally {
                                // The task leaves the channel even when its result cannot be
                                // reported, so the same task can be queued again.
                                TaskChannel.getInstance().removeTask(task.getAction());
                                TaskChannel.getInstance().closeResultQueueFor(task.getTaskId());
                            }
						} else {
						    Dispatcher.putMessageIfAvailable(task.getAction());
						}

					} catch (InterruptedException e) {
						// An interrupt from stopComponent or removeSingleConsumer ends the worker
						// loop.
						break;
					} catch (SQLException e) {
                        e.printStackTrace();
                        // The job could not be read or marked, so the task did not run.
                        TaskChannel.getInstance().removeTask(task.getAction());
                    } catch (IRException e) {
                        // Includes a failed reportJobDB; the loop goes on with the next task.
                        e.printStackTrace();
                    } finally {
                        try {
                            // The slot is cleared on every path, so a failed task does not stay
                            // visible to monitoring.
                            currentIndexTaskType.put(gid, NULL_TASK);
                            currentTask.put(gid, null);
                            if (task != null) {
                                TaskManager.getInstance().postExecute(task);

                                // The service worker ends serving; an indexing worker ends
                                // indexing only if it got its permit, so nothing is released that
                                // was not taken.
                                if (isServiceGid) {
                                    conductor.endServing();
                                } else if (indexing) {
                                    conductor.endIndexing();
                                }
                            }
                        } finally {
                            // The connection from the external-job check is released on every
                            // path, skips included.
                            ConnectionPool.getInstance().release(conn);
                        }
					}
				}
			}
		};
	}

	/**
	 * Returns the index task type currently running for the given gid, or NULL_TASK.
	 */
	protected char getCurrentIndexTask(GlobalIdentifier gid) {

		Character character = this.currentIndexTaskType.get(gid);
		if (character == null) {
			return NULL_TASK;
		}

		return character;

	}

	/**
	 * Null when the worker is idle or the gid has no worker.
	 */
	protected Task getCurrentTask(GlobalIdentifier gid) {
		return this.currentTask.get(gid);
	}

	/**
	 * Null when idle or when the action is not an IndexMsg.
	 */
	protected String getCurrentTaskCollectionID(GlobalIdentifier gid) {
		String collectionID = null;
		Task task = getCurrentTask(gid);
		if (task != null) {
			NxMessage action = task.getAction();
			if (action != null) {
				collectionID = getCollectionID(action);
			}
		}
		return collectionID;
	}

	protected String getCollectionID(NxMessage msg) {
		String coll = null;

		if (msg instanceof IndexMsg) {
			IndexMsg message = (IndexMsg) msg;
			coll = message.getCollectionID();
		}
		return coll;
	}

	/**
	 * Removes the pending tasks whose message matches the given one from limbo.
	 */
	public boolean deregisterTask(Deregistable msg, StringBuilder message) {
		boolean removed = false;
		synchronized (limbo) {
			// Keys are copied to an array so entries can be removed while looping.
			Task[] tasks = limbo.keySet().toArray(new Task[0]);
			for (Task task : tasks) {
				if (task.getTaskNxMessage() instanceof Deregistable && ((Deregistable) task.getTaskNxMessage()).equalsTo(msg)) {
					// Every stored value is TRUE, so removed turns true once any match is found;
					// matching uses equalsTo, not equals.
					removed |= limbo.remove(task).booleanValue();
				}
			}

			return removed;
		}
	}

	/**
	 * <p>
	 * This method returns a {@link java.lang.String} that represents working
	 * tasks.
	 * </p>
	 */
	public synchronized String getWorkingTasksToString() {

		Set<Map.Entry<GlobalIdentifier, Task>> set;
		synchronized (currentTask) {
			// Iterating a synchronized map needs its lock, so a copy is made under it and sorted
			// by gid outside.
			set = new HashMap<GlobalIdentifier, Task>(currentTask).entrySet();
		}
		Map.Entry<GlobalIdentifier, Task>[] entries = (Map.Entry<GlobalIdentifier, Task>[]) set.toArray(new Map.Entry[set.size()]);

		Arrays.sort(entries, new Comparator<Map.Entry<GlobalIdentifier, Task>>() {

			@Override
			public int compare(Map.Entry<GlobalIdentifier, Task> o1, Map.Entry<GlobalIdentifier, Task> o2) {
				return o1.getKey().compareTo(o2.getKey());

			}

		});

		StringBuilder sb = new StringBuilder();
		sb.append('[');
		for (int i = 0; i < entries.length; i++) {
			if (i != 0) {
				sb.append(", ");
			}
			Map.Entry<GlobalIdentifier, Task> entry = entries[i];
			// Idle workers keep their entry with a null task, so output looks like "[{g1:task},
			// {g2:null}]".
			sb.append('{').append(entry.getKey()).append(':').append(entry.getValue()).append('}');
		}
		sb.append(']');

		return sb.toString();
	}

	@Override
	public String toString() {

		// Nests the NxThread text inside, as "[currentTask=..., currentIndexTaskType=...,
		// conductor=..., orphanCleaner=... [thread]]".
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append("currentTask=").append(currentTask.toString());
		sb.append(", currentIndexTaskType=").append(currentIndexTaskType.toString());
		sb.append(", conductor=").append(String.valueOf(conductor));
		sb.append(", orphanCleaner=").append(String.valueOf(orphanCleaner));
		sb.append(" [");
		sb.append(super.toString());
		sb.append(']');
		sb.append(']');

		return sb.toString();
	}

	private class TaskConductor {

		/**
		 * Total permits; a service task needs all of them at once.
		 */
		private final int permits;

		private final Semaphore service;
		/**
		 * True when the last service task kept every permit because more service tasks were
		 * queued, so the next startServing acquires nothing.
		 */
		private boolean permitted;
		/**
		 * Set while a service task is pending or running; indexing workers that got a permit
		 * meanwhile give it back and queue again.
		 */
		private AtomicBoolean preemptive;

		private TaskConductor(int indexings) {
			this.permits = indexings;

			this.service = new Semaphore(permits, true);
			this.permitted = false;
			this.preemptive = new AtomicBoolean(false);
		}

		private void endIndexing() {
			service.release();
		}

		private void endServing() {
			// If more service tasks wait, all permits stay held so they run back to back before
			// indexing resumes.
			if (TaskChannel.getInstance().getServiceTaskSize() == 0) {
				service.release(permits);
				permitted = false;
			} else {
				permitted = true;
			}

			preemptive.set(false);
		}

		private boolean isBusy() {
			// Idle only when every permit is free and no thread is queued.
			return !(permits <= service.availablePermits() && !service.hasQueuedThreads());
		}

		private void startIndexing() throws InterruptedException {

			boolean isWaiting = false;
			// tryAcquire can take a permit ahead of queued threads even on a fair semaphore; the
			// loop below undoes that while a service task is pending.
			if (!service.tryAcquire()) {
				isWaiting = true;
				System.out.println("Indexing Sub-TaskConsumer is waiting...");
				service.acquire();

			}

			// The permit is handed back and requested again, and the fair queue puts this worker
			// behind the waiting service worker.
			while (preemptive.get()) {
				service.release();

				if (!isWaiting) {
					isWaiting = true;
					System.out.println("Indexing Sub-TaskConsumer is waiting...");
				}

				service.acquire();
			}

			if (isWaiting) {
				System.out.println("Indexing Sub-TaskConsumer stop waiting.");
			}
		}

		private void startServing() throws InterruptedException {
			preemptive.set(true);

			if (!permitted) {

				// Takes every permit at once, so it proceeds only after all running indexing tasks
				// have ended.
				if (!service.tryAcquire(permits)) {
					System.out.println("Service Sub-TaskConsumer is waiting...");
					service.acquire(permits);
					System.out.println("Service Sub-TaskConsumer stop waiting.");
				}

			}
		}
	}
}
