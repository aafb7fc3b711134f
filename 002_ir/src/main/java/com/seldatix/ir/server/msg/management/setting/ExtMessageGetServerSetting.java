/*
 * Returns the setting of one server, named by a string request body. The server name selects the
 * setting key; the stored object is cast to ServerSetting, wrapped as XML with the server setting
 * package name, and sent with code 1. The name is not checked against the server list first.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.msg.type.XmlT;

public class ExtMessageGetServerSetting extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetServerSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable= new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				// The request body is a StringT whose value is the server name used to build the
				// setting key.
				String serverName = ((StringT)m_ExtRequest).value;
				
				SettingKey ssk = SettingKey.createServerSettingKey(serverName);
				ServerSetting settingObj = (ServerSetting) SettingManagerServer.getInstance().getSettingObject(ssk);
				
				XmlT settingT = new XmlT(settingObj, "com.seldatix.ir.common.setting.serversetting");
				ExtResponse response = new ExtResponse(1, settingT);
				send(response);
			}
			
		};
		return nxRunnable;
	}

}
