/*
 * Replies with a code-1 ExtResponse without a body after stopActiveServers returns, unlike the
 * start handler, which adds a BooleanT.
 */
package com.seldatix.ir.mgr.msg;

import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.msg.external.ExtResponse;

/**
 * 활성화된 서버들을 중지시킵니다.
 */
public class WDMessageStopActiveServers extends WDMessage {

	public WDMessageStopActiveServers() {
	}

	public void run() throws ServerManagerException {
		Launcher.getInstance().getServerManager().stopActiveServers();
		send(new ExtResponse(1));
	}

	public WDMessage getInstance() {
		return new WDMessageStopActiveServers();
	}
}
