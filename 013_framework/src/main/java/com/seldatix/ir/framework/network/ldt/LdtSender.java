/*
 * Abstract OutputStream that sends data to one server over a non-blocking SocketChannel, framing
 * each write as a packet. Callers create a subclass, call connectToServer, check isConnected, and
 * then write through send, the typed writeX helpers or write. Subclasses implement write(byte[],
 * int, int); writeNormal frames a packet as a header packet, the mode byte 70, a 4-byte size and
 * the payload. Large packets use a growable buffer instead of the fixed 1 MiB one. close sends a
 * close packet and then releases the channel and the compressor.
 */
package com.seldatix.ir.framework.network.ldt;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SocketChannel;

public abstract class LdtSender extends OutputStream {

	/**
	 * Both are set to 1 MiB (1,048,576) in the constructor. This one is the size limit for the
	 * fixed buffer in writeNormal, and subclasses use it as their threshold.
	 */
	protected final int NETWORK_DEFAULT_BUFFER_SIZE;
	protected final int NETWORK_DEFAULT_LDT_BUFFER_SIZE;
	
	protected SocketChannel m_SocketChannel = null;
	protected boolean m_bConnected = false;
	protected String 			m_strIp;
	protected int 				m_nPort;
	protected boolean 			m_bRegist = false;
	protected GlobalIdentifier 	m_gidServer = null;
	/**
	 * Used by LdtSenderCompress. close closes it and sets it to null.
	 */
	protected LdtGzipCompressor	m_Comp = new LdtGzipCompressor();
	
	protected ByteBuffer m_buffer = null;
	/**
	 * Starts at 1 byte and is grown only when a packet exceeds 1 MiB. It is kept afterwards and
	 * reused.
	 */
	protected ByteBuffer m_bufferDynamic = null;
	
	/**
	 * Limit in milliseconds on how long a write loop may go without making progress, read from the
	 * LDT timeout setting.
	 */
	protected long	waitTimeout;
	
	public LdtSender( GlobalIdentifier gidServer, String strIp, int nPort ){
		ServerSettingType.NetworkSettingType setting =
				SettingManagerClient.getInstance().getServerSetting().getNetworkSetting();
		
		NETWORK_DEFAULT_BUFFER_SIZE = 			1024 * 1024;
		NETWORK_DEFAULT_LDT_BUFFER_SIZE = 		1024 * 1024;
						
		m_strIp = strIp;
		m_nPort = nPort;
		m_gidServer = gidServer;
		
		m_buffer = ByteBuffer.allocate(NETWORK_DEFAULT_LDT_BUFFER_SIZE);
		m_bufferDynamic = ByteBuffer.allocate(1);
		
		waitTimeout = setting.getLdtTimeout();
	}
	
	/**
	 * Sizes up to 1 MiB get the fixed buffer. Larger sizes get the dynamic buffer, grown to 1.2
	 * times the request. Example: 2,000,000 with capacity 1 allocates 2,400,000, and later
	 * requests up to that size reuse it.
	 */
	protected ByteBuffer getBuffer( int nSize ){
		if( nSize > NETWORK_DEFAULT_LDT_BUFFER_SIZE){
			if( m_bufferDynamic.capacity() < nSize )
				m_bufferDynamic = ByteBuffer.allocate( (int)(nSize * 1.2) );
			return m_bufferDynamic;
		}
		else {
			return m_buffer;
		}
	}
	
	
	/**
	 * Streams the file in 1 MiB chunks plus a final remainder, each passed to write. Example: for
	 * 2,500,000 bytes, nRemain is 402,848. The loop sends two full chunks, stopping when nTotal is
	 * 2,097,152, and then sends the remainder. An empty file sends nothing. A file of at most 1
	 * MiB is sent in one read.
	 */
	public void send( String strFile ) throws IRException {
		if( isConnected() == false ) {
			throw new  IRException("Cannot send a file : " + strFile + ". Network is not connected." );
		}
		
		FileInputStream fis = null;
			try {
			fis = new FileInputStream( strFile );
		}
		catch( FileNotFoundException fnfe ) {
			 throw new  IRException("File not found : " + strFile + ".", fnfe ); 
		}
		
		FileChannel fc = fis.getChannel(); // 파일 채널 얻기

			
		byte[] readData = null;
		byte[] remainData = null;
		int nTotal = 0;
		int nRemain = 0;
		int nFileSize = 0;
		
		try{
			nFileSize = (int)fc.size();
		}
		catch( IOException ie ) {
			closeQuietly( fis );
			 throw new  IRException("Cannot get file size : " + strFile + ".", ie ); 
		}
			
		// A file of exactly 1 MiB takes the else branch and goes out as a single chunk.
		if( nFileSize > NETWORK_DEFAULT_LDT_BUFFER_SIZE ) {
			readData = new byte[ NETWORK_DEFAULT_LDT_BUFFER_SIZE ];
			nRemain = nFileSize % NETWORK_DEFAULT_LDT_BUFFER_SIZE;
			remainData = new byte[ nRemain ];
		}
		else
			readData = new byte[ nFileSize ];

		DataInputStream dis = new DataInputStream(fis);
		int i=0;
		try {
			while( nFileSize > nTotal + nRemain ) {
				dis.readFully( readData );
				write( readData );
				nTotal += readData.length;
				++i;
			}
	
			if( nRemain > 0 ) {
				assert( remainData != null ) : "RemainData is null";
				dis.readFully( remainData );
				write( remainData );
				++i;
			}

				
			// Closing the DataInputStream also closes the underlying FileInputStream.
			dis.close();
		}
		catch( IOException ie ) {
			closeQuietly( fis );
			throw new  IRException("Cannot send file : " + strFile + " at " + m_SocketChannel + ".", ie ); 			
		}
	}
	
