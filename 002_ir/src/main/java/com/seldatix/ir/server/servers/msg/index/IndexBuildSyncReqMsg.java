/*
 * Runs an index synchronization for one collection and can push the work to mirror servers first.
 * The request body carries the collection ID and an IndexLog, and the runnable reads both back. If
 * mirroring is on and at least one mirror is configured, it writes a sync-info file and sends one
 * IndexBuildSyncInfoSendReqMsg per mirror, then waits for every reply. It then sends one
 * MirrorSyncReqMsg per mirror and waits again. A failure in either round throws before any local
 * work starts. Afterwards it synchronizes and flushes the local index, records timing in the
 * IndexLog and IndexingStatus, and reports to the admin server.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.index.LocalIndexSynchronizer;
import com.seldatix.ir.core.service.index.MirrorSyncInfoBuilder;
import com.seldatix.ir.core.service.index.PostIndexScriptRunner;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.server.servers.msg.mirror.MirrorSyncReqMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndexBuildSyncReqMsg extends NxMessage 
{
	/**
	 * Empty constructor, which getInstance uses to create a fresh instance.
	 */
	public IndexBuildSyncReqMsg(){}
	
	public IndexBuildSyncReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, IndexLog indexLog)
	{
		super(source, destination, jobInfo);

		// Slot 0 holds the collection ID string and slot 1 holds the IndexLog. getCollectionID and
		// runReal read the slots by these positions, so the order must not change.
		body = new Message(2);
		
		body.setString(0, collectionID);
		body.set(1, indexLog);
	}
	
	@Override
	public Transmitable getInstance() 
	{
		return new IndexBuildSyncReqMsg();
	}
	
	@Override
	public String getCollectionID()
	{
		return body.getString(0);
    }
	
	@Override
	public FailOverRunnable extractNxRunnable() 
	{
		return new FutureFailOverRunnable(destination, source, jobInfo)
		{
		    // Mirrors the slot 0 written by the constructor. Slot 1 is read with a literal index
		    // below.
		    static final int IDX_COLLECTION_ID = 0;
			
			@Override
			public void runReal() throws IRException, InterruptedException 
			{	
                NetworkManager networkManager = NetworkManager.getInstance();
				System.out.println("◆ Index Build start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// These locals shadow the message's own source and destination. The result
				// therefore goes from this server to the admin server, not back to whoever sent
				// the request.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid(); 
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
				
				// The body is reached through IndexBuildSyncReqMsg.this because the code runs
				// inside the anonymous runnable, not in the message itself.
				String collectionID = IndexBuildSyncReqMsg.this.body.getString(IDX_COLLECTION_ID);

				IndexLog status = (IndexLog)IndexBuildSyncReqMsg.this.body.get(1);
				
				try
				{
                    // Missing collection, repository or index only clears this flag and does not
                    // throw. These cases get a failure response but skip the status-8 update and
                    // the alert that the catch block sends.
                    boolean success = true;
                    
                    CollectionService cs; 
					IndexManager indexService;
					RepositoryManager repository;
					
                    cs = CoreService.getInstance().getCollectionService(collectionID);
					if ( cs == null )
					{
						System.out.println("Collection does not exist : " + collectionID);
						
						success = false;
					}
					else
					{
						CollectionSetting cSetting = cs.getSetting();

						repository = cs.getRepository();
						indexService = cs.getIndex();
						if ( repository == null )
						{
							System.out.println("Repository does not exist : " + collectionID);
							
							success = false;
						}
						else if ( indexService == null )
						{
							System.out.println("Index does not exist : " + collectionID);
							
							success = false;
						}
						else
						{
							// Records state 5 before any mirror or local work starts. The catch
							// block overwrites it with state 8 if an IRException escapes.
							IndexingStatus.getInstance(collectionID).set(5, -1, System.currentTimeMillis());
                            			
			                MirrorSettingType mirrorSetting = cs.getSetting().getMirrorSetting();
			                // The mirror rounds run only when all four checks pass. For example,
			                // isUseMirror true with an empty mirror list skips straight to the
			                // local synchronization.
			                if(    mirrorSetting != null 
                                && mirrorSetting.isUseMirror() 
                                && mirrorSetting.getMirror() != null 
                                && mirrorSetting.getMirror().size() > 0)
			                {
	                            MirrorSyncInfoBuilder syncInfoBuilder = new MirrorSyncInfoBuilder(cSetting, repository, indexService);
	                            String filePrefix;
	                            // mirror info file 생성
	                            {
	                                System.out.println("Create mirror sync-info file...");
	                                try
	                                {
	                                    // write returns the file name prefix that the send
	                                    // messages below carry. An IOException is wrapped into an
	                                    // IRException, so the outer catch reports failure and
	                                    // raises an alert.
	                                    filePrefix = syncInfoBuilder.write();
	                                }
	                                catch (IOException e)
	                                {
	                                    throw new IRException((byte) 2, "Cannot create mirror sync-info file.", ProfileKey.getKey(collectionID), e);
	                                }
	                                System.out.println("Mirror sync-info file created.");
	                             
	                            }
	                            
	                            List<Mirror> mirrorList;
	                            int mirrorSize;
	                            GlobalIdentifier[] mirrorDestAdapters;
	                            
	                            // mirror info file 전송
	                            {
	                                String baseDir = cSetting.getBaseDirectory();
	                                getVirtualFileNameList(baseDir, filePrefix);
	                                
	                                mirrorList = mirrorSetting.getMirror();
	                                mirrorSize = mirrorSetting.getMirror().size();
	                                
	                                // One slot per configured mirror, indexed by the same m as
	                                // mirrorList. Both rounds fill it with the gid resolved from
	                                // the mirror name.
	                                mirrorDestAdapters = new GlobalIdentifier[mirrorSize];
	                                
	                                FutureData[] futureDataList = new FutureData[mirrorSize];
	                                int[] futureIdList = new int[mirrorSize];

	                                Mirror mirror;
	                                String mirrorServer;
	                                GlobalIdentifier mirrorSource;
	                                GlobalIdentifier mirrorDest;
	
	                                JobInfo jobInfo;
	                                
	                                IndexBuildSyncInfoSendReqMsg syncInfoSendReqMsg;
	                                
	                                // All futures are registered before any message goes out.
	                                // addFuture returns the ID that the m-th message's JobInfo
	                                // carries, which ties each reply to futureDataList[m].
	                                for(int m = 0; m < mirrorSize; m++)
	                                {
	                                    futureDataList[m]  = new FutureData("IndexSyncSend-" + m, m);
	                                    futureIdList[m] = addFuture(futureDataList[m]);
	                                }
	                                
	                                for(int m = 0; m < mirrorSize; m++)
	                                {
	                                    mirror = mirrorList.get(m);
	                                    mirrorServer = mirror.getName();
	                                    mirrorSource = networkManager.getMyGid();
	                                    // The mirror's name from the collection setting is turned
	                                    // into a server gid through the network manager.
	                                    mirrorDest = networkManager.getServerGid(mirrorServer);
	                                    mirrorDestAdapters[m] =  mirrorDest;
	                                    
	                                    System.out.println("Mirror destination Server : [" + mirrorServer + "][" + mirrorDest + "]");
	                                    jobInfo         = new JobInfo(getJobID(), futureIdList[m]);
	                                    
	                                    syncInfoSendReqMsg 
	                                        = new IndexBuildSyncInfoSendReqMsg(mirrorSource, mirrorSource, jobInfo, collectionID, mirrorDest, mirrorServer, filePrefix);

	                                    Dispatcher.putMessageIfAvailable(syncInfoSendReqMsg);
	                                }
	                                
	                                // Blocks on the whole array of futures, so the checks below
	                                // run only after every mirror round has finished.
	                                FutureData.take(futureDataList);
                                    
                                    boolean sendError = false;
	                                for(int m = 0; m < mirrorSize; m++)
	                                {
	                                    // A mirror counts as sent only when the error code is
	                                    // non-negative and data is present. For example, error
	                                    // code 0 with null data is still a failure. Every mirror
	                                    // is checked and logged before any exception is thrown.
	                                    if(futureDataList[m].errorCode() >= 0 && futureDataList[m].extractData() != null)
	                                    {
	                                        System.out.println("### [" + mirrorList.get(m).getName() + "] Mirror sync-info file is sent.");
	                                    }
	                                    else
	                                    {
                                            System.out.println("### [" + mirrorList.get(m).getName() + "] Cannot send mirror sync-info file.");
	                                        sendError = true;
	                                    }
	                                }
	                                
	                                if( sendError )
	                                {
	                                    // Index 동기화 문제 발생
	                                    System.out.println("◆  Cannot synchronize index for all mirror destination servers, An Error was occurred.");
	                                    // The outer catch picks this up. The second mirror round
	                                    // and the local synchronization never run in that case.
	                                    throw new IRException((byte) 2, "Cannot send mirror sync-info file.", ProfileKey.getKey(collectionID));
	                                }
	                                
	                            }
	                            
	                            // mirror 인덱스 동기화 요청
	                            {
	                                // The second round uses new futures with the same
	                                // register-then-send pattern. It starts only after every
	                                // mirror has received the sync-info file.
	                                FutureData[] futureDatas = new FutureData[mirrorSize];
	                                int[] futureIds = new int[mirrorSize];

	                                Mirror mirror;
	                                String mirrorServer;
	                                GlobalIdentifier mirrorSource;
	                                GlobalIdentifier mirrorDest;
	
	                                JobInfo jobInfo;
	                                
	                                MirrorSyncReqMsg mirrorSyncReqMsg;
	                                
	                                for(int m = 0; m < mirrorSize; m++)
	                                {
	                                    futureDatas[m]  = new FutureData("IndexSync-" + m, m);
	                                    futureIds[m] = addFuture(futureDatas[m]);
	                                }
	                                
	                                for(int m = 0; m < mirrorSize; m++)
	                                {
	                                    mirror = mirrorList.get(m);
	                                    mirrorServer = mirror.getName();
	                                    mirrorSource = networkManager.getMyGid();
	                                    mirrorDest = networkManager.getServerGid(mirrorServer);
	                                    mirrorDestAdapters[m] =  mirrorDest;
	                                    
	                                    System.out.println("Mirror destination Server : [" + mirrorServer + "][" + mirrorDest + "]");

	                                    mirror.isHasRepository();

	                                    jobInfo         = new JobInfo(getJobID(), futureIds[m]);
	                                    
	                                    // Unlike the first round, this request goes straight to
	                                    // the mirror's gid.
	                                    mirrorSyncReqMsg = new MirrorSyncReqMsg(mirrorSource, mirrorDest, collectionID, jobInfo);
	                                    Dispatcher.putMessageIfAvailable(mirrorSyncReqMsg);
	                                }
	                                
	                                FutureData.take(futureDatas);
	                                boolean syncError = false;    
	                                for(int m = 0; m < mirrorSize; m++)
	                                {
	                                    if( futureDatas[m].errorCode() >= 0 && futureDatas[m].extractData() != null )
	                                    {
	                                        System.out.println("### [" + mirrorList.get(m).getName() + "] Synchronize index successed.");
	                                    }
	                                    else
	                                    {
	                                        System.out.println("### [" + mirrorList.get(m).getName() + "] Synchronize index Failed.");
	                                        syncError = true;
	                                    }
	                                }
	                                
	                                // One failed mirror is enough to abort the whole build before
	                                // the local index is touched.
	                                if( syncError )
	                                {
	                                    // Index 동기화 문제 발생
	                                    System.out.println("◆  Cannot synchronize index for master collection, An Error was occurred.");
	                                    throw new IRException((byte) 2, "Cannot synchronize mirror indexes.", ProfileKey.getKey(collectionID));
	                                }
	                            }
			                }
			                
			                // 현재 index 동기화
			                LocalIndexSynchronizer synchronizer = new LocalIndexSynchronizer(repository, indexService);

			                                        
			                // The start time is taken only after the mirror rounds, so the
			                // recorded indexing start covers the local synchronization only.
			                long startTime = System.currentTimeMillis();

			                // The IndexLog from the request is passed to the synchronizer. The
			                // index is flushed only after synchronize returns without throwing.
			                synchronizer.synchronize(status);
			                
			                indexService.flush();
		
			                System.out.println("◆ Index Build success : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			                
			                // The post-index script runs only for collections that do not use the
			                // DB watcher.
			                if (!cSetting.isUseDBWatcher()) {
			                	new PostIndexScriptRunner(collectionID, status).runScript();
		                	}
			                
			                // The timings are written into the IndexLog after the script has run.
			                // The same IndexLog object then goes out in the response below.
			                status.setIndexingStarted(startTime);//인덱싱 시작 시간 설정
			                status.setIndexingEnded(System.currentTimeMillis());//인덱싱종료 시간 설정
			                
			                IndexingStatus.getInstance(collectionID).setIndexEndTime(System.currentTimeMillis());
			                IndexingStatus.getInstance(collectionID).updateResentStatus();
			                
						}
					}
	                
	                // Both branches send from this server to the admin server. They differ only in
	                // the success flag, and the IndexLog is attached in both.
	                if ( !success )
	                {
	                    Dispatcher.putMessageIfAvailable(new IndexBuildSyncResMsg(source, destination, jobInfo, false, status));
	                }
	                else
	                {
	                    Dispatcher.putMessageIfAvailable(new IndexBuildSyncResMsg(source, destination, jobInfo, true, status));
	    			}
	                
	                // The cache is cleared whenever no IRException escaped, including when the
	                // collection, repository or index was missing. The catch path skips it.
	                CacheClearMsg.sendClear(collectionID);
				}
				catch (IRException e)
				{
					// Only IRException is handled here, and any other exception type leaves
					// runReal. The failure response reuses the same IndexLog, and the alert wraps
					// the original exception as its cause.
					IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
		            Dispatcher.putMessageIfAvailable(new IndexBuildSyncResMsg(source, destination, jobInfo, false, status));
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException((byte) 2, "Synchronization failed.", ProfileKey.getKey(collectionID), e)));
				}
			}
			
			// The unlock runs first. super.finalizeRun sits in the finally block so it still runs
			// if unlock throws, and that exception then propagates after it.
			@Override
            public void finalizeRun() throws InterruptedException, IRException {
                try {
                    unlock();
                } finally {
                    super.finalizeRun();
                }
            }               

            // The collection is looked up again by ID from the message body. If it no longer
            // exists, no lock is released. The lock is found from the collection's base directory.
            private void unlock() throws IRException {
                String collectionID
                    = IndexBuildSyncReqMsg.this.getCollectionID();
                
                CollectionService cs;
                cs = CoreService.getInstance().getCollectionService(collectionID);
                if (cs != null) {
                    CollectionSetting cSetting
                        = cs.getSetting();
                    
                    CollectionLock lock
                        = new CollectionLock(cSetting.getBaseDirectory());
                    
                    try {
                        lock.unlock();
                    } catch (IOException ex) {
                        throw new IRException(
                                (byte) 2 
                                , "Cannot unlock file(.lock)."
                                , ProfileKey.getKey(collectionID)
                                , ex
                                );
                    }
                }
            }

			// Collects the names prefix, prefix.1, prefix.2 and so on that exist under baseDir,
			// stopping at the first missing one. For example, if p and p.1 exist but p.2 does not,
			// it returns [p, p.1]. If p itself is missing, it returns an empty list, and a gap
			// such as p.1 missing ends the scan early.
			public List<String> getVirtualFileNameList(String baseDir, String prefix)
            {
                int fnCount = 0;
                List<String> vfnList = new ArrayList<String>();
                String fileName = prefix;
                File f = new File(baseDir, fileName);
                while(f.exists())
                {
                    vfnList.add(fileName);
                    fileName = prefix + "." + (++fnCount);
                    f = new File(baseDir, fileName);
                }
                return vfnList;
            }
		};	
	}
	
}
