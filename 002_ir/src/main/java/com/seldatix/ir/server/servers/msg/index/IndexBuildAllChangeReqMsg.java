/*
 * Carries one collection ID, and its runnable switches a freshly built full index into service.
 * When mirroring is enabled, it first has this server send the collection to every configured
 * mirror and waits on one future per mirror, then sends a change request to each mirror and waits
 * again. Any mirror failure throws before the local collection is touched. It then changes the
 * local collection, broadcasts clear messages, optionally deletes the previous index generation,
 * runs a post-index script and replies with IndexBuildAllChangeResMsg. Status codes are written to
 * IndexingStatus throughout, and the collection lock is released both in runReal's finally block
 * and in finalizeRun.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.PostIndexScriptRunner;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class IndexBuildAllChangeReqMsg extends NxMessage {

	/**
	 * getInstance creates instances through this constructor, so the body stays unset until the
	 * message is filled in by other means.
	 */
	public IndexBuildAllChangeReqMsg() {
		
	}

	/**
	 * The collection ID is the only value in the body, stored at index 0 of a one-slot Message,
	 * where getCollectionID reads it back.
	 */
	public IndexBuildAllChangeReqMsg(
			GlobalIdentifier source, 
			GlobalIdentifier destination, 
			JobInfo jobInfo, 
			String collectionID) {
		super(source, destination, jobInfo);
		this.body = new Message(1);
		this.body.setString(0, collectionID);
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	public Transmitable getInstance() {
		return new IndexBuildAllChangeReqMsg();
	}

	/**
	 * runReal does the mirror phase and then the local change; finalizeRun repeats the cancel-flag
	 * reset and the unlock as a cleanup step.
	 */
	public FailOverRunnable extractNxRunnable() {

		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo) {
			public void runReal() 
			throws IRException, InterruptedException {
				System.out.println("◆ Change Start : " +  DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				String collectionID = IndexBuildAllChangeReqMsg.this.getCollectionID();

				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				// An unknown collection is reported with an alert plus a FutureFailMsg to the
				// requester, and the method returns before any status is set or lock object is
				// built.
				if(cs == null) {
					System.out.println("Collection does not exist : " + collectionID);
					IRException e = new IRException((byte) 3, "Collection does not exist.", ProfileKey.getKey(collectionID));
					AlertingReqMsg msg = AlertingReqMsg.create(e);
					Dispatcher.putMessageIfAvailable(msg);
					FutureFailMsg failMsg = new FutureFailMsg(this.source, this.destination, this.jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
					return;
				}
				// Only unlock is ever called on this object, in the finally block at the end of
				// runReal.
				CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
				IndexingStatus.getInstance(collectionID).set(6, -1, System.currentTimeMillis());

				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);

				NetworkManager networkManager = NetworkManager.getInstance();

				// ////////////////////////// change mirror server's collections ////////////////////////////
				MirrorSettingType mirrorSetting =  cSetting.getMirrorSetting();
				
				// The sequence picks which previous directories get deleted later: sequence 1
				// gives an empty suffix (base/index, base/repository), and any other value gives
				// "1" (base/index1, base/repository1).
				int sequence = cs.getSequence();
				String append = "";
				if(sequence == 1){
					append = "";
				}else{
					append = "1";
				}
				// The mirror phase runs only when a setting exists, mirroring is switched on and
				// the list is non-null; an empty list creates zero futures, so both waits return
				// at once.
				if(
						mirrorSetting != null 
						&& mirrorSetting.isUseMirror() 
						&& mirrorSetting.getMirror() != null) {

					IndexingStatus.getInstance(collectionID).set(5, -1, System.currentTimeMillis());
					List<Mirror> mirrorList = mirrorSetting.getMirror();
					int mirrorSize = mirrorSetting.getMirror().size();

					FutureData[] futureDataList = new FutureData[mirrorSize];
					int[] futureIdList = new int[mirrorSize];

					GlobalIdentifier[] mirrorServerGids = new GlobalIdentifier[mirrorSize];
					// Each future's ID goes into the JobInfo of the matching request, tying mirror
					// m's reply to futureDataList[m].
					for (int m = 0; m < mirrorSize; m++) {
						futureDataList[m] = new FutureData("FullIndexSend-" + m, m);
						futureIdList[m] = addFuture(futureDataList[m]);
					}

					for (int m = 0; m < mirrorSize; m++) {
						Mirror mirror = mirrorList.get(m);
						String mirrorServer = mirror.getName();
						GlobalIdentifier mirrorSource = networkManager.getMyGid();
						GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
						mirrorServerGids[m] = mirrorDest;
						System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
						boolean hasRepository = mirror.isHasRepository();
						JobInfo jobInfo = new JobInfo(this.getJobID(), futureIdList[m]);
						// The send request is addressed from this server to itself, with the
						// mirror's gid, name and repository flag passed as arguments, so the local
						// server performs the transfer to the mirror.
						IndexBuildAllSendReqMsg sendCollectionReqMsg = new IndexBuildAllSendReqMsg(
								mirrorSource, mirrorSource, jobInfo, collectionID, mirrorDest, 
								mirrorServer, hasRepository);
						Dispatcher.putMessageIfAvailable(sendCollectionReqMsg);
					}
					
					//mirror 서버에 컬렉션 전송
					FutureData.take(futureDataList);
					
					// A mirror counts as failed when its future has a negative error code or
					// carries no data. Every mirror is checked and logged before deciding, so all
					// failing names get printed.
					boolean sendError = false;

					for(int m = 0; m < mirrorSize; m++) {
						if (futureDataList[m].errorCode() < 0 
								|| futureDataList[m].extractData() == null) {
							System.out.println("### [" + mirrorList.get(m).getName() + "] Cannot send collection.");
							sendError = true;
						} else {
							System.out.println("### [" + mirrorList.get(m).getName() + "] Collection sent.");
						}
					}
					
					// This throw sits outside the try block below, so the local collection is not
					// changed and no alert or response is sent from this method.
					if (sendError) {
						System.out.println("◆  Cannot change colleciton for all mirror destination servers, An Error was occurred.");
						throw new IRException((byte) 3, "Cannot send collection.", ProfileKey.getKey(collectionID));
					}
					
					// 미러 서버에 change
					FutureData[] changeFutureDataList = new FutureData[mirrorSize];
					int[] changeFutureIdList = new int[mirrorSize];
					
					// This is the second round with fresh futures. Unlike the send step, each
					// IndexChangeReqMsg is addressed directly to the mirror's gid.
					for (int m = 0; m < mirrorSize; m++) {
						changeFutureDataList[m] = new FutureData("FullIndexChange-" + m, m);
						changeFutureIdList[m] = addFuture(changeFutureDataList[m]);
					}
					
					for (int m = 0; m < mirrorSize; m++) {
						Mirror mirror = mirrorList.get(m);
						String mirrorServer = mirror.getName();
						GlobalIdentifier mirrorSource = networkManager.getMyGid();
						GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
						mirrorServerGids[m] = mirrorDest;
						System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
						boolean hasRepository = mirror.isHasRepository();
						JobInfo jobInfo = new JobInfo(this.getJobID(), changeFutureIdList[m]);
						IndexChangeReqMsg indexChanngeReqMsg = new IndexChangeReqMsg(mirrorSource, mirrorDest, jobInfo, collectionID);
						Dispatcher.putMessageIfAvailable(indexChanngeReqMsg);
					}
					
					FutureData.take(changeFutureDataList);

					boolean changeError = false;

					// This uses the same failure test as the send round: a negative error code or
					// null data on any mirror aborts before the master changes.
					for(int m = 0; m < mirrorSize; m++) {
						if (changeFutureDataList[m].errorCode() < 0 
								|| changeFutureDataList[m].extractData() == null) {
							System.out.println("### [" + mirrorList.get(m).getName() + "] Cannot change collection.");
							changeError = true;
						} else {
							System.out.println("### [" + mirrorList.get(m).getName() + "] collection changed.");
						}
					}

					if(changeError) {
						System.out.println("◆  Cannot change colleciton for master server, An Error was occurred.");
						throw new IRException((byte) 3, "Cannot change collection.", ProfileKey.getKey(collectionID));
					}
				}
				
				// ////////////////////////// change master server's collection ////////////////////////////
				
				try {
					boolean success = true;
					if(cs == null) {
						System.out.println("Collection does not exist : " + collectionID);
						success = false;
					} else {
						// Status 6 is recorded again right before the local change.
						IndexingStatus.getInstance(collectionID).set(6, -1, System.currentTimeMillis());
						cs.change(1000L);

						// After the switch, cached collection settings, DB watcher settings and
						// search caches for this collection are cleared through broadcast
						// messages.
						MigrateCollectionSettingReqMsg.sendClear(collectionID);
						MigrateDBWatcherSettingReqMsg.sendClear(collectionID);
						CacheClearMsg.sendClear(collectionID);

						System.gc();

						// Without backup, the previous generation chosen by append is removed. A
						// false return from deleteDir only logs a warning, while an exception
						// becomes an IRException handled by the catch below.
						if(!cSetting.isUseBackup()) {
							/* Delete previous index and repository */
							String previousIndex = cSetting.getBaseDirectory() + "/index"+append;
							String previousRepository = cSetting.getBaseDirectory() + "/repository"+append;
							System.out.println("delete [" + previousIndex + "]");
							System.out.println("delete [" + previousRepository + "]");

							try {
								boolean deleted = FileUtil.deleteDir(new File(previousIndex));
								if(!deleted) {
									System.out.println("WARN : file[" + previousIndex + "] is not deleted");
								}

								deleted = FileUtil.deleteDir(new File(previousRepository));
								if(!deleted) {
									System.out.println("WARN : file[" + previousRepository + "] is not deleted");
								}

							} catch (Exception e) {
								success = false;
								throw new IRException((byte) 3, "Cannot delete previous index/repository.", ProfileKey.getKey(collectionID), e);
							}
						}

						/* run the post-index script unless the DB watcher is used */
						if(!cSetting.isUseDBWatcher()) {
							// The post-index script runs only when the collection does not use the
							// DB watcher.
							PostIndexScriptRunner runner = new PostIndexScriptRunner(collectionID);
							runner.runScript();
						}

						// The response carries the boolean outcome; status 7 accompanies success
						// and 8 accompanies failure.
						if(!success) {
							IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
							IndexBuildAllChangeResMsg resMsg = new IndexBuildAllChangeResMsg(this.source, this.destination, this.jobInfo, false);
							Dispatcher.putMessageIfAvailable(resMsg);
						} else {
							System.out.println("◆ Change collection finished.");
							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							IndexBuildAllChangeResMsg resMsg = new IndexBuildAllChangeResMsg(this.source, this.destination, this.jobInfo, true);
							Dispatcher.putMessageIfAvailable(resMsg);
						}
					}
				} catch(IRException e) {
					// IRExceptions from the local phase do not propagate. They become an alert and
					// a FutureFailMsg to the original requester.
					AlertingReqMsg msg = AlertingReqMsg.create(e);
					Dispatcher.putMessageIfAvailable(msg);
					FutureFailMsg failMsg = new FutureFailMsg(this.source, this.destination, this.jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				} finally {
					// This runs whether the local phase succeeded or not. An unlock IOException is
					// rethrown as an IRException from finally, which replaces any exception
					// already in flight.
					IndexingStatus.getInstance(collectionID).setIndexCancel(false);
					try {
						lock.unlock();
					} catch (IOException e) {
						throw new IRException((byte) 3, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					String collectionID = IndexBuildAllChangeReqMsg.this.getCollectionID();
					IndexingStatus.getInstance(collectionID).setIndexCancel(false);
					unlock();
				} finally {
					super.finalizeRun();
				}
			}

			// The collection service is looked up again, and the lock path comes from its
			// setting's base directory; if the collection no longer exists, nothing is unlocked.
			private void unlock() throws IRException {
				String collectionID = IndexBuildAllChangeReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);

				if(cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e) {
						throw new IRException((byte) 3, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}
			}

		};
	}

}