	private static void closeQuietly( FileInputStream fis ){
		try {
			fis.close();
		}
		catch( IOException ignore ) {
		}
	}
	
	/**
	 * Connects in blocking mode and then switches to non-blocking, so later writes may write 0
	 * bytes; the timeout loops handle that case. A failure throws nothing and only leaves
	 * m_bConnected false.
	 */
	public void connectToServer(){
		System.out.println( "Connecting to (" + m_strIp + ":" + m_nPort + ")" );
		
		try {
			InetSocketAddress isa = new InetSocketAddress(m_strIp, m_nPort);
			m_SocketChannel = SocketChannel.open(isa);
			m_SocketChannel.configureBlocking( false );
		}
		catch( IOException ie ) {
			System.out.println("Cannot connect to (" + m_strIp + ":" + m_nPort + ")");
			m_bConnected = false;
			return;
		}
		
		System.out.println( "Connection established to (" + m_strIp + ":" + m_nPort + ")" );
		m_bConnected = true;
	}
	

	/**
	 * 본 스트림을 닫는다. \n [참고] 
	 * \n 본 메소드를 호출하지 않으면 전송중이던 수 bytes가 손실 될 수 있다.
	 * 
	 * @throws IOException
	 */
	@Override
	public void close() throws IOException {
		try{
			// The flag is cleared first, so isConnected reports false even if sending the close
			// packet fails.
			m_bConnected = false;
			if( m_SocketChannel != null ){
				// Close packet을 보냄.
				ByteBuffer buf = ByteBuffer.allocate(4); 
				buf.clear();
				buf.put( LdtConfirmPacket.CLOSE_PACKET );
				buf.flip();
				int nRetVal = 0;
				// Spins until the whole close packet is written, with no timeout.
				while( buf.hasRemaining() ){
					nRetVal = m_SocketChannel.write( buf );
				}
			}
		}
		finally{
			// The nested finally blocks ensure the channel and the compressor are both closed, and
			// the fields cleared, even if an earlier step throws.
			try{
				try{
					if( m_SocketChannel != null )
						m_SocketChannel.close();
				}
				finally {
					if( m_Comp != null )
						m_Comp.close();
				}
			}
			finally {
				m_Comp = null; // GC할 수 있게
				m_SocketChannel = null;
			}
		}
	}
	
	
	/** 에러가 발생하면 연결이 끊어진 상태가 된다. */
	public boolean isConnected(){
		return m_bConnected;
	}
	
