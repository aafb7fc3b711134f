package com.seldatix.ir.framework.common;

import com.seldatix.ir.client.network.ExternalClient;
import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.IOException;

/**
 * Main class of the restart script that the server manager writes into a server's directory and
 * ServerRestarter runs. It asks the server manager to stop and start the server.
 * <p>
 * args: serverManagerIp serverManagerPort serverGroup(A|S|B) serverId
 */
public class ServerRestartCommand {

	private static final String RESTART_SERVER = "com.seldatix.ir.mgr.msg.WDMessageRestartServer";

	public static void main(String[] args) throws IOException {
		if (args.length < 4) {
			System.err.println("Usage: ServerRestartCommand <serverManagerIp> <serverManagerPort> <serverGroup> <serverId>");
			System.exit(1);
		}
		String ip = args[0];
		int port = Integer.parseInt(args[1]);
		// The group is written as its character, so "A" is group 65.
		int group = args[2].charAt(0);
		int id = Integer.parseInt(args[3]);

		System.out.println("Request restart of server (" + args[2] + ", " + id + ") to ServerManager [IP : " + ip + "] [port : " + port + "]");
		ExtResponse response = ExternalClient.invoke(ip, port, new ExtRequest(RESTART_SERVER, new ServerKey(group, id)));
		if (response == null || response.getErrorCode() < 0) {
			System.err.println("Fail to restart server : " + (response == null ? "no response" : response.getData()));
			System.exit(1);
		}
		System.out.println("Server (" + args[2] + ", " + id + ") is restarted.");
	}
}
