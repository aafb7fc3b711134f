/*
 * Requests that a server be added. The Message holds IP in slot 0, port in 1, group in 2, ID in 3,
 * prefix in 4 and name in 5. Unlike ReqAddServerT, the server ID is supplied by the caller and no
 * settings slot exists.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class WDReqAddServerT extends Message {

	public WDReqAddServerT() {
	}

	public WDReqAddServerT(String ip, int port, int serverGroup, int serverID, String serverPrefix, String serverName) {
		super(6);
		
		setString(0, ip);
		setInt(1, port);
		setInt(2, serverGroup);
		setInt(3, serverID);
		setString(4, serverPrefix);
		setString(5, serverName);
	}

	public String getIP() {
		return getString(0);
	}
	
	public int getPort() {
		return getInt(1);
	}
	
	public int getServerGroup() {
		return getInt(2);
	}
	
	public int getServerID() {
		return getInt(3);
	}
	
	public String getServerPrefix() {
		return getString(4);
	}
	
	public String getServerName() {
		return getString(5);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		
		return new WDReqAddServerT();
	}

}
