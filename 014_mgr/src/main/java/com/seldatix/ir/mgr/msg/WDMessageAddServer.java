/*
 * Handles an add-server request: the group, id, IP, port, prefix and name from WDReqAddServerT go
 * to the server manager's add. A reply with code 1 and true follows.
 */
package com.seldatix.ir.mgr.msg;

import com.seldatix.ir.common.msg.ext.body.setting.WDReqAddServerT;
import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class WDMessageAddServer extends WDMessage {
	public WDMessageAddServer() {
	}

	public void run() throws ServerManagerException {
		// A request of any other type fails with ClassCastException.
		WDReqAddServerT requestData = (WDReqAddServerT) request;

		Launcher.getInstance().getServerManager().add(requestData.getServerGroup(), requestData.getServerID(), requestData.getIP(), requestData
				.getPort(), requestData.getServerPrefix(), requestData.getServerName());

		send(new ExtResponse(1, new BooleanT(true)));
	}

	public WDMessage getInstance() {
		return new WDMessageAddServer();
	}
}
