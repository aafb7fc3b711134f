/*
 * Receives a feedback log record, acknowledges it at once with code 1 and then hands the record to
 * the shared FeedbackLogManager for logging.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.log.feedback.FeedbackLogManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageFeedbackLog extends ExtNetMessage {

    /**
     * Resolved once per class from the class name through TransmitableKnownFactory and returned by
     * typecode().
     */
    protected static final int typecode = TransmitableKnownFactory
            .getType(ExtMessageFeedbackLog.class.getName());

    @Override
    protected int typecode() {
        return typecode;
    }

    @Override
    public Transmitable getInstance() {
        return new ExtMessageFeedbackLog();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws IRException, InterruptedException {
 
                // The acknowledgement goes out before logging, so the client gets code 1 even if
                // logging later fails.
                send(new ExtResponse(1));
 
                FeedbackLog feedback = (FeedbackLog) (Object) m_ExtRequest;
                FeedbackLogManager.getInstance().log(feedback);
            }
        };
    }

}
