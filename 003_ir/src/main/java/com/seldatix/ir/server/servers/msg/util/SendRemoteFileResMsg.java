/*
 * Reply that SendRemoteFileReqMsg posts to the requesting server, carrying whether the file was
 * sent as a single boolean at body index 0. Unlike SendLocalFileResMsg, it does not override
 * extractNxRunnable.
 */
package com.seldatix.ir.server.servers.msg.util;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SendRemoteFileResMsg extends FutureResMsg {

    public SendRemoteFileResMsg() {
    }

    public SendRemoteFileResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
        super(source, destination, jobInfo);

        Message message = new Message(1);
        message.setBoolean(0, success);
        super.setBody(message);
    }

    /**
     * Returns a blank instance, as the no-arg constructor builds it.
     */
    public Transmitable getInstance() {
        return new SendRemoteFileResMsg();
    }
}
