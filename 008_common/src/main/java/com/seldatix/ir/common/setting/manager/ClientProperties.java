/*
 * Holds the admin server and server manager entries handed to a client, and looks up a server
 * manager's port by address. Both constructors call IrProperties.fill(home) before storing the
 * arrays, and the second one then passes debugKeys to IrProperties.setDebugClient.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.NetworkUtil;

import java.io.Serializable;

public class ClientProperties implements Serializable {

	private static final long serialVersionUID = -5915491562194363377L;
	Object[] adminserver = null;
	Object[] servermanagers = null;
	
	public ClientProperties(Object[] adminserver, Object[] servermanagers, String home) {
		IrProperties.fill(home);
		this.adminserver = adminserver;
		this.servermanagers = servermanagers;
	}
	
	public ClientProperties(Object[] adminserver, Object[] servermanagers, String home, boolean[] debugKeys) {
		IrProperties.fill(home);
		this.adminserver = adminserver;
		this.servermanagers = servermanagers;
		IrProperties.setDebugClient(debugKeys);
	}
	
	/**
	 * Each servermanagers entry must be an Object[] with a String address at [0] and an Integer
	 * port at [1]. The first entry whose address matches according to NetworkUtil.isSameAddress
	 * wins, and -1 means no entry matched.
	 */
	public int getServerManagerPort(String ip) {
		for (int i = 0; i < servermanagers.length; i++) {
			Object[] servermanager = (Object[]) servermanagers[i];
			String ipinf = (String) servermanager[0];
			if (NetworkUtil.isSameAddress(ipinf, ip)) {
				return (Integer) servermanager[1];
			}
		}
		return -1;
	}

	public Object[] getAdminServer() {
		return adminserver;
	}

	public Object[] getServerManagers() {
		return servermanagers;
	}
}