	@Override
	public void write(int b)throws IOException {
		// The byte travels as its own one-byte packet through the subclass write.
		byte[] byteTmp = new byte[1];
		byteTmp[0] = (byte)b;
		write(byteTmp);
	}
	@Override
	public void write(byte[] buf)throws IOException {
		write(buf, 0, buf.length);
	}
	@Override
	public abstract void write(byte[] buf, int offset, int length) throws IOException;
	public void writeBoolean(boolean b)throws IOException{ write(ByteUtil.writeBoolean(b));}
	public void writeByte(byte b)throws IOException{ write( ByteUtil.writeByte(b) );}
	public void writeChar(char c)throws IOException{ write( ByteUtil.writeChar(c) );}
	public void writeShort(short s)throws IOException{ write( ByteUtil.writeShort(s) );}
	public void writeInt(int i)throws IOException{ write( ByteUtil.writeInt(i) );}
	public void writeFloat(float f)throws IOException{ write( ByteUtil.writeFloat(f) );}
	public void writeLong(long f)throws IOException{ write( ByteUtil.writeLong( f ) );}
	/**
	 * Returns the number of encoded bytes written.
	 */
	public int writeString(String f)throws IOException{ byte[] st = ByteUtil.writeString(f); write(st); return st.length;}
	public void writeChars(char[] f)throws IOException{ write( ByteUtil.writeChars( f ) );}
	public void writeVbInt(int f)throws IOException{ write( ByteUtil.writeVbInt( f ) );}
	public void writeVbLong(long f)throws IOException{ write( ByteUtil.writeVbLong( f ) );}
	
	
	public void writeNormal(byte[] buf) throws IOException {
		writeNormal( buf, 0, buf.length );
	}
	
	public void writeNormal(byte[] buf, int offset, int length) throws IOException {
		try{
			int nSourceSize = length;
			// 9 bytes are reserved for the header packet, the mode byte and the 4-byte size.
			// Example: a payload of 1,048,576 gives 1,048,585, which exceeds 1 MiB and takes the
			// dynamic-buffer path.
			int nTotalSize = 9 + nSourceSize;
			int nRetVal = 0;
			
			if( nTotalSize > NETWORK_DEFAULT_BUFFER_SIZE ){
				// Unlike getBuffer, this grows the dynamic buffer to exactly the packet size.
				if( m_bufferDynamic.capacity() < nTotalSize )
					m_bufferDynamic = ByteBuffer.allocate(nTotalSize); 
				
				m_bufferDynamic.clear();
				m_bufferDynamic.put( LdtConfirmPacket.HEADER_PACKET );
				m_bufferDynamic.put( (byte)70 ); // fill 1byte Send mode //Normal
				m_bufferDynamic.putInt( nSourceSize ); // Original size
	
				m_bufferDynamic.put( buf, offset, length );
				
				m_bufferDynamic.flip();
				// startTime resets after each write that sends bytes, so the timeout measures time
				// since the last progress, not the total send time.
				long startTime = System.currentTimeMillis();
				while( m_bufferDynamic.hasRemaining() ){
					nRetVal = m_SocketChannel.write( m_bufferDynamic );
					if( nRetVal<=0 ){
						long delay = System.currentTimeMillis()-startTime;
						if( delay >= waitTimeout ){
							System.out.println("LdtSender terminate by delay. [delay time="+delay+"]");
							throw new IOException("LdtSender terminate by delay. [delay time="+delay+"]");
						}
							
					}
					else startTime = System.currentTimeMillis();
				}
			}
			else {
				m_buffer.clear();
				m_buffer.put( LdtConfirmPacket.HEADER_PACKET );
				m_buffer.put( (byte)70 ); // fill 1byte Send mode //Normal
				m_buffer.putInt( nSourceSize ); // Original size
	
				m_buffer.put( buf, offset, length );
				
				m_buffer.flip();
				long startTime = System.currentTimeMillis();
				while( m_buffer.hasRemaining() ){
					nRetVal = m_SocketChannel.write( m_buffer );
					if( nRetVal<=0 ){
						long delay = System.currentTimeMillis()-startTime;
						if( delay >= waitTimeout ){
							System.out.println("LdtSender terminate by delay. [delay time="+delay+"]");
							throw new IOException("LdtSender terminate by delay. [delay time="+delay+"]");
						}
							
					}
					else startTime = System.currentTimeMillis();
				}
			}
			

		}
		catch( IOException ioe ) {
			// On failure the socket is closed and the flag cleared, but the exception is not
			// rethrown. Callers see the failure only through isConnected.
			Socket s = m_SocketChannel.socket();
			s.close();
			m_bConnected = false;
		}
	}
	
}
