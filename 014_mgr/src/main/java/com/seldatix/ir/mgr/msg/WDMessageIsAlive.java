/*
 * Answers a liveness check with a code-1 ExtResponse that has no body and does no other work.
 */
package com.seldatix.ir.mgr.msg;

import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class WDMessageIsAlive extends WDMessage {

	public void run() throws ServerManagerException {
		send(new ExtResponse(1));
	}

	public WDMessage getInstance() {
		return new WDMessageIsAlive();
	}
}
