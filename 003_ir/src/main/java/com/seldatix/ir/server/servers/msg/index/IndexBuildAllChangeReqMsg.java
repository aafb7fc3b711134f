/*
 * Switches a collection over to its newly built index, across its mirror servers first and then on
 * this server. When mirroring is on, the runnable asks this server to send the collection to each
 * mirror and waits on one future per mirror. Only if every send succeeds does it send a change
 * request to each mirror and wait again. It then changes the local collection, sends clear
 * messages for settings, DB watcher and cache, and optionally runs a full GC. It deletes the
 * previous index and repository when backup is off, and answers with an IndexBuildAllChangeResMsg
 * or a FutureFailMsg. The collection lock and the cancel flag are released both in runReal's
 * finally and in finalizeRun.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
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
import com.seldatix.ir.framework.system.checker.ProcessMemoryChecker;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndexBuildAllChangeReqMsg extends NxMessage {

	/**
	 * Blank instance returned by getInstance; its body is not set here.
	 */
	public IndexBuildAllChangeReqMsg() {
		
	}
	
	public IndexBuildAllChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
		this(source, destination, jobInfo, collectionID, false);
	}
	
	public IndexBuildAllChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, boolean isReference) {
		super(source, destination, jobInfo);
		
		// Slot 0 holds the collection ID and slot 1 the reference flag; getCollectionID and
		// isReference read these same indices, so the order must match.
		body = new Message(2);
		body.setString(0, collectionID);
		body.setBoolean(1, isReference);
	}
	
	@Override
	public String getCollectionID() {
		return body.getString(0);
	}
	
	public boolean isReference() {
		return body.getBoolean(1);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildAllChangeReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Destination and source are passed in swapped order, so the future and fail messages
		// built from this runnable's source and destination go back toward the sender of this
		// request.
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				System.out.println( "◆ Change Start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") );
				
				String collectionID = IndexBuildAllChangeReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				// An unknown collection produces an alert and a fail message and returns before
				// the lock object or try block exist, so nothing is unlocked on this path.
				if(cs == null) {
					System.out.println("Collection does not exist : " + collectionID);
					IRException e = new IRException(IRException.FATAL, "Collection does not exist.", ProfileKey.getKey(collectionID));
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					FutureFailMsg failMsg = new FutureFailMsg(this.source, this.destination, this.jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
					return;
				}
				CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
				IndexingStatus.getInstance(collectionID).set(6, -1, System.currentTimeMillis());
				
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				NetworkManager networkManager = NetworkManager.getInstance();
				MirrorSettingType mirrorSetting = cSetting.getMirrorSetting();
				// The sequence is read before the change below, so the suffix points at the
				// directories in use before the switch: sequence 1 gives "" and any other sequence
				// gives "1".
				int sequence = cs.getSequence();
				String append = sequence == 1 ? "" : "1";
				
				// Mirroring runs only when the setting exists, is enabled and has a mirror list;
				// otherwise the code goes straight to the local change.
				if( mirrorSetting != null && mirrorSetting.isUseMirror() && mirrorSetting.getMirror() != null ) {
					IndexingStatus.getInstance(collectionID).set(5, -1, System.currentTimeMillis());
					
					List<Mirror> mirrorList = getMirrorList(mirrorSetting.getMirror());
					int mirrorSize = mirrorList.size();
					
					// These arrays run in parallel, indexed by mirror position m. Every future is
					// registered before any request is dispatched, so each request's JobInfo can
					// carry its future ID.
					FutureData[] futureDataList = new FutureData[mirrorSize];
					int[] futureIdList = new int[mirrorSize];
					GlobalIdentifier[] mirrorServerGids = new GlobalIdentifier[mirrorSize];
					for( int m = 0; m < mirrorSize; m++ ) {
						futureDataList[m] = new FutureData("FullIndexSend-" + m, m);
						futureIdList[m] = addFuture(futureDataList[m]);
					}
					
					for( int m = 0; m < mirrorSize; m++ ) {
						Mirror mirror = mirrorList.get(m);
						String mirrorServer = mirror.getName();
						
						GlobalIdentifier mirrorSource = networkManager.getMyGid();
						GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
						
						mirrorServerGids[m] = mirrorDest;
						
						System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
						boolean hasRepository = mirror.isHasRepository();
						JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[m]);
						// The send request is addressed from this server to this server, with the
						// mirror's GID passed as a parameter, so the local server performs the
						// transfer to that mirror.
						IndexBuildAllSendReqMsg sendCollectionReqMsg = new IndexBuildAllSendReqMsg(mirrorSource, 
								mirrorSource, jobInfo, collectionID, mirrorDest, mirrorServer, hasRepository);
						
						Dispatcher.putMessageIfAvailable(sendCollectionReqMsg);
					}
					
					FutureData.take(futureDataList);
					
					// 등록전 에러 검토
					boolean sendError = false;
					for( int m = 0; m < mirrorSize; m++ ) {
						// A mirror counts as done only with a non-negative error code and non-null
						// data. A single failure stops the whole change before any mirror is asked
						// to switch.
						if( futureDataList[m].errorCode() >= 0 && futureDataList[m].extractData() != null ) {
							System.out.println("### [" + mirrorList.get(m).getName() + "] Collection sent.");
						} else {							
							System.out.println("### [" + mirrorList.get(m).getName() + "] Cannot send collection.");
							sendError = true;
						}
					}
					if( sendError ) {
						System.out.println( "◆  Cannot change colleciton for all mirror destination servers, An Error was occurred.");
						// Thrown outside the try below, so it leaves runReal directly rather than
						// becoming an alert and fail message here.
						throw new IRException(IRException.FATAL, "Cannot send collection.", ProfileKey.getKey(collectionID));
					}
					
					// Second phase: new futures are registered, and the change request goes
					// straight to each mirror's GID instead of through this server.
					FutureData[] changeFutureDataList = new FutureData[mirrorSize];
					int[] changeFutureIdList = new int[mirrorSize];
					for( int m = 0; m < mirrorSize; m++ ) {
						changeFutureDataList[m] = new FutureData("FullIndexChange-" + m, m);
						changeFutureIdList[m] = addFuture(changeFutureDataList[m]);
					}
					
					for( int m = 0; m < mirrorSize; m++ ) {
						Mirror mirror = mirrorList.get(m);
						String mirrorServer = mirror.getName();
						
						GlobalIdentifier mirrorSource = networkManager.getMyGid();
						GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
						
						mirrorServerGids[m] = mirrorDest;
						
						System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
						mirror.isHasRepository();
						JobInfo jobInfo = new JobInfo(getJobID(), changeFutureIdList[m]);
						IndexChangeReqMsg indexChanngeReqMsg = new IndexChangeReqMsg(mirrorSource, mirrorDest, jobInfo, collectionID);
						
						Dispatcher.putMessageIfAvailable(indexChanngeReqMsg);
					}
					
					FutureData.take(changeFutureDataList);
					
					// 등록전 에러 검토
					boolean changeError = false;
					for( int m = 0; m < mirrorSize; m++ ) {
						if( changeFutureDataList[m].errorCode() >= 0 && changeFutureDataList[m].extractData() != null ) {
							System.out.println("### [" + mirrorList.get(m).getName() + "] collection changed.");
						} else {							
							System.out.println("### [" + mirrorList.get(m).getName() + "] Cannot change collection.");
							changeError = true;
						}
					}
					// If any mirror fails to change, the local collection is not switched.
					if( changeError ) {
						System.out.println( "◆  Cannot change colleciton for master server, An Error was occurred.");
						throw new IRException(IRException.FATAL, "Cannot change collection.", ProfileKey.getKey(collectionID));
					}
				}
				// The local switch happens only after every mirror, if any, has both received and
				// applied the new collection.
				try {
					boolean success = true;
					
					// 현재 서버의 절체작업 시작
					IndexingStatus.getInstance(collectionID).set(6, -1, System.currentTimeMillis());
					// Referenced collections use their own change path. Both paths get the same
					// 1000L argument.
					if( IndexBuildAllChangeReqMsg.this.isReference() ) {
						cs.changeReferencedCollection(1000L);
	                } else {
						cs.change( 1000L );
	                }

					// 색인 변경 시 환경설정 강제 Clear
					MigrateCollectionSettingReqMsg.sendClear(collectionID);
					MigrateDBWatcherSettingReqMsg.sendClear(collectionID);
					// IndexService 변경 시 CacheClear
					CacheClearMsg.sendClear(collectionID);
					
					// When full GC is enabled, memory figures are logged before and after an
					// explicit System.gc, and the call is timed in milliseconds.
					if( cSetting.isUseFullGC() ) {
						System.out.println( "[" + collectionID + "] total memory=" + ProcessMemoryChecker.getMaxMemory('M') + 
								", used memory=" + ProcessMemoryChecker.getUsedMemory('M') + 
								", free memory=" + ProcessMemoryChecker.getFreeMemory('M'));
						System.out.println( "[" + collectionID + "] collection full-gc start. " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") );
						long gcStart = System.currentTimeMillis();
						System.gc();
						long elapsed = System.currentTimeMillis() - gcStart;
						System.out.println( "[" + collectionID + "] collection full-gc finished. (" + elapsed + " ms) " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") );
						System.out.println( "[" + collectionID + "] total memory=" + ProcessMemoryChecker.getMaxMemory('M') + 
								", used memory=" + ProcessMemoryChecker.getUsedMemory('M') + 
								", free memory=" + ProcessMemoryChecker.getFreeMemory('M'));
					}
					
					// Old directories are removed only when backup is off and the collection is
					// not a reference one.
					if( !cSetting.isUseBackup() && !IndexBuildAllChangeReqMsg.this.isReference() ) {
						String previousIndex = CollectionFileNames.getIndexDir(cSetting.getBaseDirectory(), append);
						String previousRepository = CollectionFileNames.getRepositoryDir(cSetting.getBaseDirectory(), append);
						
						System.out.println("delete [" + previousIndex + "]");
						System.out.println("delete [" + previousRepository + "]");
						
						try {
							boolean deleted = FileUtil.deleteDir(new File(previousIndex));
							// A false return only logs a warning. An exception is rethrown as
							// FATAL and handled by the catch below.
							if(!deleted) {
								System.out.println("WARN : file[" + previousIndex + "] is not deleted");
							}
							deleted = FileUtil.deleteDir(new File(previousRepository));
							if(!deleted) {
								System.out.println("WARN : file[" + previousRepository + "] is not deleted");
							}
						} catch (Exception e) {
							success = false;
							throw new IRException(IRException.FATAL, "Cannot delete previous index/repository.", ProfileKey.getKey(collectionID), e);
						}
					}
					
					if( !success ) {
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						Dispatcher.putMessageIfAvailable(new IndexBuildAllChangeResMsg(source, destination, jobInfo, false));
					} else { 
						System.out.println("◆ Change collection finished.");
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						Dispatcher.putMessageIfAvailable(new IndexBuildAllChangeResMsg(source, destination, jobInfo, true));
					}
				} catch(IRException e) {
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				} finally {
					// Runs on success and on failure: clears the cancel flag and releases the
					// lock. An unlock IOException is rethrown as a FATAL IRException from runReal.
					try {
						IndexingStatus.getInstance(collectionID).setIndexCancel(false);
						lock.unlock();
					} catch (IOException e) {
						throw new IRException(IRException.FATAL, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}
			}
			
			// Without the mirror-delay option, the configured list is returned unchanged. With it,
			// only mirrors whose server is alive are kept. For example, with mirrors A and B and B
			// down, the result is [A], and one ERROR reporting " [B] servers have been excluded
			// from the mirroring. " is raised while the change continues.
			private List<Mirror> getMirrorList(List<Mirror> mirrorList) throws InterruptedException, IRException {
				if (!IndexFailOverRunnable.isMirrorDelay(IndexBuildAllChangeReqMsg.this.getCollectionID())) {
					return mirrorList;
				}
				
				List<Mirror> realMirrorList = new ArrayList<Mirror>();
				NetworkManager networkManager = NetworkManager.getInstance();
				
				StringBuffer msg = new StringBuffer(); 
				for (Mirror mirror : mirrorList) {
					if (isAlive(networkManager.getServerGid(mirror.getName()))) {
						realMirrorList.add(mirror);
						continue;
					}
					System.out.println("### [" + mirror.getName() + "] server was excluded by mirror-delay option, need to collection synchronize.");
					msg.append(" [").append(mirror.getName()).append("]");
				}
				if (msg.length() > 0) {
					msg.append(" servers have been excluded from the mirroring. ");
					failoverReporting(new IRException(IRException.ERROR, msg.toString()));
				}
				return realMirrorList;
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
			
			// Looks the collection up again and builds the lock from its setting's base directory;
			// if the collection is gone, nothing is unlocked.
			private void unlock() throws IRException {
				String collectionID = IndexBuildAllChangeReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if (cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
					try {
						lock.unlock();
					} catch (IOException e) {
						throw new IRException(IRException.FATAL, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}
			}
		};
	}
}
