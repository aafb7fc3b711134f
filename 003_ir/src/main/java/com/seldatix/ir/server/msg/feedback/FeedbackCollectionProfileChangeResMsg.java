/*
 * Response message whose body holds a single boolean, the success flag of a feedback
 * collection-profile change, in slot 0. Its runnable has empty runReal and finalizeRun, so
 * receiving the message triggers no work here. The no-arg constructor is the one getInstance uses.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class FeedbackCollectionProfileChangeResMsg extends FutureResMsg {
    
    public FeedbackCollectionProfileChangeResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
        super(source, destination, jobInfo);
        Message message = new Message(1);
        message.setBoolean(0, success);
        super.setBody(message);
    }
    
    public FeedbackCollectionProfileChangeResMsg() {
    }
    
    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable(){
            @Override
            public void runReal() throws IRException {
            }
            public void finalizeRun() throws InterruptedException, IRException {
            }
        };
    }
    
    public Transmitable getInstance() {
        return new FeedbackCollectionProfileChangeResMsg();
    }
}
