/*
 * Self-addressed message that runs one round of cluster-wide query-log statistics and books the
 * next round. Its runnable schedules a fresh copy of itself at the next period boundary, sends a
 * statistics request to each reachable server, and waits for the replies. It then stores each
 * reply's containers in QueryLogManager, registers them, and resets the containers.
 */
package com.seldatix.ir.server.log.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.LoggerRegister;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.admin.QueryLogManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@Deprecated
public class QueryLogScheduleMsg extends NxMessage {
	/**
	 * Source and destination are both this node, so the message is handled locally.
	 */
	public QueryLogScheduleMsg() {
		super(NetworkManager.getInstance().getMyGid(), NetworkManager
				.getInstance().getMyGid());
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws IRException, InterruptedException {
				long period = QueryLogManager.getInstance().getPeriod();
				// Rounds now plus one period down to a multiple of the period: with period
				// 3,600,000 and now 7,200,500, the sum 10,800,500 has remainder 500, so the run is
				// booked at 10,800,000; a zero period makes % throw ArithmeticException.
				long firstRunTime = (System.currentTimeMillis() + period) - (System.currentTimeMillis() + period) % period;
				JobSchedulingReqMsg queryLogSchedulingMsg = 
					new JobSchedulingReqMsg(QueryLogScheduleMsg.this.source, QueryLogScheduleMsg.this.destination, new Date(firstRunTime), new QueryLogScheduleMsg());
				
				// Rescheduling comes before the statistics work, so the chain continues even if a
				// later step throws.
				ThreadJobScheduler.getInstance().schedule(queryLogSchedulingMsg);
				
				System.out.println("QueryLog statistical analysis start.");
				
				ILogger logger = LoggerRegister.getInstance().getBusinessLogger();
				logger.info("Send QueryLog statistic request.");
		        
				NetworkManager networkManager = NetworkManager.getInstance();
				Set<GlobalIdentifier> servers = networkManager.getServerList();
			    List<GlobalIdentifier> aliveServers = new ArrayList<GlobalIdentifier>();
		        FutureData[] futureList;
		        Iterator<GlobalIdentifier> iter = servers.iterator();
		        while(iter.hasNext()) {
		        	GlobalIdentifier gid = iter.next();
		        	// Only servers for which getServer returns a value are asked; the others are
		        	// skipped.
		        	if(networkManager.getServer(gid) != null) {
		        		aliveServers.add(gid);
		        	}
		        }
		        int serverListSize = aliveServers.size();
		        futureList = new FutureData[serverListSize];
		        JobInfo[] jobInfoList = new JobInfo[serverListSize];
		        Message[] futureDataList = new Message[serverListSize];
		        // All futures are registered and their ids put into JobInfo objects before any
		        // request goes out; future, job info and server share index i.
		        for(int i = 0; i < serverListSize; i++) {
			       	futureList[i] = new FutureData("QueryLogStat", i);
	               	int futureId = addFuture(futureList[i]);
		            jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				for (int i = 0; i < serverListSize; i++) {
					GlobalIdentifier destinationServerGid = aliveServers.get(i);
			          logger.debug("Send QueryLog statistic request(" + destinationServerGid + ")");
			          Dispatcher.getInstance().put2Queue(new QueryLogStatReqMsg(
			              networkManager.getMyGid(), destinationServerGid,
			              jobInfoList[i]));
				}
				// Waits at most 10 minutes (600,000 ms) for the replies.
				FutureData.take(futureList, 10 * 60 * 1000L);

			    for(int i = 0; i < futureList.length; i++) {
			    	// Only futures with a positive error code are read; slot 0 of their data is
			    	// the ArrayT that QueryLogStatResMsg builds, and each server's containers go
			    	// to setStatResult separately.
			    	if(futureList[i].errorCode() > 0) {
			    		Message result = futureList[i].extractData();
			    		Transmitable[] tr = ((ArrayT) result.get(0)).value;
			    		AbstractQueryLogContainer[] containers = new AbstractQueryLogContainer[tr.length];
			    		for(int tt=0; tt<tr.length; tt++) {
			    			containers[tt] = (AbstractQueryLogContainer) tr[tt];
			    		}
				    	QueryLogManager.getInstance().setStatResult(containers);
			    	}
				}
				
				System.currentTimeMillis();
				QueryLogManager.getInstance().registQueryLog();
				System.currentTimeMillis();
				System.out.println("QueryLog statistical analysis finished.");
				
				QueryLogManager.getInstance().initContainers();
			}
			
		};
	}

	@Override
	public Transmitable getInstance() {
		return new QueryLogScheduleMsg();
	}

}
