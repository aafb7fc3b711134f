/*
 * Sender that writes every buffer uncompressed through writeNormal, whatever its size.
 */
package com.seldatix.ir.framework.network.ldt;

import com.seldatix.ir.framework.msg.GlobalIdentifier;

import java.io.IOException;

public class LdtSenderNormal extends LdtSender {
	
		
	public LdtSenderNormal( GlobalIdentifier gidServer, String strIp, int nPort ){
		super( gidServer, strIp, nPort );
	}
	
		
	@Override
	public void write(byte[] buf, int offset, int length) throws IOException {
		writeNormal(buf,offset,length);
	}	
	
		
}

// end of file
