/*
 * Sends a reply for an external request straight back over the client's socket stream. The
 * receiver thread calls setExtNetwork with itself, the request data and the socket's output
 * stream, which addresses the message from and to this server's own identifier. send serializes a
 * response into an in-memory packet and writes it in one call. sendFail sends a fixed error
 * response only when no reply was made yet, and sendClose replies and then ends the receiver's
 * connection. Subclasses provide the prototype copy and the failover runnable.
 */
package com.seldatix.ir.framework.msg.external;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkExtReceiver;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.network.MessageLogic;

import java.io.IOException;
import java.io.OutputStream;

/*
 * This class writes its response directly to the client's output stream.
 */
public abstract class ExtNetMessage extends NxMessage {
    protected OutputStream os = null;
    protected NetworkExtReceiver worker = null;
    protected Transmitable m_ExtRequest = null;
    private ILogger m_Logger;
    /** Set by send once the reply's packet is made: a request gets one reply, so sendFail after a reply sends nothing. */
    private boolean replied = false;

    @Override
    public abstract Transmitable getInstance();

    @Override
    public abstract ExtFailOverRunnable extractNxRunnable();

    public void setSrcDestToMe() {
        // Both fields get the same identifier from NetworkManager, so the message is addressed
        // from and to the local server.
        source = destination = NetworkManager.getInstance().getMyGid();
    }

    public void setExtRequest(Transmitable request) {
        m_ExtRequest = request;
    }

    /**
     * Must run before send, sendClose or getClientAddress, because those use os and worker, which
     * stay null otherwise.
     */
    public void setExtNetwork(NetworkExtReceiver worker, Transmitable request, OutputStream os) {
        setSrcDestToMe();
        setExtRequest(request);
        this.worker = worker;
        this.os = os;
    }

    public void sendFail() throws IRException, InterruptedException {
        if (replied) return;
        // The error response carries the code -100 and a fixed text asking to check the server.
        send(new ExtResponse(-100,
                new ErrorMessage("Internal Exception is occurred in Server. Check Server.")));
    }

    public void send(ExtResponse response) throws InterruptedException, IRException {
        m_Logger = NxLoggerFactory.getInstance().getExtNetworkLogger();
        // The packet is built in a buffer with 256 bytes of initial space, then only the first
        // position() bytes of its array are written, in one write followed by a flush.
        FastByteArrayOutputStream baos = new FastByteArrayOutputStream(256);
        try {
            MessageLogic.makePacket(baos, response);
            // The flag is set once the packet is built and before the write, so a later sendFail
            // stays silent even if the write then fails.
            replied = true;
            os.write(baos.array(), 0, baos.position());
            os.flush();
        } catch (IOException ioe) {
            // A write failure is treated as a lost client: it is printed, the receiver is closed,
            // and no exception reaches the caller.
            System.out.println("Send Error, already disconnected : [" + this.getClientAddress() + "]");
            worker.close();
        }
    }

    public void sendClose(ExtResponse response) throws InterruptedException, IRException {
        send(response);
        // closeRunner has the runner close its socket and hand this receiver to the pool's
        // destroyWorker.
        worker.closeRunner();            
    }

    public ExtNetMessage() {
    }

    public ExtNetMessage(boolean isResponse, GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Message body) {
        super(isResponse, source, destination, jobInfo, body);
    }

    /**
     * Reads the address the receiver recorded when it took the socket, so worker must already be
     * set.
     */
    public String getClientAddress(){
    	return worker.getInetAddress().toString();
    }
    
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[" + this.getClass().getName() + "] : ");
        if (this.isResponse) {
            buffer.append("Response Data, ");
        } else {
            buffer.append("General Data, ");
        }
        buffer.append("source=" + source + ", ");
        buffer.append("destination=" + destination + ", ");
        buffer.append("jobInfo=" + jobInfo + ", body=");

        return buffer.toString();
    }
}
