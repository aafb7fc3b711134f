/*
 * Keeps one outbound connection to a single peer server, opening it lazily and reopening it when a
 * send finds it dropped. connect opens a SocketChannel, switches it to non-blocking, registers
 * write interest with a selector and sends a 12-byte handshake carrying this server's own
 * identifier. send serializes a message through MessageLogic and writes it in a loop until the
 * buffer drains or writes stall too long. The public methods are synchronized, so callers take
 * turns on the one channel, selector and buffer stream. An I/O failure while sending closes the
 * channel, so the next attempt reconnects.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.network.MessageLogic;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class NetworkSender {
	private final String destIp;
	private final int destPort;
	private final GlobalIdentifier destGid;
	/**
	 * The receiver handshake timeout setting is reused here, in milliseconds, both as the
	 * handshake write wait and as the send stall limit.
	 */
	private final int HANDSHAKE_TIMEOUT;

	private SocketChannel socketChannel;
	private Selector selector;

	private ILogger m_Logger;

	private FastByteArrayOutputStream baos;
	private ByteBuffer sendBuffer;

	public NetworkSender(GlobalIdentifier gidServer, String strIp, int nPort) throws IRException {
		destIp = strIp;
		destPort = nPort;
		destGid = gidServer;
		baos = new FastByteArrayOutputStream(256);
		// Placeholder only; sendReal replaces it with a buffer sized to each packet.
		sendBuffer = ByteBuffer.allocate(1);

		this.m_Logger = NxLoggerFactory.getInstance().getCommonNetworkLogger();

		HANDSHAKE_TIMEOUT = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getReceiverHandshakeTimeout();
	}

	/**
	 * Returns true at once when already connected. It returns false rather than throwing when the
	 * connection or the handshake fails, and closes the channel in the latter case.
	 */
	private boolean connect() throws IRException {
		if (!isConnected()) {
			m_Logger.info("Connecting to server[" + destIp + ":" + destPort + "]");

			try {
				InetSocketAddress isa = new InetSocketAddress(destIp, destPort);

				// open(isa) blocks until the connection is made; only afterwards is the channel
				// made non-blocking, so later writes may return partial counts.
				socketChannel = SocketChannel.open(isa);
				socketChannel.configureBlocking(false);

				selector = Selector.open();
				// Write interest lets select report when the socket can accept more outgoing
				// bytes.
				socketChannel.register(selector, SelectionKey.OP_WRITE);
			} catch (IOException ie) {
				m_Logger.warn("Cannot connect to server [" + destIp + ":" + destPort + "], check that server status.");
				return false;
			}

			try {
				handshake();
			} catch (IRException e) {
				m_Logger.info("An Error is occured, when connect to server[" + destIp + ":" + destPort + "]" + e);
				close();
				return false;
			}

			System.out.println("Connected to Server[" + destIp + ":" + destPort + "]");
		}

		return true;
	}

	private void handshake() throws IRException {
		GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
		// start packet header (4 bytes) + server group + server id
		ByteBuffer writeBuffer = ByteBuffer.allocate(12);

		try {
			ByteUtil.writeBytes(writeBuffer, MessageLogic.START_PACKET);
			ByteUtil.writeInt(writeBuffer, gid.getServerGroup());
			ByteUtil.writeInt(writeBuffer, gid.getServerID());

			// Switches the buffer from filling to draining so the write sends the 12 bytes just
			// put.
			writeBuffer.flip();

			// Waits up to the timeout for writability; a count of 0 means nothing became ready in
			// time.
			int selectNum = selector.select(HANDSHAKE_TIMEOUT);
			if (selectNum <= 0) {
				throw new IRException(IRException.ERROR, "Failed to send handshake packet after connection established [timeout]");
			} else {
				socketChannel.write(writeBuffer);
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Failed to send handshake packet after connection established.", e);
		}
	}

	public synchronized void close() throws IRException {
		close(false);
	}

	/**
	 * The close marker is sent only while still connected. Write errors and close errors are
	 * swallowed, so the channel is always released and the field cleared. quiet suppresses the
	 * partial-write message.
	 */
	public synchronized void close(boolean quiet) throws IRException {
		if (socketChannel == null)
			return;

		try {
			if (isConnected()) {
				ByteBuffer closeBuffer = ByteBuffer.allocate(4);
				ByteUtil.writeBytes(closeBuffer, MessageLogic.CLOSE_PACKET);
				closeBuffer.flip();
				int writeSize = socketChannel.write(closeBuffer); // 4바이트를
																	// 한번에
																	// 쓰지 못할
																	// 경우,
																	// 실패된 것으로
																	// 판단한다.

				if (writeSize < 4 && !quiet) {
					System.err.println("Error is occured, during disconnect with server[" + destIp + ":" + destPort + "], possibly loss of connection");
				}
			}
		} catch (IOException e) {
		}

		try {
			socketChannel.close();
		} catch (IOException e) {
		}
		// A null channel makes isConnected false, so the next send or connect opens a fresh one.
		socketChannel = null;

		if (selector != null) {
			try {
				selector.close();
			} catch (IOException e) {
			}
		}
	}

	private boolean isConnected() {
		if (socketChannel != null && socketChannel.isConnected() && socketChannel.isOpen()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * finally makes the new connect attempt run even if closing the old channel throws.
	 */
	public synchronized void reconnect() throws IRException {
		try {
			close(true);
		} finally {
			connect();
		}
	}

	/**
	 * When not connected, it connects and sends once. When connected and sendReal fails, the error
	 * is rethrown if the channel is still open, for example after a send timeout. If sendReal
	 * closed the channel after an IOException, it reconnects and retries once.
	 */
	public synchronized void send(NxMessage msg) throws IRException, InterruptedException {
		if (!isConnected()) {
			if (!connect()) {
				throw new IRException(IRException.ERROR, "Cannot connect to server[" + destGid + "]");
			}
			sendReal(msg);
		} else {
			try {
				sendReal(msg);
			} catch (IRException e) {
				if (isConnected()) {
					throw e;
				} else {
					if (!connect()) {
						throw new IRException(IRException.ERROR, "Cannot connect to server[" + destGid + "]");
					}
					sendReal(msg);
				}
			}
		}
	}

	private void sendReal(NxMessage msg) throws IRException, InterruptedException {
		// Expired messages are dropped without error, so send reports success for them.
		if (msg.expired()) {
			System.out.println("Message is expired : " + msg);
			return;
		}
		// The message's timeout is renewed before each transmission attempt, including a retry.
		msg.setNewTimeout();
		m_Logger.info("A message sended : " + msg);
		try {
			MessageLogic.makePacket(baos, msg);
			byte[] writeBytes = baos.toByteArray();
			// The buffer is sized exactly to the serialized packet, then flipped for writing.
			sendBuffer = ByteBuffer.allocate(writeBytes.length);
			sendBuffer.put(writeBytes);
			sendBuffer.flip();

			long startTime = System.currentTimeMillis();
			// Waits up to 10000 ms for writability before starting the write loop.
			selector.select(10000);
			while (sendBuffer.hasRemaining()) {
				int writeValue = socketChannel.write(sendBuffer);
				// Zero-byte writes count toward the stall limit, while any progress resets the
				// clock. With a 3000 ms timeout, 3000 ms without a single byte written throws.
				if (writeValue <= 0) {
					long delay = System.currentTimeMillis() - startTime;
					if (delay >= HANDSHAKE_TIMEOUT) {
						throw new IRException(IRException.ERROR, "Send timeout [" + delay + "]");
					}
				} else {
					startTime = System.currentTimeMillis();
				}
			}

		} catch (IOException e) {
			// Closing here leaves the channel disconnected, which is what lets send reconnect and
			// retry.
			close();
			throw new IRException(IRException.ERROR, "An Exception occured during sending a message " + msg, e);
		}
	}
}
