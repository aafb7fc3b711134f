/*
 * Coordinates tasks on the admin server. Each incoming task message gets a task id and becomes one
 * of two kinds of task: an index-build task, placed in the priority queue of the server chosen by
 * its collection, or a service task, placed in one shared queue. Worker threads block on these
 * queues. Index builds and external-DB service tasks exclude each other: while either kind is
 * recorded as stored, new tasks of the other kind are parked, and reschedule releases them in
 * arrival order. Results return through single-slot queues keyed by task id.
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
import java.util.concurrent.PriorityBlockingQueue;

/**
 * One shared instance; register, remove and reschedule methods synchronize on it, while the
 * blocking take methods do not, so a waiting worker never holds the lock that registration needs.
 */
@AdminServerOnly
@Singleton
final class TaskChannel {
	/**
	 * Initial capacity only; PriorityBlockingQueue grows past it, so put on these queues never
	 * blocks.
	 */
	private static final int DEFAULT_QUEUE_SIZE = 1024;
	
	private static final TaskChannel instance = new TaskChannel();

	private ILogger m_Logger = null;	
	
	/**
	 * Unique keys of index-build tasks registered and not yet removed by removeTask; used for
	 * redundancy checks, and keeps external-DB service tasks parked while non-empty.
	 */
	private final Set<String> storedIndexings;
	private final LinkedBlockingQueue<Task> serviceQueue;
	/**
	 * One queue per server, keyed by group and server id; tasks leave in Task's natural ordering.
	 * Every gid an index task resolves to must be present here, or get returns null.
	 */
	private final Map<GlobalIdentifier, PriorityBlockingQueue<Task>> gidQueue;
	/**
	 * Single-slot queues for callers waiting on one particular task id.
	 */
	private final Map<Integer, LinkedBlockingQueue<TaskResult>> resultQueues;
	private final LinkedBlockingQueue<TaskResult> orphanResults;
	private final KeyGenerator keyGenerator;
	
	/**
	 * Ids of external-DB service tasks registered and not yet removed; while non-empty, new
	 * index-build tasks are parked.
	 */
	private final Set<Integer> storedServices;
	/**
	 * Tasks held back by the index/service exclusion; rescheduleIndexings and rescheduleServices
	 * record which stored keys and ids are among them.
	 */
	private final LinkedBlockingQueue<Task> rescheduleQueue;
	private final Set<String> rescheduleIndexings;
	private final Set<Integer> rescheduleServices;
	
	protected static TaskChannel getInstance() {
		return instance;
	}
	
	private TaskChannel() {
		m_Logger = LoggerRegister.getInstance().getBusinessLogger();
		storedIndexings = new HashSet<String>();
		
		// Unbounded: put never blocks while the channel lock is held, as service tasks run one at a time.
		serviceQueue = new LinkedBlockingQueue<Task>();
		gidQueue = Collections.synchronizedMap(new HashMap<GlobalIdentifier, PriorityBlockingQueue<Task>>());
		initGidQueue();
		
		resultQueues = Collections.synchronizedMap(new HashMap<Integer, LinkedBlockingQueue<TaskResult>>());
		orphanResults = new LinkedBlockingQueue<TaskResult>(1);  // no result can be dropped.
		keyGenerator = new KeyGenerator();
		
		storedServices = new HashSet<Integer>();
		rescheduleQueue = new LinkedBlockingQueue<Task>();
		rescheduleIndexings = new HashSet<String>();
		rescheduleServices = new HashSet<Integer>();
	}

	/**
	 * Creates one empty queue for every server of every group in the server list setting.
	 */
	private void initGidQueue() {
		ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();
		List<Group> groups = serverListSetting.getGroup();
		for (Group group : groups) {
			List<Server> servers = group.getServer();
			for (Server server : servers) {
				GlobalIdentifier gid = new GlobalIdentifier(group.getId(), server.getId());
				addGid(gid);
			}
		}
	}
	
	public final synchronized void addGid(GlobalIdentifier gid) {
		gidQueue.put(gid, new PriorityBlockingQueue<Task>(DEFAULT_QUEUE_SIZE));
	}
	
