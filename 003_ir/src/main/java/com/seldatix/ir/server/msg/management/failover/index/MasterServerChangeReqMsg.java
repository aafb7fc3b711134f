/*
 * Carries a request to move a collection's master (serving) server from one named server to
 * another, and runs that move as a job on the receiving node. The job first rewrites the stored
 * collection setting, then pushes the new setting to every live server, and only for update
 * requests also asks each live server hosting the collection to reload its collection service.
 * Each step must succeed before the next starts, and a MasterServerChangeResMsg carrying the
 * outcome is dispatched whether the job succeeds or fails.
 */
package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.MirrorType;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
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
import com.seldatix.ir.server.msg.management.setting.AbstractApplySettingReqMsg;
import com.seldatix.ir.server.msg.management.setting.ApplyCollectionSettingReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MasterServerChangeReqMsg extends NxMessage {

	/**
	 * No-argument form used by getInstance to create an empty instance whose body is filled in
	 * later.
	 */
	public MasterServerChangeReqMsg() {}

	public MasterServerChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
			String collectionID, String sourceServer, String destServer, boolean isUpdate) {
		super(false, source, destination, jobInfo, null);
		// Body layout is fixed by slot: 0 collection ID, 1 current master name, 2 new master name,
		// 3 update flag; the getters below read the same slots.
		this.body = new Message(4);
		body.setString(0, collectionID);
		body.setString(1, sourceServer);
		body.setString(2, destServer);
		body.setBoolean(3, isUpdate);
	}

	@Override
	public Transmitable getInstance() {
		return new MasterServerChangeReqMsg();
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}
	
	public String getSourceServer() {
		return body.getString(1);
	}
	
	public String getDestServer() {
		return body.getString(2);
	}
	
	public boolean isUpdate() {
		return body.getBoolean(3);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable is built with destination and source in swapped order relative to the
		// message, and the 'I' argument is passed through unchanged to FutureFailOverRunnable.
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo, 'I') {

			@Override
			public void runReal() throws InterruptedException, IRException {
				// Stays false unless all required steps complete, so the finally block reports
				// failure for any exception, including one thrown by a step that returned false.
				boolean success = false;
				System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Attempts to replace the master server. from=[" + MasterServerChangeReqMsg.this.getSourceServer() + "], to=[" + MasterServerChangeReqMsg.this.getDestServer() + "]");
				try {
					
					// 1. modify setting file
					boolean modify = modifyMasterServer();
					// A false result here aborts before any server is contacted, so no setting is
					// pushed or reloaded.
					if(!modify) {
						System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Cannot modify collection setting.");
						throw new IRException(IRException.ERROR, "Cannot modify collection setting.", ProfileKey.getKey(MasterServerChangeReqMsg.this.getCollectionID()));
					}
					System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Modify collection setting finished.");
					
					// 2. apply all server
					boolean apply = applyMasterServer();
					if(!apply) {
						System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Cannot apply collection setting.");
						throw new IRException(IRException.ERROR, "Cannot apply collection setting.", ProfileKey.getKey(MasterServerChangeReqMsg.this.getCollectionID()));
					}
					System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Apply collection setting finished.");
					
					// 3. reload collection service, only when updating
					if(MasterServerChangeReqMsg.this.isUpdate()) {
						boolean reload = reloadService();
						if(!reload) {
							System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Cannot reload CollectionService.");
							throw new IRException(IRException.ERROR, "Cannot reload CollectionService.", ProfileKey.getKey(MasterServerChangeReqMsg.this.getCollectionID()));
						}
						System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Reload CollectionService finished.");
					}
					
					success = true;
				} catch (Exception e) {
					// Every failure is rethrown as an IRException tagged with the collection's
					// profile key, with the cause attached.
					throw new IRException(IRException.ERROR, e.getMessage(), ProfileKey.getKey(MasterServerChangeReqMsg.this.getCollectionID()), e);
				} finally {
					if(success) {
						System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Master server change finished.");
					} else {
						System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Master server change failed.");
					}
					// Sent from finally so the requester always gets a reply with the success
					// flag, even when the step above threw.
					Dispatcher.putMessageIfAvailable(new MasterServerChangeResMsg(source, destination, jobInfo, success));
				}
			}
			
			// Swaps roles in the collection setting: the new master becomes the serving server,
			// and any mirror entry named after the new master is renamed to the old master. For
			// example, master A with mirrors [B] [C], changed from A to B, becomes master B with
			// mirrors [A] [C]. The result is stored through SettingManagerServer under the
			// collection key. Only IRException is caught and turned into false; other exceptions
			// propagate to runReal.
			private boolean modifyMasterServer() {
				
				boolean success = false;
				String collectionID = MasterServerChangeReqMsg.this.getCollectionID();
				String sourceServer = MasterServerChangeReqMsg.this.getSourceServer();
				String destServer = MasterServerChangeReqMsg.this.getDestServer();
				
				try {
					CollectionSetting colletionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					colletionSetting.setServer(MasterServerChangeReqMsg.this.getDestServer());		// serving server change
					List mirrorList = colletionSetting.getMirrorSetting().getMirror();
					StringBuffer newMirrorServer = new StringBuffer();
					for(int i=0; i<mirrorList.size(); i++) {	// mirror server change
						MirrorType mirror = (MirrorType) mirrorList.get(i);
						// Mirrors that do not match the new master keep their names, so a new
						// master that was never a mirror leaves the list unchanged apart from the
						// serving server.
						if(mirror.getName().equals(destServer)) {
							mirror.setName(sourceServer);
						}
						newMirrorServer.append("[" + mirror.getName() + "] ");
					}
					
					SettingKey csk = SettingKey.createCollectionKey(collectionID);
					SettingManagerServer.getInstance().modifySetting(csk, colletionSetting);
					success = true;
					System.out.println("[MasterServerChangeReqMsg] " + MasterServerChangeReqMsg.this.getCollectionID() + " : Replace mirror server. " + newMirrorServer.toString());

				} catch (IRException e) {
					e.printStackTrace();
					success = false;
				}
				
				return success;
			}
			
			private boolean applyMasterServer() {
				
				boolean success = false;
				String collectionID = MasterServerChangeReqMsg.this.getCollectionID();
				
				try {
					SettingKey collectionSettingKey = SettingKey.createCollectionKey(collectionID);
					// Reads back the setting just stored by modifyMasterServer, so the caller must
					// run that step first.
					Object source = SettingManagerServer.getInstance().getSettingObject(collectionSettingKey);
					XmlT[] xmlTArray = new XmlT[] {
							new XmlT(source, "com.seldatix.ir.common.setting.collection")
					};
					SettingKey[] settingKeyArray = new SettingKey[] {
							collectionSettingKey
					};
					String[] packageArray = new String[] {
							"com.seldatix.ir.common.setting.collection"
					};
					
					GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
					List<GlobalIdentifier> gids = getServers();
					int gidSize = gids.size();
					
					// Set fufures
					FutureData[] futureDataList = new FutureData[gidSize];
					int[] futureIdList = new int[gidSize];
					for (int i = 0; i < gidSize; i++) {
						futureDataList[i] = new FutureData("modify-setting-" + i, i);
						// Futures are registered before any message is sent, so a fast reply can
						// already find its future.
						futureIdList[i] = addFuture(futureDataList[i]);
					}
					
					// Send to message
					for(int i = 0; i < futureDataList.length; i++) {
						JobInfo info = new JobInfo(getJobID(), futureIdList[i]);
						AbstractApplySettingReqMsg applySettingMsg = new ApplyCollectionSettingReqMsg(myGid, gids.get(i), info, xmlTArray, settingKeyArray, packageArray, collectionID);
						Dispatcher.putMessageIfAvailable(applySettingMsg);
					}

					// Take from responses
					FutureData.take(futureDataList, 60000L);
					BooleanT[] results = FutureData.extractData(futureDataList, new BooleanT[gidSize]);
					
					// A missing reply (null) and an explicit false both count as failure. For
					// example, results [true, null, false] make this false and log the servers at
					// indexes 1 and 2.
					if (BooleanT.isAllTrue(results)) {
						success = true;
					} else {
						try {
							// Throwing inside try/finally lets the loop below log each failing
							// server before the exception reaches the IRException catch, which
							// returns false.
							throw new IRException(IRException.ERROR, "Fail to apply settings in some servers. Apply settings manually above servers.");
						} finally {
							for(int i = 0; i < results.length; i++){
								if(results[i] == null){
									System.err.println("[MasterServerChangeReqMsg] " + collectionID + " : Fail to apply settings in the server: " + NetworkManager.getInstance().getServerName(gids.get(i)));
								} else if(!results[i].value){
									System.err.println("[MasterServerChangeReqMsg] " + collectionID + " : Fail to apply settings in the server: " + NetworkManager.getInstance().getServerName(gids.get(i)));
								}
							}
						}
					}
						
				} catch (IRException e) {
					e.printStackTrace();
					success = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
					success = false;
				}
				
				return success;
			}
			
			// Same fan-out and wait pattern as applyMasterServer, but it targets only the live
			// servers where the collection resides, sends reload requests, and waits on the
			// futures with no timeout.
			private boolean reloadService() {
				
				boolean success = false;
				String collectionID = MasterServerChangeReqMsg.this.getCollectionID();
				
				try {
					GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier[] collectionResidences = CollectionDestinationFactory.getCollectionResidence(collectionID);
					List<GlobalIdentifier> gids = getServers(collectionResidences);
					int gidSize = gids.size();
					
					FutureData[] futureDataList = new FutureData[gidSize];
					int[] futureIdList = new int[gidSize];
					
					for (int i = 0; i < gidSize; i++) {
						futureDataList[i] = new FutureData("reload-service-" + i, i);
						futureIdList[i] = addFuture(futureDataList[i]);
					}
					
					// Send to message
					for(int i = 0; i < futureDataList.length; i++) {
						JobInfo info = new JobInfo(getJobID(), futureIdList[i]);
						ReloadCollectionServiceReqMsg reloadCollectionServiceMsg = new ReloadCollectionServiceReqMsg(myGid, gids.get(i), info, collectionID);
						Dispatcher.putMessageIfAvailable(reloadCollectionServiceMsg);
					}

					// Take from responses
					FutureData.take(futureDataList);
					BooleanT[] results = FutureData.extractData(futureDataList, new BooleanT[gidSize]);
					
					if (BooleanT.isAllTrue(results)) {
						success = true;
					} else {
						try {
							throw new IRException(IRException.ERROR, "Fail to reload CollectionService in some servers.");
						} finally {
							for(int i = 0; i < results.length; i++){
								if(results[i] == null){
									System.err.println("[MasterServerChangeReqMsg] " + collectionID + " : Fail to apply settings in the server: " + NetworkManager.getInstance().getServerName(gids.get(i)));
								} else if(!results[i].value){
									System.err.println("[MasterServerChangeReqMsg] " + collectionID + " : Fail to apply settings in the server: " + NetworkManager.getInstance().getServerName(gids.get(i)));
								}
							}
						}
					}
						
				} catch (IRException e) {
					e.printStackTrace();
					success = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
					success = false;
				}
				
				return success;
			}
			
			// Keeps only those servers from the network manager's list that pass isAlive, so a
			// down server is neither sent a message nor counted in the results.
			private List<GlobalIdentifier> getServers() throws InterruptedException {
				Set<GlobalIdentifier> serverList = NetworkManager.getInstance().getServerList();
				List<GlobalIdentifier> servers = new ArrayList<>();
				for (GlobalIdentifier gid : serverList) {
					if(isAlive(gid)) {
						servers.add(gid);
					}
				}
				return servers;
			}
			
			// Same liveness filter as above, applied to a given array of servers instead of the
			// full server list.
			private List<GlobalIdentifier> getServers(GlobalIdentifier[] gids) throws InterruptedException {
				List<GlobalIdentifier> servers = new ArrayList<>();
				for (GlobalIdentifier gid : gids) {
					if(isAlive(gid)) {
						servers.add(gid);
					}
				}
				return servers;
			}
		};
	}
}
