/*
 * Carries an idle timeout in milliseconds and, when run through its failover runnable, closes the
 * socket of every external receiver in the pool whose last use is older than that timeout. The
 * constructor stores the timeout in slot 0 of a one-slot body. validateExtReceiver reads it back
 * from that slot, reaches the pool through the network manager's external acceptor, and logs the
 * map size before and after the sweep.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Iterator;
import java.util.concurrent.ConcurrentMap;

public class NetworkExtReceiverDisconnectMsg extends NxMessage {
	private long timeout;
	
	public NetworkExtReceiverDisconnectMsg() {
		super();
	}
	
	public NetworkExtReceiverDisconnectMsg(GlobalIdentifier source,
			GlobalIdentifier destination, long timeout) {
		super(source, destination);
		// Slot 0 is the only slot, and it is where validateExtReceiver reads the timeout back.
		body = new Message(1);
		body.setLong(0, timeout);
	}
	
	@Override
	public Transmitable getInstance() {
		return new NetworkExtReceiverDisconnectMsg();
	}

	private void validateExtReceiver() throws InterruptedException, IRException {
		long timeout = body.getLong(0);
		NxLoggerFactory.getInstance().getExtNetworkLogger();
		NetworkExtReceiverPool pool = NetworkManager.getInstance().getExtReceiverAcceptor().getReceiverPool();
		ConcurrentMap<NetworkExtReceiver, Boolean> workerPool = pool.getWorkerPool();
		Iterator<NetworkExtReceiver> workerPoolIterator = workerPool.keySet().iterator(); 
		int size = workerPool.size();
		long currentTime = System.currentTimeMillis();

		System.out.println("Clean up External Network with timeout :" + timeout + "ms");
		System.out.println("[Before remove] NetworkExtReceiver size : " + size);
		while(workerPoolIterator.hasNext()) {
			NetworkExtReceiver receiver = workerPoolIterator.next();
			// The comparison is strict: with currentTime 10000 and a last use of 4000, an idle
			// time of 6000 exceeds a 5000 timeout and disconnects, while an idle time of exactly
			// 5000 would not.
			if(currentTime - receiver.getLatestUsedTime() > timeout){
				System.out.println("[" + receiver.getInetAddress().getHostAddress() + "] unused " + (currentTime - receiver.getLatestUsedTime()) + "ms : DISCONNECT");
				receiver.closeSocket();
			}
		}
		// The size is read again after closing so the log shows how many entries left the map
		// during the sweep.
		int newSize = workerPool.size();
		System.out.println("[After remove] NetworkExtReceiver size : " + newSize + " removed :" + (size-newSize));
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {		
			@Override
			public void finalizeRun() throws InterruptedException, IRException {}		
			@Override
			public void runReal() throws InterruptedException, IRException {				
				validateExtReceiver();
			}

		};
	}
	
}
