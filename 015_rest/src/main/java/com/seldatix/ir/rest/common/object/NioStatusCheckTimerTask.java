/*
 * Timer task that logs the dispatcher's status string at info level each time the timer fires.
 */
package com.seldatix.ir.rest.common.object;

import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.server.pool.Dispatcher;

import java.util.TimerTask;

public class NioStatusCheckTimerTask extends TimerTask {

	@Override
	public void run()
	{
		ServerLogManager.getInstance().info(Dispatcher.getInstance().getStatus());
	}
}
