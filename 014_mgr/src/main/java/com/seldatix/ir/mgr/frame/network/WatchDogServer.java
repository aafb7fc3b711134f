/*
 * Handles one socket request for the watchdog. It reads a packet and acts on its code. A
 * disconnect code sets a flag and returns. A header packet is decoded into an ExtRequest whose
 * label names a WDMessage class. That message is resolved by reflection, initialised with the
 * request data and the socket's output stream, and then run. Read, decode, lookup and initialise
 * failures are logged and return false. Failures inside run are reported back to the client, and
 * serve still returns true.
 */
package com.seldatix.ir.mgr.frame.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.mgr.msg.WDMessage;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.log.Logger;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.network.MessageLogic;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Hashtable;

/**
 * 접속된 client와 통신하는 WatchDog의 server 클래스.
 * disconnect 요청을 받으면 requestDisconnect를 설정하고 return 한다.
 *
 */
public class WatchDogServer implements SocketServer {
	/**
	 * Instance field set only by a disconnect packet; nothing here resets it.
	 */
	private boolean requestDisconnect = false;
	Logger logger = Launcher.getLogger();

	@Override
	public boolean serve(Socket socket) {
		FastByteArrayInputStream bais = new FastByteArrayInputStream();
		int code = 0;

		try {
			InputStream is = socket.getInputStream();
			// Fills bais with the packet body and returns its code, which the checks below use to
			// pick a path.
			code = MessageLogic.readPacket(bais, is);
		} catch (IOException e) {
			this.logger.severe(new StringBuilder("WatchDogServer, Cannot read from socket : ").append(socket)
			    .toString(), e);
			return false;
		}

		// Code 3 is the disconnect request and counts as handled, so it returns true.
		if (code == 3) {
			this.logger.warn("WatchDogServer, Disconnect requeset is received.");
			this.requestDisconnect = true;
			return true;
		}

		if (code != 1) {
			this.logger.warn("WatchDogServer, Message Header Packet is not received.");
			return false;
		}

		ExtRequest request = null;
		try {
			// Rebuilds the request from the buffered body, which only the header-packet path
			// reaches.
			request = (ExtRequest) Transmitable.readFrom(bais);
			assert (request != null) : "ExtRequest is null";
		} catch (IOException e) {
			this.logger.severe("Cannot reconstruct ExtRequest.", e);
			return false;
		}

		String strClassFullName = request.getReflectionLabel();
		this.logger.info(new StringBuilder("WatchDogServer, Request received : [")
		    .append(strClassFullName).append("]").toString());
		WDMessage msg = null;

		try {
			// Any failure to resolve the label, including a class that is not a WDMessage, ends
			// the request with false and sends nothing to the client.
			msg = MessageReflectionFactory.getInstance(strClassFullName);
		} catch (Exception e) {
			this.logger.severe(new StringBuilder("WatchDogServer, Cannot reflect : ").append(strClassFullName)
			    .toString(), e);
			return false;
		}

		try {
			// Initialise must come before run, since the message gets its input data and reply
			// stream here.
			msg.initialize(request.getData(), socket.getOutputStream());
		} catch (Exception e) {
			this.logger.severe(new StringBuilder("WatchDogServer, Cannot initialize :").append(strClassFullName)
			    .toString(), e);
			return false;
		}

		try {
			msg.run();
		} catch (Exception e) {
			this.logger.severe(new StringBuilder("WatchDogServer, An Exception is occurred during processing ")
			    .append(msg.getClass().getName()).append("[").append(e.getMessage()).append("]").toString(), e);
			// A second failure while sending the error reply is only logged. The method still logs
			// the request as processed and returns true.
			try {
				msg.sendFail(new ErrorMessage(new StringBuilder("Cannot process request : ")
				    .append(msg.getClass().getName()).toString(), e));
			} catch (ServerManagerException e0) {
				this.logger.severe("WatchDogServer, Cannot send fail message to client.", e0);
			}
		}
		this.logger.info(new StringBuilder("WatchDogServer, [").append(strClassFullName).append("] processed.")
		    .toString());
		return true;
	}

	/**
	 * 클라이언트가 보낸 <code>ExtRequest</code>의 클래스 이름으로 <code>WDMessage</code> 인스턴스를
	 * 리플렉션을 이용해 생성하는 클래스이다.
	 *
	 */
	static class MessageReflectionFactory {
		/**
		 * Keyed by class name, each entry is built once and then reused on later requests.
		 * Hashtable synchronises each get and put on its own.
		 */
		private static Hashtable<String, WDMessage> factories = new Hashtable();

		private MessageReflectionFactory() {
		}

		/**
		 * 넘어온 클래스 이름에 대한 instance를 되돌려주는 method이다.
		 *
		 * @throws IRException
		 */
		public static WDMessage getInstance(String factoryName) throws IRException {
			// The get and the put are separate calls, so two threads missing at once may both
			// reflect, and the later put wins.
			WDMessage wd = factories.get(factoryName);

			if (wd == null) {
				try {
					// Loads the class without running its static initialiser. asSubclass throws
					// ClassCastException for a class that is not a WDMessage.
					Class<? extends WDMessage> reflected = Class.forName(factoryName, false,
					    MessageReflectionFactory.class.getClassLoader()).asSubclass(WDMessage.class);
					wd = reflected.newInstance();

					// Stores the first instance as a template; callers get what its getInstance
					// returns, not the cached object itself.
					factories.put(factoryName, wd);
				} catch (ClassNotFoundException e) {
					throw new IRException(IRException.ERROR, new StringBuilder("Unknown class name : ").append(
					    factoryName).append(".").toString(), e);
				} catch (ClassCastException e) {
					throw new IRException(IRException.ERROR, new StringBuilder("Not a message class : ").append(
					    factoryName).append(".").toString(), e);
				} catch (InstantiationException e) {
					throw new IRException(IRException.ERROR, new StringBuilder("Cannot instantiate class : ").append(
					    factoryName).append(".").toString(), e);
				} catch (IllegalAccessException e) {
					throw new IRException(IRException.ERROR, new StringBuilder("Illegal access : ").append(factoryName)
					    .append(".").toString(), e);
				}
			}
			return wd.getInstance();
		}
	}
}
