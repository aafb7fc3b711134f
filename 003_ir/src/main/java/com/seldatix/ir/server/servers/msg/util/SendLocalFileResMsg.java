/*
 * Reply that SendLocalFileReqMsg posts to its requester, carrying one boolean (whether the
 * directory transfer succeeded) at body index 0, set through setBody.
 */
package com.seldatix.ir.server.servers.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SendLocalFileResMsg extends FutureResMsg {

    public SendLocalFileResMsg() {
    }

    public SendLocalFileResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
        super(source, destination, jobInfo);

        Message message = new Message(1);
        message.setBoolean(0, success);
        super.setBody(message);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // Receiving this message triggers no work of its own, because runReal is empty.
        return new FutureFailOverRunnable(destination, source, jobInfo) {
            public void runReal() throws IRException, InterruptedException {
            }
        };
    }

    /**
     * Returns a blank instance of this type, as the no-arg constructor builds it.
     */
    public Transmitable getInstance() {
        return new SendLocalFileResMsg();
    }
}
