package com.seldatix.ir.util.common;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class NetworkUtil {
	
	/*
	 * true: 같은 주소
	 */
	public static boolean isSameAddress(String sourceAddress, String destAddress) {
		
		String loopbackIP = "127.0.0.1";
		
		if(sourceAddress == null || destAddress == null)
			return false;
		
		try {
			// Both sides are resolved to textual IPs; an unresolvable name makes the result false
			// rather than throwing.
			sourceAddress = InetAddress.getByName(sourceAddress).getHostAddress();
			destAddress = InetAddress.getByName(destAddress).getHostAddress();
	
		} catch (UnknownHostException e) {
			return false;
		}
		
		if(sourceAddress.equals(destAddress))
			return true;
		
		if(sourceAddress.equals(loopbackIP) || destAddress.equals(loopbackIP)) {
			
			String noneLoopbackIP = sourceAddress;
			
			if(sourceAddress.equals(loopbackIP))
				noneLoopbackIP = destAddress;
			
			try {
				
				for (Enumeration interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements();) {
					
					NetworkInterface interfac = (NetworkInterface) interfaces.nextElement();
					
					for (Enumeration addresses = interfac.getInetAddresses(); addresses.hasMoreElements();) {
						
						InetAddress address = (InetAddress) addresses.nextElement();
						
						if (address.getHostAddress().equals(noneLoopbackIP))
							return true;
					}
				}
			}
			catch (SocketException e) {
				return false;
			}			
		}		
		return false;
	}
}
