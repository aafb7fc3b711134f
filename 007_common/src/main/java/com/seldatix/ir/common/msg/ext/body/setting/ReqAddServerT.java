/*
 * Requests that a server be added. The Message holds the group in slot 0, IP in 1, port in 2, name
 * in 3, prefix in 4, description in 5, and the server's settings as an XmlT in slot 6.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ReqAddServerT extends Message {

	public ReqAddServerT() {
		
	}
	
	/**
	 * <성능서버 추가 요청>
	 * @param serverGroup
	 * @param serverIP
	 * @param serverPort
	 * @param serverName
	 * @param serverPrefix
	 * @param serverDesc
	 * @param serverSetting
	 */
	public ReqAddServerT(int serverGroup, String serverIP, int serverPort, String serverName,
			String serverPrefix, String serverDesc, XmlT serverSetting) {
		// The settings are stored with the generic set, since they already arrive as a
		// Transmitable XmlT rather than a plain value.
		super(7);
		
		setInt(0, serverGroup);
		setString(1, serverIP);
		setInt(2, serverPort);
		setString(3, serverName);
		setString(4, serverPrefix);
		setString(5, serverDesc);
		set(6, serverSetting);	
	}
	
	public int getServerGroup() {
		return getInt(0);
	}
	
	public String getServerIP() {
		return getString(1);
	}
	
	public int getServerPort() {
		return getInt(2);
	}
	
	public String getServerName() {
		return getString(3);
	}
	
	public String getServerPrefix() {
		return getString(4);
	}
	
	public String getServerDesc() {
		return getString(5);
	}
	
	/**
	 * Reads slot 6 as an XmlT and casts its setting object to ServerSetting, so the XmlT passed to
	 * the constructor must hold a ServerSetting.
	 */
	public ServerSetting getServerSetting() {
		XmlT serverSettingT = (XmlT)get(6);
		
		return (ServerSetting)serverSettingT.getSettingObject();
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		
		return new ReqAddServerT();
	}

}
