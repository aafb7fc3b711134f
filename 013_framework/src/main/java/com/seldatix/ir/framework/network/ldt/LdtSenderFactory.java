/*
 * Single shared factory that builds a compressing or a plain sender and calls connectToServer
 * before returning it. A failed connection still returns the sender, with isConnected false, so
 * callers must check it.
 */
package com.seldatix.ir.framework.network.ldt;

import com.seldatix.ir.framework.msg.GlobalIdentifier;

public class LdtSenderFactory {
	private static LdtSenderFactory ldtSenderPool = new LdtSenderFactory();

	public static LdtSenderFactory getInstance(){
		return ldtSenderPool;
	}

	private LdtSenderFactory(){}

	public LdtSender getLdtCompressSender( GlobalIdentifier gidServer, String strIp, int nPort){
		return getLdtSender( gidServer, strIp, nPort, true );
	}


	public LdtSender getLdtNormalSender( GlobalIdentifier gidServer, String strIp, int nPort ){
		return getLdtSender( gidServer, strIp, nPort, false );
	}

	private LdtSender getLdtSender( GlobalIdentifier gidServer, String strIp, int nPort, boolean bCompress ){

		LdtSender sender = null;
		if( bCompress ) {
			sender = new LdtSenderCompress( gidServer, strIp, nPort );
		}else {
			sender = new LdtSenderNormal( gidServer, strIp, nPort );
		}
		sender.connectToServer();

		return sender;
	}
} // end of class
