/*
 * Probes peer servers for liveness by sending check-alive request messages through the dispatcher
 * and waiting on their futures, retrying up to a configured count. The timeout, interval, retry
 * count, admin flag and candidate list are read from the failover setting when the object is
 * constructed. Both isAlive and isAlives go through the private checkAlive, which registers one
 * future per target, dispatches one request each, then maps each target to whether its answer came
 * back without error. Subclasses supply the job type, and failoverReporting sends alerts through
 * the same dispatcher.
 */
package com.seldatix.ir.framework.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.observer.msg.CheckAliveReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ServerFailOverRunnable extends FailOverRunnable{

	private long checkAliveTimeout;
	private int checkAliveInterval;
	private int retries;
	private boolean replaceAdmin;
	private List<com.seldatix.ir.common.setting.failoversetting.Server> candidateList;
	
	public ServerFailOverRunnable() {
		// Defaults the job type to 'N'; only type 'I' changes checkAlive, by logging each send and
		// using the four-argument message form.
		this('N');
	}
	
	public ServerFailOverRunnable(char jobType) {
		super(jobType);
		initialize();
	}

	private void initialize() {
		// Without a failover setting (a standalone broker) retries stay 0: isAlive answers false
		// and isAlives reports every server alive, without sending checks.
		if (SettingManagerClient.getInstance().getFailoverSetting() == null) {
			return;
		}
		checkAliveTimeout = SettingManagerClient.getInstance().getFailoverSetting().getBasic().getCheckAliveTimeout();
		checkAliveInterval = SettingManagerClient.getInstance().getFailoverSetting().getServerFailoverSetting().getCheckAliveInterval();
		retries = SettingManagerClient.getInstance().getFailoverSetting().getBasic().getRetries();
		replaceAdmin = SettingManagerClient.getInstance().getFailoverSetting().getServerFailoverSetting().isReplaceAdmin();
		candidateList = SettingManagerClient.getInstance().getFailoverSetting().getServerFailoverSetting().getServer();
	}
	
	public boolean isAlive(GlobalIdentifier gid) throws InterruptedException {
		List<GlobalIdentifier> serverList = new ArrayList<GlobalIdentifier>();
		serverList.add(gid);
		
		boolean isAlive = false;
		// Stops at the first positive answer; with retries of 3 and a silent server, three full
		// waits pass before false is returned.
		for(int i = 0; i < retries; i++) {
			isAlive = checkAlive(serverList).get(gid);
			if(isAlive) {
				break;
			}
		}
		
		return isAlive;
	}
	
	public HashMap<GlobalIdentifier,Boolean> isAlives() throws InterruptedException {
		List<GlobalIdentifier> serverList = new ArrayList<GlobalIdentifier>(NetworkManager.getInstance().getServerList());
		NetworkManager.getInstance().getMyGid();

		int serverSize = serverList.size();
		
		// Every known server starts as alive, so a server is only marked down after a round
		// reports it failed.
		HashMap<GlobalIdentifier,Boolean> serverAliveCheckMap = new HashMap<GlobalIdentifier,Boolean>(serverSize);
		for( int i = 0; i < serverSize; i++ ) {
			serverAliveCheckMap.put(serverList.get(i), true);
		}
		
		// Copy holding the servers still to recheck; each round narrows it to those that failed
		// the previous round.
		HashMap<GlobalIdentifier,Boolean> failure = new HashMap<GlobalIdentifier,Boolean>(serverAliveCheckMap);
		
		for ( int i = 0 ; i < retries ; i ++ ) {
			// Example: servers A, B and C with B failing in round one leaves failure as {B}, so
			// round two probes only B.
			failure = checkAlive(new ArrayList<GlobalIdentifier>(failure.keySet()));

			Iterator<GlobalIdentifier> iter = failure.keySet().iterator();
			while(iter.hasNext()) {
				GlobalIdentifier gid = iter.next();
				boolean isAlive = failure.get(gid);
				serverAliveCheckMap.put(gid, isAlive);
				
				if(isAlive) {
					iter.remove();
				}
			}

			// Returns early once every remaining server has answered, skipping the rest of the
			// retries.
			if(failure.size() == 0) {
				return serverAliveCheckMap;
			}
		}

		// Servers still failing after the last retry keep false in the result.
		return serverAliveCheckMap;
	}

	
	private HashMap<GlobalIdentifier,Boolean> checkAlive(List<GlobalIdentifier> serverList) throws InterruptedException {
		GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
		
		int serverSize = serverList.size();
		
		HashMap<GlobalIdentifier,Boolean> failure = new HashMap<GlobalIdentifier,Boolean>(serverSize);
		
		FutureData[] futureDataList = new FutureData[serverSize];
		int[] futureIdList = new int[serverSize];
		
		// Each future is registered first so that its id can travel in the request's JobInfo
		// alongside this job's id.
		for( int i = 0; i < serverSize; i++ ) {
			futureDataList[i] = new FutureData("alive-"+i,i);
			futureIdList[i] = addFuture(futureDataList[i]);
		}
		
		for( int i = 0; i < serverSize; i++ ) {
			JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[i]);
			if(this.getJobType() == Character.valueOf('I')) {
				System.out.println("[INFO] Check alive message is send. source : " + src + " destination : " + serverList.get(i));
				Dispatcher.putMessageIfAvailable(new CheckAliveReqMsg(src, serverList.get(i),jobInfo, true));
			} else {
				Dispatcher.putMessageIfAvailable(new CheckAliveReqMsg(src, serverList.get(i), jobInfo));
			}
		}
		
  	  	// Waits on all futures together, bounded by the configured check-alive timeout.
  	  	FutureData.take(futureDataList, this.checkAliveTimeout);
		for( int i = 0; i < serverSize; i++ ) {
			// A negative error code or an empty payload counts as a failed check for that server.
			boolean isFailed = futureDataList[i].errorCode() < 0 || futureDataList[i].extractData() == null;
			failure.put(serverList.get(i),!isFailed);
		}
		
		return failure;
	}
	
	public void failoverReporting(IRException exception) {
		try {
			// An interruption while queueing the alert is printed rather than propagated to the
			// caller.
			Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(exception));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public long getCheckAliveTimeout() {
		return checkAliveTimeout;
	}

	public int getCheckAliveInterval() {
		return checkAliveInterval;
	}

	public int getRetries() {
		return retries;
	}

	public boolean isReplaceAdmin() {
		return replaceAdmin;
	}

	public List<com.seldatix.ir.common.setting.failoversetting.Server> getCandidateList() {
		return candidateList;
	}

}
