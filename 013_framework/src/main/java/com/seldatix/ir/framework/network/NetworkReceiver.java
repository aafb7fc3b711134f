/*
 * Reads framed packets from one peer's socket on its own thread and passes each rebuilt NxMessage
 * to the Dispatcher. runReal calls processRequest until shutdown is requested or the peer sends a
 * disconnect packet. finalizeRun nulls the socket and buffer under the object's lock, and every
 * shutdown path calls it first, so a read blocked on the socket ends when the socket closes.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.network.MessageLogic;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class NetworkReceiver extends NxThread {
	
	private final GlobalIdentifier peer;
	private Socket socket;
	private FastByteArrayInputStream bais;
	
	/**
	 * Set by a disconnect packet; ends the read loop without closing the socket here.
	 */
	private boolean requestDisconnect;
		
	public NetworkReceiver(Socket socket, GlobalIdentifier peer) {
		super(true);
		setName("NetworkReceiver-"+peer);
		this.peer = peer;
		this.socket = socket;
		requestDisconnect = false;
		bais = new FastByteArrayInputStream();
	}
	
	public void runReal() throws IRException, InterruptedException {
		while (!shutdownRequested && !requestDisconnect) {
			try {
				processRequest();
			} catch (IRException e) {
				// Any read or decode failure ends the thread, with the peer named in the error.
				throw new IRException(IRException.ERROR, "An Exception is occurred during processing request : "+peer, e);
			}
		}
	}
	
	public synchronized void finalizeRun() {
		if (socket != null) {
			try { socket.close(); } catch (IOException e) { e.printStackTrace(); }
			socket = null;
			bais = null;
		}
	}
	
	private void processRequest() throws InterruptedException, IRException {
		ILogger logger = NxLoggerFactory.getInstance().getCommonNetworkLogger();
		// read message from socket
		int size=0, headerType=0;
		Socket sock;
		FastByteArrayInputStream buf;
		// Takes both references under the lock that finalizeRun uses, so they are read together.
		synchronized (this) {
			sock = socket;
			buf = bais;
		}
		// A null socket means finalizeRun already ran; returning lets the loop check its flags
		// again.
		if (sock == null) {
			return;
		}
		try {
            InputStream is = sock.getInputStream();
            headerType = MessageLogic.readPacket(buf, is);
			logger.debug("NetworkReceiver, new request is received."+headerType);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read from socket : " + sock, e);
		}

		// 3: disconnect request, 1: message header
		if (headerType == 3) {
			logger.debug("NetworkReceiver, Disconnect request is received.");
			requestDisconnect = true;
			return;
		}
		else if (headerType != 1){
			logger.warn("NetworkReceiver, Message Header Packet is not received.");
			return;
		}
		
		NxMessage msg = null;
		// reconstruct message
		try {
			msg = (NxMessage) Transmitable.readFrom(buf);			
			assert msg != null : "Message is null";
		} catch (IOException ie) {
			logger.error("NetworkReceiver, Cannot reconstruct request Message.", ie);
			throw new IRException(IRException.ERROR, "Cannot reconstruct request Message.", ie);
		} catch(Exception any) {
			any.printStackTrace();
			return;
		}		
		logger.debug("NetworkReceiver, new request Message is received : "+msg.getClass().getName());
		// send message to dispatcher
		Dispatcher.putMessageIfAvailable(msg);
	}
	
	public void shutdownAfterJobDone() throws InterruptedException {
		shutdownRequested = true;
		finalizeRun();
		super.shutdownAfterJobDone();
	}

	public void shutdownNow() throws InterruptedException {
		shutdownRequested = true;
		finalizeRun();
		super.shutdownNow();
	}
	
	public void shutdownNow(long base) throws InterruptedException {
		shutdownRequested = true;
		finalizeRun();
		super.shutdownNow(base);
	}
}
