/*
 * Returns the server's log setting to a management client. The handler casts the object under the
 * log setting key to LogSetting, reads it into a LogSettingManager and sends that manager with
 * code 1. It also overrides finalizeRun to send a bare code -1 response.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageGetLogSetting extends ExtNetMessage
{
	
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetLogSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable= new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				SettingManagerServer instance = SettingManagerServer.getInstance();
				SettingKey key = SettingKey.createLogSettingKey();
				LogSetting setting = (LogSetting)instance.getSettingObject(key);
				LogSettingManager lsm= LogSettingManager.readFromObject(setting);
				
				ExtResponse response= new ExtResponse(1,lsm);
				send(response);
			}
			
			// Overrides the base runnable's finalizeRun; each call sends a code -1 reply with no
			// body, whatever the result of runReal.
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				send(new ExtResponse(-1));
			}
		};
		return nxRunnable;
	}
}
