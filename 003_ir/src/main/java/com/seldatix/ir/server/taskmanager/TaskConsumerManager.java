/*
 * Runs queued tasks on the admin server. It starts one executor thread per GID taken from the
 * TaskChannel. The service GID runs service tasks one at a time, and each other GID runs its index
 * tasks in parallel. Every task gets its own SingleTaskConsumer thread, which passes the
 * TaskConductor gate, checks the job row for ExtDBMessage actions, dispatches the action, waits
 * for its result and reports it to the JobDB. It then removes the task from the channel and
 * reschedules. startComponent starts the thread, runReal builds the conductor and executors, and
 * stopComponent interrupts and joins them.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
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
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 실제 Task를 실행하는 TaskConsumerExecutor를 여러개 (Service Group의 순차 작업, 각 Index Group의 병렬 작업) 가지고 있는 Thread. <br>
 *
 * TaskID는 SGID, TaskChannel, DB 전부를 아우르는 Unique한 ID여야 한다.
 */
@AdminServerOnly
@Singleton
final class TaskConsumerManager extends NxThread {
	/**
	 * Service GID. Its executor takes service tasks instead of per-GID tasks, and makeThreadName
	 * labels it "sgid".
	 */
	final GlobalIdentifier SGID = GlobalIdentifier.getServiceGID();

	/**
	 * Stored in currentIndexTaskType, and returned by getCurrentIndexTask, for a GID that has no
	 * index task running.
	 */
	protected final static char NULL_TASK = '0';
	/**
	 * Each task a SingleTaskConsumer starts is put here, and deregisterTask removes matching ones.
	 * Keys are weak, so an entry disappears once its Task is no longer strongly reachable. Every
	 * access synchronizes on the map itself.
	 */
	protected final static WeakHashMap<Task, Boolean> limbo = new WeakHashMap<Task, Boolean>();

	/**
	 * Created eagerly. stopComponent(true) replaces it with a fresh, unstarted instance, so
	 * callers of getInstance after such a stop get the new one.
	 */
	private static TaskConsumerManager instance = new TaskConsumerManager();
	/**
	 * Shared by all executors. It is consulted before each non-service task runs, and
	 * postExecuteIndexTask is called when an IndexBuildTask ends, including when the task is
	 * dropped without running.
	 */
	private static IndexTaskRescheduler rescheduler = new IndexTaskRescheduler();

	private boolean isRunning;
	private ILogger m_Logger;

	/**
	 * Both maps are synchronized because SingleTaskConsumer threads write them while getters read
	 * them from other threads.
	 */
	private Map<GlobalIdentifier, Task> currentTask = null;
	private Map<GlobalIdentifier, Character> currentIndexTaskType = null; // NULL_TASK when no index task is running

	TaskConductor conductor = null;

	/**
	 * Null until runReal runs, which is why stopComponent checks it before joining.
	 */
	Map<GlobalIdentifier, TaskConsumerExecutor> consumers;
	Thread orphanCleaner;

	/**
	 * Per-GID cap on concurrent index tasks. The TaskConductor copies it in runReal, so
	 * setMaxPermit has effect only if called before that.
	 */
	private int maxPermit;
	private boolean useAdaptableMaxPermit;
	
	/**
	 * Uses the same class lock as the reuse path in stopComponent, so a caller never reads
	 * instance while it is being replaced.
	 */
	protected static TaskConsumerManager getInstance() {
		synchronized(TaskConsumerManager.class) {
			return instance;
		}
	}

	private TaskConsumerManager() {
		super(true);
		setName("TaskConsumerManager");
		isRunning = false;
		m_Logger = LoggerRegister.getInstance().getBusinessLogger();
		currentTask = Collections.synchronizedMap(new HashMap<GlobalIdentifier, Task>());
		currentIndexTaskType = Collections.synchronizedMap(new HashMap<GlobalIdentifier, Character>());

		maxPermit = SettingManagerClient.getInstance().getServerSetting().getMultiIndexSetting().getMaxPermit();
		useAdaptableMaxPermit = SettingManagerClient.getInstance().getServerSetting().getMultiIndexSetting().isUseAdaptableMaxPermit();
	}

	@Override
	public void finalizeRun() {
	}

	/**
	 * A second call is a no-op. The actual setup happens in runReal once the thread starts.
	 */
	protected synchronized void startComponent() throws IRException {
		if (isRunning)
			return;

		start();

		isRunning = true;
		m_Logger.info("TaskConsumerManager is started.");
	}

