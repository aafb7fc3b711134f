/*
 * Answers an external request with the failover setting currently stored on the server, wrapped as
 * XML under the failover-setting package name. It reads the stored setting, wraps it, and sends it
 * in a single response.
 */
package com.seldatix.ir.server.msg.management.failover.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.failoversetting.FailoverSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.XmlT;

public class ExtMessageGetFailoverSetting extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetFailoverSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				// The stored object is cast to FailoverSetting, so a different stored type fails
				// here with a ClassCastException before any response is sent.
				FailoverSetting settingObj = (FailoverSetting)SettingManagerServer.getInstance().getSettingObject(SettingKey.createFailoverSettingKey());
				XmlT settingT = new XmlT(settingObj,"com.seldatix.ir.common.setting.failoversetting");
				ExtResponse response = new ExtResponse(1, settingT);
				send(response);
			}
		};
	}
	
}
