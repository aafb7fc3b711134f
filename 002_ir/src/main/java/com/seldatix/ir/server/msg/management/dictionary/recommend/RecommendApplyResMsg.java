/*
 * Reply to RecommendApplyReqMsg that holds one success boolean in body slot 0 and travels back
 * under the request's JobInfo. Its own runnable does nothing when run.
 */
package com.seldatix.ir.server.msg.management.dictionary.recommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RecommendApplyResMsg extends FutureResMsg
{

    public RecommendApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success)
    {
        super(source, destination, jobInfo);
        // One-slot body; slot 0 holds the success flag set by the sender.
        Message mesg = new Message(1);
        mesg.setBoolean(0, success);
        super.setBody(mesg);
    }

    /**
     * Empty instance returned by getInstance.
     */
    public RecommendApplyResMsg()
    {
    }

    public FailOverRunnable extractNxRunnable()
    {
        // Both runReal and finalizeRun are empty, so running this message has no side effects of
        // its own.
        return new FailOverRunnable()
        {

            public void runReal() throws IRException
            {
            }

            public void finalizeRun() throws InterruptedException, IRException
            {
            }
            
        };
    }

    public Transmitable getInstance()
    {
        return new RecommendApplyResMsg();
    }

}
