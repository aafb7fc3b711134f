/*
 * Requests a change to a server's settings. The server is keyed by group in slot 0 and ID in slot
 * 1, followed by IP, port, name, prefix and description. An XmlT of settings sits in slot 7.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ReqModifyServerT extends Message {

	public ReqModifyServerT() {
		
	}
	
	/**
	 * <성능서버  설정 변경 요청>
	 * @param serverGroup
	 * @param serverID
	 * @param serverIP
	 * @param serverPort
	 * @param serverName
	 * @param serverPrefix
	 * @param serverDesc
	 * @param serverSetting
	 */
	public ReqModifyServerT(int serverGroup, int serverID, String serverIP,
			int serverPort, String serverName, String serverPrefix,
			String serverDesc, XmlT serverSetting) {
		// The slot order differs from ReqAddServerT, since IP comes before port and name here.
		// Getters in this class must use these slot numbers, not that class's.
		super(8);
		
		setInt(0, serverGroup);
		setInt(1, serverID);
		setString(2, serverIP);
		setInt(3, serverPort);
		setString(4, serverName);
		setString(5, serverPrefix);
		setString(6, serverDesc);
		set(7, serverSetting);
	}
	
	public int getServerGroup() {
		return getInt(0);
	}

	public int getServerID() {
		return getInt(1);
	}

	public String getServerIP() {
		return getString(2);
	}
	
	public int getServerPort() {
		return getInt(3);
	}
	
	public String getServerName() {
		return getString(4);
	}
	
	public String getServerPrefix() {
		return getString(5);
	}
	
	public String getServerDesc() {
		return getString(6);
	}
	
	/**
	 * Casts the setting object from the XmlT in slot 7 to ServerSetting, so the caller must pass
	 * an XmlT that holds one.
	 */
	public ServerSetting getServerSetting() {
		XmlT serverSettingT = (XmlT)get(7);
		
		return (ServerSetting)serverSettingT.getSettingObject();
	}
	
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		
		return new ReqModifyServerT();
	}

}
