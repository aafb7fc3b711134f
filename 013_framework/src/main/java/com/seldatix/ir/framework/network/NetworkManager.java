/*
 * Keeps one NetworkServer connection per server in the server-list setting, keyed by
 * GlobalIdentifier, and routes outgoing messages to them through a bounded queue. startComponent
 * builds the connection map from the setting and records this server's gid and the admin's gid.
 * startNetwork then starts the receiver acceptors, the sender thread and a timer that closes idle
 * external receivers, so it is meant to follow startComponent. send only enqueues; the sender
 * thread drains the queue, looks up each destination in the map and answers a failed job with a
 * FutureFailMsg. reloadServers, reconnectConnection and disconnect adjust connections at run time,
 * and stopComponent, once the network has started, shuts it all down and clears the singleton.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.ldt.LdtReceiverPool;
import com.seldatix.ir.framework.network.ldt.LdtSenderFactory;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkManager implements NxManagerable {
	private final long EXT_RECEIVER_TIMEOUT = 600000L;
	/**
	 * Upper bound for the idle-check period in milliseconds; the timer runs every min(this,
	 * externalReceiverTimeout).
	 */
	public static final long EXT_RECEIVER_WATCHING_PERIOD = 60000L;
	private static NetworkManager manager = null;
	
	private boolean bRun  = false;	//server status
	
	/**
	 * Read through useConnectionPool() and changed by setUseConnectionPool and setNetworkSetting.
	 */
	private volatile boolean useConnectionPool;
	private volatile boolean useLdtConnectionPool;
	
	/**
	 * Concurrent map because the sender thread reads it while reloadServers, stopNetwork0 and
	 * startComponent add or remove entries. Each connection's port is the setting port plus one.
	 */
	private final Map<GlobalIdentifier, NetworkServer> serverList;
	private NetworkReceiverAcceptor receiverAcceptor;
	private NetworkExtReceiverAcceptor extReceiverAcceptor;
	private LdtReceiverPool ldtReceiverPool;
	private LdtSenderFactory ldtSenderFactory;
	
	private String myIp;
	private String myServerName;
	
	private GlobalIdentifier myGid;
	private GlobalIdentifier adminGid;
	/** the admin of the server list; adminGid moves to a candidate when the admin is replaced */
	private GlobalIdentifier originAdminGid;
	
	/**
	 * Snapshot of the server list used by every name and gid lookup; only reloadServers replaces
	 * it.
	 */
	private ServerList serverListSetting;
	private volatile Timer timer = null;
	
	/**
	 * Serializes validateExtReceiver runs; no other method in this class takes it.
	 */
	private Lock extReceiverLock = null;
	
	private NetworkSenderThread networkSenderThread;
	/**
	 * Holds at most 1024 messages, so send blocks while the sender thread is behind.
	 */
	private LinkedBlockingQueue<NxMessage> sendQueue;
	/**
	 * Milliseconds an external receiver may stay unused before the periodic check closes its
	 * socket.
	 */
	private long externalReceiverTimeout;	
	private boolean networkStarted;
		
	/**
	 * All settings are read once here; later setting changes reach this object only through
	 * reloadServers or setNetworkSetting.
	 */
	private NetworkManager() {
		serverList = new ConcurrentHashMap<GlobalIdentifier, NetworkServer>();
		
		serverListSetting = SettingManagerClient.getInstance().getServerList();
		ldtReceiverPool = LdtReceiverPool.getInstance();
		ldtSenderFactory = LdtSenderFactory.getInstance();
		
		useConnectionPool = 
			SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().isUseConnectionPool();
		useLdtConnectionPool = 
			SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().isUseLdtConnectionPool();
		
		externalReceiverTimeout = 
			SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getExternalReceiverTimeout();
		
		extReceiverLock = new ReentrantLock();
		
		sendQueue = new LinkedBlockingQueue<NxMessage>(1024);
	}
	
	/**
	 * Created lazily; because stopNetwork0 resets manager to null, the next call after a stop
	 * builds a fresh instance with freshly read settings.
	 */
	public static NetworkManager getInstance() {
		if (manager == null) manager = new NetworkManager();
		return manager;
	}

	public NetworkServer getServer(GlobalIdentifier gid) {
		return serverList.get(gid);
	}
	
	/**
	 * Reload server list setting and create/close connections.<br>
	 * Check existing connections and reinitiate connections which have changed setting.
	 * @return changed connection list
	 * @throws IRException
	 * @throws InterruptedException
	 */
	public Map<GlobalIdentifier, Boolean> reloadServers() throws InterruptedException, IRException {
		// 1. 설정을 메모리로 로드한다.
		// 2. 기존 설정의 serverId가 신규 설정에 포함되어 있지 않거나, ip or port or name이 변경되었으면 기존 connection을 제거한다.
		// 3. 신규 설정을 기반으로 connection을 새로 생성한다.
	
		Map<GlobalIdentifier, Boolean> changes = new HashMap<GlobalIdentifier, Boolean>();
		
		// The new setting is fetched before any connection is touched, and serverListSetting is
		// replaced only after all connections match it.
		ServerList newServerListSetting = SettingManagerClient.getInstance().getServerList();
		HashMap<GlobalIdentifier, Server> newServerMap = createServerMap(newServerListSetting);
		
		List<GlobalIdentifier> removeServers = new ArrayList<GlobalIdentifier>();
		// A connection counts as unchanged only if ip, port and name all match. Stored ports are
		// the setting port plus one, so setting port 7000 matches a connection on 7001. Name
		// comparison is case-sensitive.
		for (GlobalIdentifier gid : serverList.keySet()) {
			Server server = newServerMap.get(gid);
			if (server == null) {
				removeServers.add(gid);
				continue;
			}
			
			String ip = server.getIp();
			int port = server.getPort() + 1;
			String name = server.getName();
			NetworkServer networkServer = serverList.get(gid);
			String nip = networkServer.getIp();
			int nport = networkServer.getPort();
			String nname = networkServer.getName();
			if (!ip.equals(nip) || port != nport || !name.equals(nname)) {
				removeServers.add(gid);
			}
		}
		
		// Each dropped or changed connection is closed and reported as false.
		for (GlobalIdentifier gid : removeServers) {
			System.out.println("Close connection to " + gid);
			NetworkServer ns = serverList.remove(gid);
			ns.close();
			changes.put(gid, false);
		}
		
		// Removes every gid that still has a live connection, leaving only new gids and changed
		// ones. A changed gid was first put as false and is now overwritten with true, so the
		// caller sees it as connected.
		newServerMap.keySet().removeAll(serverList.keySet());
		for (GlobalIdentifier gid : newServerMap.keySet()) {
			Server server = newServerMap.get(gid);
			int groupId = gid.getServerGroup();
			int serverId = gid.getServerID();
			String serverName = server.getName();
			String ip = server.getIp();
			int port = server.getPort() + 1;
			System.out.println("Network initialize + " + gid + "[ip = " + ip + "]" + "[port = "+ port + "]");
			NetworkServer networkServer = new NetworkServer(serverName, groupId, serverId, ip, port);
			serverList.put(gid, networkServer);
			changes.put(gid, true);
		}
		
		serverListSetting = newServerListSetting;
		
		return changes;
	}

	/**
	 * Flattens groups into a gid-to-server map; if the setting repeats a group/server id pair, the
	 * later server wins.
	 */
	private HashMap<GlobalIdentifier, Server> createServerMap(
			ServerList newServerListSetting) {
		HashMap<GlobalIdentifier, Server> newServerMap = new HashMap<GlobalIdentifier, Server>();
		List<Group> groups = newServerListSetting.getGroup();
		for (Group group : groups) {
			List<Server> servers = group.getServer();
			for (Server server : servers) {
				GlobalIdentifier gid = new GlobalIdentifier(group.getId(), server.getId());
				newServerMap.put(gid, server);
			}
		}
		
		return newServerMap;
	}

	/**
	 * A live read-only view, so it reflects later reloads and stops.
	 */
	public Set<GlobalIdentifier> getServerList() {
		return Collections.unmodifiableSet(serverList.keySet());
	}
	
	public String getMyIp() {
		return myIp;
	}

	/**
	 * Uses the address the local host name resolves to; failing to resolve is fatal for startup.
	 */
	private void setMyIp() throws IRException {
		try {
			InetAddress ia = InetAddress.getLocalHost();
			myIp = ia.getHostAddress();
		} catch (UnknownHostException uhe) {
			throw new IRException(IRException.FATAL, "Cannot retrieve local network address", uhe);
		}
	}
	
	public void setMyGid(GlobalIdentifier gid){
		myGid =gid;
	}
	
	public void setAdminGid(GlobalIdentifier gid){
		adminGid = gid;
	}
	
	/**
	 * Returns the first server whose name matches ignoring case, in setting order, or null when
	 * none matches.
	 */
	public GlobalIdentifier getServerGid(String serverName){
		List<Group> groups = serverListSetting.getGroup();
		for (int i = 0; i < groups.size(); i++) {
			List<Server> servers = groups.get(i).getServer();
			for (int j = 0; j < servers.size(); j++) {
				if(servers.get(j).getName().equalsIgnoreCase(serverName)){
					int id = servers.get(j).getId();
					return new GlobalIdentifier(groups.get(i).getId(), id);
				}
			}
		}
		return null;
	}
	
	/**
	 * Resolves and caches the name on first call, so myGid must already be set. If no server
	 * matches, the result stays null and the lookup runs again on the next call.
	 */
	public String getMyServerName(){
		if(myServerName == null){
			List<Group> groups = serverListSetting.getGroup();
			for (int i = 0; i < groups.size(); i++) {
				List<Server> servers = groups.get(i).getServer();
				if(groups.get(i).getId() == myGid.getServerGroup()){
					for (int j = 0; j < servers.size(); j++) {
						if(servers.get(j).getId() == myGid.getServerID()){
							myServerName = servers.get(j).getName();
							break;
						}
					}
					break;
				}
			}
		}
		return myServerName;
	}
	
	/**
	 * Every server of the setting, gid to name, in the order of the server list.
	 */
	public LinkedHashMap<GlobalIdentifier, String> getServerNames() {
		LinkedHashMap<GlobalIdentifier, String> names = new LinkedHashMap<GlobalIdentifier, String>();
		for (Group group : serverListSetting.getGroup()) {
			for (Server server : group.getServer()) {
				names.put(new GlobalIdentifier(group.getId(), server.getId()), server.getName());
			}
		}
		return names;
	}

	/**
	 * Matches exact group id and server id against the current snapshot; null when either is
	 * absent.
	 */
	public String getServerName(GlobalIdentifier serverGid){
		List<Group> groups = serverListSetting.getGroup();
		for (int i = 0; i < groups.size(); i++) {
			List<Server> servers = groups.get(i).getServer();
			if(groups.get(i).getId() == serverGid.getServerGroup()){
				for (int j = 0; j < servers.size(); j++) {
					if(servers.get(j).getId() == serverGid.getServerID()){
						return servers.get(j).getName();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Synchronized and guarded by bRun, so repeated calls do nothing once startup succeeded.
	 */
	public synchronized void startComponent() throws IRException, InterruptedException {
		if (bRun) return;
		try {
			setMyIp();
			
			//setting load
			ServerSettingType.NetworkSettingType ns = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting();
			
			myGid = new GlobalIdentifier(ns.getMyServerGroup(), ns.getMyServerId());
			
			List<Group> setting = SettingManagerClient.getInstance().getServerList().getGroup();
			for (int i = 0; i < setting.size(); i++) {
				boolean isAdmin = false;
				Group g = setting.get(i);
				int type = g.getId();
				// group id 65 is the admin server group
				if(g.getId() == 65) isAdmin = true;
				int groupId = g.getId();
				Integer i_groupId = new Integer(groupId);
				List<Server> servers = g.getServer();
				// The admin group must list exactly one server; zero or two servers abort startup.
				if (isAdmin && servers.size() != 1) {
					throw new IRException(IRException.FATAL, "Cannot start server" + myGid + " : AdminServer is one and only.");
				}
				for (int j = 0; j < servers.size(); j++) {
					Server s = servers.get(j);
					String name = s.getName();
					int serverId = s.getId();
					String ip = s.getIp();
					int port = s.getPort() + 1;
					GlobalIdentifier gid = new GlobalIdentifier(groupId, serverId);
					System.out.println("Network initialize + " + gid + "[ip = " + ip + "]" + "[port = "+ port + "]");
					// Both gids start at the admin server; originAdminGid keeps this value even
					// when adminGid is later moved.
					if (isAdmin) {
						adminGid = gid;
						originAdminGid = gid;
					}
					NetworkServer server = new NetworkServer(name, groupId, serverId, ip, port);
					serverList.put(gid, server);
				}
			}
			// Without an admin group startup fails, except in standalone mode where adminGid stays
			// null.
			if (adminGid == null && !IrProperties.isStandalone()) {
				throw new IRException(IRException.FATAL, "Cannot start server" + myGid + " : AdminServer is not exists.");
			}
			// Set only when the whole setting was processed; a thrown exception leaves bRun false
			// with whatever connections were already put into serverList.
			bRun  = true;
		} finally {
		}
	}
	
	/**
	 * Not synchronized; networkStarted alone keeps a second call from starting a second set of
	 * threads.
	 */
	public void startNetwork() throws IRException, InterruptedException {
		if (networkStarted) {
			return;
		}
		try {
			System.out.println("Start Network.");
			receiverAcceptor = new NetworkReceiverAcceptor();
			receiverAcceptor.start();
			
			extReceiverAcceptor = new NetworkExtReceiverAcceptor();
			extReceiverAcceptor.start();

			networkSenderThread = new NetworkSenderThread();
			networkSenderThread.start();
			
			TimerTask divider = new TimerTask() {
				public void run() {
					try {
						validateExtReceiver();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			timer = new Timer("ExternalReciverWatchingThread");
			// First run at the time DateUtil.getNextMinute returns, then at a fixed rate: a 30000
			// ms timeout gives a 30 s period, a 600000 ms timeout gives 60 s.
			timer.scheduleAtFixedRate(divider, new Date(DateUtil.getNextMinute()),Math.min(NetworkManager.EXT_RECEIVER_WATCHING_PERIOD, externalReceiverTimeout));
			
			networkStarted = true;
		} finally {
			// If any start step threw, networkStarted is still false, so everything started so far
			// is stopped again; this also clears the singleton.
			if (!networkStarted) {
				stopNetwork0();
			}
		}
	}

	/**
	 * Clears bRun before stopping so isRunning reports false during shutdown.
	 */
	public synchronized void stopComponent() throws IRException, InterruptedException {
		if (!bRun) return;
		
		bRun = false;
		stopNetwork();
	}
	
	private void stopNetwork() throws InterruptedException, IRException {
		if (!networkStarted) {
			return;
		}
		networkStarted = false;
		stopNetwork0();
	}
	
	/**
	 * Each step sits in a finally of the previous one, so a failure in one step still lets the
	 * later ones run.
	 */
	private void stopNetwork0() throws InterruptedException {
	    try {
    		if(timer != null) {
    			timer.cancel();
    			timer = null;
    		}
	    } finally {
	        try {
				Iterator<NetworkServer> iterator = serverList.values().iterator();
				while(iterator.hasNext()) {
					final NetworkServer server = iterator.next();
					// The entry leaves the map before its close starts, so the sender thread stops
					// finding it. Each close runs on its own named thread but is joined at once,
					// so connections close one after another.
					iterator.remove();
					Thread t = new Thread("NetworkManager-close-"+server.getName()) {
						@Override
						public void run() {
							try {
								server.close();
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (IRException e) {
								e.printStackTrace();
							}
						}
					};
					t.start();
					t.join();
				}
	        } finally {
	            try {
					if (networkSenderThread != null) {
						networkSenderThread.shutdownNow();
						networkSenderThread = null;
					}
	            } finally {
	                try {
						if (extReceiverAcceptor != null) {
							// The external receiver pool is closed before its acceptor is asked to
							// stop.
							NetworkExtReceiverPool pool = extReceiverAcceptor.getReceiverPool();
							pool.close();
							extReceiverAcceptor.shutdownAfterJobDone();
							extReceiverAcceptor = null;
						}
	        		} finally {
	        			try {
							if(receiverAcceptor != null) {
								receiverAcceptor.shutdownNow();
								receiverAcceptor = null;
							}
	        			} finally {
	        			    // Clearing the singleton makes getInstance build a new manager after
	        			    // any full stop or failed start.
	        			    manager = null;
	        			}
	        		}
	            }
			}
	    }
	}

	/**
	 * Requires adminGid to be set, by startComponent or setAdminGid.
	 */
	public boolean isAdmin() {
		return adminGid.equals(myGid);
	}

	public GlobalIdentifier getMyGid() {
		return myGid;
	}

	public GlobalIdentifier getAdminGid() {
		return adminGid;
	}

	public GlobalIdentifier getOriginAdminGid() {
		return originAdminGid;
	}

	/**
	 * Blocks while the queue already holds 1024 messages; delivery happens later on the sender
	 * thread.
	 */
	public void send(NxMessage msg) throws InterruptedException {
		sendQueue.put(msg);
	}
	
	/**
	 * Returns true when the send or its single retry succeeds. Expired messages and unknown destinations
	 * return false without any send.
	 */
	private boolean sendInternal(NxMessage msg) throws InterruptedException {
		if (msg.expired()) {
			System.out.println("Message is expired : "+msg);
			return false;	// already expired
		}
		
		// set new timeout when the message is resent
		msg.setNewTimeout();
		
		GlobalIdentifier dst = msg.getDestination();
		// A destination removed by reloadServers or stopNetwork0 is not found here and counts as a
		// failed send.
		NetworkServer server = serverList.get(dst);
		if (server==null) return false;	// Cannot get target server

		try {
			server.getSender().send(msg);
			return true;
		} catch (IRException e) {
			// Something wrong. Retry once more.
			try {
				server.getSender().send(msg);
				return true;	// Delivered on the retry
			}
			catch (IRException e1) {
				return false;	// Just can't send. Not handle now
			}
		}
	}
	
	public boolean isRunning() {
		return bRun;
	}
	
	public NetworkExtReceiverAcceptor getExtReceiverAcceptor() {
		return extReceiverAcceptor;
	}
	
	public LdtReceiverPool getLdtReceiverPool() {
		return ldtReceiverPool;
	}
	
	public LdtSenderFactory getLdtSenderFactory() {
		return ldtSenderFactory;
	}
	
	public boolean useConnectionPool() {
		return this.useConnectionPool;
	}
	
	public void setUseConnectionPool(boolean b) {
		this.useConnectionPool = b;
	}
	
	public boolean useLdtConnectionPool() {
		return this.useLdtConnectionPool;
	}
	
	/**
	 * Needs a started network, because extReceiverAcceptor is read without a null check.
	 */
	private void validateExtReceiver() throws InterruptedException, IRException {
		
		extReceiverLock.lock();
		
		try {
			
			NetworkExtReceiverPool pool = extReceiverAcceptor.getReceiverPool();
			ConcurrentMap<NetworkExtReceiver, Boolean> workerPool = pool.getWorkerPool();
			
			int size = workerPool.size();
			System.out.println("[before validate] NetworkExtReceivers: " + size);
			Iterator<NetworkExtReceiver> workerPoolIterator = workerPool.keySet().iterator();
			long currentTime = System.currentTimeMillis();
			while (workerPoolIterator.hasNext()) {
				NetworkExtReceiver receiver = workerPoolIterator.next();
				// Example: now = 1,000,000 and last use = 300,000 give 700,000 ms idle, over a
				// 600,000 timeout, so the socket is closed.
				if (currentTime - receiver.getLatestUsedTime() > externalReceiverTimeout) {
					receiver.closeSocket();
				}
			}
			
			// This method only closes sockets, so the removed count is whatever the pool dropped
			// from workerPool while that happened.
			int newSize = workerPool.size();
			System.out.println("[after validate] NetworkExtReceivers: " + newSize + " removed:" + (size - newSize));
			
		} finally {
			extReceiverLock.unlock();
		}

	}
	
	/**
	 * The single consumer of sendQueue, so messages are sent one at a time in queue order.
	 */
	class NetworkSenderThread extends NxThread {
		
		public NetworkSenderThread() {
			super(true);
			setName("NetworkSender");
		}
		
		@Override
		public void finalizeRun() throws InterruptedException {
		}

		@Override
		public void runReal() throws IRException, InterruptedException {
			while (!shutdownRequested) {
				try {
					// Blocks until a message arrives; an interrupt here leaves the loop through
					// InterruptedException.
					NxMessage msg = sendQueue.take();
					
					boolean sendSuccess = sendInternal(msg);
					if (!sendSuccess) {
						System.out.println("Cannot send a Message to "+msg.getDestination());
						// fail future data to queue
						if (msg.getJobInfo() != null) {
							FutureFailMsg failMessage = new FutureFailMsg(msg.getDestination(), msg.getSource(), msg.getJobInfo());
							Dispatcher.putMessageIfAvailable(failMessage);
							System.out.println("Fail result future data is returned to request message: "+msg.getClass().getName());
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	public final boolean isNetworkStarted() {
		return networkStarted;
	}

	/**
	 * Requires a started network because extReceiverAcceptor is used directly.
	 */
	public synchronized void setNetworkSetting(
			ServerSettingType.NetworkSettingType networkSetting) {
		useConnectionPool = networkSetting.isUseConnectionPool();
		useLdtConnectionPool = networkSetting.isUseLdtConnectionPool();
		extReceiverAcceptor.setExternalReceiverMaxThread(networkSetting.getExternalReceiverMaxThread());
		externalReceiverTimeout = networkSetting.getExternalReceiverTimeout();
		
		
		TimerTask divider = new TimerTask() {
			public void run() {
				try {
					validateExtReceiver();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The old timer is cancelled and a new one is scheduled, so the new timeout also sets the
		// new check period.
		if(timer != null)	{
			timer.cancel();
		}
		timer = new Timer("ExternalReciverWatchingThread");
		timer.scheduleAtFixedRate(divider, new Date(DateUtil.getNextMinute()),Math.min(NetworkManager.EXT_RECEIVER_WATCHING_PERIOD, externalReceiverTimeout));
	}

	/**
	 * When reconnect notification is received from a started server, try to connect it.<br>
	 * @param startedServer
	 * 		Started server gid.
	 * @throws IRException
	 */
	public void reconnectConnection(GlobalIdentifier startedServer) throws IRException {
		NetworkServer networkServer = serverList.get(startedServer);
		if (networkServer != null) {
			networkServer.reconnect();
		} 
	}

	/**
	 * Notified that server was stopped so that disconnect connection to it.
	 * @param stoppedServerGid
	 * @throws IRException 
	 * @throws InterruptedException 
	 */
	public void disconnect(GlobalIdentifier stoppedServerGid) throws InterruptedException, IRException {
		NetworkServer networkServer = serverList.get(stoppedServerGid);
		if (networkServer != null) {
			networkServer.close();
		} 
	}
	
}
