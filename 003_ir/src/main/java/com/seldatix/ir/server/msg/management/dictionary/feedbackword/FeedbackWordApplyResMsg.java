/*
 * Carries the result of a feedback word apply request back as a future response. The constructor
 * packs the success flag alone into a one-slot body. The no-argument constructor leaves the body
 * unset, and the runnable does nothing in either step.
 */
package com.seldatix.ir.server.msg.management.dictionary.feedbackword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class FeedbackWordApplyResMsg extends FutureResMsg {
    public FeedbackWordApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
            boolean success) {
        super(source, destination, jobInfo);

        // The body has one slot, and the flag sits at index 0, so a reader of this response takes
        // it from index 0.
        Message message = new Message(1);
        message.setBoolean(0, success);
        super.setBody(message);
    }

    /**
     * Builds an empty instance with no body; getInstance returns one of these.
     */
    public FeedbackWordApplyResMsg() {
        // do nothing
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // Both steps are empty, so running this response triggers no work on the receiving side.
        return new FailOverRunnable() {
            @Override
            public void runReal() throws IRException {
            }
            @Override
            public void finalizeRun() throws InterruptedException, IRException {
            }
        };
    }

    @Override
    public Transmitable getInstance() {
        return new FeedbackWordApplyResMsg();
    }
}
