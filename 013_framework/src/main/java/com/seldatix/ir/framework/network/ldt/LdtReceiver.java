/*
 * Receives framed and optionally compressed data on a listening TCP port and exposes it as a
 * blocking byte stream. initialize starts the MyReceiver thread, which binds the port and waits on
 * a selector. For each data frame it queues a DataCheck, and after a success also the payload
 * buffer. The read methods take a DataCheck first, throw if it marks a failure, then take the
 * matching buffer and consume it across packet boundaries. close waits briefly for the sender's
 * close marker, then under a lock tears down sockets, selector and thread and returns the port to
 * LdtReceiverPool.
 */
package com.seldatix.ir.framework.network.ldt;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class LdtReceiver {
	private SettingManagerClient settingManagerClient = SettingManagerClient
			.getInstance();
	private ServerSetting setting = settingManagerClient.getServerSetting();

	private final int NETWORK_DEFAULT_BUFFER_SIZE = 1024 * 1024;

	private int m_nSrvPort;

	/**
	 * The background thread that owns the accept and read loop; it is null before initialize and
	 * after close.
	 */
	private MyReceiver receiver = null;

	/**
	 * Holds one payload buffer per successful frame, in arrival order.
	 */
	private LinkedBlockingQueue<ByteBuffer> receivedDataQueue = new LinkedBlockingQueue<ByteBuffer>();
	/**
	 * Gets one entry per processed frame or failure. A success entry is always queued just before
	 * its payload, so a reader that takes a success can then take the matching buffer; failure
	 * entries have no payload.
	 */
	private LinkedBlockingQueue<DataCheck> dataCheckQueue = new LinkedBlockingQueue<DataCheck>();

	/**
	 * Holds the packet currently being consumed by read. It starts empty, so the first read blocks
	 * until a packet arrives.
	 */
	private ByteBuffer buffer = ByteBuffer.allocate(0);

	private LdtReceiverPool ldtReceiverPool;

	/**
	 * Milliseconds that close waits for the sender's close marker.
	 */
	private long closeTimeout = 5000;

	/**
	 * Milliseconds the selector may stay idle before receiving is treated as finished; the value
	 * comes from the network settings.
	 */
	private long waitTimeout;

	private ServerSocketChannel ldtServerSocketChannel = null;
	private ServerSocket ldtServerSocket = null;
	private Selector ldtSelector = null;
	
	// 포트 닫기를 보장하기 위해..(일시적인 상황 발생시) 이건 동기화로 해걸해 보자...
	private ReentrantLock lock;

	/**
	 * These shared instances are queued for every success and every failure; readers only inspect
	 * isAvailable.
	 */
	private final DataCheck successCheckData = new DataCheck(true);
	private final DataCheck failCheckData = new DataCheck(false);
	
	private boolean active;

	public LdtReceiver(LdtReceiverPool pool) {
		this.ldtReceiverPool = pool;
		this.waitTimeout = SettingManagerClient.getInstance()
				.getServerSetting().getNetworkSetting().getLdtTimeout();
		this.lock = new ReentrantLock();
	}

	/**
	 * Constructing MyReceiver binds the port, so a bind failure throws IRException here before the
	 * thread starts; otherwise this returns true.
	 */
	public boolean initialize(int nSrvPort) throws IRException {
		this.m_nSrvPort = nSrvPort;
		receiver = new MyReceiver();
		receiver.start();
		System.out.println("LDTRecevier initialized at port("
				+ this.m_nSrvPort + ")");
		return true;
	}

	public int getSrvPort() {
		return this.m_nSrvPort;
	}

	/**
	 * Teardown runs in order: wait for the close marker, then under the lock close client sockets,
	 * the selector, and the server socket and channel, stop the thread, and hand the port back to
	 * the pool. The pool return sits in finally, so it runs even if teardown throws.
	 */
	public void close() throws InterruptedException {
		setActive(false);
		
		if (receiver != null) {
			long timeCheckStart = System.currentTimeMillis();
			long timeCheckCurrent = System.currentTimeMillis();
			System.out.println("WAIT LDTReceiver CLOSE_PACKET (" + closeTimeout
					+ "ms)");
			// wait some time until close packet received
			while (closeTimeout > timeCheckCurrent - timeCheckStart) {
				// Polls every 500 ms, so with closeTimeout at 5000 there are about ten checks
				// before giving up.
				Thread.sleep(500);
				if (receiver == null || receiver.isDisconnected()) { // receiver == null 이면 이미 close되었다는 의미임
					break;
				}
				timeCheckCurrent = System.currentTimeMillis();
			}
			if (receiver != null && receiver.isDisconnected() == false) {
				System.out
						.println("LDTReceiver CLOSE_PACKET receive fail -- ignore CLOSE_PACKET");
			} else {
				System.out.println("LDTReceiver CLOSE_PACKET receive success");
			}
		}
		
		// A second close waits here until the first one has finished its teardown.
		lock.lock();

		try {
			
			if (ldtSelector != null) {
				try {
					Set<SelectionKey> keys = ldtSelector.keys();
					Iterator<SelectionKey> it = keys.iterator();
					while (it.hasNext()) {
						SelectionKey key = it.next();
						// The selector also holds the server channel's accept key; only client
						// connections are closed in this loop.
						if (!(key.channel() instanceof SocketChannel)) {
							continue;
						}
						SocketChannel sc = (SocketChannel) key.channel();
						key.cancel();
						Socket s = null;
						try {
							s = sc.socket();
							s.close();
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}
					// wakeup lets a select blocked in MyReceiver return, after which the loop
					// meets a closed or null selector and stops.
					ldtSelector.selectedKeys().clear();
					ldtSelector.wakeup();
					ldtSelector.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
			ldtSelector = null;
	
			if (ldtServerSocket != null) {
				try {
					ldtServerSocket.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
			ldtServerSocket = null;
	
			if (ldtServerSocketChannel != null) {
				try {
					ldtServerSocketChannel.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
			ldtServerSocketChannel = null;
			
			if (receiver != null) {
				receiver.shutdownNow();
			}
			receiver = null;
			
		} finally {			
			try{
				ldtReceiverPool.returnLdtPort(m_nSrvPort, this);
				System.out.println("LDTReceiver closed at port("
						+ this.m_nSrvPort + ")");
			} finally {
				lock.unlock();
			}
		}
		
	}

	/**
	 * This is the selector thread: it runs runReal until shutdown, an idle timeout or a read
	 * error, and finalizeRun releases the decompressor.
	 */
	class MyReceiver extends NxThread {
		private Selector m_Selector = null;
		/**
		 * Written by this thread when the close marker arrives and polled by close() from another
		 * thread, hence volatile.
		 */
		private volatile boolean disconnected = false;

		private ByteBuffer m_bufHeader = null;
		private ByteBuffer m_bufIsCompressed = null;
		private LdtGzipDecompressor m_Decomp = null;

		public MyReceiver() throws IRException {
			super(true);
			setName("LdtReceiver(" + m_nSrvPort + ")");
			initialize();
		}

		/**
		 * Binds a non-blocking server channel on m_nSrvPort with a backlog of 128 and registers it
		 * for accepts. On failure the channel is closed and its fields cleared before IRException
		 * is thrown.
		 */
		private boolean initialize() throws IRException {
			// initialize network
			m_bufHeader = ByteBuffer
					.allocate(LdtConfirmPacket.HEADER_SIZE);
			m_bufIsCompressed = ByteBuffer
					.allocate(LdtConfirmPacket.IS_COMPRESSED_SIZE);
			m_Decomp = new LdtGzipDecompressor();

			try {
				ldtServerSocketChannel = ServerSocketChannel.open();
				ldtServerSocketChannel.configureBlocking(false);
				ldtServerSocket = ldtServerSocketChannel.socket();
				InetSocketAddress isa = new InetSocketAddress(m_nSrvPort);
				// Set before bind so the port can be bound again soon after a previous receiver on
				// it has closed.
				ldtServerSocket.setReuseAddress(true);
				ldtServerSocket.bind(isa, 128);

				ldtSelector = Selector.open();
				ldtServerSocketChannel.register(ldtSelector,
						SelectionKey.OP_ACCEPT);
			} catch (IOException e) {
				if (ldtServerSocketChannel != null) {
					try {
						ldtServerSocketChannel.close();
					} catch (IOException ce) {
						ce.printStackTrace();
					}
					ldtServerSocketChannel = null;
					ldtServerSocket = null;
				}
				throw new IRException("An IOException is occurred during initializing LDT receiver network.",
						e);
			}
			return true;
		}

		public void runReal() throws IRException, InterruptedException {
			while (shutdownRequested == false) {
				try {
					// close() nulls ldtSelector, so checking it before and after select ends the
					// loop once teardown starts.
					if (ldtSelector == null) {
						break;
					}
					int num = ldtSelector.select(waitTimeout);
					if (num == 0) {
						// nothing arrived within the timeout: signal failure and stop
						dataCheckQueue.put(failCheckData);
						System.out.println("[LDTReceiver] receiving finished.");
						
						break;
					}
					
					if (ldtSelector == null) {
						break;
					}
					Set<SelectionKey> keys = ldtSelector.selectedKeys();
					Iterator<SelectionKey> it = keys.iterator();

					while (it.hasNext()) {
						SelectionKey key = it.next();

						if (!key.isValid()) {
							key.cancel();
							continue;
						}

						// New connections are made non-blocking and share the selector, so their
						// later frames arrive as read events.
						if (key.isAcceptable()) {
							Socket s = ldtServerSocket.accept();
							SocketChannel sc = s.getChannel();
							sc.configureBlocking(false);
							sc.register(ldtSelector, SelectionKey.OP_READ);
						} else if (key.isReadable()) {
							SocketChannel sc = null;
							try {
								sc = (SocketChannel) key.channel();
								// Each read event handles exactly one frame; if that frame was the
								// close marker, the connection is cancelled and closed.
								getServerRequest(sc);
								if (disconnected) {
									key.cancel();
									Socket s = null;
									try {
										s = sc.socket();
										s.close();
									} catch (IOException e) {
									}
								}
								
							} catch (IRException ie) {
								// A failed read closes that connection and rethrows, which ends
								// the loop. getServerRequest has already queued a fail entry, so a
								// blocked reader wakes with an error.
								key.cancel();
								try {
									sc.close();
								} catch (IOException ie2) {
									ie2.printStackTrace();
								}
								throw ie;
							}
						}
					}
					// Clearing the selected set keeps handled keys from being processed again
					// after the next select.
					keys.clear();
				} catch (ClosedSelectorException e) {
					// close() may close the selector mid-loop; continuing returns to the null
					// check, which then breaks.
					continue;
				} catch (IOException ie) {
					throw new IRException(
							"An IOException is occurred during receive data at port("
									+ m_nSrvPort + ").", ie);
				}
			}
		}

		/**
		 * Fills the buffer from its position to its limit. The channel is non-blocking, so read
		 * can return 0, and the loop keeps trying until every byte arrives. End of stream (-1)
		 * becomes an IRException.
		 */
		private void readFromSocket(SocketChannel sc, ByteBuffer buffer)
				throws IRException {
			try {
				for (int left = buffer.remaining(); left > 0;) {
					int read = sc.read(buffer);
					if (read < 0) {
						throw new IOException("Socket READ FAIL");
					}
					left -= read;
				}

			} catch (IOException ie) {
				throw new IRException(
						"An IOException is occurred during read data from "
								+ sc + "(data capacity :" + buffer.capacity()
								+ ").", ie);
			}
		}

		/**
		 * Reads one frame: a four-byte marker, then, for a data frame, a flag byte, a four-byte
		 * length and that many payload bytes. Returns true for a close marker or a queued payload.
		 * Returns false for an unknown marker, an unknown flag or a zero length, and those cases
		 * queue nothing.
		 */
		private boolean getServerRequest(SocketChannel sc) throws IRException,
				InterruptedException {
			int size = 0;
			byte byteIsCompressed = (byte) 0x78;
			ByteBuffer buf = null;

			try {
				m_bufHeader.clear();
				m_bufHeader.limit(LdtConfirmPacket.HEADER_SIZE);
				readFromSocket(sc, m_bufHeader);
				m_bufHeader.flip();

				if (LdtConfirmPacket.closeEquals(m_bufHeader)) {
					disconnected = true;
					return true;
				}

				// closeEquals consumed the marker bytes, so the buffer is rewound before matching
				// the header.
				m_bufHeader.rewind();

				if (!LdtConfirmPacket.headerEquals(m_bufHeader)) {
					return false;
				}

				m_bufIsCompressed.clear();
				m_bufIsCompressed.limit(LdtConfirmPacket.IS_COMPRESSED_SIZE);
				readFromSocket(sc, m_bufIsCompressed);
				m_bufIsCompressed.flip();
				byteIsCompressed = m_bufIsCompressed.get();

				// The header buffer is reused to read the length, which getInt decodes big-endian,
				// so 00 00 01 00 gives 256.
				m_bufHeader.clear();
				m_bufHeader.limit(LdtConfirmPacket.HEADER_SIZE);
				readFromSocket(sc, m_bufHeader);
				m_bufHeader.flip();

				size = m_bufHeader.getInt();
				if (size < 0) {
					throw new IRException("Invalid data length (" + size + ") from " + sc + ".");
				}
				byte[] data = new byte[size];
				buf = ByteBuffer.wrap(data);

				buf.clear();
				buf.limit(size);
				readFromSocket(sc, buf);
				assert size == buf.position() : "" + size + "," + buf.position();
				buf.flip();
			} catch (IRException ne) {
				dataCheckQueue.put(failCheckData);
				throw new IRException("Cannot read data from " + sc + ".", ne);
			}

			if (size > 0) {
				if (byteIsCompressed == LdtConfirmPacket.IS_COMPRESSED) {
					ByteBuffer bufOrgData = null;
					try {
						// Decoding expects the LdtGzipCompressor layout inside the payload and
						// returns a new buffer holding the original bytes.
						bufOrgData = m_Decomp.decode(buf);

					} catch (IRException ne) {
						dataCheckQueue.put(failCheckData);
						throw new IRException("Cannot decompress data.", ne);
					}

					// add in queue
					dataCheckQueue.put(successCheckData);
					receivedDataQueue.put(bufOrgData);

				} else if (byteIsCompressed == LdtConfirmPacket.IS_NOT_COMPRESSED) {

					dataCheckQueue.put(successCheckData);
					receivedDataQueue.put(buf);

				} else {
					return false;
				}
				return true;
			} else {
				return false;
			}
		}

		public void finalizeRun() {
			if (m_Decomp != null) {
				m_Decomp.close();
			}
		}

		public boolean isDisconnected() {
			return disconnected;
		}
	}

	// wait until close or read succeed
	public synchronized int read() throws InterruptedException, IRException {
		int nRet;
		int nRemain = buffer.limit() - buffer.position();

		// The queues are touched only when the current packet is used up, and a fail entry throws
		// before any payload is taken. The returned byte is masked to the range 0..255.
		if (nRemain == 0) {
			DataCheck check = dataCheckQueue.take();
			if (check.isAvailable() == false) {
				throw new IRException("Data is not available.(Fail data exists)");
			}
			buffer = receivedDataQueue.take();
		}

		byte b = buffer.get();
		nRet = b & 0xff;

		return nRet;
	}

	// wait until close or read succeed
	public synchronized int read(byte[] b) throws InterruptedException,
			IRException {
		return read(b, 0, b.length);
	}

	// wait until close or read succeed
	public synchronized int read(byte[] b, int off, int len)
			throws InterruptedException, IRException {
		// When the current packet holds fewer than len bytes, the rest of it is copied and the
		// recursive call pulls the following packets, so one call can span several frames. A
		// normal return is always len.
		int nRemain = buffer.limit() - buffer.position();
		if (nRemain == 0) {
			DataCheck check = dataCheckQueue.take();
			if (check.isAvailable() == false) {
				throw new IRException("Data is not available.(Fail data exists)");
			}
			buffer = receivedDataQueue.take();
			nRemain = buffer.limit() - buffer.position();
		}

		if (nRemain >= len) {
			buffer.get(b, off, len);
		} else {
			buffer.get(b, off, nRemain);
			read(b, off + nRemain, len - nRemain);
		}
		return len;
	}

	public boolean readBoolean() throws InterruptedException, IRException {
		byte[] bytes = new byte[1];
		read(bytes);
		return ByteUtil.readBoolean(bytes, 0);
	}

	public byte readByte() throws InterruptedException, IRException {
		byte[] bytes = new byte[1];
		read(bytes);
		return ByteUtil.readByte(bytes, 0);
	}

	public char readChar() throws InterruptedException, IRException {
		byte[] bytes = new byte[2];
		read(bytes);
		return ByteUtil.readChar(bytes, 0);
	}

	public short readShort() throws InterruptedException, IRException {
		byte[] bytes = new byte[2];
		read(bytes);
		return ByteUtil.readShort(bytes, 0);
	}

	/**
	 * Returns the integer read, or -1 if fewer than four bytes were read.
	 */
	public int readInt() throws InterruptedException, IRException {
		byte[] bytes = new byte[4];
		if (read(bytes) != 4) {
			return -1;
		}
		return ByteUtil.readInt(bytes, 0);
	}

	public float readFloat() throws InterruptedException, IRException {
		byte[] bytes = new byte[4];
		read(bytes);
		return ByteUtil.readFloat(bytes, 0);
	}

	public long readLong() throws InterruptedException, IRException {
		byte[] bytes = new byte[8];
		read(bytes);
		return ByteUtil.readLong(bytes, 0);
	}

	public String readString() throws IOException, InterruptedException,
			IRException {
		// The format is a marker byte (0 means null), a length in the vbPut format, then that many
		// chars as two bytes each, high byte first. Java evaluates the two read calls left to
		// right, which fixes that byte order. For example, "A" arrives as a non-zero marker, then
		// 0x81, 0x00, 0x41.
		int c;
		if ((c = read()) == 0)
			return null;

		int num = 0;
		int i = 0;
		c = read();
		while ((c & 0x80) == 0) {
			num |= (c << i);
			c = read();
			i += 7;
		}
		num |= ((c & 0x7F) << i);

		char[] buf = new char[num];
		for (i = 0; i < num; i++) {
			buf[i] = (char) ((read() << 8) + (read() << 0));
		}
		return new String(buf);
	}

	public char[] readChars() throws IOException, InterruptedException,
			IRException {
		// Uses the same format as readString but returns the char array itself.
		int c;
		if ((c = read()) == 0)
			return null;

		int num = 0;
		int i = 0;
		c = read();
		while ((c & 0x80) == 0) {
			num |= (c << i);
			c = read();
			i += 7;
		}
		num |= ((c & 0x7F) << i);

		char[] buf = new char[num];
		for (i = 0; i < num; i++) {
			buf[i] = (char) ((read() << 8) + (read() << 0));
		}
		return buf;
	}

	public int readVbInt() throws IOException, InterruptedException, IRException {
		// Decodes the same way as LdtGzipDecompressor.getVbInt, but pulls bytes through read, so a
		// value may span packets.
		int c = read();
		int i = 0;
		int num = 0;
		while ((c & 0x80) == 0) {
			num |= (c << i);
			c = read();
			i += 7;
		}
		num |= ((c & 0x7F) << i);
		return num;
	}

	public long readVbLong() throws IOException, InterruptedException,
			IRException {
		// Shifts are done on long, so groups beyond 32 bits keep their value.
		long num = 0;
		int i = 0;

		int c = read();
		while ((c & 0x80) == 0) {
			num |= ((long) c << i);
			c = read();
			i += 7;
		}
		num |= ((c & 0x7FL) << i);
		return num;
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
