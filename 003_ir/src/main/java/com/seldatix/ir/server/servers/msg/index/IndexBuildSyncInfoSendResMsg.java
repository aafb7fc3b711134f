/*
 * Response to an IndexBuildSyncInfoSendReq: the body is a one-slot Message whose slot 0 holds the
 * success flag, and extractNxRunnable returns a runnable with an empty runReal, so receiving this
 * reply triggers no further work here.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildSyncInfoSendResMsg extends FutureResMsg {

    public IndexBuildSyncInfoSendResMsg() {
    }

    public IndexBuildSyncInfoSendResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
        super(source, destination, jobInfo);
        
        Message message = new Message(1);
        message.setBoolean(0, success);
        
        super.setBody(message);
    }

    @Override
    public Transmitable getInstance() {
        return new IndexBuildSyncInfoSendResMsg();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // Destination and source are passed swapped relative to the message, so the runnable is
        // addressed back toward the sender.
        return new FutureFailOverRunnable(destination, source, jobInfo) {

            @Override
            public void runReal() throws IRException, InterruptedException {
            }       
        };
    }    

}
