/*
 * A deprecated response message that carries an array of transmitable logs in the single slot of
 * its body.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

@Deprecated
public class ServerLogResMsg extends FutureResMsg {

    public ServerLogResMsg() {
    }

    public ServerLogResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Transmitable[] logs) {
        super(source, destination, jobInfo, null);
        Message msg = new Message(1);
        msg.setArray(0, logs);
        super.setBody(msg);
    }

    /**
     * Reads back the array that the constructor stored in slot 0.
     */
    public Transmitable[] getLogs() {
        return body.getArray(0);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // Returns no runnable, so receiving this message triggers no work from this class.
        return null;
    }

    @Override
    public Transmitable getInstance() {
        return new ServerLogResMsg();
    }
}
