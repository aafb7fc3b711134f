/*
 * Serves one external client connection at a time on its own runner thread. initialize starts the
 * runner, and assign puts an accepted socket into a one-slot queue for it. The runner takes the
 * socket and reads framed packets; for each request packet it builds the named ExtNetMessage by
 * reflection, wires it to the socket's output stream and hands it to the Dispatcher. When a packet
 * fails or asks to disconnect, the runner closes the socket and returns this receiver to the pool
 * through release. The runner's shutdown paths close the socket and ask the pool to destroy this
 * receiver.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.network.MessageLogic;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class NetworkExtReceiver {
    private int index;
    private NetworkExtReceiverPool pool;
    private NetworkExtReceiverRunner runner;
    private BlockingQueue<Socket> queue;
    /**
     * Atomic because the runner thread and the thread calling assign or release both write it, and
     * getLatestUsedTime reads it.
     */
    private AtomicLong latestUsedTime;
    /**
     * Set by the runner each time it takes a socket, and it keeps the last client's address
     * afterwards. It is null until the first socket.
     */
    private InetAddress inetAddress = null;

    
    
    @SuppressWarnings("static-access")
    public NetworkExtReceiver() {
        this.index = -1;
        this.pool = null;
        this.runner = null;
        this.queue = null;
        // With capacity 1 a receiver holds at most one waiting socket, so offer returns false
        // instead of blocking when one is already queued.
        queue = new ArrayBlockingQueue<Socket>(1);
    }

    /**
     * index must be set before the runner is built, because the runner's constructor reads it for
     * the thread name.
     */
    public boolean initialize(int nIndex, NetworkExtReceiverPool pool) {
        this.index = nIndex;
        this.pool = pool;
        this.runner = new NetworkExtReceiverRunner(this);
        this.latestUsedTime = new AtomicLong(System.currentTimeMillis());
        this.runner.start();
        return true;
    }

    /**
     * The runner's shutdown path closes the socket and calls pool.destroyWorker, so pool is
     * cleared only after shutdownNow returns.
     */
    public void close() throws InterruptedException {
        if(runner != null)
            runner.shutdownNow();
        this.runner = null;
        this.pool = null;
        this.index = -1;
    }

    /**
     * Sends the close packet and closes the socket before stopping the runner. If that write
     * throws, the return in the catch still runs the finally block, so the runner is stopped
     * either way.
     */
    public void closeSocket() throws InterruptedException {
        try {
            if(runner != null)
                runner.closeStream();
        } catch (IOException e) {
            return;
        } finally {
            if(runner != null)            
                runner.shutdownNow();
            this.runner = null;
            this.pool = null;
            this.index = -1;
         }
    }    
    
    /**
     * Closes the current socket and asks the pool to destroy this receiver, leaving the runner's
     * shutdown flag unchanged.
     */
    public void closeRunner() {
        if(runner != null)
            runner.finalizeRun();
    }    
    
    /**
     * Hands an accepted socket to this receiver's runner thread.
     */
    public void assign(Socket socket) {
        if (socket == null) return;
        // With the one-slot queue, offer fails when a socket is still waiting, and the result is
        // checked only when assertions are enabled.
        boolean ret = queue.offer(socket);
        assert ret : "cannot insert socket into queue.";
        updateLastUpdatedTime();
    }

    /**
     * Hands this receiver back to the pool for reuse, then records the time.
     */
    public void release() throws InterruptedException {
        pool.releaseConnection(this);
        updateLastUpdatedTime();
    }

    private void updateLastUpdatedTime() {
        this.latestUsedTime.set(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        return "External Server, Selector-" + index;
    }

    public String getRunnerName() {
        return runner.getName();
    }

    class NetworkExtReceiverRunner extends NxThread {
        private final NetworkExtReceiver worker;
        private boolean requestDisconnect;
        private Socket socket;
        private FastByteArrayInputStream bais;

        public NetworkExtReceiverRunner(final NetworkExtReceiver worker) {
            super(true);
            this.worker = worker;
            setName("ExternalReceiverRunner-" + NetworkExtReceiver.this.index);
            this.socket = null;
            // Starts as true. runReal sets it to false only once a socket is taken, so true means
            // there is no live connection.
            this.requestDisconnect = true;

            // Make available Buffer
            bais = new FastByteArrayInputStream();
        }

        public void closeStream() throws IOException {
			if (socket != null) {
				// The client is told the server is closing before the socket is closed.
				socket.getOutputStream().write(
						MessageLogic.CLOSE_PACKET);
				socket.getOutputStream().flush();
				socket.close();
			}
		}
        
        private void readFromSocket(InputStream in, byte[] buffer)
                throws IRException {
            readFromSocket(in, buffer, 0, buffer.length);
        }

        /**
         * Loops until size bytes are read, because one read may return fewer, and a read of 0 or
         * -1 before then counts as a lost connection. Example: size 10 read as 4 then 6 takes left
         * from 10 to 6 to 0 and offset from 0 to 4 to 10.
         */
        private void readFromSocket(InputStream in, byte[] buffer, int offset,
                int size) throws IRException {
            int left = size;
            try {
                while (left > 0) {
                    int read = in.read(buffer, offset, left);
                    if (read <= 0) {
                        // socket has no data to read...
                        throw new IOException("Cannot read from socket : "
                                + read);
                    }

                    left -= read;
                    offset += read;
                }
            } catch (IOException ie) {
                throw new IRException(IRException.ERROR,
                        "Cannot read from socket : " + socket + ", data size : "
                                + size + ".", ie);
            }
        }

        @SuppressWarnings("resource")
        private boolean processRequest() throws InterruptedException,
                IRException {
            ILogger logger = NxLoggerFactory.getInstance().getExtNetworkLogger();
            int headerType = 0;
            try {
                InputStream is = socket.getInputStream();
                // readPacket fills bais with the packet payload and returns the header type.
                headerType = MessageLogic.readPacket(bais, is);
            } catch (IOException e) {
                logger.warn("NetworkExtReceiver, connection reset or Illegal request received. Disconnect..");
                requestDisconnect = true;
                return true;
            }

    
            // 3: disconnect request
            if (headerType == 3) {
                logger.warn("NetworkExtReceiver, Disconnect request is received.");
                requestDisconnect = true;
                return true;
            }

            // 1: request content
            if (headerType != 1) {
                logger.warn("NetworkExtReceiver, Unknown header packet is received.");
                return false;
            }
            // Only a request packet counts as use.
            updateLastUpdatedTime();
            ExtRequest request = null;

            try {
                // The request is rebuilt from the same buffer readPacket just filled.
                request = (ExtRequest)Transmitable.readFrom(bais);
                assert request != null : "ExtRequest is null";
            } catch (IOException ie) {
                logger.error("Cannot reconstruct ExtRequest.", ie);
                return false;
            }

            // The label is the full class name of the ExtNetMessage to create.
            String strClassFullName = request.getReflectionLabel();
            logger.info("NetworkExtReceiver, Reflection : " + strClassFullName);
            ExtNetMessage msg;
            try {
                // Using Reflection Factory
                msg = (ExtNetMessage) ExtMessageReflectionFactory.getInstance(strClassFullName);
            } catch (IRException e) {                
            	e.printStackTrace();
                logger.error("NetworkExtReceiver, Reflection ERROR :" + strClassFullName, e);
                return false;
            }

            try {
                // The message keeps this receiver and the socket's output stream, so the handler
                // thread can write the reply later.
                msg.setExtNetwork(worker, request.getData(), socket.getOutputStream());
            } catch (IOException e) {
                logger.error("NetworkExtReceiver, Setting network ERROR :" + strClassFullName, e);
                return false;
            }            
            // A timeout is set only when the request asks for one; otherwise the message keeps its
            // own setting.
            if ( request.useTimeout() ) {
            	msg.setTimeout(request.getTimeout());
            }

            // Put request to dispatcher
            logger.info("Put external request message to dispathcer.");
            // runReal goes on to read the next packet without waiting for this message's reply.
            Dispatcher.putMessageIfAvailable(msg);

            return true;
        }
        
        public void runReal() throws IRException, InterruptedException {
            // Blocks on the queue while idle. With a live socket it keeps reading packets until
            // processRequest reports a failure or a disconnect.
            while (!this.shutdownRequested) {
                try {
                    if (socket == null) {
                        socket = queue.take();
                        worker.inetAddress = socket.getInetAddress();
                        requestDisconnect = false;
                    }

                    // Holds because a socket is kept only while requestDisconnect is false.
                    assert !requestDisconnect : "여기서 연결 취소 요청이 true여서는 안된다.";

                    boolean success = processRequest();

                    if (success == false || requestDisconnect) {
                        if (socket != null)
                            socket.close();
                        socket = null;
                        requestDisconnect = true;
                        // After release the pool may assign a new socket, which the next loop turn
                        // takes from the queue.
                        NetworkExtReceiver.this.release();
                    }
                } catch (IOException e) {
                    // Only a failure while closing the socket lands here, and it ends the loop
                    // with an IRException.
                    throw new IRException(IRException.ERROR,
                            "An IOException is occurred during processing external request at worker : "
                                    + NetworkExtReceiver.this.index + ".", e);
                }
            }
        }

        @Override
        public void finalizeRun() {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                socket = null;
                requestDisconnect = true;
            }
            // worker.pool must still be set here, which is why NetworkExtReceiver clears it only
            // after stopping the runner.
            worker.pool.destroyWorker(worker);
        }

        @Override
        public void shutdownAfterJobDone() throws InterruptedException {
            shutdownRequested = true;
            finalizeRun();

            super.shutdownAfterJobDone();
        }

        @Override
        public void shutdownNow() throws InterruptedException {
            shutdownRequested = true;
            finalizeRun();

            super.shutdownNow();
        }

        @Override
        public void shutdownNow(long base) throws InterruptedException {
            shutdownRequested = true;
            finalizeRun();

            super.shutdownNow(base);
        }
    }

    public long getLatestUsedTime() {
        return latestUsedTime.get();
    }

    public InetAddress getInetAddress() {
		return inetAddress;
	}
}
