/*
 * Replies with code 1 and true once the server manager's startActiveServers returns. A thrown
 * ServerManagerException skips the reply.
 */
package com.seldatix.ir.mgr.msg;

import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

/**
 * 활성화된 서버들을 시작시킵니다.
 */
public class WDMessageStartActiveServers extends WDMessage {

	public WDMessageStartActiveServers() {
	}

	public WDMessage getInstance() {
		return new WDMessageStartActiveServers();
	}

	public void run() throws ServerManagerException {
		Launcher.getInstance().getServerManager().startActiveServers();
		send(new ExtResponse(1, new BooleanT(true)));
	}
}
