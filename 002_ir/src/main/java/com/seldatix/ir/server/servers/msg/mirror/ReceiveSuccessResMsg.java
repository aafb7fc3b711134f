/*
 * Reply that reports the outcome of a collection receive as one boolean in body slot 0.
 * ReceiveCollectionReqMsg sends it with true once the index section, and the repository section
 * when present, have both arrived. Its runnable does nothing when run.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * 컬렉션 수신 성공 여부 응답 메세지
 * 
 */
public class ReceiveSuccessResMsg extends FutureResMsg {
    public ReceiveSuccessResMsg() {
    }

    public ReceiveSuccessResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
        // Built with a null body, then given the one-slot boolean body through setBody.
        super(source, destination, jobInfo, null);
        Message realData = new Message(1);
        realData.setBoolean(0, success);
        super.setBody(realData);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {

            public void finalizeRun() throws InterruptedException, IRException {
            }

            public void runReal() throws InterruptedException, IRException {

            }
        };
    }

    @Override
    public Transmitable getInstance() {
        return new ReceiveSuccessResMsg();
    }

}
