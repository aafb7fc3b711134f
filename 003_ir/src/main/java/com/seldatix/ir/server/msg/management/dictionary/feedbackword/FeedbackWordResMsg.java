/*
 * Carries a feedback word string back as a future response. The text sits in slot 0 of a one-slot
 * body. The empty constructor and getInstance give a bare instance, and the runnable's two steps
 * do nothing.
 */
package com.seldatix.ir.server.msg.management.dictionary.feedbackword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class FeedbackWordResMsg extends FutureResMsg {
    public FeedbackWordResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
            String feedbackWordString) {
        super(source, destination, jobInfo);

        // The body holds only the string, at index 0, so a reader gets it with getString(0) or the
        // equivalent.
        Message message = new Message(1);
        message.setString(0, feedbackWordString);
        super.setBody(message);
    }

    public FeedbackWordResMsg() {
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // Nothing runs in either step, so receiving this message produces no further action by
        // itself.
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
        return new FeedbackWordResMsg();
    }
}
