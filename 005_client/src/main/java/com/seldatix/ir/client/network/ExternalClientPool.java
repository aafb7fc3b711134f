package com.seldatix.ir.client.network;

import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * A client pool to remote objects. It expects the remote object has
 * persistent connection method (non-disconnected).
 */
public class ExternalClientPool {
	
	/**
	 * In milliseconds, passed to wait() when the pool is at its maximum size.
	 */
	final private static int DEFAULT_POOL_WAIT_TIMEOUT	= 5000;
	final private static int DEFAULT_MIN_POOL_SIZE		= 1;
	final private static int DEFAULT_MAX_POOL_SIZE		= 10;
	
	private int poolWaitTimeout	= DEFAULT_POOL_WAIT_TIMEOUT;	// If a pool reaches to its max number, wait.
	private int minPoolSize		= DEFAULT_MIN_POOL_SIZE;
	private int maxPoolSize		= DEFAULT_MAX_POOL_SIZE;
	private boolean propset = false;

	// client pools are kept per "ip:port" key.
	private static Map instance = new HashMap(); 

	private final String ip;
	private final int port;

	private Stack pool;
	private int poolSize;
	
	private ExternalClientPool(String ip, int port) {
		this.ip = ip;
		this.port = port;

		pool = new Stack();
		// Runs before setProps can be called, so this always uses the default minimum size;
		// workers are created unconnected.
		for(int i = 0 ; i < minPoolSize ; i ++) {
			ExternalClientWorker worker = null;
			worker = new ExternalClientWorker(ip, port);
			
			pool.push(worker);
			poolSize ++;
		}
	}

	/**
	 * Get the time to wait for a free worker when the pool is full.
	 */
	public final int getPoolWaitTimeout() {
		return poolWaitTimeout;
	}
	
	/**
	 * Configure pool property. It is valid only if it is called at first time.
	 * @return true if the properties are configured.
	 */
	synchronized public boolean setProps(int poolWaitTimeout, int minPoolSize, int maxPoolSize) {
		if(!propset) {
			this.poolWaitTimeout = poolWaitTimeout;
			this.minPoolSize = minPoolSize;
			this.maxPoolSize = maxPoolSize;
			
			propset = true;
			
			return true;
		}
		
		return false;
	}

	public ExtResponse invoke(ExtRequest request) {
		ExternalClientWorker worker = getWorker();
		if(worker == null) return null;
		
		try {
			return worker.invoke(request);
		}
		catch(IOException e) {
			// The closed worker is still returned to the pool; its next invoke reconnects because
			// isConnected is false.
			worker.close();

			System.out.println(new StringBuffer("Request failed [").append(ip).append(":").append(port).append("]").toString());
			// Only IrIOException codes reach the caller as a response; any other I/O failure
			// yields null.
			if(e instanceof ExternalClientWorker.IrIOException) {
				return new ExtResponse(((ExternalClientWorker.IrIOException) e).code, new ErrorMessage(e.getMessage(), e));
			}
			return null;
		}
		finally {
			releaseWorker(worker);
		}
	}
	
	public ExtResponse invoke(ExtRequest request, int timeout) {
		long waitStartTime = System.currentTimeMillis();

		ExternalClientWorker worker = getWorker();
		if(worker == null) return null;

		try {
			// 로직상 오류로 인하여, getWorker()가 길어지는 경우, 전체 예상시간을 다시 계산해 준다.
			long waitEndTime = System.currentTimeMillis();
			// Subtracts the time spent waiting for a worker, e.g. timeout 3000 and 200ms waiting
			// send 2800; the socket still gets the full timeout.
			request.setTimeout(timeout - (waitEndTime - waitStartTime));
			
			return worker.invoke(request, timeout);
		}
		catch(IOException e) {
			worker.close();

			System.out.println(new StringBuffer("Request failed [").append(ip).append(":").append(port).append("]").toString());
			if(e instanceof ExternalClientWorker.IrIOException) {
				return new ExtResponse(((ExternalClientWorker.IrIOException) e).code, new ErrorMessage(e.getMessage(), e));
			}
			return null;
		}
		finally {
			releaseWorker(worker);
		}
	}
	
	/**
	 * Pops an idle worker, or creates one while poolSize is below maxPoolSize, or waits up to
	 * poolWaitTimeout for releaseWorker. A worker with unread input is closed and removed from the
	 * count.
	 */
	private synchronized ExternalClientWorker getWorker() {
		ExternalClientWorker worker = null;
		
		boolean waited = false;
		while(worker == null) {
			if(pool.size() == 0) {
				propset = true;
				if(poolSize >= maxPoolSize) {
					if(waited) return worker;
					try {
						this.wait(poolWaitTimeout);
					}
					catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					waited = true;
					continue;
				}
				else {
					worker = new ExternalClientWorker(ip, port);
					poolSize ++;
				}
			}
			else {
				worker = (ExternalClientWorker) pool.pop();
			}
	
			try {
				if (worker != null && !worker.available()) {
					worker.close();
					worker = null;
					poolSize --;
				}
			} catch (IOException e1) {
				if (worker != null) {
					worker.close();
				}
				worker = null;
				poolSize --;
				
				e1.printStackTrace();
			}
		}

		return worker;
	}

	private synchronized void releaseWorker(ExternalClientWorker worker) {
		pool.push(worker);
		// Wakes threads waiting in getWorker for a free worker.
		notifyAll();
	}
	
	/**
	 * Returns the shared pool for the given address, creating it on first use.
	 */
	synchronized static public ExternalClientPool getInstance(String ip, int port) {
		// One pool per ip:port pair; later calls with the same pair share it.
		String key = new StringBuffer().append(ip).append(":").append(port).toString();
		ExternalClientPool pool = (ExternalClientPool) instance.get(key);
		if(pool == null)		{
			pool = new ExternalClientPool(ip, port);
			instance.put(key, pool);
		}

		return pool;
	}

	public synchronized boolean isPropset() {
		return propset;
	}
	
}
