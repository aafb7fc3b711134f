/*
 * Runs a background thread that listens for peer servers on the port one above this server's
 * configured port and hands each incoming connection to the matching NetworkServer entry. The
 * constructor binds the socket. runReal then loops: it accepts a connection, reads a handshake
 * naming the peer's group and id, and passes the socket to that peer's entry through
 * NetworkManager. A failed handshake or unknown peer is logged and only that socket is closed. The
 * shutdown methods set the flag before closing the listening socket, so an accept blocked on it
 * throws and the loop ends quietly.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.LoggerRegister;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.network.MessageLogic;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

public class NetworkReceiverAcceptor extends NxThread {

	private ServerSocket serverSocket;
	/**
	 * Backlog passed to bind: the number of pending connections the OS queues before accept picks
	 * them up.
	 */
	private final int BACK_LOG_SIZE;
	/**
	 * Read timeout in milliseconds, applied only while a new socket's handshake is read.
	 */
	private final int HANDSHAKE_TIMEOUT;

	public NetworkReceiverAcceptor() throws IRException, InterruptedException {
		super(true);
		ILogger logger = LoggerRegister.getInstance().getSystemLogger();

		setName("NetworkReceiverAcceptor");
		ServerSettingType.NetworkSettingType setting = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting();

		int myGroup = setting.getMyServerGroup();
		int myId = setting.getMyServerId();
		// the receiver listens on the server's configured port + 1
		int myPort = getServerInfo(myGroup, myId).getPort() + 1;
		BACK_LOG_SIZE = setting.getReceiverBackLogSize();
		HANDSHAKE_TIMEOUT = setting.getReceiverHandshakeTimeout();

		logger.info("NetworkReceiverAcceptor: server socket tries to bind=" + myPort);
		InetSocketAddress isa = new InetSocketAddress(myPort);
		try {
			serverSocket = new ServerSocket();
			// Address reuse must be set before bind; it lets a restarted server rebind the port
			// while old connections linger in TIME_WAIT.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(isa, BACK_LOG_SIZE);
		} catch (IOException e) {
			// The socket may already exist when bind fails, so it is closed before the fatal
			// exception to release its descriptor.
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException ce) {
					ce.printStackTrace();
				}
			}
			throw new IRException(IRException.FATAL, "Cannot create a socket at port [" + myPort + "].", e);
		}
		logger.info("NetworkReceiverAcceptor: server socket bound=" + myPort);
	}

	/**
	 * Linear search: finds the group with the given id, then the first server in it with the given
	 * id; returns null when either is absent.
	 */
	private Server getServerInfo(int group, int id) {
		ServerList serverList = SettingManagerClient.getInstance().getServerList();
		List<Group> lists = serverList.getGroup();
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getId() == group) {
				for (int j = 0; j < lists.get(i).getServer().size(); j++) {
					if (lists.get(i).getServer().get(j).getId() == id) {
						return lists.get(i).getServer().get(j);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Expects 4 header bytes, which MessageLogic.headerCheck must classify as 2, followed by two
	 * ints: group, then id. This matches the 12 bytes NetworkSender.handshake writes. A read
	 * timeout surfaces as an IOException and becomes an IRException.
	 */
	private GlobalIdentifier handshake(Socket socket) throws IRException {
		byte[] buffer = new byte[4];
		int group = -1;
		int id = -1;
		try {
			// Handshake runs on the acceptor thread, so the timeout keeps a silent peer from
			// blocking further accepts.
			socket.setSoTimeout(HANDSHAKE_TIMEOUT);

			InputStream in = socket.getInputStream();
			new DataInputStream(in).readFully(buffer);
			if (MessageLogic.headerCheck(buffer) != 2) {
				throw new IRException(IRException.ERROR, "Illegal handshake packet is received.");
			}
			group = ByteUtil.readInt(in);
			id = ByteUtil.readInt(in);

			// Restores an infinite read timeout so the receiver that later owns this socket is not
			// cut off by the handshake limit.
			socket.setSoTimeout(0);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot handshake with another server.", e);
		}
		return new GlobalIdentifier(group, id);
	}

	/**
	 * Any earlier receiver for the same peer is replaced, since setReceiver stops it before
	 * starting one on the new socket.
	 */
	private void assignSocket(GlobalIdentifier gid, Socket socket) throws IRException, InterruptedException {
		NetworkServer server = NetworkManager.getInstance().getServer(gid);
		if (server == null) {
			throw new IRException(IRException.ERROR, "No such server is existed: " + String.valueOf(gid));
		}
		server.setReceiver(socket);
	}

	@Override
	public void runReal() throws IRException, InterruptedException {
		ILogger m_Logger = NxLoggerFactory.getInstance().getCommonNetworkLogger();

		while (!shutdownRequested) {
			try {
				assert (serverSocket != null) : "Receiver serverSocket is null";
				m_Logger.info("NetworkReceiverAcceptor started. port : " + serverSocket.getLocalPort());
				Socket socket = serverSocket.accept();
				m_Logger.info("NetworkReceiverAcceptor connected. " + socket);
				try {
					GlobalIdentifier gid = handshake(socket);
					assignSocket(gid, socket);
				} catch (IRException e) {
					m_Logger.warn("An Error is occurred during assign socket [" + socket + "].", e);
					// Only the offending connection is dropped; the loop keeps accepting others.
					socket.close();
				}
			} catch (IOException ie) {
				// Closing serverSocket from a shutdown method makes accept throw; the flag tells
				// that stop apart from a real failure, which ends the thread with an IRException.
				if (shutdownRequested) {
					break;
				} else {
					throw new IRException(IRException.ERROR, "An IOException is occurred during accepting socket.", ie);
				}
			}
		}
	}

	@Override
	public void shutdownAfterJobDone() throws InterruptedException {
		// The flag is set before the close so runReal sees it when accept throws.
		shutdownRequested = true;

		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		super.shutdownAfterJobDone();
	}

	@Override
	public void shutdownNow() throws InterruptedException {
		shutdownRequested = true;

		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		super.shutdownNow();
	}

	@Override
	public void finalizeRun() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the field makes repeated calls skip the close.
			serverSocket = null;
		}
	}
}
