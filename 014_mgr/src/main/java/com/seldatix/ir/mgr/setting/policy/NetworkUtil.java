/*
 * Picks out the configured servers that run on this machine. getLocalhost keeps each entry whose
 * IP isLocalAddress accepts, in input order. isLocalAddress treats the literal "localhost" as
 * local and otherwise compares the string with every address on every network interface.
 */
package com.seldatix.ir.mgr.setting.policy;

import com.seldatix.ir.mgr.frame.ServerManagerException;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtil {
	
	private static final String LOCALHOST = "localhost";
	
	public static List<com.seldatix.ir.common.setting.servermanager.ServerType> getLocalhost(List<com.seldatix.ir.common.setting.servermanager.ServerType> sts) throws ServerManagerException {
		List<com.seldatix.ir.common.setting.servermanager.ServerType> rsts = new ArrayList<com.seldatix.ir.common.setting.servermanager.ServerType>();
		
		// The interfaces are enumerated again for each entry, so n servers cause n scans.
		for(com.seldatix.ir.common.setting.servermanager.ServerType st : sts) {
			if(isLocalAddress(st.getIp()))
				rsts.add(st);
		}
		
		return rsts;
	}

	public static boolean isLocalAddress(String ip) throws ServerManagerException {
		if(LOCALHOST.equals(ip)) return true; // return true without checking the network interfaces
		
		boolean r = false;
		try {
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface netint : Collections.list(nets)) {
				Enumeration<InetAddress> inets = netint.getInetAddresses();
				for (InetAddress inet : Collections.list(inets)) {
					if(inet.getHostAddress().equals(ip)) {
						return true;
					}
				}
			}
		} catch(SocketException e) {
			// Interface lookup failures surface as ServerManagerException, which aborts the whole
			// getLocalhost call.
			throw new ServerManagerException("Cannot get Network Interface",e);
		}
		
		// Reached only when no interface address matched.
		return r;
	}
	
}
