/*
 * Carries the reply to a liveness check: its body is a single boolean set to true. The runnable
 * returned by extractNxRunnable has empty runReal and finalizeRun methods, so a received reply
 * starts no work in this class.
 */
package com.seldatix.ir.framework.observer.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CheckAliveResMsg extends FutureResMsg {

    public CheckAliveResMsg(GlobalIdentifier sourceGid, GlobalIdentifier destinationGid, JobInfo jobInfo) {
        super(sourceGid, destinationGid, jobInfo);

        Message body = new Message(1);
        body.setBoolean(0, true);
        super.setBody(body);
    }

    /**
     * Blank reply with no body; getInstance returns replies built this way.
     */
    public CheckAliveResMsg() {
        super();
    }

    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {

            @Override
            public void runReal() throws IRException, InterruptedException {

            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {

            }
        };
    }

    public Transmitable getInstance() {
        return new CheckAliveResMsg();
    }
}
