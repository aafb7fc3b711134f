/*
 * Carries one string result back as a future response message: the four-argument constructor puts
 * the string in slot 0 of a one-slot message body. The no-argument constructor and getInstance
 * create an empty instance, and the fail-over runnable does nothing in either phase.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ThesaurusResMsg extends FutureResMsg
{
    public ThesaurusResMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo job, String res)
    {
        super(src, dest, job);
        // One slot is enough because the response holds only the string at index 0.
        Message body = new Message(1);
        body.setString(0, res);
        super.setBody(body);
    }

    public ThesaurusResMsg()
    {
    }

    @Override
    public FailOverRunnable extractNxRunnable()
    {
        return new FailOverRunnable()
        {
            @Override
            public void runReal() throws IRException  
            {
                
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException  
            {
            }
        };
    }

    @Override
    public Transmitable getInstance()
    {
        return new ThesaurusResMsg();
    }
}
