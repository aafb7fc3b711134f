/*
 * Runs a repeating liveness check that moves the admin role between servers. Each run rebuilds the
 * list of candidate servers that rank ahead of this one and reads this instance's role from
 * NetworkManager. An admin-entity instance checks whether the original admin is alive again and,
 * if so, asks through AdminServerChangeReqMsg to hand the role back. A service instance checks the
 * higher-ranked candidates in turn; if none answers and the management DB is reachable, it asks
 * through ServiceServerChangeReqMsg to take the admin role itself. Failures are only printed, and
 * the finally block always queues the next run at the time DateUtil derives from
 * getCheckAliveInterval().
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.failoversetting.Server;
import com.seldatix.ir.common.setting.manager.FailoverSettingManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.msg.ServerFailOverRunnable;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.management.failover.server.AdminServerChangeReqMsg;
import com.seldatix.ir.server.msg.management.failover.server.ServiceServerChangeReqMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchedulingServerFailoverMsg extends NxMessage {

	/**
	 * Stored as int so the switch in runReal can compare them with getMyServerType's result. The
	 * values are the character codes of 'A' and 'S'.
	 */
	public static final int ADMIN = 'A';
	public static final int SERVICE = 'S';

	
	public SchedulingServerFailoverMsg() {
		super();
	}

	public SchedulingServerFailoverMsg(GlobalIdentifier source, GlobalIdentifier target) {
		super(source, target);
	}

	@Override
	public Transmitable getInstance() {
		return new SchedulingServerFailoverMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new ServerFailOverRunnable('T') {
			
			// Belongs to this runnable instance and starts empty. initialize fills it at the start
			// of runReal, and isActive reads it.
			private ArrayList<String> targetServers = new ArrayList<String>();
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				 
				try {
					// 목록의 일관성을 유지하기 위해 common admin serer의 목록을 항상 가지고 있는다.
					this.initialize();
					
					boolean isAdminActive = false, isActive = false, isReplaceService = false, isReplaceAdmin = false; 
					// Any value other than ADMIN or SERVICE would match no case, but
					// getMyServerType only returns these two.
					int myServerType = getMyServerType();
					
					switch (myServerType) {
					// admin server의 경우. Common admin server가 맞는지 점검한다. 
					case ADMIN:
						// common admin server의 상태를 점검
						isAdminActive = isAdminActive();
						// When the original admin is not reachable, this instance stays admin and
						// nothing is requested.
						if (!isAdminActive) break;
						
						// 다른 service server가 대신 service admin 역할을 해야한다.
						isReplaceService = replaceCandidate2Service();
						if (!isReplaceService) {
							throw new IRException("[SchedulingServerFailoverMsg] Replace failed. If the server is constantly unavailable, Retry in the next Schedule Task.");
						}
						break;
						
					case SERVICE:
						isActive = isActive();
						// When any higher-ranked candidate is alive, this service instance does
						// nothing. The takeover below runs only when none of them answered.
						if (isActive) break;
						
						// RDBMS 서버에 접근 가능한가?
						boolean isAccess = isRdbmsAccess();
						
						if (!isAccess) {
							throw new IRException("[SchedulingServerFailoverMsg] Unable to access RDBMS.");
						}
						
						System.out.println("[SchedulingServerFailoverMsg] Management DB access successful.");
						
						// 현재 인스턴스가 admin entity 역할을 해야한다.
						isReplaceAdmin = replaceCandidate2Admin();
						if (!isReplaceAdmin) {
							throw new IRException("[SchedulingServerFailoverMsg] Replace failed. If the server is constantly unavailable, Retry in the next Schedule Task.");
						}
						break;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {					
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
					SchedulingServerFailoverMsg serverFailoverMsg = new SchedulingServerFailoverMsg(source, destination);
					// A new message instance is scheduled each time, which keeps this check
					// running for as long as the process lives.
					JobSchedulingReqMsg jobSchedulingReqMsg = new JobSchedulingReqMsg(source, destination, new Date(DateUtil.getNextMinute(getCheckAliveInterval())), serverFailoverMsg);
					ThreadJobScheduler.getInstance().schedule(jobSchedulingReqMsg);
				}
			}

			private boolean replaceCandidate2Service() {
				boolean isChange = false;
				
				try {
					GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier dest = NetworkManager.getInstance().getMyGid();
					
					// The switch runs from this instance to the original admin, giving the admin
					// role back once the original admin is alive again.
					String sourceServer = NetworkManager.getInstance().getServerName(NetworkManager.getInstance().getMyGid());
					String destServer = NetworkManager.getInstance().getServerName(NetworkManager.getInstance().getOriginAdminGid());
					
					FutureData serverChangeFutureData = new FutureData("adminServerChangeReq", 0);
					int futureId = this.addFuture(serverChangeFutureData);
					
					JobInfo serverChangeJobInfo = new JobInfo(getJobID(), futureId);
					AdminServerChangeReqMsg adminServerChangeReqMsg = new AdminServerChangeReqMsg(src, dest, serverChangeJobInfo, sourceServer, destServer);
					Dispatcher.putMessageIfAvailable(adminServerChangeReqMsg);
					
					// Blocks until the change request is answered. A positive error code with a
					// payload is read as success, and the payload's first boolean says whether the
					// switch happened.
					serverChangeFutureData.take();

					if (serverChangeFutureData.errorCode() > 0 && serverChangeFutureData.extractData() != null) {
						Message resultData = serverChangeFutureData.extractData();
						isChange = resultData.getBoolean(0);
					}
					
					// 고장감지를 통해 서버간 전환된 상태에 대해 로깅
					if (isChange) {
						StringBuffer msg = new StringBuffer();
						
						msg.append("[NOTICE] Admin server was successfully recovered. from=[").append(sourceServer);
						msg.append("], to=[").append(destServer).append("] ");
						
						IRException exception = new IRException(IRException.NONE, msg.toString());
						// The notice is passed on as an IRException of level NONE, so
						// failoverReporting can log it as a switch notice rather than an error.
						failoverReporting(exception);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return isChange;
			}

			private boolean replaceCandidate2Admin() {
				boolean isChange = false;

				try {
					GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier dest = NetworkManager.getInstance().getMyGid();

					// Here the direction is reversed: from the server currently acting as admin to
					// this instance.
					String sourceServer = NetworkManager.getInstance().getServerName(NetworkManager.getInstance().getAdminGid());
					String destServer = NetworkManager.getInstance().getMyServerName();
 
					FutureData serverChangeFutureData = new FutureData("serviceServerChangeReq", 0);
					int futureId = this.addFuture(serverChangeFutureData);

					JobInfo serverChangeJobInfo = new JobInfo(getJobID(), futureId);
					ServiceServerChangeReqMsg serviceServerChangeReqMsg = new ServiceServerChangeReqMsg(src, dest, serverChangeJobInfo, sourceServer, destServer);
					Dispatcher.putMessageIfAvailable(serviceServerChangeReqMsg);

					serverChangeFutureData.take();

					if (serverChangeFutureData.errorCode() > 0 && serverChangeFutureData.extractData() != null) {
						Message resultData = serverChangeFutureData.extractData();
						isChange = resultData.getBoolean(0);
					}

					// 고장감지를 통해 서버간 전환된 상태에 대해 로깅
					if (isChange) {
						StringBuffer msg = new StringBuffer();

						msg.append("[NOTICE] Admin server was successfully replaced. from=[").append(sourceServer);
						msg.append("], to=[").append(destServer).append("] ");

						IRException exception = new IRException(IRException.NONE, msg.toString());
						failoverReporting(exception);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return isChange;
			}

			private boolean isRdbmsAccess() {
				boolean isAccess = false;

				Connection conn = null;
				try {
					conn = ConnectionPool.getInstance().acquire();
					// Only SQLException is turned into false. Any other exception reaches
					// runReal's catch and skips the takeover this round.
					isAccess = ConnectionPool.getInstance().isValidConnection(conn);
				} catch (SQLException e) {
					System.out.println("[WARN] Unable to access management DB");
				} finally {
					ConnectionPool.getInstance().release(conn);
				}

				return isAccess;
			}
			
			/**
			 * ADMIN - Common admin server의 상태를 체크
			 */
			private boolean isAdminActive() {
				boolean isAdminActive = false;
				
				GlobalIdentifier adminGid = NetworkManager.getInstance().getOriginAdminGid();
				
				try {
					isAdminActive = this.isAlive(adminGid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				System.out.println("[SchedulingServerFailoverMsg] " + adminGid + ", isAdminActive : " + isAdminActive);
				
				return isAdminActive;				
			}
			
			/**
			 * SERVICE - admin에 해당하는 서버가 살아 있는지 여부를 체크 
			 */
			private boolean isActive() {
				boolean isActive = false;
				try {
					// Candidates are tried in targetServers order, nearest-ranked first. With an
					// empty list, for example when this instance ranks first, the result is false
					// and the takeover path runs.
					for (String serverName : targetServers) {
						GlobalIdentifier target = NetworkManager.getInstance().getServerGid(serverName);
						isActive = this.isAlive(target);
						if (isActive) {
							System.out.println("[SchedulingServerFailoverMsg] " + target + ", isActive : " + isActive);
							break;
						} else {
							System.out.println("[SchedulingServerFailoverMsg] " + target + ", isActive : " + isActive);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return isActive;
			}
			
			/**
			 * 현재 구동되는 서버가 Admin Entity 인지? 아닌지? 
			 */
			private int getMyServerType() {
				boolean isAdmin = false;

				isAdmin = NetworkManager.getInstance().isAdmin();

				return isAdmin ? SchedulingServerFailoverMsg.ADMIN : SchedulingServerFailoverMsg.SERVICE;
			}
			
			/**
			 * Failover setting에 등록된 순서를 고려하지 않는다.
			 * 따라서 candidate 목록을 순서대로 정렬하고, 현재 인스턴스가 속한 지점까지만 후보 목록에 담는다.
			 */
			private void initialize() {
				// The candidates are sorted by FailoverSettingManager, and the loop stops at this
				// server's own name. Each earlier name is inserted at the front, so ordered
				// candidates [s1, s2, me, s4] become [s2, s1]. If this server's name is absent,
				// every candidate is added.
				List<Server> getOrderCandidateList = FailoverSettingManager.getOrderCandidateList(this.getCandidateList());
				String serverName = NetworkManager.getInstance().getMyServerName();
				
				for (Server s : getOrderCandidateList) {
					if (serverName.equals(s.getName())) break;
					else this.targetServers.add(0, s.getName());
				}	
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}
}
