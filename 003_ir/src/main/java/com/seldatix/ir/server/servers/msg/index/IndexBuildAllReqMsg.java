/*
 * Runs a full index build for one collection on the receiving server and replies to the sender
 * with an IndexBuildAllResMsg. The reply holds the success flag and the request's IndexLog,
 * updated with start time, end time and document counts. The runnable marks indexing as started,
 * clears the temporary index directory for the collection's sequence, runs either a join indexer
 * or a general indexer, and then reports. On an IRException it releases the collection lock,
 * raises an alert and sends a failure reply with the exception. finalizeRun releases the lock
 * again after every run.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.index.FullIndexer;
import com.seldatix.ir.core.index.GeneralFullIndexer;
import com.seldatix.ir.core.index.join.JoinFullIndexer;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;

public class IndexBuildAllReqMsg extends NxMessage
{
    private static final String SERVICE = "IndexBuildAllReqMsg";

    public IndexBuildAllReqMsg()
    {
        super();
    }

    public IndexBuildAllReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, IndexLog status)
    {
        super(source, destination, jobInfo);

        body = new Message(2);
        body.setString(0, collectionID);
        body.set(1, status);
    }

    @Override
    public Transmitable getInstance()
    {
        return new IndexBuildAllReqMsg();
    }

    @Override
    public String getCollectionID()
    {
        return body.getString(0);
    }

    @Override
    public FailOverRunnable extractNxRunnable()
    {
        return new FutureFailOverRunnable(destination, source, jobInfo, 'I')
        {
            public void runReal() throws IRException, InterruptedException
            {
    			System.out.println("◆ Index Build Start : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
    			
    			// The reply goes from this server's own GID back to the request's sender, whatever
    			// destination the request carried.
    			GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                GlobalIdentifier destination = IndexBuildAllReqMsg.this.getSource();

                String collectionID = IndexBuildAllReqMsg.this.body.getString(0);
                IndexLog status = (IndexLog) IndexBuildAllReqMsg.this.body.get(1);

                // The indexing status is updated before any work, so a build shows as started even
                // when the collection turns out to be missing.
                IndexingStatus.getInstance(collectionID).set(4, 0, System.currentTimeMillis());
                IndexingStatus.getInstance(collectionID).setIndexStartTime(System.currentTimeMillis());
                IndexingStatus.getInstance(collectionID).updateResentStatus();

                TotalRepositoryFile rep = null;
                try
                {
                    boolean success = true;

                    CollectionService cs = CoreService.getInstance().getCollectionService(collectionID); 

                    // A missing collection raises no exception: the build is skipped, the log gets
                    // status 'F' and a failure reply without an exception is sent.
                    if (cs == null) {
                    	System.out.println("Collection does not exist : "+collectionID);
                    	success = false;
                    } else {
                        int sequence = cs.getSequence(); 

                        // Sequence 1 selects base/index and any other value selects base/index1.
                        // The same suffix goes to the indexer and to the repository directory.
                        String append = sequence == 1 ? "" : "1";
                        String baseDir = cs.getBaseDirectory();
                        
                        String tempIndexDir = baseDir + File.separator + "index" + append;
                        String full = tempIndexDir+File.separator+"full";
                        String inc = tempIndexDir+File.separator+"inc";

                        File tempIndexDirFile = new File(tempIndexDir); //ready temporary directory
                        tempIndexDirFile.mkdirs();

                        // The directory is created and then passed to deleteDir; a false result
                        // only logs a warning and the build goes on.
                        boolean deleted = FileUtil.deleteDir(tempIndexDirFile); //clean temporary directory 
                        if (!deleted)
                		    System.out.println("WARN : file["+tempIndexDirFile+"] is not deleted");

                        //ready original setting
                        CollectionSetting temp_setting = CoreSettingService.getInstance().getCollectionSetting(collectionID); //load original setting
                        
                        //change base dir to temporary values
                        String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
                        // The setting's base directory is replaced with the absolute prefix plus
                        // /collections/ and the collection ID before the indexer is built, while
                        // the repository path below still uses the service's baseDir.
                        temp_setting.setBaseDirectory(serverDirectory + "/collections/" + collectionID);

                        FullIndexer indexer = null;
                        // startTime is taken before the indexer is constructed, so the recorded
                        // start includes construction.
                        long startTime = System.currentTimeMillis();
                        // Join collections get no document provider. Other collections read
                        // documents in sequence from a TotalRepositoryFile opened on the
                        // repository directory for the same suffix.
                        if (temp_setting.isJoin())
                        {
                            indexer = new JoinFullIndexer(temp_setting, cs.getBufferSize(), append);
                            indexer.fullIndex(null);
                        }
                        else
                        {
                        	indexer = new GeneralFullIndexer(temp_setting, cs.getBufferSize(), append);
                            rep = new TotalRepositoryFile(temp_setting, false, false, CollectionFileNames.getRepositoryDir(baseDir, append), false);
                            indexer.fullIndex(new DirectSequencialDocumentProvider(rep));
                        }

                        status.setIndexingStarted(startTime);
                        status.setIndexingEnded(System.currentTimeMillis());
                        // The total indexed count and the serviceable count are both set to the
                        // indexer's last document number.
                        status.setTotalIndexed(indexer.getLastDoc());
                        status.setServiceable(indexer.getLastDoc());
                    }
                    
                    // Closing and clearing rep here means the finally block closes it only when an
                    // exception skipped this step.
                    if( rep != null ) {
                    	rep.close();
                    	rep = null;
                    }

                    if ( success == false )
                        status.setStatus('F');

                    Dispatcher.putMessageIfAvailable(new IndexBuildAllResMsg(source, destination, jobInfo, success, status));
                }
                catch (IRException e)
                {
                	// Unlocking comes first. A failed unlock is alerted and does not stop the alert
                	// and failure reply below.
                	try {
                		unlock();
                	} catch (IRException ue) {
                		Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ue));
                	}
                	
                    Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));

                    // The failure reply carries the exception as well as the 'F' status.
                    status.setStatus('F');
                    Dispatcher.putMessageIfAvailable(new IndexBuildAllResMsg(source, destination, jobInfo, false, status, e));
                }
                // 예외 시에도 Repository 를 close 한다.
                finally {
                	if( rep != null )
                		rep.close();
                }
            }

            // Unlocks after every run, success or failure, and calls the inherited finalizeRun in
            // a finally so it still runs if unlock throws. After an IRException, unlock therefore
            // runs both in the catch and here.
            @Override
            public void finalizeRun() throws InterruptedException, IRException
            {
            	try {
            		unlock();
            	} finally {
            		super.finalizeRun();
            	}
            }

	    	// Uses the same lookup as the manual change request's unlock: a missing collection
	    	// service skips unlocking, but an IOException here is raised with ERROR rather than
	    	// FATAL severity.
	    	private void unlock() throws IRException
	    	{
            	String collectionID = IndexBuildAllReqMsg.this.getCollectionID();
            	
            	CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
            	
            	if(cs != null) {
                    CollectionSetting cSetting = cs.getSetting();
                	CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());

                	try {
                		lock.unlock();
                	} catch (IOException e) {
                		throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
                	}
            	}
            }
        };
    }
}
