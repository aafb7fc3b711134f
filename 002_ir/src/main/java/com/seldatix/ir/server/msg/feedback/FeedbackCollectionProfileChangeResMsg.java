package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Reply to FeedbackCollectionProfileChangeReqMsg. The body is a one-field Message holding the
 * success flag at index 0.
 */
public class FeedbackCollectionProfileChangeResMsg extends FutureResMsg {

    /**
     * Instantiates a new collection profile change res msg.
     *
     * @param source the source
     * @param destination the destination
     * @param jobInfo the job info
     * @param success whether the change was applied
     */
    public FeedbackCollectionProfileChangeResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {

        super(source, destination, jobInfo);

        Message message = new Message(1);
        message.setBoolean(0, success);

        super.setBody(message);
    }

    /**
     * Used by getInstance; leaves the body unset.
     */
    public FeedbackCollectionProfileChangeResMsg() {

    }

    @Override
    public FailOverRunnable extractNxRunnable() {

        // Both methods are empty, so receiving this message runs no work of its own.
        return new FailOverRunnable() {

            @Override
            public void finalizeRun() throws InterruptedException, IRException {
            }

            @Override
            public void runReal() throws IRException {
            }
        };
    }

    @Override
    public Transmitable getInstance() {
        return new FeedbackCollectionProfileChangeResMsg();
    }
}
