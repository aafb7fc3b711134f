/*
 * Gathers index synchronization counters for one collection from its master server and each
 * configured mirror, and answers with one IndexSynchronizeStatus. The request carries only the
 * collection ID. Its runnable looks up the collection's master and mirror list, asks the master
 * first and waits for it, then asks all mirrors and waits for them together. Each mirror's
 * counters are compared with the master's to record 'S' or 'N', and a server that fails to answer
 * is recorded as 'R'. The finished status is sent back in an IndexSynchronizeStatusAllResMsg.
 */
package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexSynchronizeStatus;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.collection.MirrorType;
import com.seldatix.ir.common.setting.manager.ServerListSettingManager;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.serverlist.ServerType;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.server.servers.msg.index.IndexSynchronizeStatusReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexSynchronizeStatusAllReqMsg extends NxMessage {

	public IndexSynchronizeStatusAllReqMsg() {
	}

	public IndexSynchronizeStatusAllReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
		super(false, source, destination, jobInfo, null); // (비동기 메시지, 보내는넘, 받는넘, future정보, cause)
		
		// The body has one slot: the collection ID at index 0, which getCollectionID reads back.
		this.body = new Message(1);
		this.body.setString(0, collectionID);			
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		// The runnable takes this message's destination and source in swapped order. The request's
		// jobInfo is reused for the final response so the reply can be matched to the requester's
		// future.
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {
			
			private IndexSynchronizeStatus indexSynchronizeStatus;
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				String collectionID = IndexSynchronizeStatusAllReqMsg.this.getCollectionID();
				CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				MirrorSettingType mirrorSetting = collectionSetting.getMirrorSetting();
				getServerGroupInfo();
				List mirrorList = mirrorSetting.getMirror();
				
				// Created before any server is polled so that every addServerStatus call, failure
				// entries included, lands in this object.
				indexSynchronizeStatus = new IndexSynchronizeStatus(collectionID);
				
				getIndexSynchronizeStatus(collectionSetting.getServer(), mirrorList);
				
				// 응답
				Dispatcher.putMessageIfAvailable(new IndexSynchronizeStatusAllResMsg(source, destination, jobInfo, indexSynchronizeStatus));
			}
			
			// Maps each server name to its group name from the server list setting. A server
			// listed in several groups ends up with the last group, since later puts overwrite
			// earlier ones. A server in no group looks up as null.
			private Map<String, String> getServerGroupInfo() throws IRException {
				ServerList serverSetting = (ServerList) SettingManagerServer.getInstance().getSettingObject(SettingKey.createServerListKey());
				ServerListSettingManager serverListSettingManager = ServerListSettingManager.readFromObject(serverSetting);

				List groupList = serverListSettingManager.getServerList().getGroup();

				Map<String, String> serverGroup = new HashMap<String, String> ();

				for (int i = 0; i < groupList.size(); i++) {
					Group group = (Group) groupList.get(i);
					String groupName = group.getName();
					List serverList = group.getServer();
					for (int j = 0; j < serverList.size(); j++) {
						ServerType server = (ServerType) serverList.get(j);
						String serverName = server.getName();
						serverGroup.put(serverName, groupName);
					}
				}
				
				return serverGroup;
			}
			
			/**
			 * 마스터 서버와 모든 슬레이브 서버에 인덱스 정보를 물어본다.
			 * 
			 * @throws InterruptedException
			 * @throws IRException 
			 */
			private boolean getIndexSynchronizeStatus(String masterServerName, List mirrorList) throws InterruptedException, IRException {

				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				// This timeout applies to the master wait and again to the combined mirror wait,
				// so the worst case is roughly twice this value.
				long checkAliveTimeout = getCheckAliveTimeout();
				boolean success = true;
				
				Map<String, String> serverGroup = getServerGroupInfo();
				
				// 마스터 서버
				GlobalIdentifier masterServerGid = NetworkManager.getInstance().getServerGid(masterServerName);
				FutureData masterFutureData = new FutureData("syncStatusMaster", 0);
				// The registered future's ID goes into JobInfo so that the master's reply is
				// routed to masterFutureData.
				int masterFutureId = addFuture(masterFutureData);
				JobInfo masterJobInfo = new JobInfo(getJobID(), masterFutureId);	
				
				Dispatcher.putMessageIfAvailable(new IndexSynchronizeStatusReqMsg(src, masterServerGid, masterJobInfo, IndexSynchronizeStatusAllReqMsg.this.getCollectionID(), true));
				
				// Mirrors are queried only after this wait, because comparing their counters needs
				// the master's values.
				masterFutureData.take(checkAliveTimeout);
				
				// These stay -1 when the master fails, so mirror counters are then compared
				// against -1.
				int masterRepositoryLastDocID = -1;
				int masterRepositoryDeleted = -1;
				int masterIndexLastDocID = -1;
				int masterIndexDeleted = -1;				
				
				// 마스터 서버 수신 실패
				if ((masterFutureData.errorCode() < 0) || masterFutureData.extractData() == null) {
					success = false;
					indexSynchronizeStatus.addServerStatus(serverGroup.get(masterServerName), masterServerName, true, true, 0, 0, 0, 0, 'R');
				}
				else {
				// 마스터 서버 정보 수신
					Message masterData = masterFutureData.extractData();
					// The reply holds repository last doc ID, repository deleted count, index last
					// doc ID and index deleted count at indices 0 to 3.
					masterRepositoryLastDocID = masterData.getInt(0);
					masterRepositoryDeleted = masterData.getInt(1);
					masterIndexLastDocID = masterData.getInt(2);
					masterIndexDeleted = masterData.getInt(3);
					
					indexSynchronizeStatus.addServerStatus(serverGroup.get(masterServerName), masterServerName, true, true, masterRepositoryLastDocID, masterRepositoryDeleted, masterIndexLastDocID, masterIndexDeleted, 'S');
				}
				
				// 슬레이브 서버의 정보를 요청하기 위한 서버 GID 리스트
				List<GlobalIdentifier> slaveServerGids = new ArrayList<GlobalIdentifier>();
				List<String> serverNames = new ArrayList<String>();
				// Index i in slaveServerGids, serverNames and hasRepository always refers to the
				// same mirror, in mirror list order.
				boolean[] hasRepository = new boolean[mirrorList.size()];
				
				for (int i = 0; i < mirrorList.size(); i++) {
					MirrorType mirror = (MirrorType) mirrorList.get(i);
					slaveServerGids.add(NetworkManager.getInstance().getServerGid(mirror.getName()));
					serverNames.add(mirror.getName());
					hasRepository[i] = mirror.isHasRepository();
				}

				// 슬레이브 서버의 상태를 물어보기 위한 requests
				int gidSize = slaveServerGids.size();
				FutureData[] slaveFutureDataList = new FutureData[gidSize];
				int[] slaveFutureIdList = new int[gidSize];
				
				// Every future is registered before any request is sent, so even an early reply
				// already has a future to land in.
				for (int i = 0; i < gidSize; i++) {
					slaveFutureDataList[i] = new FutureData("syncStatusSlave-" + i, i);
					slaveFutureIdList[i] = addFuture(slaveFutureDataList[i]);
				}

				// 물어본다.
				for (int i = 0; i < gidSize; i++) {
					GlobalIdentifier dest = slaveServerGids.get(i);
					JobInfo slaveJobInfo = new JobInfo(getJobID(), slaveFutureIdList[i]);
					Dispatcher.putMessageIfAvailable(new IndexSynchronizeStatusReqMsg(src, dest, slaveJobInfo, IndexSynchronizeStatusAllReqMsg.this.getCollectionID(), hasRepository[i]));
				}
				
				// 응답을 기다린다.
				FutureData.take(slaveFutureDataList, checkAliveTimeout);
				
				char[] syncStatus = new char[gidSize];

				// 응답을 받는다.
				for (int i = 0; i < gidSize; i++) {
					// A mirror with a negative error code or no data is recorded as non-master
					// with zero counters and 'R'.
					if (slaveFutureDataList[i].errorCode() < 0 || slaveFutureDataList[i].extractData() == null) {
						indexSynchronizeStatus.addServerStatus(serverGroup.get(serverNames.get(i)), serverNames.get(i), false, hasRepository[i], 0, 0, 0, 0, 'R');
					}
					else {
						Message slaveData = slaveFutureDataList[i].extractData();
						int slaveRepositoryLastDocID = slaveData.getInt(0);
						int slaveRepositoryDeleted = slaveData.getInt(1);
						int slaveIndexLastDocID = slaveData.getInt(2);
						int slaveIndexDeleted = slaveData.getInt(3);

						// A mirror with a repository must match all four master counters. For
						// example, master 100/5/100/5 against mirror 100/5/100/4 gives 'N'.
						if (hasRepository[i]) {

							if (masterRepositoryLastDocID == slaveRepositoryLastDocID &&
									masterRepositoryDeleted == slaveRepositoryDeleted &&
									masterIndexLastDocID == slaveIndexLastDocID &&
									masterIndexDeleted == slaveIndexDeleted) {
								indexSynchronizeStatus.addServerStatus(serverGroup.get(serverNames.get(i)), serverNames.get(i), false, hasRepository[i], slaveRepositoryLastDocID, slaveRepositoryDeleted, slaveIndexLastDocID, slaveIndexDeleted, 'S');
							}
							else {
								indexSynchronizeStatus.addServerStatus(serverGroup.get(serverNames.get(i)), serverNames.get(i), false, hasRepository[i], slaveRepositoryLastDocID, slaveRepositoryDeleted, slaveIndexLastDocID, slaveIndexDeleted, 'N');
							}
						}
						else {
							// Without a repository, only the two index counters are compared. A
							// mirror reporting index 100/5 against the master's 100/5 is 'S',
							// whatever its repository values are.
							if (masterIndexLastDocID == slaveIndexLastDocID &&
									masterIndexDeleted == slaveIndexDeleted) {
								indexSynchronizeStatus.addServerStatus(serverGroup.get(serverNames.get(i)), serverNames.get(i), false, hasRepository[i], slaveRepositoryLastDocID, slaveRepositoryDeleted, slaveIndexLastDocID, slaveIndexDeleted, 'S');
							}
							else {
								indexSynchronizeStatus.addServerStatus(serverGroup.get(serverNames.get(i)), serverNames.get(i), false, hasRepository[i], slaveRepositoryLastDocID, slaveRepositoryDeleted, slaveIndexLastDocID, slaveIndexDeleted, 'N');
							}
						}
					}
				}
				
				// Only a failed master reply makes this false. Mirror failures are recorded as 'R'
				// without changing it.
				return success;
			}
			
		};
	}

	public Transmitable getInstance() {
		return new IndexSynchronizeStatusAllReqMsg();
	}

}
