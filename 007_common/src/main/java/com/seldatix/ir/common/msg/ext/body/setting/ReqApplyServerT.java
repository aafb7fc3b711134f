/*
 * Requests that server settings be applied. The request can name no server, name a server by
 * group, ID and name, or add its IP, port and prefix as well.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqApplyServerT extends Message {

	/**
	 * super(0) builds a message with no slots, which is the state isEmpty tests for.
	 */
	public ReqApplyServerT() {
		super(0);
	}
	
	public ReqApplyServerT(int serverGroup, int serverId, String serverName, String serverIP, int serverPort, String serverPrefix) {
		super(6);
		
		setInt(0, serverGroup);
		setInt(1, serverId);
		setString(2, serverName);
		setString(3, serverIP);
		setInt(4, serverPort);
		setString(5, serverPrefix);
	}
	
	/**
	 * Only slots 0 to 2 are filled here, so getIp, getPort and getPrefix have data only when the
	 * six-argument form was used.
	 */
	public ReqApplyServerT(int serverGroup, int serverId, String serverName) {
		super(3);
		
		setInt(0, serverGroup);
		setInt(1, serverId);
		setString(2, serverName);
	}

	/**
	 * True for a request made with the no-argument constructor, which names no server.
	 */
	public boolean isEmpty() {
		return size() == 0;
	}

	public int getGroup() {
		return getInt(0);
	}
	
	public int getId() {
		return getInt(1);
	}
	
	public String getServerName() {
		return getString(2);
	}
	
	public String getIp() {
		return getString(3);
	}
	
	public int getPort() {
		return getInt(4);
	}
	
	public String getPrefix() {
		return getString(5);
	}

	public Transmitable getInstance() {
		return new ReqApplyServerT();
	}

}
