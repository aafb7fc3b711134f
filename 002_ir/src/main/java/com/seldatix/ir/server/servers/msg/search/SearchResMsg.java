/*
 * Carries a search Result back as a FutureResMsg reply. The four-argument constructor packs the
 * result into a one-slot Message body. Extracting a runnable yields one whose two methods do
 * nothing, and getInstance supplies an empty object of the same type.
 */
package com.seldatix.ir.server.servers.msg.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SearchResMsg extends FutureResMsg {

    public SearchResMsg() {
    }

    public SearchResMsg(GlobalIdentifier src, GlobalIdentifier dst, JobInfo jobInfo, Result result) {
        // Java requires super(...) to come first, so the body is passed as null here and replaced
        // by setBody once the Message is built.
        super(src, dst, jobInfo, null);

        Message msg = new Message(1);
        msg.set(0, result);
        super.setBody(msg);
    }

    @Override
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

    @Override
    public Transmitable getInstance() {
        return new SearchResMsg();
    }
}
