/*
 * Reply to a collection receive request that carries, as an int in body slot 0, the server port of
 * the LdtReceiver that will read the files. The requester uses this port to know where to send the
 * stream. Its runnable does nothing when run.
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
 * 컬렉션 수신 요청에 대한 응답 메세지 (수신 포트 전달)
 * 
 */
public class ReceiveCollectionResMsg extends FutureResMsg {
    public ReceiveCollectionResMsg() {
    }

    public ReceiveCollectionResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, int port) {
        // The superclass gets a null body, and the one-slot body holding the port is set right
        // after through setBody.
        super(source, destination, jobInfo, null);
        Message realData = new Message(1);
        realData.setInt(0, port);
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
        return new ReceiveCollectionResMsg();
    }

}
