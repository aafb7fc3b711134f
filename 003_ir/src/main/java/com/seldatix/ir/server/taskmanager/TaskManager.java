/*
 * Keeps the single task coordinator for the admin server: it admits tasks and setting-apply
 * messages, tracks them while they are active, and gates collection monitor changes on them. A
 * task passes the closed flag, interactive exclusivity, blackboard acceptance and, for index
 * messages, monitor, possibility and redundancy checks. It is then optionally locked and queued in
 * TaskChannel, and recorded on the whiteboard until postExecute removes and unlocks it.
 * Setting-apply messages join the blackboard only when every whiteboard task and blackboard entry
 * accepts their context. startComponent must run first, because it assigns CONSUMER and PRODUCER,
 * which other methods dereference.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.annotation.AdminServerOnly;
import com.seldatix.ir.core.annotation.Singleton;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.msg.index.IndexMsg;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@AdminServerOnly
@Singleton
public final class TaskManager implements NxManagerable {

	public final static char NULL_TASK = '0'; /** 무작업수행 **/
	
	private final TaskChannel CHANNEL = TaskChannel.getInstance();
	/**
	 * Stays null until startComponent runs; wakeup, onKill and stop0 dereference it without a null
	 * check.
	 */
	private DBTaskProducer PRODUCER = null;
	/**
	 * Stays null until startComponent runs; getCurrentTask, deregisterTask, wakeup and toString
	 * all dereference it.
	 */
	private TaskConsumerManager CONSUMER = null;
	private final CollectionMonitors MONITORS = CollectionMonitors.getInstance();
	private final IndexPossibility INDEX_REFINER = IndexPossibility.getInstance();
	private final TaskMonitor TASK_MONITOR = TaskMonitor.getInstance();

	/**
	 * Both repositories can be swapped through their setters, and the getters return whichever
	 * reference is current.
	 */
	private ScheduledIndexRepository SCHEDULED_INDEX_REPOSITORY = new ScheduledIndexRepository();
	private ScheduleTaskRepository SCHEDULED_TASK_REPOSITORY = new ScheduleTaskRepository();

	/**
	 * Holds the tasks accepted by CHANNEL.registerTask that have not yet reached postExecute;
	 * insertion order decides the order in which the acceptance checks visit them.
	 */
	private final Set<Task> whiteboard;
	/**
	 * Holds the setting-apply messages admitted by applySettingStart until applySettingEnd removes
	 * them.
	 */
	private final Set<SettingApplyMessage> blackboard;

	/**
	 * Volatile so that isRunning can read it without taking the instance lock.
	 */
	private volatile boolean running;
	/**
	 * Starts true, so registerTask rejects every task until startComponent succeeds and clears it.
	 */
	private boolean closed   = true;

	private static final TaskManager INSTANCE = new TaskManager();	

	public static TaskManager getInstance() {
		return INSTANCE;
	}

	private TaskManager() {
		// The synchronized wrappers do not protect for-each iteration; the loops here are safe
		// only because every access in this class happens while holding the TaskManager monitor.
		whiteboard = Collections.synchronizedSet(new LinkedHashSet<Task>());
		blackboard = Collections.synchronizedSet(new HashSet<SettingApplyMessage>());
	}
	
	protected synchronized void addTaskToWhiteboard(Task task) {
		if(task != null) {
			whiteboard.add(task);
		}
	}

	/**
	 * apply setting이 종료되었다는 메시지.
	 */
	public synchronized boolean applySettingEnd(SettingApplyMessage process) {
		// Unlocks even when the message was never admitted; the return value tells whether it was
		// actually on the blackboard.
		process.unlock();
		return blackboard.remove(process);
	}
	
	/**
	 * 넘어온 SettingApplyMessage가 task-indpendent 한지 여부를 확인해서 허용 가능 여부를 반환.
	 */
	public synchronized boolean applySettingStart(SettingApplyMessage process) {
		return applySettingStart(process, null);
	}
	
	/**
	 * 넘어온 SettingApplyMessage가 task-indpendent 한지 여부를 확인해서 허용 가능 여부를 반환.
	 */
	public synchronized boolean applySettingStart(SettingApplyMessage process, StringBuilder message) {
		// Short-circuit evaluation means that when a whiteboard task rejects, the blackboard is
		// not checked and only the task's rejection text is appended.
		if(isTaskIndependent(process, message) && isSettingIndependent(process, message)) {
			// If the lock cannot be taken, nothing is recorded and the caller gets false, just as
			// for a dependency rejection.
			if(process.lock()) {
				blackboard.add(process);
				return true;
			}
		}
		return false;
	}
	
	public synchronized boolean close() {
		return close(false);
	}
	
	/**
	 * A forced close always succeeds. Otherwise the manager closes only when both boards are
	 * empty: one queued task makes this return false with closed unchanged, so the caller may
	 * retry later.
	 */
	public synchronized boolean close(boolean force) {
		if(force) {
			closed = true;
			return true;
		}
		if(closed) {
			return true;
		}
		
		if(isInteractive()) {
			closed = true;
			return true;
		}
		
		return false;
	}

	public synchronized char getCurrentIndexTask(GlobalIdentifier gid) {
		return CONSUMER.getCurrentIndexTask(gid);
	}
	
	public synchronized Task getCurrentTask(GlobalIdentifier gid) {
		return CONSUMER.getCurrentTask(gid);
	}
	
	public synchronized String getCurrentTaskCollectionID(GlobalIdentifier gid) {
		return CONSUMER.getCurrentTaskCollectionID(gid);
	}
	
	public synchronized CollectionMonitor getMonitor(String collectionId) {
		return MONITORS.get(collectionId);
	}

	public synchronized CollectionMonitor[] getAllMonitor() {
		return MONITORS.getAll();
	}
	
	public synchronized ScheduledIndexRepository getScheduledTaskInfo() {
		return SCHEDULED_INDEX_REPOSITORY;
	}
	
	public synchronized ScheduleTaskRepository getScheduleTaskRepository() {
		return SCHEDULED_TASK_REPOSITORY;
	}

	/**
	 * Without a caller, a context is built that treats only collectionId as dependent. The
	 * collection counts as workable only if every active task message and setting-apply message
	 * accepts that context.
	 */
	private boolean isCollectionWorkable(final String collectionId, final SettingApplyMessage caller) {

		Context context = null;
		
		if(caller != null) {
			context = caller.getContext();
		} else {
			context = new Context() {

				@Override
				public Object[] getEnvironments() {
					return new Object[0];
				}

				@Override
				public boolean isDependentCollection(String coll) {
					// Only an exact string match with the given collection id counts as dependent.
					return coll.equals(collectionId);
				}

				@Override
				public boolean isIndependentCollection(String coll) {
					return !isDependentCollection(coll);
				}
			};
		}

		for(Task t : whiteboard) {
			if(!t.getTaskNxMessage().accept(context)) {
				return false;
			}
		}
		
		for(SettingApplyMessage s : blackboard) {
			if(!s.accept(context)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Has the same meaning as isEmpty: true only when no task is tracked and no setting is being
	 * applied.
	 */
	private synchronized boolean isInteractive() {
		if(whiteboard.isEmpty() && blackboard.isEmpty()) {
			return true;
		}
		
		return false;
	}

	public synchronized boolean isEmpty() {
		if(whiteboard.isEmpty() && blackboard.isEmpty()) {
			return true;
		}
		
		return false;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public boolean isClosed() {
		return closed;
	}
	
	/**
	 * The task leaves the whiteboard before its message is unlocked; getInstance() returns this
	 * same object.
	 */
	protected synchronized void postExecute(Task task) {
		
		TaskManager.getInstance().removeTaskFromWhiteboard(task);  // 1. whiteboard에서 제거
		task.getTaskNxMessage().unlock();  // 2. user lock으로 설정되어 있던 객체를 unlock
	}


	protected synchronized void postRegister(Task task) {
		
		if(task != null) {
			addTaskToWhiteboard(task);  // 1. whiteboard에 등록
		}
	}

	protected synchronized void preExecute(Task task) {
		
		// Messages locked at queueing time keep that lock; the others are locked only now, just
		// before execution.
		if(!task.getTaskNxMessage().isLockBeforeQueueing()) {
			task.getTaskNxMessage().lockBeforeExecuting();
		}
	}

	/**
	 * The result always goes to the channel first. For index messages, a successful full or
	 * rebuild run then marks the collection 'O' with a fresh timestamp, and a replace-master
	 * result clears that collection's possibility state.
	 */
	public synchronized void putTaskResult(TaskResult result) throws InterruptedException {
		CHANNEL.putTaskResult(result);
		
		if(result.getTaskMessage() instanceof IndexMsg) {
			// 색인 완료
			char taskType = IndexBuildAnalyst.getTaskType((NxMessage) result.getTaskMessage());
			
			if( (taskType == IndexBuildAnalyst.TYPE_ALL || taskType == IndexBuildAnalyst.TYPE_REBUILD) && result.isSuccess()) {
				// 완료 상태로 전환		
				String collectionID = ((IndexMsg)result.getTaskMessage()).getCollectionID();
				INDEX_REFINER.clean(collectionID);
				final CollectionMonitor monitor = getInstance().getMonitor(collectionID);
				monitor.setCollectionStatus('O');
				monitor.setLastModifiedDate(System.currentTimeMillis());
				
				// A failed acquire or database write is only logged, so the in-memory status
				// change has already been made; the finally block returns any acquired connection
				// to the pool.
				if(IrProperties.USE_DB) {
					Connection conn = null;
					try {
						conn = ConnectionPool.getInstance().acquire();
						MONITORS.setAndGet(conn, monitor);
					} catch (SQLException e) {
						System.err.println("Cannot get database connection. " + e.getMessage());
					} finally {
						if(conn != null) {
							ConnectionPool.getInstance().release(conn);
						}
					}					
				} else {
					MONITORS.setAndGet(monitor);
				}
			} else if(taskType == IndexBuildAnalyst.TYPE_ADD) {
				if(result.isSuccess()) {
					// 상태를 중단 상태 전환이 필요. 
				}
			}
			
			// Runs whatever the task type or success flag, so a failed replace-master result still
			// cleans the possibility state.
			if(result.isReplaceMaster()) {
				String collectionID = ((IndexMsg)result.getTaskMessage()).getCollectionID();
				INDEX_REFINER.clean(collectionID);
			}
		}
	}

	/**
	 * The buffer collects the rejection reasons, but this overload discards them.
	 */
	public synchronized boolean deregisterTask(TaskNxMessage msg) throws InterruptedException, IRException {
		StringBuilder message = new StringBuilder(0);
		return deregisterTask(msg, message);
	}
	
	/**
	 * Logs the collected reasons to stderr when the task is refused.
	 */
	public synchronized boolean registerTask(TaskNxMessage msg) throws InterruptedException, IRException {
		StringBuilder message = new StringBuilder(0);
		boolean response = registerTask(msg, message);
		if(!response) {
			System.err.println(msg.getClass().getName() + " is not registered because of followings:\n" + message.toString());
		}
		return response;
	}

	/**
	 * The checks run in order: closed, interactive exclusivity, blackboard acceptance, then the
	 * index-specific checks. Every rejection returns before any lock is taken, and the reason is
	 * appended only when message is non-null.
	 */
	public synchronized boolean registerTask(TaskNxMessage msg, StringBuilder message) throws InterruptedException, IRException {
		if(closed) {
			if(message != null) {
				message.append("Task manager is already closed.\n");
			}
			return false;
		}

		if(msg instanceof Interactive) {
			// An interactive task is allowed only when no other task and no setting-apply is
			// active.
			if(!isInteractive()) {
				if(message != null) {
					message.append(msg.getClass().getName() + " cannot register an interactive task now." + '\n');
				}
				return false;
			}
		}

		for(SettingApplyMessage s : blackboard) {
			// 하나라도 releaseByUser 하지 않은 상황과 관계되어 있다면, 등록하지 않음. 
			if(!s.accept(msg.getContext())) {
				if(message != null) {
					message.append(msg.getClass().getName() + " is rejected by " + s.getClass().getName() + ".\n");
				}
				return false;
			}
		}

		// For index messages, the collection must have a stable monitor, IndexPossibility must
		// accept the message, and the channel must not already hold an equivalent one.
		if(msg instanceof IndexMsg) {
			IndexBuildAnalyst.getTaskType(msg.getNxMessage());
			String coll = ((IndexMsg)msg).getCollectionID();

			CollectionMonitor monitor = MONITORS.get(coll);
			
			if(monitor == null) {
				if(message != null) {
					message.append(coll + " has no collection monitor.\n");
				}
				return false;
			}
			
			if(!monitor.isStable()) {
				if(message != null) {
					message.append(coll + " is unstable: " + monitor.getCollectionStatus() + ".\n");
				}
				return false;
			}
			
			if(!INDEX_REFINER.accept(msg, message)) {
				return false;
			}
			
			if(CHANNEL.isRedundant(msg, message)) {
				return false;
			}
		}

		// Becomes true only if this call took the pre-queue lock, so the finally block never
		// unlocks a lock it did not take.
		boolean needUnlock = false;
		
		if(msg.isLockBeforeQueueing()) {
			if(!msg.lockBeforeQueueing()) {
				if(message != null) {
					message.append("Fail to lock.\n");
				}
				return false;
			}
			needUnlock = true;
		}

		// Once a task is queued, the lock is no longer released here. It is released when
		// registerTask or postRegister throws or no task is returned, so a failed queueing never
		// leaves the message locked.
		try {
			Task task = CHANNEL.registerTask(msg); 
			postRegister(task);  // whiteboard => postreg
			// With a locked message and a returned task, needUnlock becomes false and postExecute
			// releases the lock later. With a null task it stays true, and the finally block
			// unlocks.
			needUnlock = needUnlock && (task == null);
			return task != null;
		} finally {
			if(needUnlock) {
				msg.unlock();
			}
		}
	}

	public synchronized boolean deregisterTask(TaskNxMessage msg, StringBuilder message) throws InterruptedException, IRException {
		if(msg instanceof Deregistable) {
			boolean deregistered = false;
			// The bitwise OR-assignment does not short-circuit, so both the queue and the worker
			// threads are always asked, and true means at least one of them removed the message.
			deregistered |= CHANNEL.deregisterTask((Deregistable) msg, message); /** queue에서 제거 **/
			deregistered |= CONSUMER.deregisterTask((Deregistable) msg, message); /** worker thread에서 제거 **/
			return deregistered;
		}
		// Unlike registerTask, this path requires a non-null message buffer.
		message.append("This message is not deregistable task.").append('\n');
		return false;
	}

	public synchronized boolean removeExtDBMessageTask(int jobID) throws InterruptedException{
		return CHANNEL.removeExtDBMessageTask(jobID);
	}
	
	public synchronized boolean removeMonitor(Connection conn, String collectionId) throws SQLException {
		// When an active task or setting-apply rejects the collection's context, the monitor is
		// left in place and false is returned.
		if(isCollectionWorkable(collectionId, null)) {
			return MONITORS.remove(conn, collectionId);
		} else {
			return false;
		}
	}

	public synchronized boolean removeMonitor(Connection conn, String collectionId, SettingApplyMessage caller) throws SQLException {
		if(isCollectionWorkable(collectionId, caller)) {
			return MONITORS.remove(conn, collectionId);
		} else {
			return false;
		}
	}
	
	public synchronized boolean removeMonitor(String collectionId) {
		if(isCollectionWorkable(collectionId, null)) {
			return MONITORS.remove(collectionId);
		} else {
			return false;
		}
	}

	protected synchronized void removeTaskFromWhiteboard(Task task) {
		if(task != null) {
			whiteboard.remove(task);
		}
	}

	public synchronized CollectionMonitor setAndGetMonitor(CollectionMonitor status) {
		// When the collection is busy, the update is skipped and the stored monitor comes back
		// instead, so the caller receives the existing value rather than status.
		if(isCollectionWorkable(status.getCollectionID(), null)) {
			return MONITORS.setAndGet(status);
		} else {
			return MONITORS.get(status.getCollectionID());
		}
	}

	public synchronized CollectionMonitor setAndGetMonitor(Connection conn, CollectionMonitor status, SettingApplyMessage caller) throws SQLException {
		if(isCollectionWorkable(status.getCollectionID(), caller)) {
			return MONITORS.setAndGet(conn, status);
		} else {
			return MONITORS.get(status.getCollectionID());
		}
	}
	
	public synchronized CollectionMonitor setAndGetMonitor(Connection conn, CollectionMonitor status) throws SQLException {
		if(isCollectionWorkable(status.getCollectionID(), null)) {
			return MONITORS.setAndGet(conn, status);
		} else {
			return MONITORS.get(status.getCollectionID());
		}
	}
	
	public void setAllStopIndexing() {
		System.out.println(("[TaskManager] All Periodical Indexing Paused."));
		MONITORS.pause();
	}
	
	public void unsetAllStopIndexing() {
		System.out.println(("[TaskManager] All Periodical Indexing Resumed."));
		MONITORS.resume();
	}
	
	public synchronized boolean isAllStopIndexing() {
		return MONITORS.isPaused();
	}
	
	public synchronized ScheduledIndexRepository setScheduledIndexRepository(ScheduledIndexRepository repository) {
		SCHEDULED_INDEX_REPOSITORY = repository;
		return repository;
	}

	public synchronized ScheduleTaskRepository setScheduleTaskRepository(ScheduleTaskRepository repository) {
		SCHEDULED_TASK_REPOSITORY = repository;
		return repository;
	}

	/**
	 * Does nothing if already running. If any start step throws, running stays false and the
	 * finally block tears down what was started through stop0.
	 */
	public synchronized void startComponent() throws IRException, InterruptedException {
		if(running) {
			return;
		}
		
		try {
			CONSUMER = TaskConsumerManager.getInstance();
			PRODUCER = DBTaskProducer.getInstance();
			INDEX_REFINER.checkPossibility();
			MONITORS.startComponent();
			CONSUMER.startComponent();
			TASK_MONITOR.startComponent();
			if(IrProperties.USE_DB) {
				PRODUCER.startComponent();
			}
			// The manager is opened for registration only after every component has started.
			running = true;
			closed = false;
		} finally {
			if(!running) {
				stop0();
			}
		}
	}
	
	public synchronized void stopComponent() throws IRException, InterruptedException {
		if(!running) {
			return;
		}

		// Cleared before stop0 so that isRunning reports false while the components shut down.
		running = false;
		stop0();
	}
		
	/**
	 * Force-closes even with tasks pending and stops only the producer, without thread reuse.
	 */
	public synchronized void onKill() throws IRException, InterruptedException {
		close(true);
		if(IrProperties.USE_DB) {
			PRODUCER.stopComponent(false);
		}
	}
	
	private void stop0() throws IRException, InterruptedException {
		// A non-forced close, so the manager is marked closed only when both boards are already
		// empty.
		close();
		// 관리자 서버만 실행되는 모듈의 경우 스레드 재사용은 필요 없음
		final boolean reuse = !IrProperties.isAdmin();
		
		// The nested finally blocks make sure the consumer, the monitors and the task monitor are
		// all stopped, in that order, even if an earlier stop throws.
		try {
			if(IrProperties.USE_DB) {
				PRODUCER.stopComponent(reuse);
			}
		} finally {
			try {
				CONSUMER.stopComponent(reuse);
			} finally {
				try {
					MONITORS.stopComponent();
				} finally {
					TASK_MONITOR.stopComponent();
				}
			}
		}
	}
	
	public synchronized void synchronizeMonitor(Connection conn) throws SQLException {
		MONITORS.synchronize(conn);
	}
	
	public synchronized void wakeup() {
		PRODUCER.wakeup();
		CONSUMER.wakeup();
	}
	
	private boolean isSettingIndependent(SettingApplyMessage process, StringBuilder message) {
		for(SettingApplyMessage s : blackboard) {
			if(!s.accept(process.getContext())) {
				if(message != null) {
					message.append(s.getClass().getName() + " rejects to execute " + process.getClass().getName() + '\n');
				}
				return false;
			}
		}
		
		return true;
	}
	
	private boolean isTaskIndependent(SettingApplyMessage process, StringBuilder message) {
		for(Task t : whiteboard) {
			if(!t.getTaskNxMessage().accept(process.getContext())) {
				if(message != null) {
					message.append(t.getTaskNxMessage().getClass().getName() + " rejects to execute " + process.getClass().getName() + '\n');
				}
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * An unknown name is registered as STATUS_NONE and that status is returned; a known name
	 * returns its current status unchanged.
	 */
	public synchronized byte checkTaskStatus(String taskName) {
		return TASK_MONITOR.putIfAbsent(taskName);
	}
	
	public synchronized void setTaskStatus(String taskName, byte status) {
		TASK_MONITOR.putValue(taskName, status);
	}
	
	public synchronized void removeTaskStatus(String taskName) {
		TASK_MONITOR.remove(taskName);
	}
	
	public synchronized void removeAllTaskStatus() {
		TASK_MONITOR.removeAll();
	}
	
	public synchronized boolean isExistTask(String taskName) {
		return TASK_MONITOR.containsKey(taskName);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(256);
		sb.append('[');
		sb.append("blackboard=").append(blackboard.toString());
		sb.append(", whiteboard=").append(whiteboard.toString());
		sb.append(", running=").append(String.valueOf(running));
		sb.append(", closed=").append(String.valueOf(closed));
		sb.append(", CHANNEL=").append(CHANNEL.toString());
		sb.append(", CONSUMER=").append(CONSUMER.toString());
		sb.append(", INDEX_REFINER=").append(INDEX_REFINER.toString());
		sb.append(", MONITORS=").append(MONITORS.toString());
		sb.append(", TASK_MONITOR=").append(TASK_MONITOR.toString());
		sb.append(", SCHEDULED_INDEX_REPOSITORY=").append(SCHEDULED_INDEX_REPOSITORY.toString());
		sb.append(", SCHEDULED_TASK_REPOSITORY=").append(SCHEDULED_TASK_REPOSITORY.toString());
		sb.append(']');
		return sb.toString();
	}
	
	/**
	 * Reads the channel queue and the consumer's running tasks without the instance lock.
	 */
	public String getWorkingTasksToString() {
		return new StringBuilder(128).append("queued=").append(CHANNEL.getQueued()).append(", running=").append(CONSUMER.getWorkingTasksToString()).toString();
	}
	
	public synchronized void reloadServers(Map<GlobalIdentifier, Boolean> changes) throws InterruptedException {
		for(Map.Entry<GlobalIdentifier, Boolean> entry : changes.entrySet()) {
			final GlobalIdentifier gid = entry.getKey();
			// When a server is added, its gid is put into the channel before its consumer thread
			// starts. When it is removed, the thread goes before the channel entry.
			if(entry.getValue()) {
				CHANNEL.addGid(gid);
				CONSUMER.addConsumerThread(gid);
			} else {
				CONSUMER.removeConsumerThread(gid);
				CHANNEL.removeGid(gid);
			}
		}
	
	}
}
