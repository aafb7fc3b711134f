/*
 * Reply sent back after a server applies the dictionary. Its body is one Message slot holding the
 * success flag, and its runnable runs nothing on receipt.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercnsubdic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class UserCnSubDicApplyResMsg extends FutureResMsg {
    public UserCnSubDicApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
        super(source, destination, jobInfo);

        Message message = new Message(1);
        // Slot 0 holds the flag; UserCnSubDicApply always passes true.
        message.setBoolean(0, success);
        super.setBody(message);
    }

    /**
     * Used by getInstance to create a blank reply.
     */
    public UserCnSubDicApplyResMsg() {

    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // Both runReal and finalizeRun are empty, so running this message does no work here.
        return new FailOverRunnable() {

            @Override
            public void runReal() throws IRException {

            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {
            }
        };
    }

    @Override
    public Transmitable getInstance() {
        return new UserCnSubDicApplyResMsg();
    }
}
