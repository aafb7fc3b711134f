/*
 * Holds the admin server's pending work and the paths that results take back to callers who wait
 * for them. Index tasks go into one bounded queue per server identifier, which is picked from the
 * message's collection, and a set of unique keys keeps them from being queued twice. All other
 * tasks go into a single bounded service queue. Consumers block on getTask or getServiceTask, and
 * each finished result is routed by task id either to a one-slot queue opened by takeTaskResult or
 * to a one-slot orphan queue. Ids of -1 and below come from an inner generator, which tracks each
 * one from publication through registration to deregistration.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.core.annotation.AdminServerOnly;
import com.seldatix.ir.core.annotation.Singleton;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.LoggerRegister;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.msg.index.IndexMsg;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One instance is built in the static initializer when the class loads. Many methods synchronize
 * on it, but the blocking takes in getTask, getServiceTask, takeTaskResult and takeOrphanResult do
 * not hold its lock while they wait.
 */
@AdminServerOnly
@Singleton
final class TaskChannel {
	/**
	 * Capacity of the service queue and of every per-server queue; a put on a full queue blocks
	 * until a consumer takes a task.
	 */
	private static final int DEFAULT_QUEUE_SIZE = 1024;

	private static final TaskChannel instance;

	/**
	 * Reads the collection id only from an IndexMsg and throws IllegalArgumentException for any
	 * other message.
	 */
	private static String getCollectionID(int taskId, NxMessage message) {

		String coll = null;
		if (message instanceof IndexMsg) {
			coll = ((IndexMsg) message).getCollectionID();
		} else {
			throw new IllegalArgumentException("None index message tends to register as indexing task.");
		}
		return coll;
	}

	static {

		instance = new TaskChannel();
	}

	protected static TaskChannel getInstance() {
		return instance;
	}

	/**
	 * Delegates to IndexBuildAnalyst; isRedundant appends the returned name to "IndexBuildAll" to
	 * look up a stored build-all key.
	 */
	private static String getTaskDestinationName(NxMessage task) {
		return IndexBuildAnalyst.getTaskProperty(task);
	}

	private ILogger m_Logger = null;
	/**
	 * Unique keys of the index tasks that registerIndexBuildTask accepted; a key leaves only
	 * through removeTask, so a task with the same key is rejected until then.
	 */
	private final Set<String> storedIndexings;
	private final LinkedBlockingQueue<Task> serviceQueue;
	/**
	 * One bounded task queue per server identifier; the map is filled from the server list at
	 * construction and changed by addGid and removeGid.
	 */
	private final Map<GlobalIdentifier, LinkedBlockingQueue<Task>> gidQueue;
	/**
	 * One-slot result queues keyed by task id, each present only between openResultQueueFor and
	 * closeResultQueueFor.
	 */
	private final Map<Integer, LinkedBlockingQueue<TaskResult>> resultQueues;
	/**
	 * Capacity one: a second orphan result makes putTaskResult block until takeOrphanResult
	 * empties the slot.
	 */
	private final LinkedBlockingQueue<TaskResult> orphanResults;

	private final KeyGenerator keyGenerator;

	/**
	 * Hands out negative task ids and tracks each through two maps: published holds ids that were
	 * issued but not yet claimed, and registered holds ids that a registered task has claimed.
	 * deregister drops an id from both.
	 */
	private class KeyGenerator {
		private int key = -1;
		private static final long DURATION = 60 * 60 * 1000L;

		// published keys older than DURATION are dropped when new ones are added
		private Map<Integer, Date> published = new LinkedHashMap<Integer, Date>() {
			private static final long serialVersionUID = 8439236455793766929L;

			// Runs after every put and drops at most the single eldest entry, and only when that
			// entry is more than an hour old, so stale ids behind it wait for later puts.
			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, Date> eldest) {
				return (eldest.getValue().before(new Date(System.currentTimeMillis() - DURATION)));
			}
		};
		private Map<Integer, Date> registered = new HashMap<Integer, Date>();

		private synchronized void clear() {

			published.clear();
			registered.clear();
		}

