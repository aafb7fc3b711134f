/*
 * Stops one server named by a ServerKey request. It replies with code 1 and a BooleanT holding
 * stop's result, so the client learns what stop reported.
 */
package com.seldatix.ir.mgr.msg;

import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class WDMessageStopServer extends WDMessage {

	public void run() throws ServerManagerException {
		ServerKey serverInfo = (ServerKey) request;
		
		int serverGroup = serverInfo.getGroup();
		int serverID = serverInfo.getId();
		// The new key holds the same group and id, so stop receives exactly the request's values.
		ServerKey serverKey = new ServerKey(serverGroup, serverID);

		boolean stop = Launcher.getInstance().getServerManager().stop(serverKey.getGroup(), serverKey.getId());

		send(new ExtResponse(1, new BooleanT(stop)));
	}

	public WDMessage getInstance() {
		return new WDMessageStopServer();
	}
}
