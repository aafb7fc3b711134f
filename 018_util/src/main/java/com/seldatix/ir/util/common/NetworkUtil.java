package com.seldatix.ir.util.common;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class NetworkUtil {
	public static boolean isSameAddress( String source, String dest ) {
		final String loopbackIP = "127.0.0.1";
		
		if( source == null || dest == null ) {
			return false;
		}
		try {
			source = InetAddress.getByName(source).getHostAddress();
			dest = InetAddress.getByName(dest).getHostAddress();
		} catch (UnknownHostException e) {
			return false;
		}
		
		if( source.equals( dest ) ) {
			return true;			
		}

		// Only the literal IPv4 loopback text triggers the interface scan; other loopback forms
		// fall through to false.
		if( source.equals( loopbackIP ) || dest.equals( loopbackIP ) ) {
			
			String noneLoopbackIP = source;
			
			if( source.equals( loopbackIP ) ) {
				noneLoopbackIP = dest;
			}
		
			try {
				Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
				
				while( interfaces.hasMoreElements() ) {
					NetworkInterface networkInterface = (NetworkInterface) interfaces.nextElement();
					
					Enumeration addresses = networkInterface.getInetAddresses();
					
					while( addresses.hasMoreElements() ) {
						InetAddress inetAddress = (InetAddress) addresses.nextElement();
						
						if( inetAddress.getHostAddress().equals( noneLoopbackIP ) ) {
							
							return true;
						}
					} // while
				} // while
			} catch( SocketException ex ) {
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Attempts a TCP connect with a 5000 ms timeout and closes the socket in every case; any I/O
	 * failure, including a timeout or refusal, returns false.
	 */
	public static boolean isConnectable( String ip, int port ) {
		
		Socket socket = null;
		
		try {
			
			InetSocketAddress addr = new InetSocketAddress(ip, port);
	
			socket = new Socket();
			socket.connect(addr, 5000);
	
		} catch (UnknownHostException une) {
			une.printStackTrace();
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			if( socket != null ) {
				try { socket.close(); } catch (IOException e) {}
			}
		}
		
		return true;
	}
}
