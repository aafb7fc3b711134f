/*
 * Runs a blocking accept loop on one daemon thread and hands each accepted socket to the shared
 * SocketServer on a daemon thread of its own. serve must come first: it stores the server and
 * binds the port, and only then starts the acceptor. close ends the loop by closing the socket
 * that run is blocked on.
 */
package com.seldatix.ir.mgr.frame.network;

import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.log.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Opens the server manager's port and gives every accepted connection its own daemon thread, which
 * calls the SocketServer until serve returns false and then closes the socket.
 */
public class SocketService implements Runnable {
	private final Logger logger = Launcher.getLogger();
	private ServerSocket serverSocket;
	private SocketServer server;

	public void serve(int port, SocketServer server) throws ServerManagerException {
		this.server = server;
		try {
			serverSocket = new ServerSocket();
			// Reuse is set before bind, where it takes effect, so a restarted manager can bind the
			// port while old connections still linger.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(port));
		} catch (IOException e) {
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException ce) {
				}
			}
			throw new ServerManagerException("Cannot open server manager port : " + port, e);
		}

		Thread acceptor = new Thread(this, "SocketService-" + port);
		acceptor.setDaemon(true);
		acceptor.start();
		logger.info("SocketService, port [" + port + "] opens.");
	}

	@Override
	public void run() {
		// A local copy is used because close sets the field to null while this loop is still
		// checking isClosed on the socket.
		ServerSocket ss = serverSocket;
		while (!ss.isClosed()) {
			final Socket socket;
			try {
				socket = ss.accept();
			} catch (IOException e) {
				// Closing the socket makes accept throw; that case is not logged, and the loop
				// then exits on isClosed.
				if (!ss.isClosed()) logger.severe("SocketService, Cannot accept a connection.", e);
				continue;
			}

			Thread connection = new Thread(new Runnable() {
				public void run() {
					try {
						while (server.serve(socket));
					} finally {
						try {
							socket.close();
						} catch (IOException e) {
						}
					}
				}
			}, "SocketService-" + socket.getRemoteSocketAddress());
			connection.setDaemon(true);
			connection.start();
		}
		logger.info("SocketService, port is closed.");
	}

	public synchronized void close() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				logger.severe("SocketService, Cannot close the port.", e);
			}
			serverSocket = null;
		}
	}
}
