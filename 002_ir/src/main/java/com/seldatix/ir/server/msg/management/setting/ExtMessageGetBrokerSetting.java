/*
 * Returns the server's broker setting to a management client. The handler fetches the object
 * stored under the broker key, wraps it as XML with the broker settings package name, and sends it
 * in a code 1 response.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.XmlT;

public class ExtMessageGetBrokerSetting extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetBrokerSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable= new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				// No request body is read, because the broker key is fixed.
				BrokerSetting settingObj = (BrokerSetting) SettingManagerServer.getInstance().getSettingObject(SettingKey.createBrokerSettingKey());
				
				XmlT settingT = new XmlT(settingObj, "com.seldatix.ir.common.setting.broker");
				ExtResponse response = new ExtResponse(1, settingT);
				send(response);
			}
		};
		return nxRunnable;
	}
}
