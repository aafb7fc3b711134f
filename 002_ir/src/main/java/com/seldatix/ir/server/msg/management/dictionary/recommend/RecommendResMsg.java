/*
 * Reply to RecommendReqMsg that carries the newline-joined recommend text as a string in body slot
 * 0 under the request's JobInfo. Its own runnable does nothing when run.
 */
package com.seldatix.ir.server.msg.management.dictionary.recommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RecommendResMsg extends FutureResMsg
{


    public RecommendResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String result)
    {
        super(source, destination, jobInfo);
        Message mesg = new Message(1);
        // Slot 0 holds the result text, which is empty when no keyword matched.
        mesg.setString(0, result);
        super.setBody(mesg);
    }

    public RecommendResMsg()
    {
    }

    /**
     * Both runReal and finalizeRun are empty, so running this message has no side effects of its
     * own.
     */
    public FailOverRunnable extractNxRunnable()
    {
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
        return new RecommendResMsg();
    }

}
