/*
 * Maps a server type character to a concrete server: 'S' builds a ServiceServer and 'B' a
 * BrokerServer, while admin servers come only from createAdminServer. createServer throws a FATAL
 * IRException for 'A' and for any other character.
 */
package com.seldatix.ir.server.servers.irserver;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.servers.irserver.type.AdminServer;
import com.seldatix.ir.server.servers.irserver.type.BrokerServer;
import com.seldatix.ir.server.servers.irserver.type.ServiceServer;

public class IrServerFactory
{

	public static AdminServer createAdminServer(String settingRepository, String serverSettingName)
	{
		return AdminServer.createInstance(settingRepository, serverSettingName);
	}

	public static AbstractServer createServer(String serverName, char serverType, String settingRepository, String startupSetting, String[] args) throws IRException
	{
		AbstractServer server;

		switch(serverType)
        {
        case IrServer.SERVER_TYPE_SERVICE_SERVER:
        	server = ServiceServer.createInstance(serverName, settingRepository, startupSetting, args);
            break;
        case IrServer.SERVER_TYPE_BROKER_SERVER:
        	server = BrokerServer.createInstance(serverName, settingRepository, startupSetting, args);
            break;
        case IrServer.SERVER_TYPE_ADMIN_SERVER:
        	// IrServer.main sends 'A' to createAdminServer, so calls from main reach this method
        	// only with other types.
        	throw new IRException(IRException.FATAL, "Cannot create AdminServer.");
        default:
            throw new IRException(IRException.FATAL, "Unknown type of server :" + serverType);
        }
		
		return server;
	}

}
