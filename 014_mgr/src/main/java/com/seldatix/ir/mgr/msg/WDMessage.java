/*
 * Base for request handlers: getInstance makes a fresh handler, initialize gives it the request
 * and the reply stream, and run acts and then calls send. send packs the message with MessageLogic
 * into a buffer and writes the buffer to the stream in one call. The sendFail overloads wrap an
 * error in an ExtResponse, using code -1 for an ErrorMessage.
 */
package com.seldatix.ir.mgr.msg;

import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.log.Logger;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.network.MessageLogic;

import java.io.IOException;
import java.io.OutputStream;

public abstract class WDMessage {
	protected Transmitable request = null;
	protected OutputStream os;

	public abstract WDMessage getInstance();

	public void initialize(Transmitable transmitable, OutputStream os) {
		this.request = transmitable;
		this.os = os;
	}

	public abstract void run() throws ServerManagerException;

	public void send(Transmitable message) throws ServerManagerException {
		Logger logger = Launcher.getLogger();
		// A handler that was never initialized fails here with a ServerManagerException.
		if (os == null) {
			throw new ServerManagerException("Cannot send a message. Stream is null.");
		}
		logger.info("WDMessage, send Message : " + message.getClass().getName());

		// Packing into a buffer first means a packing failure writes nothing to the stream.
		FastByteArrayOutputStream baos = new FastByteArrayOutputStream(256);
		try {
			MessageLogic.makePacket(baos, message);
			os.write(baos.array(), 0, baos.position());
			os.flush();
			logger.info("Message sent.");
		} catch (IOException ioe) {
			logger.severe("An Exception is occurred during sending a message.", ioe);
			try {
				this.os.close();
			} catch (IOException e) {
				logger.severe("Cannot close stream.", e);
			}
		}
	}

	public void sendFail(ErrorMessage cause) throws ServerManagerException {
		send(new ExtResponse(-1, cause));
	}
	
	public void sendFail(int errorCode, Transmitable data) throws ServerManagerException {
		send(new ExtResponse(errorCode, data));
	}
}
