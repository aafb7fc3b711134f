/*
 * Routes framework messages by destination. A single dispatcher thread takes messages from a
 * bounded request queue and either queues them to run locally, hands a response to the local job
 * waiting for it, or sends the message to another server through the network manager. Local
 * requests become runnables on a second bounded queue, which a separate feeder thread passes to
 * the pooled executor. Outgoing requests tied to a job record the job's future and its target
 * server in a map, so that when that server goes away or restarts, every future waiting on it can
 * be completed with a failure. put2Queue drops messages until startComponent has set the run flag.
 */
package com.seldatix.ir.framework.service.dispatcher;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.common.NxRunnable;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.common.WorkerThread;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.msg.RealData;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.pool.PooledExecutor;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Dispatcher extends NxThread implements NxManagerable {

	/**
	 * Created at class load. stopComponent sets this to null, and the next getInstance() creates a
	 * fresh one, since a stopped thread cannot be started again.
	 */
	private static Dispatcher instance = new Dispatcher();

	private boolean m_bRun;

	/**
	 * 입력을 담아두는 큐.
	 */
	private BlockingQueue<NxMessage> m_queRequest;
	
	/**
	 * runnable을 담아두는 큐.
	 */
	private BlockingQueue<NxRunnable> queuePoolTask;

	/**
	 * 다른 서버의 응답을 기다리는 Future와 그 destination을 담아두는 맵.
	 */
	private volatile Map<FutureData, GlobalIdentifier> invertedFutures;

	/**
	 * 서버의 global identifier
	 */
	private GlobalIdentifier m_gid;

	/**
	 * Pooled Executor
	 */
	private PooledExecutor m_pool;

	private PoolExecutorThread poolExecutor;

	private ILogger m_Logger = NxLoggerFactory.getInstance().getDispatcherLogger();

	/**
	 * Volatile because put2Queue and the dispatcher loop read it without the lock, while start and
	 * stop write it under the lock.
	 */
	private volatile boolean bRun = false;

	private Dispatcher() {
		super(true);
		setName("Dispatcher");
		m_bRun = false;
		// Both queues hold at most 1024 entries; put blocks the caller while a queue is full.
		m_queRequest = new LinkedBlockingQueue<NxMessage>(1024);
		queuePoolTask = new LinkedBlockingQueue<NxRunnable>(1024);
		// Weak keys: an entry disappears once its future is no longer referenced anywhere else, so
		// futures that are never completed do not stay in the map.
		invertedFutures = new WeakHashMap<FutureData, GlobalIdentifier>();
		m_pool = new PooledExecutor();
		poolExecutor = new PoolExecutorThread(queuePoolTask, m_pool);
	}

	/**
	 * Static entry point that only prints a console note and returns when no instance exists, for
	 * example after stopComponent has cleared it.
	 */
	public static void putMessageIfAvailable(NxMessage message) throws InterruptedException {
		if (instance == null) {
			System.out.println("# Dispatcher instance is NULL.");
			return;
		}
		instance.put2Queue(message);
	}
	
	public int getQueueSize() {
		// Counts messages not yet routed plus runnables not yet handed to the pool; work already
		// running in the pool is not included.
		return m_queRequest.size()+queuePoolTask.size();
	}

	public static Dispatcher getInstance() {
		if (instance == null) instance = new Dispatcher();
		return instance;
	}

	/**
	 * 해당 메시지를 Dispatcher의 입력 Queue에 넣는다.
	 * 
	 * @param message
	 *            - 입력에 넣을 메시지
	 */
	public void put2Queue(NxMessage message) throws InterruptedException {
		// Messages are dropped without notice before start and after stop.
		if(!bRun)
			return;
		
        // Expiry is checked here and again when the message is taken, since a message can expire
        // while it waits in the queue.
        if (message.expired()) {
            System.out.println("Message is expired : " + message);
            return;
        }
		this.m_queRequest.put(message);
	}

	public PooledExecutor getPool() {
		return m_pool;
	}

	/**
	 * 입력 Queue의 reference을 얻는다.
	 * 
	 * @return 입력 Queue의 reference
	 */
	public BlockingQueue<NxMessage> getQueue() {
		return m_queRequest;
	}

	/**
	 * NetworkManager를 시작하고 Dispatcher 쓰레드와 PoolExecutor 쓰레드를 실행한다.
	 */
	public synchronized void startComponent() throws IRException, InterruptedException {
		if (bRun) {
			return;
		}
		
		// The network must be up and m_gid known before the thread starts, because routing
		// compares every destination with this server's id.
		NetworkManager.getInstance().startComponent();
        m_gid = NetworkManager.getInstance().getMyGid();

		start();
		poolExecutor.start();

		// Set only after both threads are started, so put2Queue accepts nothing until then.
		bRun = true;
		m_Logger.info("Dispatcher is started.");
	}

	@Override
	public synchronized void stopComponent() throws InterruptedException, IRException {
		if (!bRun) {
			return;
		}
		
		bRun = false;

		// Stops the feeder thread first and then the pool, then waits up to 100 ms for the
		// dispatcher thread before calling shutdownNow on it.
		poolExecutor.shutdownNow();
		m_pool.shutdownNow();
		join(100);
		shutdownNow();

		instance = null;
		m_Logger.info("Dispatcher is stopped.");
	}

	/**
	 * Dispatcher 쓰레드의 실질적인 main method.
	 */
	@Override
	public void runReal() throws InterruptedException {

		ServerSettingType.ThreadPoolSettingType setting = SettingManagerClient.getInstance().getServerSetting().getThreadPoolSetting();
		// Pool threads are created once, from the configured maximum size, when the thread begins.
		m_pool.createThreads(setting.getMaxSize());

		// Keeps taking until shutdown is requested and the queue is empty; take blocks while the
		// queue has nothing in it.
		while (!shutdownRequested || m_queRequest.size() != 0) {
			m_Logger.info("Waiting new Message");
			NxMessage msg = m_queRequest.take();

			try {

				m_Logger.info("New Message accepted");
				if (m_queRequest.size() > 0)
					m_Logger.debug("Current Queue size : " + m_queRequest.size());

				if (msg.expired()) {
					System.out.println("Message is expired : " + msg);
					continue;
				}

				m_Logger.debug("Accepted Message : " + msg.getClass().getName() + " Destination : " + msg.getDestination());
				// With no destination, the message cannot be routed. If its job has a live worker
				// thread and its runnable is a future-failover type, the waiting future gets a
				// one-slot body holding -1, so its waiter does not block forever.
				if (msg.getDestination() == null) {
					m_Logger.fatal("Message destination is NULL [" + msg.getClass().getName() + "]");

					WorkerThread thread = null;
					if (msg != null && msg.getJobInfo() != null)
						thread = m_pool.getThread(msg.getJobInfo().getJobID());

					if (thread != null && msg.extractNxRunnable() instanceof FutureFailOverRunnable) {
						FutureData future = thread.getNxRunnable().getFutureData(msg.getJobInfo().getFutureID());
						if (future != null) {
							Message failData = new Message(1);
							failData.setInt(0, -1);
							future.setRealData(new RealData(failData));
							synchronized (invertedFutures) {
								invertedFutures.remove(future);
							}
						}

						m_Logger.error("Cannot connect to Server[NULL]. Result Fail Future data is returned to requested Message.");
					}
				} else if (msg.getDestination().equals(m_gid)) {

					// A request addressed to this server goes to the pool; a response completes
					// the future that its job ID and future ID locate.
					if (msg.isResponse() == false) {
						m_Logger.debug("New Message should be run in PooledExecutor.");

						NxRunnable runnable = msg.extractRunnable();
						queuePoolTask.put(runnable);
					} else {
						m_Logger.debug("Response of working Message.");
						WorkerThread thread = m_pool.getThread(msg.getJobInfo().getJobID());
						if (thread != null) {
							NxRunnable runnable = thread.getNxRunnable();
							FutureData future = runnable.getFutureData(msg.getJobInfo().getFutureID());
							if (future != null) {
								future.setRealData(new RealData(msg.getBody()));
								synchronized (invertedFutures) {
									// Removed so that a later eliminateDestination or
									// initializeDestination does not overwrite an answer that has
									// already arrived.
									invertedFutures.remove(future);
								}
							}
						} else {
							m_Logger.fatal("Cannot find Thread waiting response. [" + msg.getClass().getName() + "]");
						}
					}
				} else {

					m_Logger.info("Send Message to another server.[source = " + m_gid + " destination = " + msg.getDestination() + "]");
					// Only requests with job info register their future's destination before
					// sending, so losing that server can fail the future; responses are sent
					// without registration.
					if (msg.isResponse() == false) {
						if (msg.getJobInfo() != null) {
							Dispatcher.getInstance().setDestination(msg.getJobInfo(), msg.getDestination());
						}
					}
					NetworkManager.getInstance().send(msg);
					// Skips the success log, because the message has been handed to the network.
					continue;
				}
				m_Logger.debug("Message processed successfully.");
			} catch (RuntimeException e) {
				IRException ne = new IRException(IRException.FATAL, "A RuntimeException is occurred during process Message.", e);
				ne.printStackTrace();
				// The error is turned into an alert message and queued back with offer, which
				// drops it instead of blocking this thread when the queue is full; this is done
				// only while running.
				if (bRun)
					m_queRequest.offer(AlertingReqMsg.create(ne));
			}
		}
	}

	@Override
	public void finalizeRun() {
	}

	public boolean isRunning() {
		return bRun;
	}

	/**
	 * JobInfo에 해당하는 Thread와 통신하고 있는 FutureData에 대한 destination을 설정한다.
	 * 
	 * @param job
	 * @param gid
	 */
	public boolean setDestination(JobInfo job, GlobalIdentifier gid) {
		// Returns true only when both the job's worker thread and the future with the given ID are
		// found.
		WorkerThread thread = m_pool.getThread(job.getJobID());
		if (thread != null) {
			NxRunnable runnable = thread.getNxRunnable();
			FutureData future = runnable.getFutureData(job.getFutureID());
			if (future != null) {
				future.setDestination(gid);

				synchronized (invertedFutures) {
					invertedFutures.put(future, gid);
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * 해당 gid에게 주소가 설정된 FutureData들의 RealData를 실패로 설정한다.
	 * 
	 * @param gid
	 */
	public void eliminateDestination(GlobalIdentifier gid) {
		// Runs under the map lock because response handling removes entries from another thread.
		// Each future waiting on gid gets a two-slot body, -1 and an error message, and is removed
		// through the iterator so the loop can continue.
		synchronized (invertedFutures) {
			Iterator<Map.Entry<FutureData, GlobalIdentifier>> iter = invertedFutures.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry<FutureData, GlobalIdentifier> entry = iter.next();
				if (entry.getValue().equals(gid)) {
					Message message = new Message(2);
					message.setInt(0, -1);
					message.set(1, new ErrorMessage("Waiting server " + gid + " is eliminated."));
					entry.getKey().setRealData(new RealData(message));
					iter.remove();
				}
			}
		}
	}
	
	/**
	 * 해당 gid에게 주소가 설정된 FutureData들의 RealData를 실패로 설정한다. (gid 서버가 새로 시작된 경우)
	 * 
	 * @param gid
	 */
	public void initializeDestination(GlobalIdentifier gid) {
		// Same failure completion as eliminateDestination, differing only in the error text,
		// because a restarted server no longer knows about the earlier requests.
		synchronized (invertedFutures) {
			Iterator<Map.Entry<FutureData, GlobalIdentifier>> iter = invertedFutures.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry<FutureData, GlobalIdentifier> entry = iter.next();
				if (entry.getValue().equals(gid)) {
					Message message = new Message(2);
					message.setInt(0, -1);
					message.set(1, new ErrorMessage("Waiting server " + gid + " is newly started."));
					entry.getKey().setRealData(new RealData(message));
					iter.remove();
				}
			}
		}
	}
	
	/**
	 * 쓰레드풀 사이즈 등의 쓰레드 관련 설정을 변경한다.
	 * 
	 * @param tps
	 * @throws IRException
	 */
	public void changeSetting(ServerSettingType.ThreadPoolSettingType tps) throws IRException {
		// A negative keep-alive time is ignored.
		if (tps.getKeepAliveTime() >= 0)
			m_pool.setKeepAliveTime(tps.getKeepAliveTime());

		// Ignored when min exceeds max. The order keeps min from exceeding max during the update:
		// with a current max of 10 and new sizes 20 and 30, max becomes 30 before min becomes 20;
		// with new sizes 5 and 8, min is set first.
		if (tps.getMinSize() <= tps.getMaxSize()) {
			if (tps.getMinSize() > m_pool.getMaximumPoolSize()) {
				m_pool.setMaximumPoolSize(tps.getMaxSize());
				m_pool.setMinimumPoolSize(tps.getMinSize());
			} else {
				m_pool.setMinimumPoolSize(tps.getMinSize());
				m_pool.setMaximumPoolSize(tps.getMaxSize());
			}
		}
	}
}
