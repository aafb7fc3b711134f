/*
 * Sender that passes writes under 1 MiB to writeNormal and gzip-compresses larger ones with
 * m_Comp. Compressed data goes out as a packet marked with mode byte 84 and carrying the
 * compressed length.
 */
package com.seldatix.ir.framework.network.ldt;

import com.seldatix.ir.framework.msg.GlobalIdentifier;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

public class LdtSenderCompress extends LdtSender {
	public LdtSenderCompress( GlobalIdentifier gidServer, String strIp, int nPort ){
		super( gidServer, strIp, nPort );
	}

	//TODO compress buffer와 connection buffer를 합쳐서 사용하면 효율적일 듯.
	@Override
	public void write(byte[] buf, int offset, int length) throws IOException {
		if( length < NETWORK_DEFAULT_BUFFER_SIZE  ) {
			writeNormal(buf,offset,length);
		}
		else { //LDT_GZIP 
			try{
				int nOrgSize = length;
				byte[] byteComp = m_Comp.encode( buf, offset, length );
				int nCompSize = byteComp.length;

				// 13 bytes are reserved for the header; getBuffer then picks the fixed buffer or
				// the grown dynamic buffer based on the total.
				int nTotalSize = 13 + nCompSize;
				int nRetVal = 0;
				ByteBuffer buffer = getBuffer(nTotalSize);
				buffer.clear();

				buffer.put( LdtConfirmPacket.HEADER_PACKET );
				buffer.put( (byte)84 ); // fill 1byte Send mode //GZIP
				buffer.putInt( nCompSize ); // fill 4byte compress size ==> 실제 byte길이 

				buffer.put( byteComp );

				buffer.flip();
				long startTime = System.currentTimeMillis();
				// Same stall timeout as writeNormal: the timer resets whenever some bytes are
				// written.
				while( buffer.hasRemaining() ){
					nRetVal = m_SocketChannel.write( buffer );
					if( nRetVal<=0 ){
						long delay = System.currentTimeMillis()-startTime;
						if( delay >= waitTimeout ){
							System.out.println("Delay is "+delay+". Finish network.");
							throw new IOException("Delay is "+delay+". Finish network.");
						}	
					}
					else startTime = System.currentTimeMillis();
				}
			} catch (IOException ioe) {
				Socket s = m_SocketChannel.socket();
				s.close();
				m_bConnected = false;
				// Unlike writeNormal, this rethrows after closing the socket, so a failed
				// compressed write reaches the caller.
				throw ioe;
			}
		}
	}
}
