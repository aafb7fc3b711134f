/*
 * Runs a full category index for one collection as three remote requests, sent through the
 * Dispatcher to the collection's server: build the repository, build the index, then switch the
 * collection over. Each step registers its own FutureData with addFuture and tags the request with
 * a JobInfo pairing the job ID with that future ID. It then reads the future's error code and
 * positional reply data after take(). An IndexLog record is rewritten through updateIndexLog as
 * the run advances, IndexingStatus is stamped at the end, and a TaskResult goes to TaskManager.
 * finalizeRun unlocks the collection lock and reports failure.
 */
package com.seldatix.ir.extension.category.msg.management.indexdb;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildAllT;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.extension.category.msg.index.IndexBuildCategoryChangeReqMsg;
import com.seldatix.ir.extension.category.msg.index.IndexBuildCategoryReqMsg;
import com.seldatix.ir.extension.category.msg.repository.RepositoryBuildCategoryReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.management.indexdb.AbstractTaskExtDBIndexMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.io.IOException;

public class ExtMessageIndexBuildCategory extends AbstractTaskExtDBIndexMessage {
	/**
	 * Service name passed as the first argument of every IRException raised in this class.
	 */
	private static final String SERVICE = "ExtMessageIndexBuildCategory";
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageIndexBuildCategory();
	}

	@Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {
            public void runReal() throws IRException, InterruptedException {
    			String collectionID = getCollectionID();
    			NetworkManager networkManager = NetworkManager.getInstance();
            	
            	System.out.println("◆ Category Index start(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

    			CoreSettingService service = CoreSettingService.getInstance();
    			CollectionSetting cSetting = service.getCollectionSetting(collectionID);
    			
    			// A missing collection stops the run before any log record is written or any
    			// request is dispatched.
    			if (cSetting == null) {
    				throw new IRException(SERVICE, "[ERROR] check collection existence", "Collection does not exist : " + collectionID);
    			}
    			
    			// create index log
    			IndexLog status = new IndexLog(collectionID);
    			// The record starts with both a wall-clock start time and a nanosecond stamp, plus
    			// the codes 'F', 'M' and 'R'; later stages change the status code on the records
    			// returned by the remote side.
    			status.setStarted(System.currentTimeMillis());
    			status.setNanoTime(System.nanoTime());
    			status.setIndexingType('F');
    			status.setExecutionType('M');
    			status.setStatus('R');
    			
    			// The first log write happens before any request goes out, so a repository failure
    			// that arrives with no reply data still has this local record to update.
    			updateIndexLog(ExtMessageIndexBuildCategory.class, collectionID, status);
                
    			String serverName = cSetting.getServer();
    			GlobalIdentifier source = networkManager.getMyGid();
    			// Every request in this run goes from this node to the server named in the
    			// collection setting.
    			GlobalIdentifier destination = networkManager.getServerGid(serverName);

                // invoke repositoryBuildCategory 
                FutureData repositoryFutureData = new FutureData("repositoryBuildCategoryReq", 0);
                // The returned ID is paired with the job ID in the JobInfo of the outgoing
                // request, tying its reply to repositoryFutureData.
                int futureId = addFuture(repositoryFutureData);

                JobInfo repositoryJobInfo = new JobInfo(getJobID(), futureId);
                RepositoryBuildCategoryReqMsg repositoryBuildCategoryReqMsg 
                	= new RepositoryBuildCategoryReqMsg(source, destination, repositoryJobInfo, collectionID, false, status);

    			// The request carries false and the current status record; the reply is read only
    			// after take() returns on the same future.
    			Dispatcher.putMessageIfAvailable(repositoryBuildCategoryReqMsg);
                repositoryFutureData.take();
                
                // A positive error code counts as success. Zero or negative falls to the final
                // else, which marks the local record 'F', stamps IndexingStatus with 8 and throws.
                if (repositoryFutureData.errorCode() > 0) {	// SUCCESS
                	// get result
                	Message repositoryData = repositoryFutureData.extractData();
                	// Repository reply slots are fixed: 0 the success flag, 1 whether the
                	// repository was updated, 2 the IndexLog to continue with, 3 the remote
                	// throwable (read only on failure).
                	BooleanT success = (BooleanT) repositoryData.get(0);
                	BooleanT updated = (BooleanT) repositoryData.get(1);
                	IndexLog rStatus = (IndexLog) repositoryData.get(2);
                	
                	// Three outcomes follow: a failed build throws; an updated repository goes on
                	// to index and switch; a repository that was not updated is treated as an
                	// empty document set and ends the run without an exception.
                	if (!success.value) {	// build repository failure
                		System.out.println("◆ Repository Build Failed.");
                		
                		// update Index Log
                		rStatus.setStatus('F');
                		rStatus.setEnded(System.currentTimeMillis());
                		updateIndexLog(ExtMessageIndexBuildCategory.class, collectionID, rStatus);
                		
                		ThrowableT t = (ThrowableT) repositoryData.get(3);
                		Throwable remoteThrowable = t.getThrowable();
                		
                		// The remote cause is chained when present so it travels inside the thrown
                		// IRException.
                		if (remoteThrowable != null) {
                			throw new IRException(SERVICE, "[ERROR] build repository", "Build repository failed.", remoteThrowable);
                		} else {
                			throw new IRException(SERVICE, "[ERROR] build repository", "Build repository failed.");
                		}
                		
                	} else if (updated.value) {
                		System.out.println("◆ Repository Build finished.");
                		
                		// update Index Log
                		rStatus.setEnded(System.currentTimeMillis());
                		// From here the returned record rStatus, not the local one, carries the
                		// log, and it moves to 'I' before indexing starts.
                		rStatus.setStatus('I');
                		updateIndexLog(ExtMessageIndexBuildCategory.class, collectionID, rStatus);
                		
                		// invoke indexBuild
                        FutureData indexFutureData = new FutureData("indexBuildCategoryReq", 0);
                        // futureId is reused as a variable, but each step registers its own
                        // FutureData and gets a new ID.
                        futureId = addFuture(indexFutureData);
                        JobInfo indexJobInfo = new JobInfo(getJobID(), futureId);
                        IndexBuildCategoryReqMsg indexBuildCategoryReqMsg = 
                    		new IndexBuildCategoryReqMsg(source, destination, indexJobInfo, collectionID, rStatus);
                		Dispatcher.putMessageIfAvailable(indexBuildCategoryReqMsg);
                		indexFutureData.take();

                		// A non-positive error code fails the index step with no remote cause
                		// attached, unlike the failed-flag path below, which also stamps
                		// IndexingStatus.
                		if (indexFutureData.errorCode() <= 0) {
                    		System.out.println("◆ Index Build Failed.");
                    		
                    		// update Index Log
                    		rStatus.setStatus('F');
                    		rStatus.setEnded(System.currentTimeMillis());
                    		updateIndexLog(ExtMessageIndexBuildCategory.class, collectionID, rStatus);
                			throw new IRException(SERVICE, "[ERROR] build index", "Build index failed.");
                		}
                		// Index reply slots: 0 the success flag, 1 the IndexLog to continue with,
                		// 2 the remote throwable on failure.
                		Message indexData = indexFutureData.extractData();
                		BooleanT iSuccess = (BooleanT) indexData.get(0);
                		IndexLog iStatus = (IndexLog) indexData.get(1);
                		
                		if (!iSuccess.value) {
                    		System.out.println("◆ Index Build Failed.");
                    		
                    		// update Index Log
                    		iStatus.setStatus('F');
                    		iStatus.setEnded(System.currentTimeMillis());
                    		updateIndexLog(ExtMessageIndexBuildCategory.class, collectionID, iStatus);
                    		
                			// 8 is the value each failure path in runReal writes, while the
                			// success and empty-set paths write 7.
                			IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());

                    		ThrowableT t = (ThrowableT) indexData.get(2);
                    		Throwable remoteThrowable = t.getThrowable();
                    		
                    		if (remoteThrowable != null) {
                    			throw new IRException(SERVICE, "[ERROR] build index", "Build Index failed.", remoteThrowable);
                    		} else {
                    			throw new IRException(SERVICE, "[ERROR] build index", "Build Index failed.");
                    		}
                		}

                		System.out.println("◆ Index Build Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                		
                		// update Index Log
                		iStatus.setEnded(System.currentTimeMillis());
                		// The end time is recorded now, but the status code stays as returned
                		// until the switch succeeds.
                		updateIndexLog(ExtMessageIndexBuildCategory.class, collectionID, iStatus);
                		
        				// invoke collection change
                        FutureData changeFutureData = new FutureData("indexBuildCategoryChangeReq", 0);
                        // The switch request carries only the collection ID, and only its error
                        // code is checked; its reply data is never read.
                        futureId = addFuture(changeFutureData);
                        JobInfo changeJobInfo = new JobInfo(getJobID(), futureId);
                		System.out.println("◆ Collection Change  : " + collectionID);
                        IndexBuildCategoryChangeReqMsg indexBuildCategoryChangeReqMsg = 
                    		new IndexBuildCategoryChangeReqMsg(source, destination, changeJobInfo, collectionID);
                		Dispatcher.putMessageIfAvailable(indexBuildCategoryChangeReqMsg);
                		changeFutureData.take();

                		if (changeFutureData.errorCode() <= 0) {
                    		System.out.println("◆ Change Failed.");
                			throw new IRException(SERVICE, "[ERROR] change collection", "Change collection Failed.");
                		}
                		
                		System.out.println("◆ Change Finished.");
                		
                		// 'S' is written only after all three steps succeed, overwriting the end
                		// time set after indexing.
                		iStatus.setStatus('S');
                		iStatus.setEnded(System.currentTimeMillis());
                		updateIndexLog(ExtMessageIndexBuildCategory.class, collectionID, iStatus);

						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
                		
                		System.out.println("◆ Category Index Finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                		//taskManager에 결과 반환
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildCategory.this, true, "Full index finished."));
                	} else {
                		// This path releases the collection lock itself, marks rStatus 'F', and
                		// posts a false TaskResult while still stamping IndexingStatus with 7.
                		System.out.println("Cancel Full Index, Collected document set is empty.");
                		// update Index Log
                		rStatus.setStatus('F');
                		rStatus.setEnded(System.currentTimeMillis());
                        // If unlocking throws, the IRException leaves before the log update below,
                        // so the 'F' record is not written in that case.
                        CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
                        
                        try {
                            lock.unlock();
                        } catch (IOException e1) {
                        	throw new IRException(SERVICE, "[ERROR] unlock indexing status", "Cannot unlock file(.lock).", e1);
                        }

                		updateIndexLog(ExtMessageIndexBuildCategory.class, collectionID, rStatus);

						IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
                		//taskManager에 결과 반환
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildCategory.this, false, "Full Index finished."));
                	}
					// Both the success and empty-set branches reach this line after writing 7
					// themselves, so the same value is written again before returning.
					IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
                	return;
                } else {
            		// Here no reply data is read, so the local status record built at the start is
            		// the one marked 'F'.
            		System.out.println("◆ Repository Build Failed.");
            		
            		// update Index Log
            		status.setStatus('F');
            		status.setEnded(System.currentTimeMillis());
            		updateIndexLog(ExtMessageIndexBuildCategory.class, collectionID, status);

                	IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
        			throw new IRException(SERVICE, "[ERROR] build repository", "Build repository failed.");
                }
            }
            public void finalizeRun() throws InterruptedException, IRException {
    			// Unlike runReal, this method has no null check, so it calls getBaseDirectory on
    			// the collection setting directly.
    			String collectionID = getCollectionID();
    			CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());

                try {
                    lock.unlock();
                } catch (IOException e1) {
                	throw new IRException(SERVICE, "[ERROR] unlock indexing status", "Cannot unlock file(.lock).", e1);
                }
            	// After a successful unlock, the method reports failure: IndexingStatus gets 8 and
            	// TaskManager a false TaskResult.
            	IndexingStatus.getInstance(getCollectionID()).set(8, -1, System.currentTimeMillis());
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageIndexBuildCategory.this, false, "Full Index failed."));
            }
        };
    }

	@Override
	public String getCollectionID() {
		// Precondition: m_ExtRequest must be an IndexBuildAllT, or the cast throws
		// ClassCastException; every collection lookup in this class goes through here.
		IndexBuildAllT indexBuildAllT = (IndexBuildAllT) m_ExtRequest;
		return indexBuildAllT.getCollectionID();
	}
	
	public boolean isSystem() {
		return false;
	}

}
