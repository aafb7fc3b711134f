/*
 * Handles a shutdown request whose body is a BooleanT force flag, which is passed to the server
 * manager's stopComponent.
 */
package com.seldatix.ir.mgr.msg;

import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

/**
 * 매니저 서버를 종료시킵니다.
 * 응답을 보낸 뒤 별도의 데몬 스레드에서 컴포넌트를 중지시킵니다.
 */
public class WDMessageShutdown extends WDMessage {

	public WDMessageShutdown() {
	}

	public void run() throws ServerManagerException {
		final BooleanT force = (BooleanT) request;

		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					Launcher.getInstance().getServerManager().stopComponent(force.value);
				} catch (Throwable e) {
					Launcher.getLogger().severe("WDMessageShutdown, cannot stop ServerManager.", e);
				}
			}
		});
		// As a daemon, this thread does not by itself keep the JVM running.
		thread.setDaemon(true);

		send(new ExtResponse(1, new BooleanT(true)));

		thread.start();
	}

	public WDMessage getInstance() {
		return new WDMessageShutdown();
	}
}