	/**
	 * Shutdown order is executors first, then the orphan cleaner, then the thread itself. Per-task
	 * Sub-TaskConsumer threads are not interrupted here.
	 */
	protected synchronized void stopComponent(boolean reuse) throws IRException, InterruptedException {
		if (!isRunning)
			return;
		isRunning = false;

		if (consumers != null) {
			for (TaskConsumerExecutor th : consumers.values()) {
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

		shutdownNow();
		m_Logger.info("TaskConsumerManager is stopped.");

		// A Java thread cannot be started twice, so reuse installs a new manager that can be
		// started again.
		if (reuse) {
			synchronized (TaskConsumerManager.class) {
				instance = new TaskConsumerManager();
			}
		}

	}

	protected synchronized void wakeup() {
		notifyAll();
	}

	/**
	 * Reports false before runReal has created the conductor.
	 */
	protected synchronized boolean isProcessing() {
		if (conductor != null)
			return conductor.isBusy();
		else
			return false;
	}

	/**
	 * Drops a task that will not run, leaving the channel and the rescheduler as a finished task
	 * does.
	 */
	private synchronized void removeTaskIfAvailable(Task task) throws InterruptedException, IRException {
		// The task leaves the channel before reschedule runs, so the rescheduled channel no longer
		// contains it.
		TaskChannel.getInstance().removeTask(task.getAction());
		if (task instanceof IndexBuildTask)
			rescheduler.postExecuteIndexTask(task);
		TaskChannel.getInstance().reschedule();
	}

	@Override
	public void runReal() throws InterruptedException {
		// SGID is removed first so that numGidsExceptSgid counts only index GIDs, then added back
		// so it also gets an executor. For example, channel GIDs {SGID, A, B} give 2 conductor
		// permits and 3 executors. If the channel lacks SGID, the remove does nothing and SGID is
		// still added.
		Set<GlobalIdentifier> channelGids = TaskChannel.getInstance().getGids();
		channelGids.remove(SGID);

		int numGidsExceptSgid = channelGids.size();
		channelGids.add(SGID);
		GlobalIdentifier threadGids[] = channelGids.toArray(new GlobalIdentifier[channelGids.size()]);

		// Derives the permit count from memory. For example, with a 4 GiB max heap, a 1 GiB work
		// cache and a 512 MiB buffer, (4 − 1) / 0.5 gives 6 permits. A result below 1 is clamped
		// to 1.
		if(useAdaptableMaxPermit) {
			long xmx = Runtime.getRuntime().maxMemory();
			ServerSettingType.BusinessSettingType business = SettingManagerClient.getInstance().getServerSetting().getBusinessSetting();
			long cacheSize = UnitUtil.toLong(business.getWorkCacheSize());
			long indexBufferSize = UnitUtil.toLong(business.getBusinessBufferSize());
			maxPermit = (int)((xmx-cacheSize)/indexBufferSize);
			if(maxPermit < 1) {
				maxPermit = 1;
			}
		}
		
		// The conductor is built before any executor starts, so SingleTaskConsumer threads find it
		// set.
		conductor = new TaskConductor(numGidsExceptSgid, maxPermit);
		consumers = new HashMap<GlobalIdentifier, TaskConsumerExecutor>(threadGids.length);
		for (int i = 0, cs = threadGids.length; i < cs; i++) {
			GlobalIdentifier gid = threadGids[i];
			addConsumerThread(gid);
		}

		/* Reports orphaned task results to the JobDB */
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
				} catch (InterruptedException ie) {

				}
			}
		};

