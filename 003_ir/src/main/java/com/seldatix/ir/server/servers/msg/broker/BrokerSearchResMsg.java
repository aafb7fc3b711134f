/*
 * Carries a search Result and an error code back as a future response; the broker search request
 * sends one with code 1 and its merged result, or code -1 with an empty Result when its run is
 * finalized.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSearchResMsg extends FutureResMsg {
    public BrokerSearchResMsg() {
    }

    public BrokerSearchResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
            int errorCode, Result result) {
        super(source, destination, jobInfo, null);
        // The result sits in slot 0 of a one-slot body, set alongside the error code.
        Message message = new Message(1);
        message.set(0, result);
        super.setBody(errorCode, message);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // No runnable is returned, so this message has no work of its own.
        return null;
    }

    @Override
    public Transmitable getInstance() {
        // Returns an empty instance with no body set.
        return new BrokerSearchResMsg();
    }
}
