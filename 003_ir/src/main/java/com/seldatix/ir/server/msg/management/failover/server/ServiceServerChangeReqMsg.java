/*
 * Makes a named server the new admin and has other live servers migrate their service and broker
 * roles to it, rolling back when a step fails. The runnable first sends ServiceServerMigrateReqMsg
 * to live peers and waits for all replies. Only then does it point the admin GID at the
 * destination and start SettingManagerServer, TaskManager and scheduled index-task watching on
 * this node. A failed step triggers a restore toward the source server and then an IRException,
 * and the finally block dispatches a ServiceServerChangeResMsg with the outcome.
 */
package com.seldatix.ir.server.msg.management.failover.server;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.msg.SchedulingIndexTaskWatchingMsg;
import com.seldatix.ir.server.msg.management.schedule.ScheduleTaskApplyMsg;
import com.seldatix.ir.server.servers.irserver.type.AdminServerSettingImporter;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceServerChangeReqMsg extends NxMessage {
	public ServiceServerChangeReqMsg() {
	}

	/**
	 * Body slot 0 is the source server name and slot 1 the destination; the rollback paths rely on
	 * slot 0 to migrate back.
	 */
	public ServiceServerChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String sourceServer, String destServer) {
		super(false, source, destination, jobInfo, null);

		this.body = new Message(2);
		this.body.setString(0, sourceServer);
		this.body.setString(1, destServer);
	}
	
	public String getSourceServer() {
		return body.getString(0);
	}
	
	public String getDestServer() {
		return body.getString(1);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo, 'F') {
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean wellDone = false;

				String sourceServer = ServiceServerChangeReqMsg.this.getSourceServer();
				String destServer = ServiceServerChangeReqMsg.this.getDestServer();
				
				System.out.println("[ServiceServerChangeReqMsg] Replace from the candidate server to the Admin server start.");
				
				try{
					System.out.println("[ServiceServerChangeReqMsg] Service and Broker server migrate start.");
					// Services move before the admin role, so a failure here leaves the admin
					// untouched and only the service migration needs undoing.
					boolean isMigrateService = migrateService(destServer);
					if(!isMigrateService){
					   System.out.println("[ServiceServerChangeReqMsg] Cannot migrate service and broker server.");
					   // The restore result only decides whether a message is printed; the
					   // IRException below is thrown either way, so the response reports false
					   // even after a successful restore.
					   if(migrateService(sourceServer)){	// restore service and broker server.
						   System.out.println("[ServiceServerChangeReqMsg] Restore service and broker server.");
					   }
					   throw new IRException("[ServiceServerChangeReqMsg] Cannot migrate service and broker server.");
					}
					System.out.println("[ServiceServerChangeReqMsg] Service and Broker server migrate finished.");

					System.out.println("[ServiceServerChangeReqMsg] Admin server migrate start.");
					boolean isMigrateAdmin = migrateAdmin();					
					if(!isMigrateAdmin){
					   System.out.println("[ServiceServerChangeReqMsg] Cannot migrate admin server.");
					   // Rollback runs in reverse order of setup: admin role first, then services
					   // back to the source. Because getServers excludes whatever getAdminGid
					   // returns at call time, the second migration goes to peers computed after
					   // restoreAdmin has reset the admin GID.
					   if(restoreAdmin()){	// restore admin server.
						  System.out.println("[ServiceServerChangeReqMsg] Restore admin server.");
					   }
					   if(migrateService(sourceServer)){	// restore service and broker server.
						  System.out.println("[ServiceServerChangeReqMsg] Restore service and broker server.");
					   }
					   throw new IRException("[ServiceServerChangeReqMsg] Cannot migrate admin server.");
					}
					System.out.println("[ServiceServerChangeReqMsg] Admin server migrate finished.");
					
					// Reached only when both migrateService and migrateAdmin returned true; the
					// thrown IRExceptions and any other exception land in the catch below.
					wellDone = true;
				}catch (Exception e) {
					wellDone = false;				
					e.printStackTrace();
				}finally {
					if (wellDone) {
						System.out.println("[ServiceServerChangeReqMsg] Replace from the candidate server to the Admin server finished.");
					}else {
						System.out.println("[ServiceServerChangeReqMsg] Replace from the candidate server to the Admin server failed.");						
					}
					Dispatcher.putMessageIfAvailable(
							new ServiceServerChangeResMsg(source, destination, jobInfo, wellDone)
							);
				}
			}
			
			// Registers one FutureData per live peer before sending anything, then sends each peer
			// a migrate request naming targetServer and blocks in FutureData.take. The result is
			// the AND of the BooleanT replies: for three peers replying true, true, false it is
			// false. Any exception becomes false rather than propagating.
			private boolean migrateService(String targetServer){
				boolean success = false;
				try {
                    GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
                    List<GlobalIdentifier> gids = getServers();

                    int gidSize = gids.size();
                    FutureData[] futureDataList = new FutureData[gidSize];
                    int[] futureIdList = new int[gidSize];
                    
                    for(int i = 0; i < gidSize; i++) {
                        futureDataList[i] = new FutureData("migrate-server" + i, i);
                        futureIdList[i] = addFuture(futureDataList[i]);
                    }

                    for (int i = 0; i < futureDataList.length; i++) {
                        // The JobInfo pairs this job's ID with the future ID that addFuture
                        // returned for slot i.
                        JobInfo info = new JobInfo(getJobID(), futureIdList[i]);
                        ServiceServerMigrateReqMsg serviceServerMigrateReqMsg = new ServiceServerMigrateReqMsg(myGid, gids.get(i), info, targetServer);
                        
                        Dispatcher.putMessageIfAvailable(serviceServerMigrateReqMsg);
                    }

                    FutureData.take(futureDataList);

                    BooleanT[] results = FutureData.extractData(futureDataList, new BooleanT[gidSize]);
                    return BooleanT.isAllTrue(results);
                } catch (Exception e) {
                	e.printStackTrace();
                	success = false;
                }
				return success;
			}
			
			private boolean migrateAdmin(){
				boolean success = false;
				// Looked up before the try, so if this lookup throws, the exception leaves
				// migrateAdmin instead of becoming false, and runReal's catch handles it without
				// entering the restore branch.
				GlobalIdentifier targetGid = NetworkManager.getInstance().getServerGid(ServiceServerChangeReqMsg.this.getDestServer());
				try{
					// Change to admin GlobalIdentifier 
					NetworkManager.getInstance().setAdminGid(targetGid);
					System.out.println("[ServiceServerChangeReqMsg] Change to Admin GlobalIdentifier.");
					System.out.println("[ServiceServerChangeReqMsg] from=" + NetworkManager.getInstance().getServerGid(ServiceServerChangeReqMsg.this.getSourceServer()) + ", to=" + targetGid);
					
					// The admin setting server is initialized from the local SettingManagerClient
					// repository and filled by AdminServerSettingImporter before it is started;
					// TaskManager is started only after that.
					SettingManagerServer.getInstance().initialize(SettingManagerClient.getInstance().getSettingRepository());
					SettingManagerServer.getInstance().importSettings(new AdminServerSettingImporter());
					SettingManagerServer.getInstance().startComponent();
					System.out.println("[ServiceServerChangeReqMsg] SettingManagerServer started...");
						
					TaskManager.getInstance().startComponent();
					System.out.println("[ServiceServerChangeReqMsg] TaskManager started...");

					// Source and destination are both this node, so the watching job and the
					// schedule apply message are addressed to itself.
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier dest = NetworkManager.getInstance().getMyGid();
					SchedulingIndexTaskWatchingMsg watchingMsg = new SchedulingIndexTaskWatchingMsg(source, dest);
					// The watching message is wrapped in a JobSchedulingReqMsg due at
					// DateUtil.getNextMinute and handed to ThreadJobScheduler rather than sent at
					// once.
					JobSchedulingReqMsg schedulingMsg = new JobSchedulingReqMsg(source, dest, new Date(DateUtil.getNextMinute()), watchingMsg);
					ThreadJobScheduler.getInstance().schedule(schedulingMsg);

					ScheduleTaskApplyMsg scheduleTaskMsg = new ScheduleTaskApplyMsg(source, dest);
					Dispatcher.putMessageIfAvailable(scheduleTaskMsg);

					System.out.println("[ServiceServerChangeReqMsg] SchedulingIndexTaskWatchingMsg task has been registered.");
					
					success = true;
				}catch (Exception e) {
					e.printStackTrace();
					success = false;
				}				
				return success;
			}
			
			// Undoes migrateAdmin by stopping TaskManager and then SettingManagerServer, each in
			// try/finally so later steps still run, and it points the admin GID back at the source
			// server in every case. An exception in any step still reaches the outer catch and
			// yields false, after the GID has already been reset.
			private boolean restoreAdmin(){
				boolean success = false;
				GlobalIdentifier sourceGid = NetworkManager.getInstance().getAdminGid();
				GlobalIdentifier targetGid = NetworkManager.getInstance().getServerGid(ServiceServerChangeReqMsg.this.getSourceServer());
				try{
					try {
						TaskManager.getInstance().stopComponent();
						System.out.println("[ServiceServerChangeReqMsg] TaskManager stop...");
					} finally {
						try {
							SettingManagerServer.getInstance().stopComponent();
							System.out.println("[ServiceServerChangeReqMsg] SettingManagerServer stop...");
						} finally {
							NetworkManager.getInstance().setAdminGid(targetGid);
							System.out.println("[ServiceServerChangeReqMsg] Restore to Admin GlobalIdentifier.");
							System.out.println("[ServiceServerChangeReqMsg] from=" + sourceGid + ", to=" + targetGid);
						}
					}
					success = true;
				}catch (Exception e) {
					e.printStackTrace();
					success = false;
				}				
				return success;
			}
			
			// Collects the peers that isAlives marks alive, minus the current admin GID and this
			// node's GID, and skips entries mapped to false. It drops getAdminGid rather than
			// getOriginAdminGid, so the peer set depends on when it is called.
			private List<GlobalIdentifier> getServers() throws InterruptedException {
		        List<GlobalIdentifier> targetServers = new ArrayList<GlobalIdentifier>();
		 
		        HashMap<GlobalIdentifier, Boolean> serverAliveCheckMap = isAlives();

		        serverAliveCheckMap.remove(NetworkManager.getInstance().getAdminGid());
		        serverAliveCheckMap.remove(NetworkManager.getInstance().getMyGid());

		        for(Map.Entry<GlobalIdentifier, Boolean> e : serverAliveCheckMap.entrySet()) {
		        	if(e.getValue()) {
		        		targetServers.add(e.getKey());
		        	}
		        }
		        
		        return targetServers;
		    }		 
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ServiceServerChangeReqMsg();
	}	
}
