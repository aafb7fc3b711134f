/*
 * Handles a remove-server request by passing the group and id from WDReqRemoveServerT to the
 * server manager's remove.
 */
package com.seldatix.ir.mgr.msg;

import com.seldatix.ir.common.msg.ext.body.setting.WDReqRemoveServerT;
import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class WDMessageRemoveServer extends WDMessage {
	public WDMessageRemoveServer() {
	}

	public void run() throws ServerManagerException {
		WDReqRemoveServerT requestData = (WDReqRemoveServerT) request;

		// If remove throws, the exception propagates before send, so no success reply goes out.
		Launcher.getInstance().getServerManager().remove(requestData.getServerGroup(), requestData.getServerID());

		send(new ExtResponse(1, new BooleanT(true)));
	}

	public WDMessage getInstance() {
		return new WDMessageRemoveServer();
	}
}
