/*
 * Starts one server named by the group and id in a ServerKey request through the server manager.
 * It replies with code 1 and true after start returns; an exception from start skips the reply.
 */
package com.seldatix.ir.mgr.msg;

import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class WDMessageStartServer extends WDMessage {

	public WDMessageStartServer() {
	}

	public void run() throws ServerManagerException {
		ServerKey serverInfo = (ServerKey) request;
		
		int serverGroup = serverInfo.getGroup();
		int serverID = serverInfo.getId();

		Launcher.getInstance().getServerManager().start(serverGroup, serverID);
		
		send(new ExtResponse(1, new BooleanT(true)));
	}

	public WDMessage getInstance() {
		return new WDMessageStartServer();
	}
}