	/**
	 * Pending tasks of a removed server are printed and discarded, not moved elsewhere; an unknown
	 * gid is ignored.
	 */
	public final synchronized void removeGid(GlobalIdentifier gid) {
		PriorityBlockingQueue<Task> remove = gidQueue.remove(gid);
		if(remove != null && !remove.isEmpty()){
			System.err.println("Removed server "+gid+" contains task: "+remove);
			remove.clear();
		}
	}

	protected synchronized void closeResultQueueFor(int taskId) {
		resultQueues.remove(taskId);
	}

	/**
	 * Returns a copy so callers can iterate while servers are added or removed.
	 */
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
	 * Not synchronized: take waits until a task arrives, and holding the channel lock meanwhile
	 * would stall every registration.
	 */
	protected Task getTask(GlobalIdentifier gid) throws InterruptedException {
		return gidQueue.get(gid).take();
	}
	
	private synchronized int getTaskQueueSize() {
		int totalTaskQueueSize = 0;
		for(Queue<Task> queue : gidQueue.values()) {
			totalTaskQueueSize += queue.size();
		}
		return totalTaskQueueSize;
	}
	
	private synchronized int getTotalQueueSize() {
		return getTaskQueueSize() + serviceQueue.size();
	}
	
	/**
	 * Only index messages are tracked by key; any other message reports false.
	 */
	protected synchronized boolean hasTask(NxMessage task) {
		boolean result = false;
		if (task instanceof IndexMsg) {
			result = storedIndexings.contains(IndexBuildAnalyst.getTaskUniqueKey(task));
		}
		return result;
	}
	
	/**
	 * Locking resultQueues, the synchronizedMap's own mutex, makes lookup and insert one step, so
	 * two callers for the same id share one queue. Open the queue before the task can finish,
	 * since an earlier result goes to orphanResults.
	 */
	protected synchronized LinkedBlockingQueue<TaskResult> openResultQueueFor(int taskId) {
		LinkedBlockingQueue<TaskResult> queue;
		synchronized(resultQueues){
			if((queue = resultQueues.get(taskId)) == null) {
				resultQueues.put(taskId, queue = new LinkedBlockingQueue<TaskResult>(1));
			}
		}
		return queue;
	}
	
	private int publishTaskId(){
		return keyGenerator.publish();
	}
	
	/**
	 * Routes a result to the queue opened for its id, else to orphanResults; both hold one item,
	 * so put waits until the previous one is taken. The id is released from the key generator even
	 * if the put is interrupted.
	 */
	protected void putTaskResult(TaskResult result) throws InterruptedException {
		try{
			LinkedBlockingQueue<TaskResult> resultBranch = null;
			resultBranch = resultQueues.get(result.getTaskId());
			if(resultBranch != null){
				resultBranch.put(result);
			} else{
				orphanResults.put(result);  
			}
		} finally {
			keyGenerator.deregister(result.getTaskId());
		}
	}

	/**
	 * Integer.MIN_VALUE marks a message with no id yet; it receives a fresh negative id from
	 * publish, which the register methods then claim. Dispatch tests the task message itself for
	 * IndexMsg.
	 */
	protected synchronized Task registerTask(TaskNxMessage taskMessage) throws InterruptedException, IRException {
		if(taskMessage.getTaskId() == Integer.MIN_VALUE){
			taskMessage.setTaskId(publishTaskId());
		}
		
		if (taskMessage instanceof IndexMsg) {
			return registerIndexBuildTask(taskMessage);
		}
		return registerServiceTask(taskMessage);
	}
	
	/**
	 * Redundant if the unique key is already stored, or if an add, rebuild or update targets a
	 * destination d while the key "IndexBuildAll" + d is stored. Reasons are appended only when
	 * description is non-null.
	 */
	protected boolean isRedundant(TaskNxMessage taskMessage, StringBuilder description) {
		NxMessage message = taskMessage.getNxMessage();
		
		if (message instanceof IndexMsg) {
			char type = IndexBuildAnalyst.getTaskType(message);
			String destination = IndexBuildAnalyst.getTaskProperty(message);
			
			if(storedIndexings.contains(IndexBuildAnalyst.getTaskUniqueKey(message))){
				if(description != null) description.append("Same task: ").append(IndexBuildAnalyst.getTaskUniqueKey(message)).append("\n");
				return true;
			}
			
			if(type == IndexBuildAnalyst.TYPE_ADD || type == IndexBuildAnalyst.TYPE_REBUILD || type == IndexBuildAnalyst.TYPE_UPDATE) {
				// 추가되려는 색인 소스가 전체 색인의 포함관계가 있는지 확인한다.
				if(storedIndexings.contains("IndexBuildAll" + destination)) {
					if(description != null) description.append("Related task: IndexBuildAll").append(destination).append("\n");
					return true;
				}
			} 
		}
		
		return false;
	}
	
