/*
 * Sends requests over a persistent socket and reads one response for each, connecting lazily when
 * the socket is missing or closed. invoke connects if needed and calls transmit, which writes the
 * packet, reads a header and decodes the body. Send failures, unreadable replies and close packets
 * raise ReconnectableException, after which invoke closes, reconnects and transmits once more.
 * Other failures carry an internal code in IrIOException. The pool calls available before reusing
 * a worker and calls close after an error.
 */
package com.seldatix.ir.client.network;

import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.network.MessageLogic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * It can be used for multiple request/response, hence connection is persistent.
 */
public class ExternalClientWorker {

	/**
	 * Internal connection error code
	 */
	private static final int ERRCODE_CONFAIL				= -60003;
	private static final int ERRCODE_TIMEOUT				= -60004;
	private static final int ERRCODE_NONTERMINATED_PROTOCOL	= -60005;
	private static final int ERRCODE_INVALID_PROTOCOL		= -60006;
	private static final int ERRCODE_EXCEPTION_CLOSE		= -60011;
	
	/**
	 * An I/O error carrying an internal error code.
	 */
	public class IrIOException extends IOException {

		private static final long serialVersionUID = 3566377222255208005L;
		
		/**
		 * ExternalClientPool reads this code to build its error response.
		 */
		int code;
		public IrIOException(String s, int code) {
			super(s);
			this.code = code;
		}
		
		public String toString() {
			return new StringBuffer().append(code).append(": ").append(super.toString()).toString();
		}
	}
	
	/**
	 * An error after which the request is retried on a new connection.
	 */
	public class ReconnectableException extends IrIOException {

		private static final long serialVersionUID = -3432114956411813778L;

		public ReconnectableException(String s, int code) {
			super(s, code);
		}
	}
	
	private final String ip;
	private final int port;
	/**
	 * Null until connect succeeds and again after close; isConnected relies on this.
	 */
	private Socket socket;
	private InputStream is;
	private OutputStream os;
	
	private FastByteArrayOutputStream baos;
	private FastByteArrayInputStream bais;
	
	public ExternalClientWorker(String ip, int port) {
		this.ip = ip;
		this.port = port;
		
		baos = new FastByteArrayOutputStream(256);
		bais = new FastByteArrayInputStream();
	}
	
	public void connect() throws IOException {
		try {
			socket = new Socket(ip, port);
			is = socket.getInputStream();
			os = socket.getOutputStream();
		}
		catch(IOException e) {
			throw new IrIOException("Connection failed.", ERRCODE_CONFAIL);
		}
	}
	
	public void connect(int timeout) throws IOException {
		// A negative timeout, which the one-argument invoke passes as -1, connects with no connect
		// or read timeout.
		if(timeout < 0) { connect(); return; }

		socket = new Socket();
		try {
			InetSocketAddress isa = new InetSocketAddress(InetAddress.getByName(ip), port);
			socket.connect(isa, timeout);
			// The same timeout also bounds each socket read, so readPacket can end in a
			// SocketTimeoutException.
			socket.setSoTimeout(timeout);
			
			is = socket.getInputStream();
			os = socket.getOutputStream();
		}
		catch(IOException e) {
			throw new IrIOException("Connection failed.", ERRCODE_CONFAIL);
		}
	}

	public void close() {
		// Writing CLOSE_PACKET before closing notifies the remote end. Write errors are ignored,
		// so the socket is still closed and the fields are reset.
		if(socket == null) return;
		try {
			if(os != null) {
				os.write(MessageLogic.CLOSE_PACKET);
				os.flush();
			}
		} 
		catch(IOException e) {}
		finally {
			if(socket != null) {
				try {
					socket.close();
				} catch (IOException e) {}
			}
			socket = null;
			is = null;
			os = null;
		}
	}
	
	public boolean isConnected() {
		if(socket == null) return false;
		if(socket.isClosed() || !socket.isConnected())
			return false;
		return true;
	}
	
	public boolean available() throws IOException {
		// An unconnected worker counts as usable because invoke will connect it. Bytes already
		// waiting on an idle connection make the worker unusable, so the socket is closed and
		// false tells the caller to drop the worker.
		if(!isConnected()) return true;
		if(socket.getInputStream().available() > 0) { socket.close(); return false; }
		return true;
	}

	public ExtResponse invoke(ExtRequest request) throws IOException {
		return invoke(request, -1);
	}

	/**
	 * 타임아웃은 read시에만 적용된다. 만일 byte-write가 분할되어 사용될 경우 타임아웃 시간보다 더 시간이 오래 걸릴 수 있다.
	 * 타임아웃시간은 정확하지 않다.
	 */
	public ExtResponse invoke(ExtRequest request, int timeout) throws IOException {
		try {
			if(!isConnected()) {
				close();
				connect(timeout);
			}
			
			return transmit(request, timeout);
		}
		catch(ReconnectableException e) {
			close();
			
			// 연결 타임아웃시간이 남아있으므로 다시 연결하여 요청. -> Internal timeout이 아닌 connecting timeout 을 할당한다.
			connect(timeout);
			return transmit(request, timeout);
		}
	}
	
	private ExtResponse transmit(ExtRequest request, int timeout) throws IOException {
		try {
			assert socket.isConnected() : "Not connected.";
			
			MessageLogic.makePacket(baos, request);
			os.write(baos.array(), 0, baos.position());
			os.flush();
		} catch(IOException e) {
			throw new ReconnectableException(new StringBuffer("On sending: ").append(e.getMessage()).toString() , ERRCODE_CONFAIL);
		}
		
		// The clock starts after the send, so the timeout check below measures only the read.
		long current = System.currentTimeMillis();
		
		int headerType = 0;
		try {
			headerType = MessageLogic.readPacket(bais, is);
		} 
		catch(SocketTimeoutException e) {
			throw new IrIOException("Timed out", ERRCODE_TIMEOUT);
		}
		catch(IOException e) {
			long threw = System.currentTimeMillis();
			// A generic read error after the timeout has elapsed counts as a timeout and is not
			// retried. With timeout 3000, an error at 3100 ms gives ERRCODE_TIMEOUT, while an
			// error at 500 ms gives a ReconnectableException.
			if(timeout >= 0 && (threw - current >= timeout)) {
				throw new IrIOException(new StringBuffer("Timed out: ").append((threw - current)).append("ms for ").append(timeout).append("ms.").toString(), ERRCODE_TIMEOUT);
			}
			
			throw new ReconnectableException(new StringBuffer("Cannot read data properly: ").append(e.getMessage()).toString(), ERRCODE_NONTERMINATED_PROTOCOL);
		}
		
		// 3: close packet, 1: message header packet
		if(headerType == 3) {
			// This is reconnectable, so invoke reconnects and sends the request again.
			throw new ReconnectableException("A close packet is received.", ERRCODE_EXCEPTION_CLOSE);
		}
		else if(headerType != 1) {
			// Any other header type fails with ERRCODE_INVALID_PROTOCOL and is not retried.
			throw new IrIOException("A message header packet is not received.", ERRCODE_INVALID_PROTOCOL);
		}
		
		try {
			// A body that cannot be decoded is also reported as ERRCODE_INVALID_PROTOCOL, without
			// a retry.
			return (ExtResponse) (Object) Transmitable.readFrom(bais);
		}
		catch(IOException e) {
			throw new IrIOException(e.toString(), ERRCODE_INVALID_PROTOCOL);
		}
	}	
}
