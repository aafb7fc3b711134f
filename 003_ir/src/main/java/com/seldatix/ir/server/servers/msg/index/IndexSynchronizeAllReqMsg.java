/*
 * Carries a synchronize-all request for one collection and, when run, copies the collection to
 * each live target mirror and then switches those mirrors over to it. The runnable sends one
 * IndexSynchronizeAllSendReqMsg per selected mirror and waits on their futures, then sends one
 * IndexChangeReqMsg per mirror and waits again. Only if both phases succeed does it clear the
 * cache, possibly delete the previous index and repository directories, and reply with a
 * successful IndexSynchronizeAllResMsg. An IRException produces an alert and a FutureFailMsg
 * instead. The index-cancel flag and the collection lock are released in runReal's finally block
 * and again in finalizeRun.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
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
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IndexSynchronizeAllReqMsg extends NxMessage {

	public IndexSynchronizeAllReqMsg() {
		super();
	}

	/**
	 * Body slots are 0 collection ID, 1 target server names, 2 reference flag and 3 IndexLog, and
	 * the getters read these same indexes, so the order must stay in step.
	 */
	public IndexSynchronizeAllReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, List targetServerList, boolean isReference, IndexLog status ) {
		
		super(source, destination, jobInfo);
		this.body = new Message(4);

		this.body.setString(0, collectionID);  //--- 문서집합 식별자
		this.body.setList(1, targetServerList);//--- 미러 서버 리스트
		this.body.setBoolean(2, isReference);  //--- 레퍼런스 여부
		this.body.set(3, status); //--- IndexLog
		
	}
	
	@Override
	public Transmitable getInstance() {
		// Returns an empty message of the same type; this method sets no body on it.
		return new IndexSynchronizeAllReqMsg();
	}
	
	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	/**
	 * Converts the transported list into a set of names, so duplicates collapse. Each element must
	 * be a StringT or the cast fails; getMirrorList uses the set only for membership tests.
	 */
	public Set<String> getTargetServerList() {

		List targetServers = this.body.getList(1);
		Set<String> targetServerList = new HashSet<String>();
		for(int i = 0; i < targetServers.size(); ++i)
			targetServerList.add(((StringT)targetServers.get(i)).value);
		return targetServerList;
	}

	public boolean isReference() {
		return this.body.getBoolean(2);
	}
	
	public IndexLog getIndexLog() {
		return (IndexLog)this.body.get(3);
	}


	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable is built with this message's destination and source in that order, and the
		// replies in runReal use the runnable's own inherited source, destination and jobInfo
		// fields.
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo, 'I') {

			@SuppressWarnings("rawtypes")
			@Override
			public void runReal() throws InterruptedException, IRException {
		    	
				System.out.println("◆ Synchronize all Start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				String collectionID = IndexSynchronizeAllReqMsg.this.getCollectionID();
				IndexLog status = IndexSynchronizeAllReqMsg.this.getIndexLog();
				boolean success = false;
		    	
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				// Only unlock is ever called on this lock, in the finally block below.
				CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
			
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				NetworkManager networkManager = NetworkManager.getInstance();
				
		        //--- Mirror 시작 ---//
				MirrorSettingType mirrorSetting = cSetting.getMirrorSetting();
				
				int sequence = cs.getSequence(); // 문서집합의 현재 시퀀스 얻어옴.
				
				// Suffix for the previous directories deleted later, for example sequence 1 gives
				// "" and sequence 2 gives "1".
				String append = sequence == 1 ? "" : "1";
		        
				try {
					
					// When mirroring is off or has no mirror list, success stays false and the
					// failure response below is sent.
					if(mirrorSetting != null && mirrorSetting.isUseMirror() && mirrorSetting.getMirror() != null) {

					

						IndexingStatus.getInstance(collectionID).set(5, -1, System.currentTimeMillis());
						
						List<Mirror> mirrorList = getMirrorList(mirrorSetting.getMirror());
						int mirrorSize = mirrorList.size();
						FutureData[] futureDataList = new FutureData[mirrorSize];
						int[] futureIdList = new int[mirrorSize];
						GlobalIdentifier[] mirrorServerGids = new GlobalIdentifier[mirrorSize];
						// All futures are registered before any send, so each send's JobInfo can
						// carry its future id; index i ties together the future, the mirrorList
						// entry and the gid array.
						for (int i = 0; i < futureDataList.length; i++) {
							futureDataList[i] = new FutureData("FullIndexSend-" + i, i);
							futureIdList[i] = addFuture(futureDataList[i]);
						} // for
						
						for (int i = 0; i < mirrorSize; i++) {
							Mirror mirror = mirrorList.get(i);
							String mirrorServer = mirror.getName();
							GlobalIdentifier mirrorSource = networkManager.getMyGid();
							GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);

							mirrorServerGids[i] = mirrorDest;
							System.out.println("Mirror destination server ["+ mirrorServer + "][" + mirrorDest +  "]");
							boolean hasRepository = mirror.isHasRepository();
							
							JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[i]);
							
							// Both source and destination are this server's own gid, so the send
							// is handled locally and the mirror's gid travels in the body.
							IndexSynchronizeAllSendReqMsg sendCollectionReqMsg = new IndexSynchronizeAllSendReqMsg(mirrorSource, mirrorSource, jobInfo, 
										collectionID, mirrorDest, mirrorServer, hasRepository);
							Dispatcher.putMessageIfAvailable(sendCollectionReqMsg);

						} // for

						// Blocks until every send future has completed.
						FutureData.take(futureDataList);
						

						boolean sendError = false;
						for (int i = 0; i < futureDataList.length; ++i) {
							// A mirror counts as failed on a negative error code or on missing
							// data. All mirrors are checked and logged before any throw, so the
							// log names every failed server.
							if ( (futureDataList[i].errorCode() < 0) || (futureDataList[i].extractData() == null) ) {
								System.out.println("### [" + mirrorList.get(i).getName() + "] Cannot send collection.");
								sendError = true;
							} else {
								System.out.println("### [" + mirrorList.get(i).getName() + "] Collection sent.");
							}
						} // for
						
						if (sendError == true) {
	    					System.out.println("◆ "
									+ " Cannot change colleciton for all mirror destination servers, An Error was occurred.");
							// Throwing here skips the change phase; the catch below sends an alert
							// and a FutureFailMsg.
							throw new IRException(IRException.FATAL, "Cannot send collection.", ProfileKey.getKey(collectionID));
						}
						
						// A fresh set of futures for the change phase, with the same index mapping
						// as the send phase.
						FutureData[] changeFutureDataList = new FutureData[mirrorSize];
						int[] changeFutureIdList = new int[mirrorSize];
						for (int i = 0; i < changeFutureDataList.length; i++) {
							changeFutureDataList[i] = new FutureData("FullIndexChange-" + i, i);
							changeFutureIdList[i] = addFuture(changeFutureDataList[i]);
						} // for
						
						for (int i = 0; i < mirrorSize; i++) {
							
							Mirror mirror = mirrorList.get(i);
							String mirrorServer = mirror.getName();
							GlobalIdentifier mirrorSource = networkManager.getMyGid();
							GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
							
							mirrorServerGids[i] = mirrorDest;
							System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
							boolean hasRepository = mirror.isHasRepository();
							
							JobInfo jobInfo = new JobInfo(getJobID(), changeFutureIdList[i]);
							// Unlike the send phase, this message goes directly to the mirror's
							// gid; the two flags are passed as given.
							IndexChangeReqMsg indexChangeReqMsg = new IndexChangeReqMsg(mirrorSource, mirrorDest, jobInfo, collectionID, false, true);
							Dispatcher.putMessageIfAvailable(indexChangeReqMsg);

						} // for

						FutureData.take(changeFutureDataList);
						
						boolean changeError = false;
						for (int i = 0; i < changeFutureDataList.length; ++i) {
							if ((changeFutureDataList[i].errorCode() < 0) || (changeFutureDataList[i].extractData() == null)) {
								System.out.println("### [" + mirrorList.get(i).getName() + "] Cannot change collection.");
								changeError = true;
							} else {
								System.out.println("### [" + mirrorList.get(i).getName() + "] collection changed.");
							}
						} // for
						
						// A failed change on any mirror aborts before the cache clear and the
						// directory deletion.
						if (changeError == true) {
							// 모든 작업을 취소한다.
	    					System.out.println("◆ "
									+ " Cannot change colleciton for master server, An Error was occurred.");
							throw new IRException(IRException.FATAL, "Cannot change collection.", ProfileKey.getKey(collectionID));
						}

						// Reached only after every selected mirror reported both a successful send
						// and a successful change.
						CacheClearMsg.sendClear(collectionID);
						
						System.gc();
							
						// 백업 컬렉션이 아니고 reference 컬렉션이 아닌 경우 이전 index, repository 디렉토리를 삭제
						if (cSetting.isUseBackup() == false && IndexSynchronizeAllReqMsg.this.isReference() == false) {
							String previousIndex = CollectionFileNames.getIndexDir(cSetting.getBaseDirectory(), append);
							String previousRepository = CollectionFileNames.getRepositoryDir(cSetting.getBaseDirectory(), append);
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
								throw new IRException(IRException.FATAL, "Cannot delete previous index/repository.", ProfileKey.getKey(collectionID), e);
							}
						}
						
						success = true;
					

					}
					
					if(!success) {
						System.out.println("◆ Collection Index Synchronize Failed.");
						IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
						Dispatcher.putMessageIfAvailable(new IndexSynchronizeAllResMsg(this.source, this.destination, this.jobInfo, false, status));
					} else {
						System.out.println("◆ Collection Index Synchronized...");
						status.setDeleted(cs.getDeletedDocuments());
						status.setServiceable(cs.getActualDocuments());
						status.setTotalIndexed(cs.getTotalDocuments());
						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						Dispatcher.putMessageIfAvailable(new IndexSynchronizeAllResMsg(this.source, this.destination, this.jobInfo, true, status));	 					
					}
					
		        } catch (IRException e) {
		
		            // On this path no IndexSynchronizeAllResMsg is sent; the caller gets the
		            // FutureFailMsg instead.
		            Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
		            
		            FutureFailMsg failMsg = new FutureFailMsg(this.source, this.destination, this.jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
					
				} finally {
					// An IRException thrown here from a failed unlock is not caught by the catch
					// above and escapes runReal.
					try {
						IndexingStatus.getInstance(collectionID).setIndexCancel(false);
						lock.unlock();
					} catch (IOException e) {
						throw new IRException(IRException.FATAL,
								"Cannot unlock file(.lock).",
								ProfileKey.getKey(collectionID), e);
					}
				}
			} 
			
			 /** 
			  * 대상 서버 중 활성화 상태의 미러만 얻어온다.
			  */
			private List<Mirror> getMirrorList(List<Mirror> mirrorList) throws InterruptedException{
				// Keeps the configured mirror order. Names missing from the target set are skipped
				// silently, and targets that are not alive are logged and collected into one
				// message.
				List<Mirror> realMirrorList = new ArrayList<Mirror>();
				NetworkManager networkManager = NetworkManager.getInstance();
				Set<String> targetServerList = IndexSynchronizeAllReqMsg.this.getTargetServerList();
				StringBuffer msg = new StringBuffer();
				for (Mirror mirror : mirrorList) {
					if(targetServerList.contains(mirror.getName())) {
						if(isAlive(networkManager.getServerGid(mirror.getName()))) {
							realMirrorList.add(mirror);
						}else {
							System.out.println("### [" + mirror.getName() + "] server was excluded by mirror-delay option, need to collection synchronize.");
							msg.append(" [").append(mirror.getName()).append("]");
						}
					}else {
						continue;
					}
				}
				if(msg.length() > 0) {
					msg.append(" servers have been excluded from the mirroring. ");
					// The exclusion is reported at ERROR level rather than thrown, so
					// synchronization carries on with the remaining mirrors.
					failoverReporting(new IRException(IRException.ERROR, msg.toString()));
				}
					return realMirrorList;
			}
			
			// Repeats the cancel-flag reset and unlock, and the finally block ensures
			// super.finalizeRun runs even if the unlock throws.
			@Override 
			public void finalizeRun() throws InterruptedException, IRException { 
				try{
					String collectionID = IndexSynchronizeAllReqMsg.this.getCollectionID();		
					IndexingStatus.getInstance(collectionID).setIndexCancel(false);		
					unlock();
				} finally{
					super.finalizeRun();
				}
			}
			
			// Looks up the collection service again and takes the lock path from its setting. If
			// no service is found for the ID, nothing is unlocked.
			private void unlock () throws IRException {
				String collectionID = IndexSynchronizeAllReqMsg.this.getCollectionID();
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
