/*
 * Carries out a manual switch of a collection to its newly built index, first on every mirror
 * server and then on this server. When mirroring is on, it makes two rounds of futures. In the
 * first round it asks this server to send the built collection to each mirror. In the second it
 * asks each mirror to change over, and it waits on each round before checking the results. Only
 * after both rounds succeed does it switch the local collection, clear its caches and, when backup
 * is off, delete the previous index and repository directories. It then reports the outcome in an
 * IndexBuildAllManualChangeResMsg and releases the collection lock.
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

public class IndexBuildAllManualChangeReqMsg extends NxMessage {

	public IndexBuildAllManualChangeReqMsg() {
		
	}
	
	public IndexBuildAllManualChangeReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
		super(source, destination, jobInfo);

		// The body has a single slot, and getCollectionID reads the collection id back from index
		// 0.
		body = new Message(1);

		body.setString(0, collectionID);
	}

	public String getCollectionID() {
		return body.getString(0);
	}

	@Override
	public Transmitable getInstance() {
		// Returns an empty instance, which the message framework fills when it receives the
		// message.
		return new IndexBuildAllManualChangeReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				System.out.println("◆ Manual Index Change Start : "
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				String collectionID = IndexBuildAllManualChangeReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance()
						.getCollectionService(collectionID);
				// This method only releases this lock at the end and never acquires it.
				CollectionLock lock = new CollectionLock(cs.getBaseDirectory());				
				// The collection setting supplies the mirror list, the backup flag and the base
				// directory used for the deletions below.
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				NetworkManager networkManager = NetworkManager.getInstance();				
				
				// 전송 진행 
				MirrorSettingType mirrorSetting = cSetting.getMirrorSetting();
				
				// The suffix is read before cs.change runs, so the deletion paths point at the
				// directory set chosen by the sequence at the start. For example, sequence 1 gives
				// index and repository, and sequence 2 gives index1 and repository1.
				String userLocation = cs.getSequence() == 1 ? "" : "1";
				
				if(mirrorSetting != null) {
					
					// Mirroring runs only when a mirror setting exists, is switched on and has a
					// list. Otherwise control goes straight to the local change. With an empty
					// list every loop is skipped and both error flags stay false.
					if(mirrorSetting.isUseMirror() && mirrorSetting.getMirror() != null ) {
						
						List<Mirror> mirrorList = mirrorSetting.getMirror();
						int mirrorSize = mirrorSetting.getMirror().size();
						FutureData[] futureDataList = new FutureData[mirrorSize];
						int[] futureIdList = new int[mirrorSize];

						GlobalIdentifier[] mirrorServerGids = new GlobalIdentifier[mirrorSize];

						// create Future
						for (int i = 0; i < mirrorSize; i++) {
							futureDataList[i] = new FutureData("FullIndexSend-"
									+ i, i);
							// addFuture returns an id for each slot. The id goes into that
							// mirror's JobInfo, so the mirror's reply settles futureDataList[i].
							futureIdList[i] = addFuture(futureDataList[i]);
						
						}
						
						
						for (int i = 0; i < mirrorSize; i++) {
							Mirror mirror = mirrorList.get(i);

							String mirrorServer = mirror.getName();
							GlobalIdentifier mirrorSource = networkManager
									.getMyGid();
							GlobalIdentifier mirrorDest = networkManager
									.getServerGid(mirrorServer);
							mirrorServerGids[i] = mirrorDest;

							System.out.println("Mirror destination server ["
									+ mirrorServer + "][" + mirrorDest + "]");

							boolean hasRepository = mirror.isHasRepository();

							// This local JobInfo shadows the runnable's own jobInfo. It pairs the
							// current job id with mirror i's future id.
							JobInfo jobInfo = new JobInfo(getJobID(),
									futureIdList[i]);

							// Source and destination are both this server, so the send request is
							// handled here, and the target mirror travels in the body as
							// mirrorDest and mirrorServer.
							IndexBuildAllSendReqMsg sendCollectionReqMsg = new IndexBuildAllSendReqMsg(
									mirrorSource, mirrorSource, jobInfo,
									collectionID, mirrorDest, mirrorServer,
									hasRepository);

							Dispatcher
									.putMessageIfAvailable(sendCollectionReqMsg);
						}

						// waiting future
						FutureData.take(futureDataList);

						boolean sendError = false;
						for (int i = 0; i < mirrorSize; i++) {
							// A send counts as failed when its future reports a negative error
							// code or returns no data. Every mirror is checked and logged before
							// the flag is acted on.
							if (futureDataList[i].errorCode() < 0
									|| futureDataList[i].extractData() == null) {
								System.out
										.println("### ["
												+ mirrorList.get(i).getName()
												+ "] Cannot send collection.");
								sendError = true;
							} else {
								System.out.println("### ["
										+ mirrorList.get(i).getName()
										+ "] Collection sent.");
							}

						}

						if (sendError) {
							System.out
									.println("◆  Cannot change colleciton for all mirror destination servers, An Error was occurred.");
							// One failed send stops the job before any mirror is switched. This
							// throw comes before the try below, so the lock is released here and it
							// leaves runReal without passing through that catch and finally.
							unlock();
							throw new IRException((byte) 3,
									"Cannot send collection.",
									ProfileKey.getKey(collectionID));
						}


						// Change
						
						FutureData[] changeFutureDataList = new FutureData[mirrorSize];
						// The change round starts only when every send has succeeded, and it uses
						// its own fresh futures and ids.
						int[] changeFutureIdList = new int[mirrorSize];
						
						// create Future
						for (int i = 0; i < mirrorSize; i++) {
							changeFutureDataList[i] = new FutureData("FullIndexChange-"
									+ i, i);
							changeFutureIdList[i] = addFuture(changeFutureDataList[i]);
						}						
						
						for (int i = 0; i < mirrorSize; i++) {
							Mirror mirror = mirrorList.get(i);
							
							String mirrorServer = mirror.getName();
							GlobalIdentifier mirrorSource = networkManager.getMyGid();
							GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
							mirrorServerGids[i] = mirrorDest;
							
							System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
							
							boolean hasRepository = mirror.isHasRepository();
							
							JobInfo jobInfo = new JobInfo(getJobID(),changeFutureIdList[i]);
							
							// Unlike the send request, this one goes directly from this server to
							// the mirror's gid.
							IndexChangeReqMsg indexChanngeReqMsg = new IndexChangeReqMsg(mirrorSource,mirrorDest,jobInfo,collectionID,false);
							
							Dispatcher.putMessageIfAvailable(indexChanngeReqMsg);							
							
						}
						
						// waiting future
						FutureData.take(changeFutureDataList);
						boolean changeError = false;
						for (int i = 0; i < mirrorSize; i++) {
							// The same failure test is used as in the send round.
							if (changeFutureDataList[i].errorCode() < 0 || changeFutureDataList[i].extractData() == null) {
								System.out.println("### ["+ mirrorList.get(i).getName()+ "] Cannot change collection.");
								changeError = true;
							} else {
								System.out.println("### ["+ mirrorList.get(i).getName()+ "] collection changed.");
							}
						}

						// If any mirror fails to change, the lock is released and the job ends
						// before the local collection is touched. As with the send failure, this
						// throw is outside the try below, so no alert or FutureFailMsg is sent
						// from here.
						if (changeError) {
							System.out.println("◆  Cannot change colleciton for master server, An Error was occurred.");
							unlock();
							throw new IRException((byte) 3, "Cannot change collection." + ProfileKey.getKey(collectionID));
						}
	
					}
				}
				
				try {
					boolean success = true;
					if (cs == null) {
						System.out
								.println("Collection does not exist : "
										+ collectionID);
						success = false;
					} else {		

						// The local switch happens only after all mirrors have changed, or when
						// mirroring is not in use.
						cs.change(1000, false);
						
						// CacheClearMsg 날림 ...
						CacheClearMsg.sendClear(collectionID);
						
						// gc 호출
						System.gc();
						
						if(!cSetting.isUseBackup()){
							
							// These paths are built from cSetting's base directory plus the suffix
							// read before the change, not from the lock's directory.
							String deleteIndexPath = cSetting.getBaseDirectory() + "/index" + userLocation;
							String deleteRepPath = cSetting.getBaseDirectory() + "/repository" + userLocation;
							
							System.out.println("delete ["+deleteIndexPath+"]");
							System.out.println("delete ["+deleteRepPath+"]");
							
							
							try{
								
								// A false return only logs a warning. An exception becomes an
								// IRException with code 2, which the outer catch turns into an
								// alert and a FutureFailMsg.
								boolean deleted = FileUtil.deleteDir(new File(deleteIndexPath));
								if (!deleted) {
									System.out.println("WARN : file[" + deleteIndexPath
											+ "] is not deleted");
								}
								
								// Repository 폴더를 삭제한다.
								deleted = FileUtil.deleteDir(new File(deleteRepPath));
								if (!deleted) {
									System.out.println("WARN : file[" + deleteRepPath
											+ "] is not deleted");
								}
								
							} catch (Exception e){
								success = false;
								throw new IRException((byte) 2,
										"Cannot delete previous index/repository.",
										ProfileKey.getKey(collectionID), e);
							}
						}

						if (!success) {
							// A false success flag records status code 8 and replies false. The
							// success branch records code 7 and replies true.
							IndexingStatus.getInstance(collectionID).set(
									8,
									-1, System.currentTimeMillis());

							Dispatcher
									.putMessageIfAvailable(new IndexBuildAllManualChangeResMsg(
											source, destination, this.jobInfo,
											false));
						} else {
							System.out.println("◆ Manual Index Change  finished ("
									+ collectionID
									+ ") : "
									+ DateUtil
											.getFormatString("yyyy-MM-dd HH:mm:ss"));
							IndexingStatus.getInstance(collectionID).set(
									7,
									-1, System.currentTimeMillis());

							Dispatcher
									.putMessageIfAvailable(new IndexBuildAllManualChangeResMsg(
											source, destination, this.jobInfo,
											true));
						}
					}
				} catch (IRException e) {
					// Any IRException raised inside the try is alerted and answered with a
					// FutureFailMsg carrying this job's info, instead of propagating.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg
							.create(e));
					FutureFailMsg failMsg = new FutureFailMsg(source,
							destination, this.jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				} finally {
					try {
						// The unlock runs on every exit from the try, including after the catch
						// above. An IOException here becomes an IRException with code 3 that
						// leaves runReal.
						lock.unlock();
					} catch (IOException e) {
						throw new IRException((byte) 3,
								"Cannot unlock file(.lock).",
								ProfileKey.getKey(collectionID), e);
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// This only delegates to the parent. The lock release for this job happens inside
				// runReal.
				super.finalizeRun();
			}

			// This builds a fresh lock on the collection's setting base directory and unlocks it,
			// and it does nothing when the collection is not found. An IOException is rethrown as
			// an IRException with code 3.
			private void unlock() throws IRException {
				String collectionID = IndexBuildAllManualChangeReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance()
						.getCollectionService(collectionID);
				if (cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());

					try {
						lock.unlock();
					} catch (IOException e) {
						throw new IRException((byte) 3,
								"Cannot unlock file(.lock).",
								ProfileKey.getKey(collectionID), e);
					}
				}
			}

		};
	}

}
