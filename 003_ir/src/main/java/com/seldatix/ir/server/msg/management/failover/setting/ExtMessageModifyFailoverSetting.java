/*
 * Replaces the stored failover setting with one sent by an external client, after first filling in
 * each listed server's address from NetworkManager. The client always receives a BooleanT response
 * that says whether the change was saved.
 */
package com.seldatix.ir.server.msg.management.failover.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.failoversetting.FailoverSetting;
import com.seldatix.ir.common.setting.failoversetting.Server;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.NetworkServer;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.List;

public class ExtMessageModifyFailoverSetting extends ExtNetMessage
{

	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyFailoverSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				// success turns true only after modifySetting returns. The finally block therefore
				// sends false for any failure, including a request that is not an XmlT, and the
				// exception still propagates.
				boolean success = false;
				
				try
				{
					XmlT failoverSettingT = (XmlT)m_ExtRequest;
					FailoverSetting failoverSetting = (FailoverSetting)failoverSettingT.getSettingObject();
					
					List<Server> candidateList = failoverSetting.getServerFailoverSetting().getServer();
					
					NetworkManager.getInstance().getServerList();
					// Each server is looked up by name. Its ip and port in the setting are
					// overwritten with the live network values, so client-supplied addresses are
					// ignored.
					for (Server server : candidateList)
					{
						GlobalIdentifier gid = NetworkManager.getInstance().getServerGid(server.getName());
						NetworkServer networkServer = NetworkManager.getInstance().getServer(gid);
						
						server.setIp(networkServer.getIp());
						// The stored port is one less than the network server's port; for example,
						// a network port of 7001 is stored as 7000.
						server.setPort(networkServer.getPort() - 1);
					}
					
					SettingKey settingKey = SettingKey.createFailoverSettingKey();
					SettingManagerServer.getInstance().modifySetting(settingKey, failoverSetting);
					
					success = true;
				}
				finally
				{
					// The response is sent whether or not an exception occurred, with success as
					// the payload.
					send(new ExtResponse(1, new BooleanT(success)));
				}
			}
		};
	}
}
