/*
 * Makes the receiving server refresh its startup setting from the admin server and then answer
 * with a reload reply. The request body is empty. runReal fetches the admin setting, migrates it
 * into the startup setting file, and dispatches a SettingReloadResMsg back to the requester.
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

public class SettingReloadReqMsg extends NxMessage {
	
	public SettingReloadReqMsg() {
		
	}

	public SettingReloadReqMsg(GlobalIdentifier destination, GlobalIdentifier source, JobInfo jobInfo) {
		super(false, destination, source, jobInfo, null);
		// The zero-slot body means the request carries no data besides its routing and job info.
		this.body = new Message(0);
	}

	public FailOverRunnable extractNxRunnable() {
		
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				String settingFilename = AbstractServer.getInstance().getStartupSetting();
						
				
				System.out.println(">>> Request Setting to AdminServer");
				SettingClient.migrate(settingFilename, SettingClient.requestAdminSetting(settingFilename));
				System.out.println("<<< Request Setting to AdminServer");
				
				// Destination and source are swapped relative to this request, so the reply goes
				// back to the sender. It is built only after migrate returns, and it always
				// reports true.
				SettingReloadResMsg msg = new SettingReloadResMsg(this.source, this.destination, this.jobInfo, true);
				Dispatcher.putMessageIfAvailable(msg);
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new SettingReloadReqMsg();
	}
}
