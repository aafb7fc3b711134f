/*
 * Command-line entry that looks up the external receiver worker pool held by the NetworkManager
 * singleton and walks over its receiver keys; the Boolean values are not read.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.framework.network.NetworkExtReceiver;
import com.seldatix.ir.framework.network.NetworkManager;

import java.util.concurrent.ConcurrentMap;

public class ExternalReceiverChecker {

	public static void main(String[] args) {
		
		ConcurrentMap<NetworkExtReceiver, Boolean> workerPool = NetworkManager.getInstance().getExtReceiverAcceptor().getReceiverPool().getWorkerPool();
		
		for (final NetworkExtReceiver receiver : workerPool.keySet()) {
		}

	}

}
