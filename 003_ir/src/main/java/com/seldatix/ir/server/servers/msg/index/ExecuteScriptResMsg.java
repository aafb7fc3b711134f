/*
 * Reply to ExecuteScriptReqMsg that carries a single success flag. Its runnable has empty runReal
 * and finalizeRun bodies, so running this message does no work of its own.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ExecuteScriptResMsg extends FutureResMsg
{
    public ExecuteScriptResMsg()
    {
        super();
    }
    
    public ExecuteScriptResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success)
    {
        // The body is passed as null, then replaced by a one-slot Message whose slot 0 holds the
        // success flag.
        super(source, destination, jobInfo, null);
        
        Message realData = new Message(1);
        realData.setBoolean(0, success);
        super.setBody(realData);
    }

    @Override
    public FailOverRunnable extractNxRunnable()
    {
        // Both methods are empty, so nothing runs on this side when the message is handled.
        return new FailOverRunnable()
        {
            public void runReal() throws InterruptedException, IRException{}

            public void finalizeRun() throws InterruptedException, IRException{}
        };
    }

    public Transmitable getInstance()
    {
        return new ExecuteScriptResMsg();
    }
}
