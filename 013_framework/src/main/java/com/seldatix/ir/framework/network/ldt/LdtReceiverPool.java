/*
 * Hands out LdtReceiver objects, each bound to a port taken from a blocking queue of free ports.
 * The first getLdtReceiver call fills the queue with the three ports that follow this server's own
 * port. A receiver that fails to bind puts its port back at once. returnLdtPort puts a port back
 * and drops the receiver from the list, so a caller blocked waiting for a port can go on. close
 * closes every receiver still in the list.
 */
package com.seldatix.ir.framework.network.ldt;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.network.NetworkManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class LdtReceiverPool {
	
	/**
	 * Single shared instance, created by the first getInstance call.
	 */
	private static LdtReceiverPool ldtReceiverPool;
	
	private boolean isInit = false;
	private int startPort = 0;
	private int endPort = 0;
	/**
	 * Count of ports registered by initialize, for example 3.
	 */
	private int remainPorts = 0;

	
	/**
	 * Free ports. take blocks while every port is handed out.
	 */
	private LinkedBlockingQueue<Integer> portQueue;
	private List<LdtReceiver> receiverList;
	
	private NetworkManager networkManager;

	public static LdtReceiverPool getInstance(){
		if( ldtReceiverPool==null )
			ldtReceiverPool = new LdtReceiverPool();
		return ldtReceiverPool;
	}

	private LdtReceiverPool(){
		portQueue = new LinkedBlockingQueue<Integer>();
		receiverList = new ArrayList<LdtReceiver>();
	}
	
	/**
	 * initialize recomputes both bounds from the server setting, so the values stored here are
	 * replaced by the first getLdtReceiver call.
	 */
	public void setPort( int nStartPort, int nEndPort ) throws InterruptedException {
		startPort = nStartPort;
		endPort = nEndPort;
	}

	private boolean initialize() throws InterruptedException, IRException {
		if( isInit == true )
			return false;
		
		this.networkManager = NetworkManager.getInstance();
		
		// the receiver ports follow right after this server's own port
		this.startPort = networkManager.getServer(networkManager.getMyGid()).getPort() + 1;
		// Example: if this server listens on 5000, the range is 5001 to 5003 inclusive, which is
		// three ports.
		this.endPort = startPort + 2;
		
		if( startPort==0 )
			throw new IRException(IRException.ERROR,"Start port is not defined.");
		if( endPort==0 )
			throw new IRException(IRException.ERROR,"End port is not defined.");
		// Both bounds must be above 1024, and the range may not span more than 1000 ports.
		if( startPort<=1024 || endPort <=1024 )
			throw new IRException(IRException.ERROR,"Port number must be bigger than 1024.");
		if( startPort>endPort )
			throw new IRException(IRException.ERROR,"Start port cannot be bigger than end port.");
		if( endPort > startPort+1000 )
			throw new IRException(IRException.ERROR,"Too many ports are reserved.");
		
		for( int i=startPort; i<=endPort; i++ ){
			System.out.println("LdtReceiverPool.initialize(), regist port : " + i);
			portQueue.put( new Integer(i) );
		}
		
		remainPorts = endPort - startPort + 1;
		
		isInit = true;
		return true;
	}
	
	
	public void close() throws IOException, InterruptedException {
		Iterator<LdtReceiver> iter = receiverList.iterator();
		while( iter.hasNext() ){
			LdtReceiver receiver = iter.next();
			receiver.close();
		}
	}
	

	public synchronized LdtReceiver getLdtReceiver() throws IRException, InterruptedException {
		if( isInit==false )
			initialize();
		
		System.out.println("LDTReceiver wait for initialize...");
		
		Integer port = portQueue.take();
		int nLdtPort = port.intValue();
		
		LdtReceiver receiver = new LdtReceiver( this );
		boolean bound = false;
		// If receiver.initialize throws, the port goes back into the queue before the exception
		// propagates, so a failed bind does not use up a port.
		try {
			receiver.initialize( nLdtPort );
			bound = true;
		} finally {
			if( !bound )
				portQueue.put( port );
		}
		// Listed receivers are the ones closed by close and removed by returnLdtPort.
		receiverList.add( receiver );
		
		receiver.setActive(true);
		
		return receiver; 
	}

	
	public void returnLdtPort( int nPort, LdtReceiver receiver ) throws InterruptedException{
		// The port goes back without the pool lock, so a caller waiting in getLdtReceiver can take it.
		portQueue.put( new Integer( nPort ) );
		
		synchronized( this ) {
			receiverList.remove( receiver );
		}

		return;
	}
}
