/*
 * Initializes a collection as a failover-capable task. runReal first marks the indexing status and
 * saves an in-progress index log. It then checks that the collection's servers respond, sends an
 * initialize request to the server named in the collection settings, and blocks on a future until
 * the reply arrives. The reply's error code decides whether success or failure is recorded in the
 * log, the status, the notice logger and the task result. finalizeRun reports a failed result to
 * the TaskManager.
 */
package com.seldatix.ir.server.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexInitializeT;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.server.servers.msg.index.InitializeCollectionReqMsg;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ExtMessageInitializeCollection extends AbstractTaskExtDBIndexMessage {

	private static final String SERVICE = "ExtMessageInitializeCollection"; 
	
	/**
	 * Creates a new instance on each call; nothing from this object's request or state is carried
	 * over.
	 */
	public Transmitable getInstance() {
		return new ExtMessageInitializeCollection();
	}

	@Override
	public String getCollectionID() {
		// The inherited request is cast through Object to IndexInitializeT, so a request of any
		// other type throws ClassCastException here. runReal gets its collection ID only through
		// this method.
		return ((IndexInitializeT)(Object)m_ExtRequest).getCollectionID();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new IndexFailOverRunnable() {
			public void runReal() throws IRException, InterruptedException {
				String collectionID = getCollectionID();
				// The status is set and published with updateResentStatus before any log or
				// network work, so it already shows the start if a later step throws.
				IndexingStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).setExcuteType(2);
				IndexingStatus.getInstance(collectionID).updateResentStatus();
				
				// The log records the wall-clock start, the nano time and its type codes in state
				// 'P'. It is saved at once, so an in-progress entry exists before the feasibility
				// check. The same log object is later closed with fail() or success().
				IndexLog log = new IndexLog(collectionID);
				log.setStarted(System.currentTimeMillis());
				log.setNanoTime(System.nanoTime());
				log.setIndexingType('Z');
				log.setExecutionType('M');
				log.setStatus('P');
		  		updateIndexLog(ExtMessageInitializeCollection.class, collectionID,  log);
		  		noticeLogger.setCollectionName(log.getCollection());
		  		noticeLogger.setIndexType(log.getIndexingType());
		  		noticeLogger.setStatus('P');
		  		noticeLogger.logNotice();
				
		  		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		  		CollectionSetting cSetting = cs.getSetting();
		  		// This server name selects the destination GID for the initialize request below.
		  		String serverName = cSetting.getServer();
		  		
		  		Message resourceData = null;
		  		boolean initClear = false;
		  		System.out.println( "◆ Collection Initialize start (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") );
		  		// If the check fails, the saved log is rewritten as failed and an 'F' notice is
		  		// logged. The exception then ends runReal before any request is sent.
		  		if( !isFeasible(collectionID) ){
		  			updateIndexLog(ExtMessageInitializeCollection.class, collectionID, log.fail());
		  			noticeLogger.setStatus('F');
			  		noticeLogger.logNotice();
		  			throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
		  		}
		  		
		  		NetworkManager networkManager = NetworkManager.getInstance();
		  		GlobalIdentifier source = null;
				GlobalIdentifier Destination = null;
				FutureData initFutureData = null;
				int initFutureId = 0;
				JobInfo initJobInfo = null;
				InitializeCollectionReqMsg initializeReqMsg = null;
		  		
		  		// send the initialize request to the collection's server and wait for its answer
		  		{
					source = networkManager.getMyGid();
					Destination = networkManager.getServerGid(serverName);

					initFutureData = new FutureData("initializeReqMsg", 0);
					// The ID returned by addFuture goes into JobInfo together with the job ID, so
					// the reply can be matched back to this future.
					initFutureId = addFuture(initFutureData);

					initJobInfo = new JobInfo(getJobID(), initFutureId);
					initializeReqMsg = new InitializeCollectionReqMsg(source, Destination, initJobInfo, collectionID);
					Dispatcher.putMessageIfAvailable(initializeReqMsg);
					
					// Blocks this thread until the future is completed; an InterruptedException
					// from the wait propagates out of runReal.
					initFutureData.take();
					
					// A positive error code takes the first branch. It reads the total and actual
					// document counts from the collection service after the remote work, closes
					// the log with success(), sets status 7, logs an 'S' notice and posts a
					// successful TaskResult. Any other value sets status 8 and throws, without
					// posting a result here.
					if (initFutureData.errorCode() > 0) {
						System.out.println( "◆ Collection Initialize finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						log.setTotalIndexed(CoreService.getInstance().getCollectionService(collectionID).getTotalDocuments());
						log.setServiceable(CoreService.getInstance().getCollectionService(collectionID).getActualDocuments());
						log.success();
						updateIndexLog(ExtMessageInitializeCollection.class, collectionID,  log);
						IndexingStatus.getInstance(collectionID).set(7
					    		, -1, System.currentTimeMillis());
						
						noticeLogger.setStatus('S');
				  		noticeLogger.logNotice();
				  		TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageInitializeCollection.this, true, "Collection Initialize finished."));
						return;
					} else {
						System.out.println( "◆ Collection Initialize failed." );
						log.fail();
						updateIndexLog(ExtMessageInitializeCollection.class, collectionID,  log);
						
						IndexingStatus.getInstance(collectionID).set(8
					    		, -1, System.currentTimeMillis());
						
						noticeLogger.setStatus('F');
				  		noticeLogger.logNotice();
						throw new IRException(IRException.ERROR, "Collection Initialize : Collection Initialize failed.", ProfileKey.getKey(collectionID));
					}

				}
			}
			
			// Logs an 'F' notice and posts an unsuccessful TaskResult for this message, so the
			// TaskManager still receives a result when the task fails.
			public void finalizeRun() throws InterruptedException, IRException {
				System.out.println( "◆ Collection Initialize failed." );
				noticeLogger.setStatus('F');
		  		noticeLogger.logNotice();
		  		TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageInitializeCollection.this, false, "Collection Initialize failed."));
			}
		};
	}
	
}
