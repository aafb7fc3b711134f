/*
 * Returns the server list setting to a management client. The object under the fixed server list
 * key is cast to ServerList and read into a ServerListSettingManager, and that manager is sent
 * with code 1. Unlike the XML-wrapped replies, the manager object itself is the response body.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.ServerListSettingManager;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageGetServerListSetting extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetServerListSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable= new ExtFailOverRunnable(this)
		{

			@Override
			public void runReal() throws InterruptedException, IRException
			{
				ServerList setting = (ServerList)SettingManagerServer.getInstance()
				                                                     .getSettingObject(SettingKey.createServerListKey());
				// The manager, not the raw ServerList, travels in the response, as in the log and
				// data source handlers.
				ServerListSettingManager slsm= ServerListSettingManager.readFromObject(setting);
				
				ExtResponse response= new ExtResponse(1, slsm);
				send(response);
			}
		};
		return nxRunnable;
	}

}
