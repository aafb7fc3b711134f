/*
 * Stops the admin components on this node, points the admin GlobalIdentifier at a named
 * destination server, and asks other live servers to remigrate their service and broker roles to
 * that server. The service step sends one ServiceServerRemigrateReqMsg per live peer, waits for
 * all their futures and ANDs the boolean replies. No rollback is tried when a step fails. The
 * finally block dispatches an AdminServerChangeResMsg with the combined flag, and the source and
 * destination server names travel as body slots 0 and 1.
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
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminServerChangeReqMsg extends NxMessage {
	public AdminServerChangeReqMsg() {
	}

	/**
	 * Slot 0 holds the source server name and slot 1 the destination; getSourceServer and
	 * getDestServer read those same indexes.
	 */
	public AdminServerChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String sourceServer, String destServer) {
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

	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo, 'F') {
			public void runReal() throws InterruptedException, IRException {
				boolean wellDone = false;

				String sourceServer = AdminServerChangeReqMsg.this.getSourceServer();
				String destServer = AdminServerChangeReqMsg.this.getDestServer();

				System.out.println("[AdminServerChangeReqMsg] Replace from the candidate server to the Service server start.");

				try {
					System.out.println("[AdminServerChangeReqMsg] Admin server remigrate start.");
					// Admin is moved before the service and broker servers. A false result from
					// either step is logged. wellDone is true only if both steps succeed and no
					// exception escapes.
					boolean isRemigrateAdmin = remigrateAdmin();
					if(!isRemigrateAdmin){
					   // failure is logged, no rollback is done
					   System.out.println("[AdminServerChangeReqMsg] Cannot remigrate admin server.");
					}
					System.out.println("[AdminServerChangeReqMsg] Admin server remigrate finished.");

					System.out.println("[AdminServerChangeReqMsg] Service and Broker server remigrate start.");
					boolean isRemigrateService = remigrateService(destServer);
					if(!isRemigrateService){
					   // failure is logged, no rollback is done
					   System.out.println("[AdminServerChangeReqMsg] Cannot remigrate service and broker server.");
					}
					System.out.println("[AdminServerChangeReqMsg] Service and Broker server remigrate finished.");

					wellDone = isRemigrateAdmin && isRemigrateService;
				}catch (Exception e) {
					wellDone = false;				
					e.printStackTrace();
				}finally {
					if (wellDone) {
						System.out.println("[AdminServerChangeReqMsg] Replace from the candidate server to the Service server finished.");
					}else {
						System.out.println("[AdminServerChangeReqMsg] Replace from the candidate server to the Service server failed.");						
					}
					// Sent from finally, so the requester gets a response on success, on a false
					// step result, and after a caught exception alike.
					Dispatcher.putMessageIfAvailable(
							new AdminServerChangeResMsg(source, destination, jobInfo, wellDone)
							);
				}
			}
			
			// Gives each live peer its own FutureData and future ID, sends it a remigrate request
			// naming targetServer, then blocks in FutureData.take until the replies are in. With
			// two live peers, futures "migrate-server0" and "migrate-server1" are registered, and
			// the result is true only if both replies are true.
			private boolean remigrateService(String targetServer){
				boolean success = false;
				try {
                    GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
                    List<GlobalIdentifier> gids = getServers();

                    int gidSize = gids.size();
                    FutureData[] futureDataList = new FutureData[gidSize];
                    int[] futureIdList = new int[gidSize];
                    
                    // Every future is registered before any request is sent, so no request goes
                    // out before its future exists.
                    for(int i = 0; i < gidSize; i++) {
                        futureDataList[i] = new FutureData("migrate-server" + i, i);
                        futureIdList[i] = addFuture(futureDataList[i]);
                    }

                    for (int i = 0; i < futureDataList.length; i++) {
                        // Each request's JobInfo pairs this job's ID with the future ID from
                        // addFuture, so request i is tied to futureIdList[i].
                        JobInfo info = new JobInfo(getJobID(), futureIdList[i]);
                        ServiceServerRemigrateReqMsg serviceServerRemigrateReqMsg = new ServiceServerRemigrateReqMsg(myGid, gids.get(i), info, targetServer);
                        
                        Dispatcher.putMessageIfAvailable(serviceServerRemigrateReqMsg);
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
			
			// Each stop is wrapped in try/finally so the next step still runs if one throws:
			// SettingManagerServer is stopped even if TaskManager fails, and the admin GID is
			// switched to the destination server either way. An exception from any step still
			// escapes the finally blocks to the outer catch, so the method can return false after
			// the admin GID has already changed.
			private boolean remigrateAdmin(){
				boolean success = false;
				GlobalIdentifier sourceGid = NetworkManager.getInstance().getAdminGid();
				GlobalIdentifier targetGid = NetworkManager.getInstance().getServerGid(AdminServerChangeReqMsg.this.getDestServer());
				try{
					try {
						TaskManager.getInstance().stopComponent();
						System.out.println("[AdminServerChangeReqMsg] TaskManager stop...");
					} finally {
					    try {
					        SettingManagerServer.getInstance().stopComponent();
							System.out.println("[AdminServerChangeReqMsg] SettingManagerServer stop...");
                        } finally {
                            NetworkManager.getInstance().setAdminGid(targetGid);
                            System.out.println("[AdminServerChangeReqMsg] Change to Admin GlobalIdentifier.");
                            System.out.println("[AdminServerChangeReqMsg] from=" + sourceGid + ", to=" + targetGid);
                        }
					}
					success = true;
				}catch (Exception e) {
					e.printStackTrace();
					success = false;
				}				
				return success;
			}
		
			// Lists peers that isAlives reports as alive, dropping the original admin GID and this
			// node's own GID so neither is sent a remigrate request; entries mapped to false are
			// skipped.
			private List<GlobalIdentifier> getServers() throws InterruptedException {
		        List<GlobalIdentifier> targetServers = new ArrayList<GlobalIdentifier>();
		 
		        HashMap<GlobalIdentifier, Boolean> serverAliveCheckMap = isAlives();

		        serverAliveCheckMap.remove(NetworkManager.getInstance().getOriginAdminGid());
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
		return new AdminServerChangeReqMsg();
	}	
}
