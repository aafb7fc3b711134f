/*
 * Builds a snapshot of this node's system status and sends it back to the requester. It fills in
 * name, group, id, address, memory and query status, start time and uptime. It then counts open
 * external connections per remote address, orders the addresses from most to fewest connections,
 * and adds the dispatcher's queue size. After checkSystemStatus runs on the snapshot, the result
 * goes back as a SystemStatusResMsg through the dispatcher queue.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.SystemStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkExtReceiver;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.system.StatusChecker;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentMap;

public class SystemStatusReqMsg extends NxMessage {
	
	/**
	 * Pairs a remote address with its connection count; compareTo subtracts this count from the
	 * other's, so sorting puts larger counts first: counts 2 and 5 sort as 5, 2.
	 */
	class IPset implements Comparable<IPset> {
		String ip;
		int count;
		public IPset(String ip, int count) {
			super();
			this.ip = ip;
			this.count = count;
		}
		@Override
		public int compareTo(IPset o) {
			return o.count - count;
		}
		
		
	
	}
	
	public SystemStatusReqMsg() {}
	public SystemStatusReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info) {
		super(false, source, destination, info, null);
		body = new Message(0);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(
				NetworkManager.getInstance().getMyGid(),
				NetworkManager.getInstance().getAdminGid(),
				jobInfo) {
			/*
			 * 1. status 생성 
			 * 2. system status 체크 및 세팅
			 * 3. 리턴 
			 */
			public void runReal() throws InterruptedException, IRException {
				NetworkManager manager = NetworkManager.getInstance();
				String myServerName = manager.getMyServerName();
				GlobalIdentifier myGid = manager.getMyGid();
				String ip = manager.getMyIp();
				StatusChecker statusChecker = StatusChecker.getInstance();
				long startTime = statusChecker.getStartTime();
				// Uptime is the milliseconds elapsed since the start time reported by the status
				// checker.
				long upTime = System.currentTimeMillis() - startTime;
				SystemStatus status 
				= new SystemStatus(
						myServerName, 
						myGid.getServerGroup(), myGid.getServerID(),
						ip,
						statusChecker.getMemStatus(),
						statusChecker.getQueryStatus(),
						startTime,
						upTime
						);
				
				ConcurrentMap<NetworkExtReceiver,Boolean> workerPool 
				= manager.getExtReceiverAcceptor().getReceiverPool().getWorkerPool();
				
				// ip별 연결 수 집계
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				Iterator<NetworkExtReceiver> workerPoolIterator= workerPool.keySet().iterator();
				// The total is the pool size, taken before iterating; the per-address counts come
				// from the same key set.
				int size = workerPool.size();
				while(workerPoolIterator.hasNext()) {
					NetworkExtReceiver receiver = workerPoolIterator.next(); 
					String eip = receiver.getInetAddress().getHostAddress();
					Integer i = map.get(eip);
					// The first connection from an address stores 1 and each later one adds 1, so
					// three receivers from host A and one from host B give A=3, B=1.
					if(i == null)
						map.put(eip, new Integer(1));
					else
						map.put(eip, new Integer(i.intValue() + 1));
				}
				// 정렬			
				IPset[] ipsets = new IPset[map.size()];
				Iterator<String> iter = map.keySet().iterator();
				int ipi = 0;
				while(iter.hasNext()) {
					String nip = iter.next();
					Integer cnt = map.get(nip);
					ipsets[ipi] = new IPset(nip, cnt);
					ipi++;
				}
					
				// Between addresses with equal counts the order follows the map's key order, which
				// is not defined.
				Arrays.sort(ipsets);
				
				String[] ips = new String[ipsets.length];
				int[] counts = new int[ipsets.length];
				for(int i=0;ipsets.length > i;i++) {
					ips[i] = ipsets[i].ip;
					counts[i] = ipsets[i].count;
				}


				// With A=3 and B=1 the arrays become ips [A, B] and counts [3, 1], and the total
				// passed with them is 4.
				status.setExternalNetworkStatus(ips,counts,size);
				
				int dispatcherQueueSize = Dispatcher.getInstance().getQueueSize(); 
				
				status.setIncomingQueueSize(dispatcherQueueSize);
				
				// checkSystemStatus runs only after every field, including the queue size, has
				// been set.
				status.checkSystemStatus();
				
				Dispatcher.getInstance().put2Queue( new SystemStatusResMsg( source, destination, jobInfo, status ) );
			}
		};
	}

	public Transmitable getInstance() {
		return new SystemStatusReqMsg();
	}

}
