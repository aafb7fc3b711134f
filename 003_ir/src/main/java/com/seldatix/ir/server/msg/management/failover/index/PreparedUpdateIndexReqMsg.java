/*
 * Runs the synchronization check that must happen before an update index job for a collection
 * starts. The job asks its own node for the synchronization state of every server, then sends a
 * synchronize request to the collection's serving server for each server reported as not
 * synchronized. Servers reported as not responding are only logged, not synchronized. The outcome
 * and the possibly updated IndexLog are always returned in a PreparedUpdateIndexResMsg; unlike the
 * master change job, failures are caught and reported rather than rethrown.
 */
package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexSynchronizeStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.index.IndexSynchronizeAllReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 색인 시작 전 동기화 작업 수행에 대한 메시지
 *
 */
public class PreparedUpdateIndexReqMsg extends NxMessage {

	public PreparedUpdateIndexReqMsg() {}

	public PreparedUpdateIndexReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, IndexLog indexLog) {
		super(false, source, destination, jobInfo, null);
		// Body slots: 0 collection ID, 1 the IndexLog object passed in by the caller.
		this.body = new Message(2);
		body.setString(0, collectionID);
		body.set(1, indexLog);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}
	
	public IndexLog getIndexLog() {
		return (IndexLog) body.get(1);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo, 'I') {

			// Filled by initialize and read by checkIndexSynchronize, so initialize must run
			// first.
			IndexSynchronizeStatus indexSynchronizeStatus;
			// Starts as the request's IndexLog and is replaced by the one returned from
			// synchronization, if any; the response sends whichever value it holds at the end.
			IndexLog indexLog;
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				String collectionID = PreparedUpdateIndexReqMsg.this.getCollectionID();
				System.out.println("[PreparedUpdateIndexReqMsg] " + collectionID + " : Prepare the update index task.");
				try {
					// initialize
					initialize();
					
					// 전체 동기화 상태 체크 후 동기화 수행
					boolean isIndexSynchronize = checkIndexSynchronize();
					if(!isIndexSynchronize) {
						System.out.println("[PreparedUpdateIndexReqMsg] " + collectionID + " : The index is not synchronized.");
						throw new IRException("The index is not synchronized.", ProfileKey.getKey(collectionID));
					}
					
					success = true;
				} catch (Exception e) {
					success = false;
					e.printStackTrace();
				} finally {
					if(success) {
						System.out.println("[PreparedUpdateIndexReqMsg] " + collectionID + " : Prepare the update index task finished.");
					} else {
						System.out.println("[PreparedUpdateIndexReqMsg] " + collectionID + " : Prepare the update index task failed.");
					}
					
					Dispatcher.putMessageIfAvailable(new PreparedUpdateIndexResMsg(source, destination, jobInfo, success, indexLog));
				}
			}
			
			private void initialize() throws InterruptedException {
				
				String collectionID = PreparedUpdateIndexReqMsg.this.getCollectionID();
				this.indexLog = PreparedUpdateIndexReqMsg.this.getIndexLog();
				
				// Source and destination are both this node, so the status query is handled
				// locally.
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier dest = NetworkManager.getInstance().getMyGid();
				
				// 전체 동기화 상태 조회
				FutureData indexSyncStatusFutureData = new FutureData("update-indexSynchronizeStatusAllReq", 0);
				int futureId = addFuture(indexSyncStatusFutureData);
				JobInfo indexSyncStatusJobInfo = new JobInfo(getJobID(), futureId);
				
				IndexSynchronizeStatusAllReqMsg indexSynchronizeStatusAllReqMsg = new IndexSynchronizeStatusAllReqMsg(src, dest, indexSyncStatusJobInfo, collectionID);
				Dispatcher.putMessageIfAvailable(indexSynchronizeStatusAllReqMsg);
				
				indexSyncStatusFutureData.take();
				// The status is kept only when this condition holds and data is present; otherwise
				// the field stays unset, and checkIndexSynchronize then throws inside its try and
				// returns false.
				if(indexSyncStatusFutureData.errorCode() > 0 && indexSyncStatusFutureData.extractData() != null) {
					Message resultData = indexSyncStatusFutureData.extractData();
					indexSynchronizeStatus = (IndexSynchronizeStatus) resultData.get(0);
				}
			}
			
			private boolean checkIndexSynchronize() {
				
				String collectionID = PreparedUpdateIndexReqMsg.this.getCollectionID();
				
				boolean success = false;
				
				try {
					CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					String serverName = collectionSetting.getServer();
					GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
					// The synchronize request goes to the server that the collection setting names
					// as its serving server.
					GlobalIdentifier dest = NetworkManager.getInstance().getServerGid(serverName);
					
					// 동기화 필요 서버 체크 및 동기화 서버 리스트 생성
					List<StringT> syncTargets = new ArrayList<StringT>();
					int serverSize = indexSynchronizeStatus.size();
					StringBuffer notSynchronizeServers = new StringBuffer();
					StringBuffer notResponseServers = new StringBuffer();
					for (int i=0; i<serverSize; i++) {
						IndexSynchronizeStatus.ServerStatus status = indexSynchronizeStatus.getServerStatus(i);
						// 'N' marks a server to synchronize and 'R' one that did not respond,
						// which is only logged. For example, A='N', B='R', and C with any other
						// value give the targets [A] and log B, with C left alone.
						if(status.getSyncStatus() == 'N') {
							syncTargets.add(new StringT(status.getServerName()));
							notSynchronizeServers.append("[" + status.getServerName() + "]");
						} else if(status.getSyncStatus() == 'R') {
							notResponseServers.append("[" + status.getServerName() + "]");
						}
					}
					
					if(notSynchronizeServers.length() > 0) {
						System.out.println("[PreparedUpdateIndexReqMsg] " + collectionID + " : Status is NOT_SYNCHRONIZED " + notSynchronizeServers);
					}
					if(notResponseServers.length() > 0) {
						System.out.println("[PreparedUpdateIndexReqMsg] " + collectionID + " : Status is NO_RESPONSE " + notResponseServers);
					}
					
					// 동기화 수행
					if(syncTargets.size() > 0) {
						FutureData synchronizeAllFutureData = new FutureData("update-indexSynchronizeAllReq", 0);
						int synchronizeAllFutureId = addFuture(synchronizeAllFutureData);
						JobInfo synchronizeAllJobInfo = new JobInfo(getJobID(), synchronizeAllFutureId);
						
						IndexSynchronizeAllReqMsg indexSynchronizeAllReqMsg = new IndexSynchronizeAllReqMsg(src, dest, synchronizeAllJobInfo, collectionID, syncTargets, false, PreparedUpdateIndexReqMsg.this.getIndexLog());
						Dispatcher.putMessageIfAvailable(indexSynchronizeAllReqMsg);
						
						synchronizeAllFutureData.take();
						// Success and the new IndexLog come from reply slots 0 and 1; if the
						// condition fails, success stays false and indexLog keeps its previous
						// value.
						if(synchronizeAllFutureData.errorCode() > 0 && synchronizeAllFutureData.extractData() != null) {
							Message resultData = synchronizeAllFutureData.extractData();
							success = resultData.getBoolean(0);
							indexLog = (IndexLog) resultData.get(1);
						}
					} else {
						// With nothing to synchronize, the check passes without sending any
						// request.
						success = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				return success;
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new PreparedUpdateIndexReqMsg();
	}
}
