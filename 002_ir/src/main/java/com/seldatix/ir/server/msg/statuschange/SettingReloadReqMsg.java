/*
 * Asks the receiving server to fetch its settings again and apply them. The runnable takes the
 * startup setting name from the server instance and uses it in two calls. SettingClient.request
 * fetches the setting, and SettingClient.migrate applies the result. It then queues a
 * SettingReloadResMsg whose flag is always true.
 */
package com.seldatix.ir.server.msg.statuschange;

import com.seldatix.ir.client.SettingClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.irserver.AbstractServer;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SettingReloadReqMsg extends NxMessage{
	public SettingReloadReqMsg() {
		super();
	}
	
	public SettingReloadReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(false, source, destination, jobInfo, null);
		// The request needs no arguments, so its body is an empty zero-slot Message.
		body = new Message(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				
				final String startupSetting = AbstractServer.getInstance().getStartupSetting();
				System.out.println(">>> Request Setting to AdminServer");
				// request runs first and its result goes straight into migrate under the same
				// startup setting name, so the fetched data is applied under the name it was
				// requested for.
				SettingClient.migrate(startupSetting, SettingClient.request(startupSetting));
				System.out.println("<<< Request Setting to AdminServer");
				
				// This reply is reached only if request and migrate both return without an
				// exception, so a success reply means the migration finished.
				final SettingReloadResMsg resMsg = new SettingReloadResMsg(source, destination, jobInfo, true);
				Dispatcher.putMessageIfAvailable(resMsg);
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new SettingReloadReqMsg();
	}

}
