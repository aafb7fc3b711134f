/*
 * Completion reply for a mirror sync, sent as a FutureResMsg with an empty body. Its runnable does
 * nothing when run.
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
 * 미러 컬렉션의 동기화 완료 응답 메시지
 */
public class MirrorSyncResMsg extends FutureResMsg {

    public MirrorSyncResMsg() {
    }

    public MirrorSyncResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
        // The body is a Message with zero slots, so the reply carries only its type, endpoints and
        // jobInfo.
        super(source, destination, jobInfo, new Message(0));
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
        return new MirrorSyncResMsg();
    }

}
