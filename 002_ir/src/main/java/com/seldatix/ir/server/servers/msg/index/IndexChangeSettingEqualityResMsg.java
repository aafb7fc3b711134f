/*
 * Reply to IndexChangeSettingEqualityReqMsg that carries one boolean in body slot 0, which the
 * request's runnable sets true only when both the repository and index checks passed.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexChangeSettingEqualityResMsg extends FutureResMsg {

    public IndexChangeSettingEqualityResMsg() {
    }

    /**
     * The parent gets a null body, and the one-slot message is set afterwards through setBody.
     */
    public IndexChangeSettingEqualityResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
        super(source, destination, jobInfo, null);
        Message realData = new Message(1);
        realData.setBoolean(0, success);
        super.setBody(realData);
    }

    /**
     * Both runnable methods are empty; the message carries only its result flag.
     */
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {
            public void finalizeRun() throws InterruptedException, IRException {
            }

            public void runReal() throws InterruptedException, IRException {
            }
        };
    }

    /**
     * Returns a blank instance with no body set.
     */
    @Override
    public Transmitable getInstance() {
        return new IndexChangeSettingEqualityResMsg();
    }

}