	/**
	 * Returns null when a negative id cannot be registered, the message is not an IndexMsg, or it
	 * is redundant. The key is stored before queueing so a later duplicate is rejected; while any
	 * external-DB service is stored, the task is parked instead.
	 */
	private synchronized Task registerIndexBuildTask(TaskNxMessage taskMessage) throws InterruptedException, IRException {
		int taskId = taskMessage.getTaskId();
		try{
			// Only negative ids go through the generator; ids of zero or more skip the check.
			if((taskId < 0) && !keyGenerator.register(taskId)) return null;
			
			NxMessage message = taskMessage.getNxMessage();
			if(!(message instanceof IndexMsg) || isRedundant(taskMessage, null)) return null;
		
			storedIndexings.add(IndexBuildAnalyst.getTaskUniqueKey(message));
		
			Task task = TaskFactory.createIndexBuildTask(taskMessage);
			String collectionId = getCollectionID(message);
	
			GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionId);
			if(!storedServices.isEmpty()){
				rescheduleIndexings.add(IndexBuildAnalyst.getTaskUniqueKey(message));
				rescheduleQueue.put(task);
				m_Logger.debug("TaskChannel, new index task ["+task+"] is registered reschedule queue.");
			} else {
				gidQueue.get(gid).put(task);
				m_Logger.debug("TaskChannel, new index task ["+task+"] is registered.");
			}
			
			return task;
		} finally {
			// Drops the id from published if register did not consume it, so a rejected id cannot
			// be claimed later; after a successful register this finds nothing.
			if(taskId < 0) keyGenerator.defunc(taskId);
		}
	}
	
	/**
	 * The target server is resolved again from the collection at release time.
	 */
	public synchronized void rescheduleIndexBuildTask(Task task) throws IRException {
		NxMessage message = task.getTaskNxMessage().getNxMessage();
		String collectionID = getCollectionID(message);
		GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID);
		gidQueue.get(gid).put(task);
		m_Logger.debug("TaskChannel, reschedule index task ["+task+"] is registered.");
	}
	
	public synchronized void rescheduleServiceTask(Task task) throws IRException {
		// The queue is unbounded, so offer always takes the task.
		serviceQueue.offer(task);
		m_Logger.debug("TaskChannel, reschedule service task ["+task+"] is registered.");
	}
	
	/**
	 * Throws for anything but an IndexMsg, so only index messages reach the per-server queues.
	 */
	private String getCollectionID(NxMessage message) {
		String coll = null;
		if (message instanceof IndexMsg) {
			coll = ((IndexMsg) message).getCollectionID();
		} else {			
			throw new IllegalArgumentException("None index message tends to register as indexing task.");
		}
		return coll;
	}
	
	@SuppressWarnings("unused")
	private String getTaskDestinationName(NxMessage task) {
		return IndexBuildAnalyst.getTaskProperty(task);
	}
	
	/**
	 * Tasks whose action is an external-DB message are recorded in storedServices and parked while
	 * any index build is stored; all others go straight to serviceQueue. Null is returned only
	 * when a negative id cannot be registered.
	 */
	private synchronized Task registerServiceTask(TaskNxMessage taskMessage) throws InterruptedException, IRException {
		int taskId = taskMessage.getTaskId();
		try{
			if((taskId < 0) && !keyGenerator.register(taskId)) return null;
			
			Task task = TaskFactory.createServiceTask(taskMessage);
			
			if(task.getAction() instanceof AbstractTaskExtDBMessage){
				storedServices.add(task.getTaskId());
				if(!storedIndexings.isEmpty()){
					rescheduleServices.add(taskId);
					rescheduleQueue.put(task);
					m_Logger.debug("TaskChannel, new service task ["+task+"] is registered reschedule queue.");
					return task;
				}
			}
			
			serviceQueue.put(task);
			m_Logger.debug("TaskChannel, new service task ["+task+"] is registered.");
			
			return task;
		} finally {
			if(taskId < 0) keyGenerator.defunc(taskId);
		}
	}
	
	/**
	 * Rebuilds a job's external-DB message: loads the job log row, deserializes its request bytes,
	 * instantiates the class named by the reflection label and addresses it from and to the admin
	 * server. Any failure is logged and yields false.
	 */
	protected synchronized boolean removeExtDBMessageTask(int jobID) {
		JobLogDB jobDB = new JobLogDB();
		Connection conn = null;
		JobLog job;		
		
		try 
		{
			conn = ConnectionPool.getInstance().acquire();
			job = jobDB.get(conn, jobID);
		}
		catch (Exception e) 
		{
			m_Logger.info("TaskChannel, cannot get a job from the RDBMS: " + jobID, e);
			return false;
		}
		finally
		{
			// Runs on success and failure alike, so the pooled connection is handed back.
			ConnectionPool.getInstance().release(conn);
		}
		
		ExtDBMessage msg = null;
		String strClassFullName = null;		
		ExtRequest request = null;
		
		request = new ExtRequest();
		try {
			request.deserialize(new ByteArrayInputStream(job.getRequestMessage()));
		} catch (IOException e) {
			m_Logger.info("TaskChannel, cannot get a job from the RDBMS: " + jobID, e);
			return false;
		}
		strClassFullName = request.getReflectionLabel();

		try 
		{
			msg = (ExtDBMessage)Class.forName(strClassFullName).newInstance();
		} 
		catch (Exception e) {
			m_Logger.info("TaskChannel, cannot get a job from the RDBMS: " + jobID, e);
			return false;
		}

		GlobalIdentifier source = NetworkManager.getInstance().getAdminGid();
		GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
		msg.setDestination(source, destination);
		msg.setExtRequest(request.getData(), job.getJobID());	
		
		// removeTask clears storedServices only if the instantiated class is an
		// AbstractTaskExtDBMessage.
		return removeTask(msg);
	}
	
	@SuppressWarnings("unlikely-arg-type")
	protected synchronized boolean removeTask(NxMessage task) {
		boolean result = false;
		
		m_Logger.info("TaskChannel, remove a task [" + task.getClass().getName() + "]");

		if (task instanceof IndexMsg) {
			String taskUniqueKey = IndexBuildAnalyst.getTaskUniqueKey(task);
			result = storedIndexings.remove(IndexBuildAnalyst.getTaskUniqueKey(task));
			m_Logger.info("TaskChannel, the result of the task [" + taskUniqueKey + "] is removed: " + result);
		}
		else if (task instanceof AbstractTaskExtDBMessage) {
			result = storedServices.remove(((AbstractTaskExtDBMessage) task).getTaskId());
			m_Logger.info("TaskChannel, the result of the service task is removed: " + result);
		}
		else {
			m_Logger.info("TaskChannel, task [" + task.getClass().getName() + "] is not a index task.");
		}
		
		return result;
	}
	
	/**
	 * Taking frees the single slot for the next orphan result.
	 */
	protected TaskResult takeOrphanResult() throws InterruptedException {
		return orphanResults.take();
	}
	
	/**
	 * Reuses or opens the queue, then waits. Afterwards the id is released and the queue closed,
	 * so a later result with this id goes to orphanResults.
	 */
	protected TaskResult takeTaskResult(int taskId) throws InterruptedException {
		try{
			return openResultQueueFor(taskId).take();
		} finally {
			keyGenerator.deregister(taskId);
			closeResultQueueFor(taskId);
		}
	}
	
	/**
	 * Stored keys, parked tasks, result queues and ids are left as they are.
	 */
	protected final synchronized void clear() {
		for(PriorityBlockingQueue<Task> queue : gidQueue.values()){
			queue.clear();
		}
		serviceQueue.clear();
	}
	
	@Override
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

	public String getQueued() {
		return gidQueue.toString()+serviceQueue.toString();
	}
	
	@SuppressWarnings("unused")
	public boolean deregisterTask(Deregistable msg, StringBuilder message) {
		boolean removed = false;
		for(PriorityBlockingQueue<Task> tasksQ : gidQueue.values().toArray(new PriorityBlockingQueue[0])){
			for( Task task : tasksQ.toArray(new Task[0])){
				if(task.getTaskNxMessage() instanceof Deregistable && ((Deregistable)task.getTaskNxMessage()).equalsTo(msg)){
					removed |= tasksQ.remove(task);
				}
			}
		}
		for( Task task : serviceQueue.toArray(new Task[0])){
			if(task.getTaskNxMessage() instanceof Deregistable && ((Deregistable)task.getTaskNxMessage()).equalsTo(msg)){
				removed |= serviceQueue.remove(task);
			}
		}
		return removed;
	}

	/**
	 * Releases parked tasks from the head only, so a head that cannot move holds back those behind
	 * it. An index task moves when storedServices and rescheduleServices are the same size; e.g.
	 * storedServices {-3} with rescheduleServices {} keeps it until removeTask drops -3. A service
	 * task likewise needs equal index counts. Each release recurses to try the next head.
	 */
	public synchronized void reschedule() throws IRException {
		if(rescheduleQueue.isEmpty()) return;
		Task task = rescheduleQueue.element();
		if(task instanceof IndexBuildTask){
			if(storedServices.size() == rescheduleServices.size()){
				rescheduleIndexings.remove(IndexBuildAnalyst.getTaskUniqueKey(task.getAction()));
				rescheduleIndexBuildTask(rescheduleQueue.poll());
				reschedule();
			}
		} else {
			if(storedIndexings.size() == rescheduleIndexings.size()){
				rescheduleServices.remove(task.getTaskId());
				rescheduleServiceTask(rescheduleQueue.poll());
				reschedule();
			}
		}
	}


	@SuppressWarnings("unused")
	private class KeyGenerator{
		private int key = -1;
		private static final long DURATION = 3600000L;
		
		/**
		 * Insertion order makes the oldest published id the one checked on each put; it is evicted
		 * if older than one hour (3600000 ms). One entry per put, so stale unregistered ids expire
		 * gradually.
		 */
		private Map<Integer, Date> published = new LinkedHashMap<Integer, Date>(){
			private static final long serialVersionUID = 8439236455793766929L;
			
			protected boolean removeEldestEntry(Map.Entry<Integer, Date> eldest) {
				return eldest.getValue().before(new Date(System.currentTimeMillis() - DURATION));
			};
		};
		
		private Map<Integer, Date> registered = new HashMap<Integer, Date>();

		private synchronized void clear() {
			published.clear();
			registered.clear();
		}
		
		/**
		 * Removes an id only while still published; registered ids stay.
		 */
		private synchronized boolean defunc(int key) {
			if(published.get(key) != null) {
				published.remove(key);
				return true;
			}
			return false;
		}

		/**
		 * False if the id is in neither map, as for ids of zero or more.
		 */
		private synchronized boolean deregister(int key) {
			if(published.get(key) == null && registered.get(key) == null){
				return false;
			}
			published.remove(key);
			registered.remove(key);
			return true;
		}
		
		/**
		 * Issues -1, -2, down to Integer.MIN_VALUE + 1; once key reaches Integer.MIN_VALUE it
		 * restarts at -1, so the unassigned marker is never issued.
		 */
		private synchronized int generate(){
			if(key == Integer.MIN_VALUE || key >= 0) {
				key = -1;
			}
			return key--;
		}
		
		/**
		 * Skips ids still published or registered, then stamps the new id with the current time
		 * for expiry.
		 */
		private synchronized int publish(){
			int key = generate();
			while(published.get(key) != null || registered.get(key) != null){
				key = generate();
			}
			published.put(key, new Date(System.currentTimeMillis()));
			return key;
		}
		
		/**
		 * Claims a published id once: it moves to registered; a repeat or a never-published id
		 * returns false.
		 */
		private synchronized boolean register(int key){
			if(published.get(key) != null && registered.get(key) == null) {
				published.remove(key);
				registered.put(key, new Date(System.currentTimeMillis()));
				return true;
			}
			return false;
		}
		
		public synchronized String toString() {
			return new StringBuilder("[published=").append(published.keySet()).append("]").toString();
		}
	}
}
