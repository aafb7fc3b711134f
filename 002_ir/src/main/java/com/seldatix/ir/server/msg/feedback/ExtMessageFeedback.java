/*
 * Accepts a single feedback record from an external client, acknowledges it and hands it to
 * FeedbackManager.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.feedback.FeedbackManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageFeedback extends ExtNetMessage {

    /**
     * The type code is looked up once, by class name, in the known-type factory and is returned by
     * typecode().
     */
    protected static final int typecode = TransmitableKnownFactory.getType(ExtMessageFeedback.class.getName());
    @Override
    protected int typecode() {
        return typecode;
    }

    @Override
    public Transmitable getInstance() {
        return new ExtMessageFeedback();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {

        return new ExtFailOverRunnable(this)  {

            @Override
            public void runReal() throws IRException, InterruptedException {

                // The client is acknowledged with code 1 before the record is cast and queued, so
                // a failure in the cast or in FeedbackManager.put is not reflected in the reply.
                ExtMessageFeedback.this.send(new ExtResponse(1));

                Feedback feedback = (Feedback)ExtMessageFeedback.this.m_ExtRequest;
                FeedbackManager.getInstance().put(feedback);

            }
        };
    }

}
