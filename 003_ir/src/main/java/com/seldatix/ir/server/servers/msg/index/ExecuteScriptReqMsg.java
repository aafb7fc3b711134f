/*
 * Request message that runs either the post script or the failed script of a collection and then
 * replies with an ExecuteScriptResMsg. The body holds the collection ID, the script kind and the
 * index type. When run, the index type chooses where the collection setting is read from. The
 * setting's DB watcher flag then chooses the internal or external runner. The reply is sent in a
 * finally block, so the sender waiting on it is released whether the script throws or not.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.FailedExternalIndexScriptRunner;
import com.seldatix.ir.core.service.index.FailedInternalScriptRunner;
import com.seldatix.ir.core.service.index.PostExternalIndexScriptRunner;
import com.seldatix.ir.core.service.index.PostInternalScriptRunner;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ExecuteScriptReqMsg extends NxMessage
{
    /**
     * Compared with equals against the body's shell type. Any other value runs no script, but a
     * reply is still sent.
     */
    private static final String SHELL_TYPE_POST = "post";
    private static final String SHELL_TYPE_FAILED = "failed";

    public ExecuteScriptReqMsg()
    {
        super();
    }
    
    /**
     * Body slots are 0 collection ID, 1 shell type and 2 index type. runReal reads them back by
     * the same indexes.
     */
    public ExecuteScriptReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, String shellType, char indexType)
    {
        super(source, destination, jobInfo);
        
        body = new Message(3);
        body.setString(0, collectionID);
        body.setString(1, shellType);
        body.setChar(2, indexType);
    }

    public FailOverRunnable extractNxRunnable()
    {
        return new FutureFailOverRunnable(destination, source, jobInfo, 'I')
        {
            public void runReal() throws InterruptedException, IRException
            {
                String collectionID = ExecuteScriptReqMsg.this.body.getString(0);
                String shellType = ExecuteScriptReqMsg.this.body.getString(1);
                char indexType = ExecuteScriptReqMsg.this.body.getChar(2);
                CollectionSetting cSetting;
                
                // Index type 'F' reads the stored setting from CoreSettingService. Any other type
                // reads it from the collection service, which must already exist for that
                // collection ID.
                if(indexType == 'F'){
                    cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                }else{
                    cSetting = CoreService.getInstance().getCollectionService(collectionID).getSetting();
                }
                
                try
                {
                    // shellType must not be null, because equals is called on it.
                    if(shellType.equals(SHELL_TYPE_POST)){
                        if(cSetting.isUseDBWatcher()){
                            new PostInternalScriptRunner(collectionID, indexType).runScript();
                        }else{
                            new PostExternalIndexScriptRunner(collectionID, indexType).runScript();
                        }
                    }else if(shellType.equals(SHELL_TYPE_FAILED)){
                        if(cSetting.isUseDBWatcher()){
                            new FailedInternalScriptRunner(collectionID, indexType).runScript();
                        }else{
                            new FailedExternalIndexScriptRunner(collectionID, indexType).runScript();
                        }
                    }
                }catch(IRException e){
                    // The caught exception is wrapped in a new IRException before the finally
                    // block sends the reply.
                    throw new IRException(e);
                }finally{
                    // The reply always carries true, even after a failed script.
                    // IndexBuildAddDocReqMsg.executeScript only waits for this reply and never
                    // reads its flag.
                    Dispatcher.putMessageIfAvailable(new ExecuteScriptResMsg(source, destination, jobInfo, true));
                }
            }
        };
    }
    
    public Transmitable getInstance()
    {
        // Returns an empty message. The no-argument constructor sets no body.
        return new ExecuteScriptReqMsg();
    }
}
