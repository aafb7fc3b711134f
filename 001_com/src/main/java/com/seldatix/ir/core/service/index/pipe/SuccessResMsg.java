/*
 * Response message whose body reports whether an indexing job succeeded, along with its IndexLog
 * status and an optional exception. The body is a three-slot Message: slot 0 holds the success
 * flag, slot 1 the status, and slot 2 the exception wrapped in ThrowableT, which is null when none
 * was given.
 */
package com.seldatix.ir.core.service.index.pipe;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ThrowableT;

public class SuccessResMsg extends FutureResMsg {

    public SuccessResMsg() {
        super();
    }

    public SuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status) {
        this(source, destination, jobInfo, success, status, null);
    }

    public SuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, IndexLog status, IRException ex) {
        super(source, destination, jobInfo, null);

        Message realData = new Message(3);
        realData.setBoolean(0, success);
        realData.set(1, status);
        realData.set(2, new ThrowableT(ex));

        super.setBody(realData);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // Handling this message runs nothing, since both hooks are empty.
        return new FailOverRunnable() {

            @Override
            public void runReal() throws InterruptedException, IRException {
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {
            }
        };
    }

    @Override
    public Transmitable getInstance() {
        // Returns a fresh empty message, not a copy of this one.
        return new SuccessResMsg();
    }
}
