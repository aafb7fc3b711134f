/*
 * Switches a collection over to its newly built index by hand, coordinating this server with the
 * collection's mirror servers. When mirroring is on, the runnable works in two stages per mirror.
 * First it has the collection sent to each mirror through IndexBuildAllSendReqMsg. Then it tells
 * each mirror to apply it with IndexChangeReqMsg. At each stage it waits on one FutureData per
 * mirror and stops with a fatal error if any mirror fails. Only after both stages does it change
 * the local collection, broadcast a cache clear, optionally force a GC and delete the index and
 * repository directories named by the pre-change sequence. The outcome is reported with an
 * IndexBuildAllManualChangeResMsg, or with an alert plus a FutureFailMsg when the local stage
 * throws.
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

public class IndexBuildAllManualChangeReqMsg extends NxMessage
{
	public IndexBuildAllManualChangeReqMsg()
	{
		super();
	}

	public IndexBuildAllManualChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID)
	{
		super(source, destination, jobInfo);

		// The body has a single slot, the collection ID, which getCollectionID and the runnable
		// read back.
		body = new Message(1);
		body.setString(0, collectionID);
	}

	@Override
	public String getCollectionID()
	{
		return body.getString(0);
	}

	@Override
	public Transmitable getInstance()
	{
		return new IndexBuildAllManualChangeReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I')
		{
			public void runReal() throws IRException, InterruptedException
			{
    			System.out.println("◆ Manual Index Change Start : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
    			
    			String collectionID = IndexBuildAllManualChangeReqMsg.this.getCollectionID();

            	CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
            	// This lock object is released in the finally block around step 3. A failed mirror
            	// step releases the lock before it throws, since that happens before that try.
            	CollectionLock lock = new CollectionLock(cs.getBaseDirectory());

    			CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
    			NetworkManager networkManager = NetworkManager.getInstance();
    			
    			MirrorSettingType mirrorSetting = cSetting.getMirrorSetting();
    			// The sequence is read before cs.change in step 3, so the suffix names directories
    			// as they were before the switch. Sequence 1 gives an empty suffix (base/index,
    			// base/repository); any other value gives "1" (base/index1, base/repository1).
    			int sequence = cs.getSequence(); 
    			
    			String append = sequence == 1 ? "" : "1";
    			// The mirror stages run only when a mirror setting exists, mirroring is switched
    			// on and a mirror list is present; otherwise control goes straight to the local
    			// change in step 3.
    			if(mirrorSetting != null && mirrorSetting.isUseMirror() && mirrorSetting.getMirror() != null) {
    				// Step 1. 매니저는 보조 서버들에게 collection 객체를 보낼 것을 명령한다.
					List<Mirror> mirrorList = getMirrorList(mirrorSetting.getMirror());
    				
        			// mirrorSize follows the list returned by getMirrorList, so servers dropped by
        			// the mirror-delay check get no send or change request; if none remain, the
        			// loops do nothing and no error flag is set.
        			int mirrorSize = mirrorList.size(); 
        			
        			FutureData[] futureDataList = new FutureData[mirrorSize];
        			int[] futureIdList = new int[mirrorSize];
        			GlobalIdentifier[] mirrorServerGids = new GlobalIdentifier[mirrorSize];
        			
    				// FutureFailOverRunnable에서 aysnc protocol 처리가 가능하도록 하위 메시지를 생성하여 요청한다.

        			for(int m=0;m<mirrorSize;m++) {
        				futureDataList[m] = new FutureData("FullIndexSend-"+m, m);
        				// addFuture registers each FutureData and returns its ID; that ID goes
        				// into the JobInfo of the same mirror's request, tying the reply to this
        				// slot of futureDataList.
        				futureIdList[m] = addFuture(futureDataList[m]);
        			}					
				
    				for(int m=0;m<mirrorSize;m++) {
    		        	Mirror mirror = mirrorList.get(m);
    		        	String mirrorServer = mirror.getName();
    		    		GlobalIdentifier mirrorSource = networkManager.getMyGid();
    		        	// The send request is addressed from this server to itself; the mirror's
    		        	// GID, name and repository flag are passed as parameters instead.
    		        	GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
    		        	mirrorServerGids[m] = mirrorDest;
    		        	System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
    		        	
    		    		boolean hasRepository = mirror.isHasRepository();
    		
    		        	// JobInfo 생성
    		        	JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[m]);
    					
    		        	// 각 Mirror 객체로 Collection을 보내고 받는 메시지를 IndexBuildAllSendReqMsg, ResMsg 로 처리함 
    		        	IndexBuildAllSendReqMsg sendCollectionReqMsg = new IndexBuildAllSendReqMsg(mirrorSource, mirrorSource, jobInfo, collectionID, mirrorDest, mirrorServer, hasRepository);
    			    	
    		        	// 전송 요청 메시지
    		        	Dispatcher.putMessageIfAvailable(sendCollectionReqMsg);
    				} 
    				// Future 대기
    				FutureData.take(futureDataList);

    				boolean sendError = false;
    				for (int m = 0; m < mirrorSize; m++) {
    					// A mirror counts as done only if its future has a non-negative error code
    					// and carries data. Every mirror is checked and logged before the flag is
    					// acted on, so the log lists each failed server.
    					if(futureDataList[m].errorCode() >= 0 && futureDataList[m].extractData() != null) {
    		            	System.out.println("### [" + mirrorList.get(m).getName() +"] Collection sent.");
    					} else {
    		            	System.out.println("### [" + mirrorList.get(m).getName() +"] Cannot send collection.");
    		            	sendError = true;
    					}
    				}
    				if( sendError ) {
    					System.out.println("◆  Cannot change colleciton for all mirror destination servers, An Error was occurred.");
        	            unlock();
        	            // This throw happens outside the try around step 3, so that catch does not
        	            // turn it into a FutureFailMsg; the exception leaves runReal directly.
        	            throw new IRException(IRException.FATAL, "Cannot send collection.", ProfileKey.getKey(collectionID));
    				}
 
		        	// Step 2. Mirror들이 은 선별된 collection 적용, MasterServer에서는 transform 수행
		        		
				    FutureData[] changeFutureDataList = new FutureData[mirrorSize];
					int[] changeFutureIdList = new int[mirrorSize];

			   		// Step 2 registers its own set of futures, separate from step 1's, in the same
			   		// way.
			   		for(int m=0;m<mirrorSize;m++) {
						changeFutureDataList[m] = new FutureData("FullIndexChange-"+m, m);
						changeFutureIdList[m] = addFuture(changeFutureDataList[m]);
					}

				   	for(int m=0;m<mirrorSize;m++) {
						Mirror mirror = mirrorList.get(m);
				    	String mirrorServer = mirror.getName();
						GlobalIdentifier mirrorSource = networkManager.getMyGid();
						GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
						mirrorServerGids[m] = mirrorDest;
						System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
							
						mirror.isHasRepository();

						// JobInfo 생성
						JobInfo jobInfo = new JobInfo(getJobID(), changeFutureIdList[m]);
							
						// 각 Mirror 객체로 Collection을 보내면 보조서버들이 collection을 적용하고 index를 변환 적용 처리 하도록 명령한다.
						IndexChangeReqMsg indexChanngeReqMsg = new IndexChangeReqMsg(mirrorSource, mirrorDest, jobInfo, collectionID, false);
						// Unlike step 1, this request is addressed straight to the mirror's GID
						// rather than to this server.
						Dispatcher.putMessageIfAvailable(indexChanngeReqMsg);
					}
					// 수신대기 
					FutureData.take(changeFutureDataList);
					
    				boolean changeError = false;
					for(int m = 0; m < mirrorSize; m++) {
						// Same acceptance rule as step 1: a non-negative error code and non-null
						// data.
						if(changeFutureDataList[m].errorCode() >= 0 && changeFutureDataList[m].extractData() != null) {
							System.out.println("### [" + mirrorList.get(m).getName() +"] collection changed.");
						} else {
							System.out.println("### [" + mirrorList.get(m).getName() +"] Cannot change collection.");
							changeError = true;  
						}
					}

	 				if( changeError ) {
						System.out.println("◆  Cannot change colleciton for master server, An Error was occurred.");
	    	            unlock();
	    	            throw new IRException(IRException.FATAL, "Cannot change collection."+ProfileKey.getKey(collectionID));
					}
    			}
                
    			// Only the local stage sits in this try. An IRException from it is alerted and
    			// answered with a FutureFailMsg, and the finally releases the lock either way.
    			try
    			{
        			boolean success = true;
    			        			
    		        // Step 3. MasterServer도 자신의 collection 적용, transform 수행
    				cs.change(1000L, false);

	    			// Broadcast cache clear
	    			CacheClearMsg.sendClear(collectionID);
    				
	            	// The forced collection runs only when the collection setting enables it;
	            	// memory figures are logged before and after, and the elapsed time is measured
	            	// around System.gc().
	            	if(cSetting.isUseFullGC()) {
	                	System.out.println("["+collectionID+"] total memory="+ProcessMemoryChecker.getMaxMemory('M')+", used memory="+ProcessMemoryChecker.getUsedMemory('M')+", free memory="+ProcessMemoryChecker.getFreeMemory('M'));
	                	System.out.println("["+collectionID+"] collection full-gc start. "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	                	long gcStart = System.currentTimeMillis();
	                	System.gc();
	                	long elapsed = System.currentTimeMillis() - gcStart;
	                	System.out.println("["+collectionID+"] collection full-gc finished. ("+elapsed+" ms) "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	                	System.out.println("["+collectionID+"] total memory="+ProcessMemoryChecker.getMaxMemory('M')+", used memory="+ProcessMemoryChecker.getUsedMemory('M')+", free memory="+ProcessMemoryChecker.getFreeMemory('M'));
	            	}
    				
    				// With backup disabled, the directories for the pre-change suffix are removed
    				// under the setting's base directory; for example, sequence 2 deletes
    				// base/index1 and base/repository1.
    				if(!cSetting.isUseBackup()) {
        				String previousIndex = cSetting.getBaseDirectory() + "/index" + append;
        				String previousRepository = cSetting.getBaseDirectory() + "/repository" + append;
        				
        				System.out.println("delete ["+previousIndex+"]");
        				System.out.println("delete ["+previousRepository+"]");
        				
        				try
        				{
        					boolean deleted = FileUtil.deleteDir(new File(previousIndex));
    	                	// A false return only logs a warning; only an exception thrown by
    	                	// deleteDir is treated as a failure.
    	                	if (!deleted)
    	                		System.out.println("WARN : file["+previousIndex+"] is not deleted");

        					deleted = FileUtil.deleteDir(new File(previousRepository));
    	                	if (!deleted)
    	                		System.out.println("WARN : file["+previousRepository+"] is not deleted");
        				}
        				catch (Exception e)
        				{
    	                    success = false;
    	                    // This IRException is caught by the outer catch, which sends an alert
    	                    // and a FutureFailMsg instead of a response message.
    	                    throw new IRException(IRException.ERROR, "Cannot delete previous index/repository.", ProfileKey.getKey(collectionID), e);
        				}
    				}
    				
	            	if ( !success ) {
	            		IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
	            		
	            		Dispatcher.putMessageIfAvailable(new IndexBuildAllManualChangeResMsg(source, destination, this.jobInfo, false));
	            	}
	            	else {
	        			System.out.println("◆ Manual Index Change  finished ("+collectionID+") : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	        			// On success the status records code 7 with the current time, and the
	        			// reply uses the runnable's own jobInfo.
	        			IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
	        			
	            		Dispatcher.putMessageIfAvailable(new IndexBuildAllManualChangeResMsg(source, destination, this.jobInfo, true));
	            	}
    			}
    			catch(IRException e)
    			{
                    // The alert is dispatched before the FutureFailMsg; neither the response
                    // message nor the indexing status is updated on this path.
                    Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
                    
    				FutureFailMsg failMsg = new FutureFailMsg(source, destination, this.jobInfo);
    				Dispatcher.putMessageIfAvailable(failMsg);
    			}
    			finally
    			{
    				try
    				{
    					lock.unlock();
    				}
    				catch (IOException e)
    				{
    					// An unlock failure throws a fatal IRException out of runReal, even when a
    					// reply or failure message has already been dispatched.
    					throw new IRException(IRException.FATAL, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
    				}
    			}	
			}

			// Without the mirror-delay option for this collection, the configured list is returned
			// unchanged with no alive check. With it, only servers that pass isAlive are kept, in
			// their original order. The excluded names are reported together through one
			// failoverReporting call, and the run continues with the remaining mirrors.
			private List<Mirror> getMirrorList(List<Mirror> mirrorList) throws InterruptedException, IRException 
			{
				if (!IndexFailOverRunnable.isMirrorDelay(IndexBuildAllManualChangeReqMsg.this.getCollectionID()))
					return mirrorList;
				
				List<Mirror> realMirrorList = new ArrayList<Mirror>();
				
				// mirror servers alive check
				NetworkManager networkManager = NetworkManager.getInstance();
				
				StringBuffer msg = new StringBuffer();
				for (Mirror mirror : mirrorList)
				{
					if (isAlive(networkManager.getServerGid(mirror.getName())))
					{
						realMirrorList.add(mirror);
						continue;
					}
					
					// excluded servers need a collection synchronize
					System.out.println("### ["+mirror.getName()+"] server was excluded by mirror-delay option, need to collection synchronize.");
					msg.append(" [").append(mirror.getName()).append("]");
				}
				
				if (msg.length() > 0)
				{
					msg.append(" servers have been excluded from the mirroring. ");
		    		
					failoverReporting(new IRException(IRException.ERROR, msg.toString()));
				}
				
				return realMirrorList;
			}
			
            // Adds nothing to the inherited finalization; this runnable releases the lock inside
            // runReal instead.
            @Override
            public void finalizeRun() throws InterruptedException, IRException
            {
            	super.finalizeRun();
            }

	    	// Builds a new CollectionLock on the base directory from the collection service's
	    	// current setting and unlocks it. A missing collection service means nothing is
	    	// unlocked, and an IOException becomes a fatal IRException.
	    	private void unlock() throws IRException
	    	{
            	String collectionID = IndexBuildAllManualChangeReqMsg.this.getCollectionID();
            	
            	CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
            	
            	if(cs != null) {
                    CollectionSetting cSetting = cs.getSetting();
                	CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());

                	try
                	{
                		lock.unlock();
                	}
                	catch (IOException e)
                	{
                		throw new IRException(IRException.FATAL, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
                	}
            	}
            }
		};
	}
}
