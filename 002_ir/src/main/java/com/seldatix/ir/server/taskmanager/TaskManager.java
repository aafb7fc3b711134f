/*
 * Coordinates task registration and setting application for the server, tracking registered tasks
 * in the whiteboard set and active setting applications in the blackboard set. registerTask runs
 * its admission checks in order, may lock the message, hands it to the channel, and records the
 * returned task on the whiteboard; postExecute later removes it and unlocks it. applySettingStart
 * admits a setting only when every whiteboard task and blackboard setting accepts its context, and
 * applySettingEnd must follow to unlock it. Monitor changes go through the same acceptance check,
 * and startComponent and stopComponent start and stop the collaborating singletons in a fixed
 * order.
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
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@AdminServerOnly
@Singleton
public final class TaskManager implements NxManagerable {

	public static final char NULL_TASK = '0';
	
	private final TaskChannel CHANNEL = TaskChannel.getInstance();

	private final DBTaskProducer PRODUCER = DBTaskProducer.getInstance();

	private final TaskConsumer CONSUMER = TaskConsumer.getInstance();

	private final CollectionMonitors MONITORS = CollectionMonitors.getInstance();
	
	private final IndexPossibility INDEX_REFINER = IndexPossibility.getInstance();

	private final TaskMonitor TASK_MONITOR = TaskMonitor.getInstance();

	/**
	 * Not final because setScheduledIndexRepository can replace it at runtime.
	 */
	private ScheduledIndexRepository SCHEDULED_INDEX_REPOSITORY = new ScheduledIndexRepository();
	
	private ScheduleTaskRepository SCHEDULED_TASK_REPOSITORY = new ScheduleTaskRepository();

	/**
	 * Returns the instance created once during class initialization.
	 */
	public static TaskManager getInstance() {
		return INSTANCE;
	}

	/**
	 * A null task is ignored; the whiteboard keeps registration order and holds an equal task only
	 * once.
	 */
	protected synchronized void addTaskToWhiteboard(Task task) {
		if (task != null) {
			this.whiteboard.add(task);
		}
	}

	/**
	 * Unlocks the message even when it was never on the blackboard; the return value only reports
	 * whether it was removed.
	 */
	public synchronized boolean applySettingEnd(SettingApplyMessage process) {
		process.unlock();
		return this.blackboard.remove(process);
	}

	public synchronized boolean applySettingStart(SettingApplyMessage process) {
		return applySettingStart(process, null);
	}

	public synchronized boolean applySettingStart(SettingApplyMessage process, StringBuilder message) {
		// The && chain short-circuits, so the lock is taken only after both independence checks
		// pass, and a rejected setting never holds it. A failed lock returns false with no text
		// added to message.
		if (isTaskIndependent(process, message) && isSettingIndependent(process, message) && process.lock()) {
			this.blackboard.add(process);
			return true;
		}
		return false;
	}

	public synchronized boolean close() {
		return close(false);
	}

	/**
	 * A forced close always succeeds. Otherwise it closes only when no task or setting is
	 * outstanding. Once set, closed stays true until startComponent clears it.
	 */
	public synchronized boolean close(boolean force) {
		if (force) {
			this.closed = true;
			return true;
		}
		if (this.closed) {
			return true;
		}
		if (isInteractive()) {
			this.closed = true;
			return true;
		}
		return false;
	}

	public synchronized char getCurrentIndexTask(GlobalIdentifier gid) {
		return this.CONSUMER.getCurrentIndexTask(gid);
	}

	public synchronized Task getCurrentTask(GlobalIdentifier gid) {
		return this.CONSUMER.getCurrentTask(gid);
	}

	public synchronized String getCurrentTaskCollectionID(GlobalIdentifier gid) {
		return this.CONSUMER.getCurrentTaskCollectionID(gid);
	}

	public synchronized CollectionMonitor getMonitor(String collectionId) {
		return this.MONITORS.get(collectionId);
	}

	public synchronized CollectionMonitor[] getAllMonitor() {
		return this.MONITORS.getAll();
	}
	public synchronized ScheduledIndexRepository getScheduledTaskInfo() {
		return this.SCHEDULED_INDEX_REPOSITORY;
	}
	public synchronized ScheduleTaskRepository getScheduleTaskRepository() {
		return this.SCHEDULED_TASK_REPOSITORY;
	}
	/*
	 * whiteboard의 모든 작업과 blackboard의 모든 설정 적용이 해당 컬렉션에 대한 작업을 허용하면 true를 반환한다.
	 * caller가 없으면 해당 컬렉션만 의존하는 context로 검사한다.
	 */
	private boolean isCollectionWorkable(String collectionId, SettingApplyMessage caller) {
		Context context = null;
		if (caller != null) {
			context = caller.getContext();
		} else {
			context = new Context() {

				@Override
				public Object[] getEnvironments() {
					return new Object[0];
				}

				@Override
				public boolean isDependentCollection(String coll) {
					return coll.equals(collectionId);
				}

				@Override
				public boolean isIndependentCollection(String coll) {
					return !isDependentCollection(coll);
				}
			};
		}

		// One rejection from either board ends the check with false, and empty boards always make
		// the collection workable.
		for (Task t : this.whiteboard) {
			if (!t.getTaskNxMessage().accept(context)) {
				return false;
			}
		}

		for (SettingApplyMessage s : this.blackboard) {
			if (!s.accept(context)) {
				return false;
			}
		}

		return true;
	}
	/*
	 * whiteboard와 blackboard가 모두 비어있으면 interactive한 상태라 보고 true반환한다.
	 */
	private synchronized boolean isInteractive() {
		if (this.whiteboard.isEmpty() && this.blackboard.isEmpty()) {
			return true;
		}
		return false;
	}

	public synchronized boolean isEmpty() {
		if (this.whiteboard.isEmpty() && this.blackboard.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Not synchronized; running is volatile, so this read sees the latest start or stop without
	 * taking the lock.
	 */
	public boolean isRunning() {
		return this.running;
	}

	protected synchronized void postExecute(Task task) {
		// The task leaves the whiteboard before its message is unlocked.
		TaskManager.getInstance().removeTaskFromWhiteboard(task);
		task.getTaskNxMessage().unlock();
	}

	protected synchronized void postRegister(Task task) {
		if (task != null) {
			addTaskToWhiteboard(task);
		}
	}

	protected synchronized void preExecute(Task task) {
		// A message that locks before queueing already holds its lock from registerTask, so only
		// the others are locked here.
		if (!task.getTaskNxMessage().isLockBeforeQueueing()) {
			task.getTaskNxMessage().lockBeforeExecuting();
		}
	}

	public synchronized void putTaskResult(TaskResult result) throws InterruptedException {

		// The result is handed to the channel first, so the monitor update below never blocks its
		// delivery.
		this.CHANNEL.putTaskResult(result);

			if (result.getTaskMessage() instanceof IndexMsg) {
				char taskType = IndexBuildAnalyst.getTaskType((NxMessage) result.getTaskMessage());

				// Only a successful index result whose type is 'F' or 'R' cleans the refiner and
				// marks the collection monitor 'O' with the current time.
				if (('F' == taskType || 'R' == taskType) && result.isSuccess()) {
					String collectionID = ((IndexMsg) result.getTaskMessage()).getCollectionID();
					INDEX_REFINER.clean(collectionID);
					Connection conn = null;
					try {
                        if (IrProperties.USE_DB) {
                            // When USE_DB is false, conn stays null and the monitor is updated
                            // only in memory.
                            conn = ConnectionPool.getInstance().acquire();
                        }

						// This writes to MONITORS directly, so the isCollectionWorkable check used
						// by setAndGetMonitor does not apply here.
						CollectionMonitor monitor = getInstance().getMonitor(collectionID);
						monitor.setCollectionStatus('O');
						monitor.setLastModifiedDate(System.currentTimeMillis());

						if (conn != null)
							MONITORS.setAndGet(conn, monitor);
						else
							MONITORS.setAndGet(monitor);
					} catch (SQLException e) {
						// An SQL failure is printed and swallowed, and the caller gets no
						// exception.
						e.printStackTrace();
					} finally {
						ConnectionPool.getInstance().release(conn);
					}
				}
			}
	}

	public synchronized boolean deregisterTask(TaskNxMessage msg) throws InterruptedException, IRException {
		// The rejection text built by the overload is dropped.
		StringBuilder message = new StringBuilder(0);
		boolean response = deregisterTask(msg, message);
		return response;
	}

	public synchronized boolean registerTask(TaskNxMessage msg) throws InterruptedException, IRException {
		StringBuilder message = new StringBuilder(0);
		boolean response = registerTask(msg, message);
		// On rejection, the collected reasons are printed to stderr with the message class name.
		if (!response) {
			System.err.println(msg.getClass().getName() + " is not registered because of followings:\n"
					+ message.toString());
		}
		return response;
	}

	public synchronized boolean registerTask(TaskNxMessage msg, StringBuilder message)
            throws InterruptedException, IRException {
		// Checks run in this order, each returning false with a reason: closed manager,
		// interactive message while any task or setting is outstanding, then any blackboard
		// setting that rejects the message context. The message may be null, and then no reasons
		// are recorded.
		if (this.closed) {
			if (message != null) {
				message.append("Task manager is already closed.\n");
			}
			return false;
		}
		// system busy
		if ((msg instanceof Interactive) && !isInteractive()) {
			if (message != null) {
				message.append(msg.getClass().getName() + " cannot register an interactive task now.").append('\n');
			}
			return false;
		}

		for (SettingApplyMessage s : this.blackboard) {
			if (s.accept(msg.getContext())) {
				continue;
			} else {
				if (message != null) {
					message.append(msg.getClass().getName() + " is rejected by ").append(s.getClass().getName())
							.append(".\n");
				}
				return false;
			}
		}
		
		// Index messages must also pass three more checks: their collection monitor is stable, the
		// refiner accepts them, and the channel does not already hold an equivalent task.
		if (msg instanceof IndexMsg) {
			IndexBuildAnalyst.getTaskType(msg.getNxMessage());
            String coll = ((IndexMsg) msg).getCollectionID();
			CollectionMonitor monitor = this.MONITORS.get(coll);
			if (!monitor.isStable()) {
                if (message != null) {
                    message.append(new StringBuilder(String.valueOf(coll)).append(" is unstable: ")
                            .append(monitor.getCollectionStatus()).append(".\n").toString());
                }
				return false;
			}
			if (!INDEX_REFINER.accept(msg, message)) {
				return false;
			}
			if (CHANNEL.isRedundant(msg, message)) {
				return false;
			}
		}

		// The finally releases a lock taken here if CHANNEL.registerTask or postRegister
		// throws or no task is returned. Otherwise the lock stays with the message.
		boolean needUnlock = false;
		if (msg.isLockBeforeQueueing()) {
			if (!msg.lockBeforeQueueing()) {
                if (message != null) {
                    message.append("Fail to lock.\n");
                }
				return false;
			}
			needUnlock = true;
		}

		try {
			Task task = CHANNEL.registerTask(msg);
			postRegister(task);
			// Trace: a lock is taken and a task is returned, so needUnlock becomes false and the
			// lock stays until postExecute. A lock is taken and the task is null, so needUnlock
			// stays true and the finally unlocks.
			needUnlock = needUnlock && (task == null);
			return (task != null);
		} finally {
			if (needUnlock) {
				msg.unlock();
			}
		}
	}

	public synchronized boolean deregisterTask(TaskNxMessage msg, StringBuilder message)
            throws InterruptedException, IRException {

		// The |= never short-circuits, so both the channel and the consumer are asked even when
		// the first removes the task; the result is true if either did.
		if (msg instanceof Deregistable) {
			boolean deregistered = false;
			deregistered |= CHANNEL.deregisterTask((Deregistable) msg, message);
			deregistered |= CONSUMER.deregisterTask((Deregistable) msg, message);

			return deregistered;
		} else {
			// The message is appended without a null check, so callers must pass a non-null
			// builder.
			message.append("This message is not deregistable task.").append('\n');
			return false;
		}
	}

	public synchronized boolean removeExtDBMessageTask(int jobID) throws InterruptedException {
		return CHANNEL.removeExtDBMessageTask(jobID);
	}

	public synchronized boolean removeMonitor(Connection conn, String collectionId) throws SQLException {
		// The monitor is removed only when no outstanding task or setting objects; otherwise
		// nothing changes and false is returned.
		if (isCollectionWorkable(collectionId, null)) {
			return this.MONITORS.remove(conn, collectionId);
		} else {
			return false;
		}
	}

	public synchronized boolean removeMonitor(Connection conn, String collectionId, SettingApplyMessage caller)
			throws SQLException {
		if (isCollectionWorkable(collectionId, caller)) {
			return this.MONITORS.remove(conn, collectionId);
		} else {
			return false;
		}
	}

	public synchronized boolean removeMonitor(String collectionId) {
		if (isCollectionWorkable(collectionId, null)) {
			return this.MONITORS.remove(collectionId);
		} else {
			return false;
		}
	}

	protected synchronized void removeTaskFromWhiteboard(Task task) {
		if (task != null) {
			this.whiteboard.remove(task);
		}
	}

	public synchronized CollectionMonitor setAndGetMonitor(CollectionMonitor status) {
		// When the collection is blocked, the stored monitor is returned unchanged and the given
		// status is ignored.
		if (isCollectionWorkable(status.getCollectionID(), null)) {
			return this.MONITORS.setAndGet(status);
		} else {
			return this.MONITORS.get(status.getCollectionID());
		}
	}

	public synchronized CollectionMonitor setAndGetMonitor(Connection conn, CollectionMonitor status,
			SettingApplyMessage caller) throws SQLException {
		// The caller's context is used instead of the single-collection one, so a setting on the
		// blackboard can pass its own acceptance check.
		if (isCollectionWorkable(status.getCollectionID(), caller)) {
			return this.MONITORS.setAndGet(conn, status);
		} else {
			return this.MONITORS.get(status.getCollectionID());
		}
	}

	public synchronized CollectionMonitor setAndGetMonitor(Connection conn, CollectionMonitor status)
            throws SQLException {
		if (isCollectionWorkable(status.getCollectionID(), null)) {
			return this.MONITORS.setAndGet(conn, status);
		} else {
			return this.MONITORS.get(status.getCollectionID());
		}
	}

	public synchronized boolean setAllStopIndexing() {
        System.out.println("[TaskManager] All Periodical Indexing Paused.");
		return this.MONITORS.setAllStop();
	}

	public synchronized boolean unsetAllStopIndexing() {
        System.out.println("[TaskManager] All Periodical Indexing Resumed.");
		return this.MONITORS.unsetAllStop();
	}

	public synchronized boolean isAllStopIndexing() {
		return this.MONITORS.isAllStop();
	}

	public synchronized ScheduledIndexRepository setScheduledIndexRepository(ScheduledIndexRepository x) {
		SCHEDULED_INDEX_REPOSITORY = x;
		return x;
	}
	public synchronized ScheduleTaskRepository setScheduleTaskRepository(ScheduleTaskRepository x) {
		SCHEDULED_TASK_REPOSITORY = x;
		return x;
	}

	/**
	 * Calling this while already running does nothing. The order is refiner check, monitors,
	 * consumer, task monitor, and the producer only with USE_DB. running becomes true only after
	 * all of them start.
	 */
	public synchronized void startComponent() throws IRException, InterruptedException {

		if (this.running) {
			return;
		}

		try {
			INDEX_REFINER.checkPossibility();
			MONITORS.startComponent();
			CONSUMER.startComponent();
			TASK_MONITOR.startComponent();
            if (IrProperties.USE_DB) {
                PRODUCER.startComponent();
            }
            // closed is cleared here, so a manager closed earlier accepts registrations again
            // after a restart.
            this.running = true;
			this.closed = false;
		} finally {
			// If any start step throws, running is still false and stop0 undoes whatever already
			// started.
			if (!this.running) {
				stop0();
			}
		}
	}

	public synchronized void stopComponent() throws IRException, InterruptedException {

		if (!this.running) {
			return;
		}

		// running is cleared before stopping, so isRunning reports false while shutdown is still
		// in progress.
		this.running = false;

		stop0();
	}

	public synchronized void onKill() throws IRException, InterruptedException {
		// Unlike stopComponent, this forces the close and stops only the producer.
		close(true);
        if (IrProperties.USE_DB) {
            PRODUCER.stopComponent();
        }
	}

	private void stop0() throws IRException, InterruptedException {

		// The close is not forced, so it takes effect only when both boards are empty.
		this.close();

		try {
            if (IrProperties.USE_DB) {
                PRODUCER.stopComponent();
            }
		} finally {
			// The nested finally blocks make each later stop run even when an earlier one throws.
			// The first exception thrown reaches the caller.
			try {
				CONSUMER.stopComponent();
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
		this.MONITORS.synchronize(conn);
	}

	public synchronized void wakeup() {
		this.PRODUCER.wakeup();
		this.CONSUMER.wakeup();
	}

	private boolean isSettingIndependent(SettingApplyMessage process, StringBuilder message) {

		// Every blackboard setting must accept the new setting's context. The first rejection is
		// recorded in message when it is non-null.
		for (SettingApplyMessage s : this.blackboard) {
			if (s.accept(process.getContext())) {
				continue;
			} else {
				if (message != null) {
					message.append(s.getClass().getName()).append(" rejects to execute ")
							.append(process.getClass().getName()).append('\n');
				}
				return false;
			}
		}
		return true;
	}

	private boolean isTaskIndependent(SettingApplyMessage process, StringBuilder message) {

		// Every whiteboard task's message must accept the setting's context, so one running task
		// can block the setting.
		for (Task t : this.whiteboard) {
			if (t.getTaskNxMessage().accept(process.getContext())) {
				continue;
			} else {
				if (message != null) {
					message.append(t.getTaskNxMessage().getClass().getName()).append(" rejects to execute ")
							.append(process.getClass().getName()).append('\n');
				}
				return false;
			}
		}
		return true;
	}

	public synchronized byte checkTaskStatus(String taskName) {
		// taskName으로 task status value를 호출한다.
		// 없을 경우 STATUS_NONE으로 등록하고 리턴한다.
		return TASK_MONITOR.getValueWithCheckExist(taskName);
	}
	public synchronized void setTaskStatus(String taskName, byte status) {
		// task 이름으로 task 상태 put한다.
		TASK_MONITOR.putValue(taskName, status);
	}
	public synchronized void removeTaskStatus(String taskName) {
		// task 이름으로 task 상태를 remove한다.
		TASK_MONITOR.remove(taskName);
	}
	public synchronized void removeAllTaskStatus() {
		// 모든 task 상태를 clear한다.
		TASK_MONITOR.removeAll();
	}
	public synchronized boolean isExistTask(String taskName) {
		// task 이름 대조후 존재여부 리턴한다.
		return TASK_MONITOR.containsKey(taskName);
	}

	@Override public String toString() {
		StringBuilder sb = new StringBuilder(256);
		sb.append('[');
		sb.append("blackboard=").append(blackboard.toString());
		sb.append(", whiteboard=").append(this.whiteboard.toString());
		sb.append(", running=").append(String.valueOf(this.running));
		sb.append(", closed=").append(String.valueOf(this.closed));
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

	public String getWorkingTasksToString() {
		return new StringBuilder(128).append("queued=")
				.append(this.CHANNEL.getQueued())
				.append(", running=")
				.append(CONSUMER.getWorkingTasksToString())
				.toString();
	}
	/*
	 * server reload 시 gid 별로 CHANNEL과 CONSUMER를 추가(true) 또는 제거(false)한다.
	 */
	public synchronized void reloadServers(Map<GlobalIdentifier, Boolean> changes) throws InterruptedException {

		// A true entry adds the gid to the channel before the consumer, and a false entry removes
		// the consumer before the channel, so the steps mirror each other.
		for (Map.Entry<GlobalIdentifier, Boolean> entry : changes.entrySet()) {
			GlobalIdentifier gid = entry.getKey();
			if (entry.getValue()) {
				this.CHANNEL.addGid(gid);
				this.CONSUMER.addSingleConsumer(gid);
			} else {
				this.CONSUMER.removeSingleConsumer(gid);
				this.CHANNEL.removeGid(gid);
			}
		}
	}

	private static final TaskManager INSTANCE = new TaskManager();

	/**
	 * Insertion-ordered. The synchronized wrapper guards single calls, and every add and remove
	 * here also runs under the manager's lock.
	 */
	private final Set<Task> whiteboard;

	private final Set<SettingApplyMessage> blackboard;
	private volatile boolean running;
	/**
	 * Not volatile; it is read and written only inside synchronized methods.
	 */
	private boolean closed = false;

	private TaskManager() {
		this.whiteboard = Collections.synchronizedSet(new LinkedHashSet<Task>());
		this.blackboard = Collections.synchronizedSet(new HashSet<SettingApplyMessage>());
	}
}
