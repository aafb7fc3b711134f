/*
 * Adds a server described by the request to the stored server list, stores that server's own
 * setting, then reports the ID it was given. The server list is read from the setting manager,
 * changed in memory through a list manager, and written back before the server setting is added.
 * The reply is sent from a finally block, so on failure a response with ID 0 and false still goes
 * out while the exception keeps propagating.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.setting.ReqAddServerT;
import com.seldatix.ir.common.msg.ext.body.setting.ResAddServerT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.ServerListSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageAddServer extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageAddServer();
	}

	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			public void runReal() throws IRException, InterruptedException
			{
				int serverID = 0;
				boolean success = false;
				try
				{
					ReqAddServerT svrSetT = (ReqAddServerT) (Object) m_ExtRequest;
					Object sls = SettingManagerServer.getInstance().getSettingObject(SettingKey.createServerListKey());
					ServerListSettingManager slsm = ServerListSettingManager.readFromObject(sls);

					try
					{
						// The list manager chooses the new server's ID; a failure here is
						// rewrapped with the server name.
						serverID = slsm.addServer(svrSetT);
					}
					catch (IRException e)
					{
						throw new IRException(IRException.ERROR, "Cannot add server to setting : " + svrSetT.getServerName(), e);
					}

					SettingKey slsk = SettingKey.createServerListKey();
					SettingManagerServer.getInstance().modifySetting(slsk, slsm.getSettingObject());

					// The assigned ID is written into the server's network setting before it is
					// stored, so the saved setting and the list entry carry the same ID.
					svrSetT.getServerSetting().getNetworkSetting().setMyServerId(serverID);
					SettingManagerServer.getInstance().addSetting( 
							SettingKey.createServerSettingKey(svrSetT.getServerName()), 
							"com.seldatix.ir.common.setting.serversetting", 
							svrSetT.getServerSetting() );

					success = true;
				}
				finally
				{
					send(new ExtResponse(1, new ResAddServerT(serverID, success)));
				}
			}
		};
	}

}
