/*
 * Bounds and tracks the worker threads that serve external connections. assignConnection asks
 * createWorker for a new worker, registers it in the map and hands it the socket, and
 * destroyWorker takes it out again and lowers the count. poolSize rises when a worker is created
 * and falls only when destroyWorker actually removes that worker from the map. The mutating
 * methods synchronize on the pool instance.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkExtReceiverPool {

	private ILogger m_Logger = NxLoggerFactory.getInstance().getExtNetworkLogger();
	private int poolSize;
	/**
	 * It is volatile because setMaxThreadSize writes it without the pool lock while createWorker
	 * reads it under that lock; zero or less means no limit.
	 */
	private volatile int maxThreadSize; 
	private int sequence;
	private ConcurrentMap< NetworkExtReceiver, Boolean > workerPool;
	private ReentrantLock lock;
	
	public NetworkExtReceiverPool() throws IRException {
		ServerSettingType.NetworkSettingType setting = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting();
		this.maxThreadSize = setting.getExternalReceiverMaxThread();
		this.sequence = 0;
		this.poolSize = 0;
		this.workerPool = new ConcurrentHashMap< NetworkExtReceiver, Boolean >();
	}
	
	public void setMaxThreadSize(int size){
		this.maxThreadSize = size;
	}
	
	public synchronized void close() throws InterruptedException{
		if ( workerPool != null ) {
			Iterator< NetworkExtReceiver > iterator = workerPool.keySet().iterator();

			while ( iterator.hasNext() ) {
				NetworkExtReceiver worker = iterator.next();
				worker.closeRunner();
			}

			// The assertions expect that closing each runner has already emptied both the map and
			// the counter.
			assert workerPool.size() == 0 : workerPool.size();
			assert poolSize == 0 : poolSize;

			// After this, destroyWorker finds a null map and does nothing, and getWorkerPool
			// returns null.
			workerPool = null;
			poolSize   = 0;
		}
	}
	
	public ConcurrentMap<NetworkExtReceiver, Boolean> getWorkerPool(){
		return this.workerPool;
	}
	
	public int getPoolSize(){
		return this.poolSize;
	}
	
	public synchronized boolean assignConnection( Socket socket ) throws InterruptedException{			
		m_Logger.debug( "ExtReceiverPool, Assign socket to Worker." );
		
		NetworkExtReceiver worker = createWorker();
			// When the limit has been reached, the socket is closed here, and false tells the
			// caller the connection was refused.
			if ( worker == null ) {
				try {
					socket.close();
				} catch (IOException e) {}

				return false;
			}
			
			workerPool.put(worker, Boolean.TRUE);
			m_Logger.debug( "ExtReceiverPool, Total number of workers : " + workerPool.size() ); 
			
			worker.assign( socket );
			return true;
	}

	public synchronized void releaseConnection( NetworkExtReceiver worker ) throws InterruptedException {
		worker.closeSocket();
	}
	
	public synchronized NetworkExtReceiver createWorker() throws InterruptedException{
		// Example: with a max of 3 and 3 workers already counted, no worker is made and null is
		// returned.
		if ( maxThreadSize > 0 && poolSize >= maxThreadSize ) {
			m_Logger.error("Worker size exceed SELECTOR_MAX_SIZE(" + maxThreadSize +
					"). Cannot create more Worker.");
			return null;
		}
		
		// worker를 생성한후에 멤버변수 초기화 등
		NetworkExtReceiver worker = new NetworkExtReceiver();
		worker.initialize(sequence++, this);
				
		poolSize++;
		
		String workerName = null;
		if ( worker != null ) workerName = worker.getRunnerName(); 

		System.out.println( "Create [" + workerName + "] (current = " + poolSize + " / max = " + maxThreadSize + ")" );

		// Ids run from 0 to 1048576; once the post-increment passes that value, the next worker
		// starts again at 0.
		if ( sequence > 1048576 ) {
			sequence = 0;
		}

		return worker;
	}
	
	public synchronized void destroyWorker( NetworkExtReceiver worker ) {
		if ( workerPool != null ) {
			Boolean removed = workerPool.remove( worker );
			
			// Only a worker actually found in the map lowers the count, so a second call for the
			// same worker changes nothing.
			if( removed != null && removed.booleanValue() ){
				
				poolSize--;

				String workerName = null;
				if ( worker != null ) workerName = worker.getRunnerName();

				System.out.println( "Remove [" + workerName + "] (current = " + poolSize + " / max = " + maxThreadSize + ")" );
			}
		}
	}
}
