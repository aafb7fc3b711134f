/*
 * Checks server type characters against the admin, service and broker types. It holds one shared
 * instance of each. Every check goes through ServerType.equals, so 'a' and 'A' are both accepted
 * as admin.
 */
package com.seldatix.ir.mgr.setting.policy;

import com.seldatix.ir.mgr.frame.ServerManagerException;

public class ServerTypeValidate {
	
	static ServerType[] SERVER_TYPES = null;
	
	static ServerType ADMIN_SERVER_TYPE = new AdminServerType();
	static ServerType SERVICE_SERVER_TYPE = new ServiceServerType();
	static ServerType BROKER_SERVER_TYPE = new BrokerServerType();
   
	static {
		// Runs after the three static fields above are set, so the array never holds nulls.
		SERVER_TYPES = new ServerType[] { ADMIN_SERVER_TYPE, SERVICE_SERVER_TYPE, BROKER_SERVER_TYPE };
	}

	
    public static void validate(char type) throws ServerManagerException {
    	boolean included = false;
    	for(ServerType serverType : SERVER_TYPES) {
    		if(serverType.equals(type)) {
    			included = true;
    			break;
    		}
    	}
    	// For input 'x' the message reads "Incorrect server type : x.".
    	if(!included) throw new ServerManagerException(new StringBuilder().append("Incorrect server type").append(" : ").append(type).append(".").toString());
    }
	
	public static boolean isAdminServer(char group) {
		return ADMIN_SERVER_TYPE.equals(group);
	}
	
	public static boolean isServiceServer(char group) {
		return SERVICE_SERVER_TYPE.equals(group);
	}
	
	public static boolean isBrokerServer(char group) {
		return BROKER_SERVER_TYPE.equals(group);
	}
}