		orphanCleaner.start();
	}

	/**
	 * Needs consumers, so it works only after runReal. An existing executor for the same gid is
	 * replaced in the map but not stopped.
	 */
	public synchronized void addConsumerThread(GlobalIdentifier gid) {
		TaskConsumerExecutor excutor = new TaskConsumerExecutor(gid);
		consumers.put(gid, excutor);
		excutor.start();
	}

	/**
	 * Only the executor is stopped. The gid's semaphore in the conductor stays.
	 */
	public synchronized void removeConsumerThread(GlobalIdentifier gid) throws InterruptedException {

		TaskConsumerExecutor remove = consumers.remove(gid);
		// 실제로 들어오는 정보가 잘 못 된 경우 발생할 수 있음.(실제 내려가 있는 GID를 다시 내려 줄 때 )
		if (remove == null) return;
		
		remove.interrupt();
		remove.join();
	}


	/**
	 * A negative JobDB id means there is no job row, so nothing is written. Otherwise the row is
	 * set to 'D', with response 'A' on success or 'E' on failure, plus the result and a timestamp,
	 * in one transaction. Any failure rolls back and is rethrown as an IRException.
	 */
	private void reportJobDB(TaskResult result) throws InterruptedException, IRException {
		if (result.getJobDBId() < 0) {
			return;
		}

		ILogger logger = LoggerRegister.getInstance().getSystemLogger();
		Connection conn = null;
		try {
			conn = ConnectionPool.getInstance().acquire();
			conn.setAutoCommit(false);

			JobLogDB jobManager = new JobLogDB();
			
			String exceptionMessage = result.getExceptionMessage();
			if (exceptionMessage == null) {
				exceptionMessage = "success.";
			}
			logger.info("A result is reported to the RDMBS: " + exceptionMessage);

			char responseCode = result.isSuccess() ? 'A' : 'E';
			jobManager.setResponse(conn, result.getJobDBId(), 'D', responseCode, result.getTaskResult(),
					System.currentTimeMillis());

			conn.commit();
		} catch (Exception e) {
			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException ignored) {
				}
			}

			throw new IRException(IRException.ERROR,
					"Cannot report a task result to the JobDB.", e);
		} finally {
			ConnectionPool.getInstance().release(conn);
		}
	}

	/**
	 * A GID that never ran a task has no entry, and it maps to NULL_TASK as an idle one does.
	 */
	protected char getCurrentIndexTask(GlobalIdentifier gid) {
		Character character = currentIndexTaskType.get(gid);
		if(character == null) {
			return NULL_TASK;
		} else {
			return character;
		}

	}

	protected Task getCurrentTask(GlobalIdentifier gid) {
		return currentTask.get(gid);
	}

	/**
	 * Returns null when there is no current task, the task has no action, or the action is not an
	 * IndexMsg.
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
	 * Deregistry(색인해제) 될 Task가 limbo에 남아 있는 경우 해당 Task를 선점식으로 제거한다.
	 *
	 * @param msg 색인해제 대상 Message
	 * @param message 색인해제 대상 정보
	 * @return 성공여부
	 */
	public boolean deregisterTask(Deregistable msg, StringBuilder message) {
		boolean removed = false;
		synchronized (limbo) {
			// The keys are copied to an array first so that removing entries does not disturb the
			// iteration. The result is true if any matching entry was removed.
			Task tasks[] = limbo.keySet().toArray(new Task[0]);
			for (Task task : tasks) { // removes every matching task.
				if (task.getTaskNxMessage() instanceof Deregistable
						&& ((Deregistable) task.getTaskNxMessage()).equalsTo(msg)) {
					removed |= limbo.remove(task);
				}
			}
			return removed;
		}
	}

	public synchronized String getWorkingTasksToString() {
		// Works on a copy of the entries, sorted by GID so that output order is stable, for
		// example "[{gidA:task1}, {gidB:null}]". A GID whose task finished still shows, with a
		// null task.
		Set<Map.Entry<GlobalIdentifier, Task>> set = new HashSet<Map.Entry<GlobalIdentifier, Task>>(currentTask.entrySet());

		@SuppressWarnings("unchecked")
		Map.Entry<GlobalIdentifier, Task>[] entries = set.toArray(new Map.Entry[set.size()]);

		Arrays.sort(entries, new Comparator<Map.Entry<GlobalIdentifier, Task>>() {

			@Override
			public int compare(Map.Entry<GlobalIdentifier, Task> o1, Map.Entry<GlobalIdentifier, Task> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});

		StringBuilder sb = new StringBuilder();
		sb.append('[');
		for (int i = 0; i < entries.length; i++) {
			if (i != 0)
				sb.append(", ");

			Map.Entry<GlobalIdentifier, Task> entry = entries[i];
			sb.append('{').append(entry.getKey()).append(':').append(entry.getValue()).append('}');
		}

		sb.append(']');
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append("currentTask=").append(currentTask.toString());
		sb.append(", currentIndexTaskType=").append(currentIndexTaskType.toString());
		sb.append(", conductor=").append(conductor.toString());
		sb.append(", consumers=").append(consumers);
		sb.append(", orphanCleaner=").append(orphanCleaner.toString());
		sb.append(" [");
		sb.append(super.toString());
		sb.append(']');
		sb.append(']');

		return sb.toString();
	}

	public void setMaxPermit(int permit) {
		maxPermit = permit;
	}

	public void setUseAdaptableMaxPermit(boolean use) {
		useAdaptableMaxPermit = use;
	}

	/**
	 * The service semaphore is fair and has one permit per index GID. An index task holds one
	 * permit only while passing startIndexing, while a service task takes all of them. Each GID's
	 * own semaphore limits its concurrent index tasks to maxPermit.
	 */
	private class TaskConductor {
		private final int permits;
		private final int maxPermit;
		private final Semaphore service;
		private final ConcurrentMap<GlobalIdentifier, Semaphore> indexService;

		/**
		 * True when a finished service task kept all service permits because more service tasks
		 * were queued. The next startServing then skips acquiring.
		 */
		private boolean permitted; // this should be synchronized.
		private AtomicBoolean preemptive; // this should be synchronized.

		private TaskConductor(int indexings, int maxPermit) {
			permits = indexings;
			this.maxPermit = maxPermit;
			service = new Semaphore(permits, true);
			permitted = false;
			preemptive = new AtomicBoolean(false);

			indexService = new ConcurrentHashMap<GlobalIdentifier, Semaphore>(permits);
			
			ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();
			List<Group> groups = serverListSetting.getGroup();
			
			// Semaphores are seeded from every group/server pair in the server list setting, not
			// from the channel GIDs.
			for(Group group : groups) {
				List<Server> servers = group.getServer();
				for(Server server : servers) {
					GlobalIdentifier gid = new GlobalIdentifier(group.getId(), server.getId());
					addGid(gid);
				}
			}
		}

		/**
		 * Replaces any existing semaphore for gid with a fresh one holding maxPermit permits.
		 */
		public final synchronized void addGid(GlobalIdentifier gid) {
			indexService.put(gid, new Semaphore(maxPermit,true));
		}

		public final synchronized void removeGid(GlobalIdentifier gid) {
			Semaphore remove = indexService.remove(gid);
			remove = null;
		}

		/**
		 * 현재 돌고 있는 모든 Task가 죽을 때까지 대기한다.
		 *
		 * WAIT 되면 Service Manager가 SLEEP.
		 */
		private void startServing(GlobalIdentifier gid) throws InterruptedException {
			// Set before waiting, so index threads arriving now give back their permit and queue
			// behind this service task.
			preemptive.set(true);
			// With 3 permits all free, tryAcquire(3) succeeds at once. Otherwise it blocks until
			// each thread inside startIndexing returns its permit. Index tasks already past that
			// gate keep running, and new ones cannot pass until endServing.
			if (!permitted && !service.tryAcquire(permits)) {
				System.out.println("Service Sub-TaskConsumer is waiting...");
				service.acquire(permits); // wait all. (if service task already have permits. permited will be
			 // true and don't wait)
				System.out.println("Service Sub-TaskConsumer stop waiting.");
			}
		}

		/**
		 * 현재 Session에 의해 Service Manager가 돌고 있는지 대기한다. (Indexing Manager가 돌고 있었어도,
		 * 취소시킨다.)
		 *
		 * WAIT 되면 Indexing Manager가 SLEEP.
		 */
		private void startIndexing(GlobalIdentifier gid) throws InterruptedException {
			boolean isWaiting = false;
			// try acquire to make service task wait
			if (!service.tryAcquire()) {
				isWaiting = true;
				System.out.println("Indexing Sub-TaskConsumer is waiting...");
				service.acquire();
			}
			while (true) {
				// if preemptively and wait until proper time
				if (preemptive.get()) {
					// a preempted thread should wait to serve service task
					// so release for service task as soon as possibly.
					service.release();
					if (!isWaiting) {
						isWaiting = true;
						System.out.println("Indexing Sub-TaskConsumer is waiting...");
					}
					service.acquire();
				} else {
					if(isWaiting) {
						System.out.println("Indexing Sub-TaskConsumer stop waiting.");
					}
					
					// acquire 1. and if service task comes then it will get the permit soon earlier than index task.
					service.release();
					if(!indexService.get(gid).tryAcquire()) {
						System.out.println("Indexing Sub-TaskConsumer-"+gid+" is waiting...");
						indexService.get(gid).acquire();
						System.out.println("Indexing Sub-TaskConsumer-"+gid+" stop waiting.");
					}
					return;
				}
			}
		}

		private void endServing(GlobalIdentifier gid) {
			// With no service task queued, all permits are released and queued threads proceed.
			// Otherwise they stay held and permitted lets the next service task start at once.
			// preemptive is cleared in both cases.
			if (TaskChannel.getInstance().getServiceTaskSize() == 0) {
				service.release(permits); // release all and wake up all waiting Service/Indexing Manager Task, but it
											// will be permitted sequently to put permits
				permitted = false;
			} else {
				permitted = true;
			}
			preemptive.set(false);
		}

		private void endIndexing(GlobalIdentifier gid) {
			indexService.get(gid).release();
		}

		/**
		 * 
		 * @return if all permits are released. then return false else return true
		 */
		private boolean isBusy() {
			// Idle means every service permit is free and no thread is queued. The per-GID index
			// semaphores are not considered.
			if (permits <= service.availablePermits() && !service.hasQueuedThreads())
				return false;
			else
				return true;
		}
	}

	/* GID[group-server] 별로 Task를 받아 실행하는 Executor 입니다. SGID Executor는 Service Task를 실행합니다. */
	class TaskConsumerExecutor extends NxThread {

		private GlobalIdentifier gid;

		public TaskConsumerExecutor(GlobalIdentifier gid) {
			super(true);
			this.gid = gid;
			setName(makeThreadName("TaskConsumerExecutor", gid));
		}

		/**
		 * takes a task from the taskChannel and execute it until TaskConsumerManager
		 * shutdown.
		 *
		 * @throws IRException
		 * @throws InterruptedException
		 */
		@Override
		public void runReal() throws IRException, InterruptedException {
			// The service executor takes service tasks, and executeTask joins them. Other
			// executors take their own GID's tasks. A task the rescheduler reports as indexing
			// goes to the ready queue and is skipped; otherwise preExecuteIndexTask is called
			// before it runs. An interrupt ends the loop.
			boolean isServiceGid = gid.equals(SGID);
			while (!shutdownRequested) {
				Task task = null;
				try {
					m_Logger.info(this.getName() + " waiting for a new job.");
					if (isServiceGid) {
						task = TaskChannel.getInstance().getServiceTask();
						executeTask(task);
					} else {
						{
							task = TaskChannel.getInstance().getTask(gid);
							if (rescheduler.isIndexing(task)) {
								m_Logger.info(this.getName() + " is already indexing status, put Ready and excute next time. " +task);
								rescheduler.putReadyQueue(task);
								continue;
							} else {
								rescheduler.preExecuteIndexTask(task);
								executeTask(task);
							}
						}
					}
				} catch (InterruptedException ie) {
					return;
				}
			}
		}

		/**
		 * Every task runs on its own thread. For index tasks the executor goes straight back to the
		 * channel for the next task; a service task is waited for, so service tasks run one at a time.
		 */
		public void executeTask(Task task) throws InterruptedException {
			SingleTaskConsumer consumer = new SingleTaskConsumer(gid, task);
			Thread taskConsumer = new Thread(consumer, makeThreadName("Sub-TaskConsumer", gid, task));
			taskConsumer.start();
			if (gid.equals(SGID))
				taskConsumer.join();
		}

		@Override
		public void finalizeRun() {

		}

	}

	public String makeThreadName(String prefix, GlobalIdentifier gid) {
		return makeThreadName(prefix, gid, null);
	}

	/**
	 * For SGID the result is "prefix-sgid" and the task is ignored. Otherwise the group value is
	 * appended as a character. For example, prefix "Sub-TaskConsumer", group 'A', server 3 and
	 * task id 12 give "Sub-TaskConsumer-A:3:12".
	 */
	public String makeThreadName(String prefix, GlobalIdentifier gid, Task task) {
		StringBuilder builder = new StringBuilder();
		builder.append(prefix).append("-");
		if (gid.equals(SGID)) {
			builder.append("sgid");
		} else {
			builder.append((char) gid.getServerGroup()).append(":").append(gid.getServerID());
			if (task != null) {
				builder.append(":").append(task.getTaskId());
			}
		}
		return builder.toString();
	}

	/**
	 * runs a single task on its own thread and reports its result.
	 */
	class SingleTaskConsumer implements Runnable {

		private GlobalIdentifier gid;
		private Task task;

		public SingleTaskConsumer(GlobalIdentifier gid, Task task) {
			this.gid = gid;
			this.task = task;
		}

		/**
		 * The steps run in order: register in limbo, pass the conductor gate, preExecute, check
		 * the job row, record the current task, dispatch, wait for and report the result, then
		 * clean up. The finally block always runs postExecute and releases the gate.
		 */
		@Override
		public void run() {
			boolean isServiceGid = gid.equals(SGID);
			JobLogDB jobDB = new JobLogDB();
			Connection conn = null;
			try {
				synchronized (limbo) {
					limbo.put(task, true);
				}
				// The gate is entered only for a non-null task, and the finally block releases it
				// under the same test, which keeps acquire and release paired.
				if (task != null)
					if (isServiceGid) {
						conductor.startServing(gid);
					} else {
						m_Logger.info(TaskConsumerManager.this.getName() + " took a new task: " + task);
						conductor.startIndexing(gid);
					}
				TaskManager.getInstance().preExecute(task);

				// A missing job row or one disabled with 'D' drops the task and returns. The
				// finally block still runs postExecute and ends the gate. Otherwise the row is
				// marked 'C' with the current time.
				if (task.getAction() instanceof ExtDBMessage) {
					conn = ConnectionPool.getInstance().acquire();

					JobLog job = jobDB.get(conn, task.getTaskId());
					if (job == null) {
						/* Task was deleted from DB. */
						m_Logger.info("[" + task + "] task was deleted from the RDBMS.");
						removeTaskIfAvailable(task);
						return;
					} else if ('D' == (job.isEnable())) {
						/* Task was cancelled. */
						m_Logger.info("[" + task + "] task was cancelled.");
						removeTaskIfAvailable(task);
						return;
					} else {
						/* Task is marked as current. */
						jobDB.modifyStatus(conn, task.getTaskId(), 'C',
								System.currentTimeMillis());
						m_Logger.info("Executing [" + task + "] task...");
					}
				}
				// For an IndexBuildTask, the type from IndexBuildAnalyst is recorded for the GID
				// and set on the collection's IndexingStatus. Other tasks record NULL_TASK.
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

				// NoTaskResult actions are only dispatched. No result is awaited, nothing is
				// reported, and the task is not removed from the channel here.
				if (task.getAction() instanceof NoTaskResult) {
					Dispatcher.putMessageIfAvailable(task.getAction());
				} else {
					// The queue is opened before dispatch, so it exists by the time the action can
					// produce a result.
					TaskChannel.getInstance().openResultQueueFor(task.getTaskId());

					try {
						Dispatcher.putMessageIfAvailable(task.getAction());

						// Blocks until the result arrives. A reporting failure propagates as an
						// IRException after the finally cleanup below.
						TaskResult result = TaskChannel.getInstance().takeTaskResult(task.getTaskId());
						reportJobDB(result);
						m_Logger.info("TaskConsumer, result [" + task + ",[success:" + result.isSuccess() + "]]");
					} finally {
						// The task leaves the channel even when its result cannot be reported,
						// so the same task can be queued again and held tasks are released.
						TaskChannel.getInstance().removeTask(task.getAction());
						TaskChannel.getInstance().closeResultQueueFor(task.getTaskId());
						// An IndexBuildTask also updates the rescheduler. An
						// AbstractTaskExtDBMessage only reschedules the channel. Other tasks do
						// neither.
						if (task instanceof IndexBuildTask) {
							rescheduler.postExecuteIndexTask(task);
							TaskChannel.getInstance().reschedule();
						} else if (task.getAction() instanceof AbstractTaskExtDBMessage) {
							TaskChannel.getInstance().reschedule();
						}
					}
				}

				// Clears the slot. The gid key stays with a null task.
				currentIndexTaskType.put(gid, NULL_TASK);
				currentTask.put(gid, null);
			} catch (InterruptedException ie) {
				return;
			} catch (SQLException se) {
				se.printStackTrace();
				// The job could not be read or marked, so the task did not run: it is dropped as
				// a deleted one is.
				try {
					removeTaskIfAvailable(task);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			} catch (IRException ir) {
				ir.printStackTrace();
				// Reached when, for example, reportJobDB fails. The GID's slots are cleared so
				// that it reads as idle.
				currentIndexTaskType.put(gid, NULL_TASK);
				currentTask.put(gid, null);
				return;
			} finally {
				// The inner finally releases the connection even if postExecute or the gate
				// release throws. conn is null when no ExtDBMessage check ran.
				try {
					if (task != null) {
						TaskManager.getInstance().postExecute(task);
						if (isServiceGid) {
							conductor.endServing(gid);
						} else {
							conductor.endIndexing(gid);
						}
					}
				} finally {
					ConnectionPool.getInstance().release(conn);
				}
			}
		}
	}
}