		/**
		 * Drops a published id that was never claimed; register has already moved a claimed id out
		 * of published, so for such an id this returns false.
		 */
		private synchronized boolean defunc(int key) {
			if (published.get(key) != null) {
				published.remove(key);
				return true;
			} else
				return false;
		}

		private synchronized boolean deregister(int key) {
			if (published.get(key) != null || registered.get(key) != null) {
				published.remove(key);
				registered.remove(key);
				return true;
			} else
				return false;
		}

		/**
		 * Counts down from -1 and never returns a non-negative value or Integer.MIN_VALUE, which
		 * registerTask uses as the no-id marker. Example: the first call returns -1 and leaves key
		 * at -2; once key has reached Integer.MIN_VALUE, the next call resets it and returns -1
		 * again.
		 */
		private synchronized int generate() {
			if (key == Integer.MIN_VALUE || key >= 0)
				key = -1;
			return key--;
		}

		/**
		 * Skips any id still held in published or registered, which can only happen after the
		 * counter wraps. It stamps the chosen id with the current time so that removeEldestEntry
		 * can expire it later.
		 */
		private synchronized int publish() {
			int key = generate();
			while ((published.get(key) != null) || registered.get(key) != null) {
				key = generate();
			}
			published.put(key, new Date(System.currentTimeMillis()));
			return key;
		}

		/**
		 * Claims a published id at most once: the claim succeeds only when the id is published and
		 * not yet registered, and it then moves the id into registered. An expired or unknown id
		 * makes it return false.
		 */
		private synchronized boolean register(int key) {
			if ((published.get(key) != null) && (registered.get(key) == null)) {
				published.remove(key);
				registered.put(key, new Date(System.currentTimeMillis()));
				return true;
			} else
				return false;
		}

