/*
 * Represents one peer server: its group/id identity and address, an outbound NetworkSender built
 * at construction, and an inbound NetworkReceiver installed when the acceptor hands over a
 * handshaken socket. close releases both sides, and reconnect renews only the sender.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.GlobalIdentifier;

import java.net.Socket;

public class NetworkServer {
	private final String name;
	private final int sgroup;
	private final int sid;
	private final String ip;
	private final int port;

	private NetworkSender sender;
	private NetworkReceiver receiver;
	
	public NetworkServer(String name, int sgroup, int sid, String ip, int port) throws IRException {
		this.name = name;
		this.sgroup = sgroup;
		this.sid = sid;
		this.ip = ip;
		this.port = port;
		sender = new NetworkSender(new GlobalIdentifier(sgroup, sid), ip, port);
	}
	
	/**
	 * Takes a NetworkServer rather than Object, so it overloads Object.equals instead of
	 * overriding it. It compares group and id only; name, ip and port are ignored.
	 */
	public boolean equals(NetworkServer info) {
		if(sgroup == info.sgroup && sid == info.sid) {
			return true;
		} else {
			return false;
		}
	}

	public NetworkSender getSender() {
		return sender;
	}

	/**
	 * Synchronized so two handovers for the same peer cannot both keep running receivers. The old
	 * receiver is asked to stop before the new one starts on the fresh socket.
	 */
	public synchronized void setReceiver(Socket socket) throws InterruptedException {
		if (receiver!=null) {
			receiver.shutdownAfterJobDone();
		}
		
		receiver = new NetworkReceiver(socket, new GlobalIdentifier(sgroup, sid));
		receiver.start();
	}
	
	public String getIp() {
		return ip;
	}
	
	public int getPort() {
		return port;
	}
	
	public int getServerGroup() {
		return sgroup;
	}

	public String getName() {
		return name;
	}
	
	public int getServerId() {
		return sid;
	}
	
	@Override
	public String toString() {
		return "[" + sgroup + "/" + sid + "] " + ip + ":" + port;
	}

	public void close() throws InterruptedException, IRException {
		sender.close();
		
		if (receiver != null) {
			receiver.shutdownNow();
		}

		// Cleared so a later setReceiver does not stop this receiver a second time.
		receiver = null;
	}
	
	public void reconnect() throws IRException {
		sender.reconnect();
	}
}
