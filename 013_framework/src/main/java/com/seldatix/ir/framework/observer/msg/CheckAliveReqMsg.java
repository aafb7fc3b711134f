/*
 * Answers a liveness check between nodes. A request may carry a verbose flag in its body. On the
 * receiving node, extractNxRunnable wraps the request in a CheckAlive runnable. That runnable logs
 * the check, prints it to standard output when the flag is set, and queues a CheckAliveResMsg on
 * the Dispatcher addressed to the node that sent the request.
 */
package com.seldatix.ir.framework.observer.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CheckAliveReqMsg extends NxMessage {

    /**
     * Leaves the body unset; getInstance returns messages built this way.
     */
    public CheckAliveReqMsg() {
    }

    /**
     * Builds a request whose body has no flag, so the receiver logs the check but does not print
     * it.
     */
    public CheckAliveReqMsg(GlobalIdentifier sourceGid, GlobalIdentifier destinationGid, JobInfo jobInfo) {
        super(false, sourceGid, destinationGid, jobInfo, null);
        super.body = new Message(0);
    }

    /**
     * With verbose, the receiver prints the check as well.
     */
    public CheckAliveReqMsg(GlobalIdentifier sourceGid, GlobalIdentifier destinationGid, JobInfo jobInfo, boolean verbose) {
        super(false, sourceGid, destinationGid, jobInfo, null);
        super.body = new Message(1);
        super.body.setBoolean(0, verbose);
    }

    public FailOverRunnable extractNxRunnable() {
        // The reply goes from this node back to the node that asked, which need not be the admin.
        return new CheckAlive(NetworkManager.getInstance().getMyGid(), source, jobInfo);
    }

    public Transmitable getInstance() {
        return new CheckAliveReqMsg();
    }

    class CheckAlive extends FutureFailOverRunnable {

        /**
         * As built by extractNxRunnable, source is the receiving node and destination is the node
         * that sent the request, so the log lines name the sender.
         */
        public CheckAlive(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
            super(source, destination, jobInfo);
        }

        @Override
        public void runReal() throws InterruptedException, IRException {
            ILogger m_Logger = NxLoggerFactory.getInstance().getMessageLogger();
            m_Logger.debug("Check alive message is received from " + this.destination + "");
            // The size check covers requests from the three-argument constructor, whose body is
            // Message(0) and holds no flag to read.
            if (body.size() > 0 && body.getBoolean(0)) {
                System.out.println("[INFO] Check alive message is received. source : " + this.destination);
            }
            // The reply reuses this runnable's source and destination.
            Dispatcher.getInstance().put2Queue(new CheckAliveResMsg(this.source, this.destination, this.jobInfo));
        }
    }
}
