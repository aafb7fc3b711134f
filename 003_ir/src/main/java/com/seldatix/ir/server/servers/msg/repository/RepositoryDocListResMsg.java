/*
 * Reply to a repository document-list request, carrying the DataT with the result set and deleted
 * flags. Its runnable does nothing when it arrives, so the content is only consumed by whoever
 * reads the response.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;

public class RepositoryDocListResMsg extends FutureResMsg {

    public RepositoryDocListResMsg() {
        super();
    }

    /**
     * The DataT result goes in slot 0 of a one-slot body; the null passed to super is replaced by
     * setBody.
     */
    public RepositoryDocListResMsg(GlobalIdentifier source,
            GlobalIdentifier destination, JobInfo jobInfo, DataT result) {
        super(source, destination, jobInfo, null);
        Message message = new Message(1);
        message.set(0, result);
        super.setBody(message);
    }

    /**
     * Both runReal and finalizeRun are empty, so handling this message has no side effects.
     */
    public FailOverRunnable extractNxRunnable() {

        return new FailOverRunnable() {

            public void runReal() throws InterruptedException, IRException {
                
            }

            public void finalizeRun() throws InterruptedException, IRException {
            }

        };

    }

    public Transmitable getInstance() {
        return new RepositoryDocListResMsg();
    }

}