		@Override
		public synchronized String toString() {

			return new StringBuilder("[published=").append(published.keySet()).append("]").toString();
		}
	}

	private TaskChannel() {

		m_Logger = LoggerRegister.getInstance().getBusinessLogger();

		storedIndexings = new HashSet<String>();
		serviceQueue = new LinkedBlockingQueue<Task>(DEFAULT_QUEUE_SIZE);
		gidQueue = Collections.synchronizedMap(new HashMap<GlobalIdentifier, LinkedBlockingQueue<Task>>());
		// gidQueue has to exist before this call, because initGidQueue fills it through addGid.
		initGidQueue();
		resultQueues = Collections.synchronizedMap(new HashMap<Integer, LinkedBlockingQueue<TaskResult>>());
		orphanResults = new LinkedBlockingQueue<TaskResult>(1);

		keyGenerator = new KeyGenerator();
	}

	/**
	 * Creates one queue for each server of each group in the server list from the settings client,
	 * keyed by the group id and the server id.
	 */
	private void initGidQueue() {
		SettingManagerClient settingClient = SettingManagerClient.getInstance();
		ServerList serverListSetting = settingClient.getServerList();
		List<Group> groups = serverListSetting.getGroup();

		for (Group group : groups) {
			List<Server> servers = group.getServer();
			for (Server server : servers) {
				GlobalIdentifier gid = new GlobalIdentifier(group.getId(), server.getId());
				addGid(gid);
			}
		}
	}

	/**
	 * Replaces any queue held for an equal identifier with an empty one, so the tasks in the old
	 * queue are dropped.
	 */
	public final synchronized void addGid(GlobalIdentifier gid) {
		gidQueue.put(gid, new LinkedBlockingQueue<Task>(DEFAULT_QUEUE_SIZE));
	}

	/**
	 * Tasks still queued for the removed server are printed to standard error and discarded, not
	 * moved to another server.
	 */
	public final synchronized void removeGid(GlobalIdentifier gid) {
		LinkedBlockingQueue<Task> remove = gidQueue.remove(gid);
		if (remove != null && !remove.isEmpty()) {
			System.err.println(new StringBuilder("Removed server ").append(gid).append(" contains task: ").append(remove).toString());
			remove.clear();
		}
	}

	protected synchronized void closeResultQueueFor(int taskId) {
		resultQueues.remove(Integer.valueOf(taskId));
	}

	protected synchronized Set<GlobalIdentifier> getGids() {
		return new HashSet<GlobalIdentifier>(gidQueue.keySet());
	}

	protected Task getServiceTask() throws InterruptedException {
		return serviceQueue.take();
	}

	protected synchronized int getServiceTaskSize() {
		return serviceQueue.size();
	}

	/**
	 * The identifier must have a queue, or get returns null and the call throws
	 * NullPointerException; the call blocks until a task arrives.
	 */
	protected Task getTask(GlobalIdentifier gid) throws InterruptedException {

		return gidQueue.get(gid).take();
	}

	private synchronized int getTaskQueueSize() {
		int totalTaskQueueSize = 0;
		for (Queue<Task> queue : gidQueue.values())
			totalTaskQueueSize += queue.size();
		return totalTaskQueueSize;
	}

	private synchronized int getTotalQueueSize() {
		return getTaskQueueSize() + serviceQueue.size();
	}

	/**
	 * Only index messages can be found; any other message gives false.
	 */
	protected synchronized boolean hasTask(NxMessage task) {

		boolean result = false;

		if (task instanceof IndexMsg) {
			result = storedIndexings.contains(IndexBuildAnalyst.getTaskUniqueKey(task));
		}

		return result;
	}

	/**
	 * Locks the synchronized map itself, which is the monitor its own methods use, so the lookup
	 * and the insert form one step against putTaskResult, which reads the map without the channel
	 * lock.
	 */
	protected synchronized LinkedBlockingQueue<TaskResult> openResultQueueFor(int taskId) {
		LinkedBlockingQueue<TaskResult> queue;
		synchronized (resultQueues) {
			queue = resultQueues.get(taskId);

			if (queue == null) {
				resultQueues.put(taskId, queue = new LinkedBlockingQueue<TaskResult>(1));
			}
		}

		return queue;
	}

	private int publishTaskId() {
		return keyGenerator.publish();
	}

	protected void putTaskResult(TaskResult result) throws InterruptedException {

		try {
			LinkedBlockingQueue<TaskResult> resultBranch = null;
			resultBranch = resultQueues.get(result.getTaskId());
			if (resultBranch != null) {
				resultBranch.put(result);
			} else {
				// No caller has opened a queue for this id, so the result goes to the orphan slot;
				// this put blocks while that slot is full.
				orphanResults.put(result);
			}
		}

		finally {
			// The id is deregistered whether delivery succeeded or was interrupted, which lets
			// publish hand it out again.
			keyGenerator.deregister(result.getTaskId());
		}
	}

	/**
	 * A message that carries Integer.MIN_VALUE gets a fresh negative id here. The index path is
	 * taken when the wrapper itself is an IndexMsg, and both paths return null when the id cannot
	 * be claimed.
	 */
	protected synchronized Task registerTask(TaskNxMessage taskMessage) throws InterruptedException, IRException {

		if (taskMessage.getTaskId() == Integer.MIN_VALUE) {
			taskMessage.setTaskId(publishTaskId());
		}

		if (taskMessage instanceof IndexMsg) {
			return registerIndexBuildTask(taskMessage);
		} else {
			return registerServiceTask(taskMessage);
		}
	}

	/**
	 * Checks only index messages. A task is redundant when its own unique key is stored, or when
	 * its type is I, R or U and a build-all key for the same destination is stored. Example: a
	 * type U task for destination docs is redundant once IndexBuildAlldocs is in the set. Reasons
	 * are appended to description when it is not null.
	 */
	protected boolean isRedundant(TaskNxMessage taskMessage, final StringBuilder description) {

		NxMessage message = taskMessage.getNxMessage();

		if (message instanceof IndexMsg) {
			char type = IndexBuildAnalyst.getTaskType(message);
			String destination = getTaskDestinationName(message);
			if (storedIndexings.contains(IndexBuildAnalyst.getTaskUniqueKey(message))) {

				if (description != null)
					description.append(new StringBuilder("Same task: ").append(IndexBuildAnalyst.getTaskUniqueKey(message)).append("\n").toString());

				return true;
			}
			if (type == 'I' || type == 'R' || type == 'U') {
				if (storedIndexings.contains(new StringBuilder("IndexBuildAll").append(destination).toString())) {
					if (description != null)
						description.append(new StringBuilder("Related task: IndexBuildAll").append(destination).append("\n").toString());
					return true;
				}
			}
		}

		return false;
	}

	private synchronized Task registerIndexBuildTask(TaskNxMessage taskMessage) throws InterruptedException, IRException {

		int taskId = taskMessage.getTaskId();
		try {
			// A negative id must be claimed from published first, so a stale or repeated id
			// returns null before anything is stored; non-negative ids skip the generator.
			if (taskId < 0) {
				if (!keyGenerator.register(taskId))
					return null;
			}

			NxMessage message = taskMessage.getNxMessage();

			// Returns null for a wrapped non-index message or for a redundant task.
			if (!(message instanceof IndexMsg) || isRedundant(taskMessage, null)) {
				return null;
			}

			// remember the index task as stored
			storedIndexings.add(IndexBuildAnalyst.getTaskUniqueKey(message));

			// put index task into the queue of the collection's server
			Task task = TaskFactory.createIndexBuildTask(taskMessage);
			String collectionId = getCollectionID(taskId, message);
			GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionId);
			// The collection's destination server must have a queue, and put blocks while that
			// queue is full.
			gidQueue.get(gid).put(task);
			m_Logger.debug(new StringBuilder("TaskChannel, new index task [").append(task).append("] is registered.").toString());

			return task;
		}

		finally {
			// Removes the id from published on every exit path; a claimed id stays in registered
			// until a result is put or taken.
			if (taskId < 0) {
				keyGenerator.defunc(taskId);
			}
		}
	}

	/**
	 * Claims the id the same way as the index path but does no deduplication: every claimed
	 * message becomes a task at the tail of the single service queue, and put blocks while that
	 * queue is full.
	 */
	private synchronized Task registerServiceTask(TaskNxMessage taskMessage) throws InterruptedException, IRException {
		int taskId = taskMessage.getTaskId();

		try {
			if (taskId < 0) {
				if (!keyGenerator.register(taskId))
					return null;
			}

			// create service task
			Task task = TaskFactory.createServiceTask(taskMessage);

			// put service task into service queue
			serviceQueue.put(task);
			m_Logger.debug(new StringBuilder("TaskChannel, new service task [").append(task).append("] is registered.").toString());

			return task;
		} finally {
			if (taskId < 0) {
				keyGenerator.defunc(taskId);
			}
		}
	}

	/**
	 * Rebuilds a stored job's message so that removeTask can compute its key. The job row is read
	 * through a pooled connection, its request bytes are deserialized, and the class named by the
	 * request's reflection label is created with its no-arg constructor. Each failure is logged
	 * and returns false.
	 */
	protected synchronized boolean removeExtDBMessageTask(int jobID) {
		JobLogDB jobDB = new JobLogDB();
		JobLog job;
		Connection conn = null;

		try {
			conn = ConnectionPool.getInstance().acquire();
			job = jobDB.get(conn, jobID);
		} catch (Exception e) {
			m_Logger.info(new StringBuilder("TaskChannel, cannot get a job from the RDBMS: ").append(jobID).toString(), e);
			return false;
		} finally {
			// The connection goes back to the pool even when the lookup throws.
			ConnectionPool.getInstance().release(conn);
		}
		ExtDBMessage msg = null;
		String strClassFullName = null;
		ExtRequest request = null;

		request = new ExtRequest();
		try {
			request.deserialize(new ByteArrayInputStream(job.getRequestMessage()));
		} catch (IOException e) {
			m_Logger.info(new StringBuilder("TaskChannel, cannot get a job from the RDBMS: ").append(jobID).toString(), e);
			return false;
		}
		strClassFullName = request.getReflectionLabel();
		try {
			msg = (ExtDBMessage) Class.forName(strClassFullName).newInstance();
		} catch (Exception e) {
			m_Logger.info(new StringBuilder("TaskChannel, cannot get a job from the RDBMS: ").append(jobID).toString(), e);
			return false;
		}

		// The admin server is set as both the source and the destination.
		GlobalIdentifier source = NetworkManager.getInstance().getAdminGid();
		GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
		msg.setDestination(source, destination);

		msg.setExtRequest(request.getData(), job.getJobID());
		return removeTask(msg);
	}

	/**
	 * Removing the unique key lets an equal index task register again, while tasks already queued
	 * stay queued; for any other message nothing changes and the result is false.
	 */
	protected synchronized boolean removeTask(NxMessage task) {
		boolean result = false;

		m_Logger.info(new StringBuilder("TaskChannel, remove a task [").append(task.getClass().getName()).append("]").toString());

		if (task instanceof IndexMsg) {
			String taskUniqueKey = IndexBuildAnalyst.getTaskUniqueKey(task);
			result = storedIndexings.remove(IndexBuildAnalyst.getTaskUniqueKey(task));
			m_Logger.info(new StringBuilder("TaskChannel, the result of the task [").append(taskUniqueKey).append("] is removed: ").append(result).toString());
		} else {
			m_Logger.info(new StringBuilder("TaskChannel, task [").append(task.getClass().getName()).append("] is not a index task.").toString());
		}
		return result;
	}

	protected TaskResult takeOrphanResult() throws InterruptedException {
		return (TaskResult) orphanResults.take();
	}

	/**
	 * Opens or reuses the id's queue and then waits for a result without the channel lock. A
	 * result put before the queue is opened goes to the orphan slot instead.
	 */
	protected TaskResult takeTaskResult(int taskId) throws InterruptedException {
		try {
			return (TaskResult) openResultQueueFor(taskId).take();
		} finally {
			// Runs even when the wait is interrupted, so the id and its queue are always released.
			keyGenerator.deregister(taskId);
			closeResultQueueFor(taskId);
		}
	}

	/**
	 * Empties only the per-server queues and the service queue; stored keys, result queues and ids
	 * stay as they are.
	 */
	protected final synchronized void clear() {

		for (LinkedBlockingQueue<Task> queue : gidQueue.values()) {
			queue.clear();
		}

		serviceQueue.clear();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append("storedIndexings=").append(storedIndexings.toString());
		sb.append(", serviceQueue=").append(serviceQueue.toString());
		sb.append(", gidQueue=").append(gidQueue.toString());
		sb.append(", resultQueues=").append(resultQueues.toString());
		sb.append(", orphanResults=").append(orphanResults.toString());
		sb.append(", keyGenerator=").append(keyGenerator.toString());
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Joins the string forms of the per-server queues and the service queue with no separator.
	 */
	public String getQueued() {
		return new StringBuilder(String.valueOf(gidQueue.toString())).append(serviceQueue.toString()).toString();
	}

	/**
	 * Removes from every per-server queue and from the service queue each task whose message is
	 * Deregistable and equalsTo the given one, and returns true if any task was removed. It walks
	 * array copies of the map values and of each queue, so removals do not disturb the walk.
	 * Stored unique keys are left in place.
	 */
	public boolean deregisterTask(Deregistable msg, StringBuilder message) {
		boolean removed = false;

		for (LinkedBlockingQueue<Task> tasksQ : gidQueue.values().toArray(new LinkedBlockingQueue[0])) {
			for (Task task : tasksQ.toArray(new Task[0])) {
				if ((task.getTaskNxMessage() instanceof Deregistable) && ((Deregistable) task.getTaskNxMessage()).equalsTo(msg)) {
					removed |= tasksQ.remove(task);
				}
			}
		}
		for (Task task : serviceQueue.toArray(new Task[0])) {
			if ((task.getTaskNxMessage() instanceof Deregistable) && ((Deregistable) task.getTaskNxMessage()).equalsTo(msg)) {
				removed |= serviceQueue.remove(task);
			}
		}

		return removed;
	}
}
