package com.seldatix.ir.server.recommend.index;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NeighborKeysConsumer implements Runnable {

	private int poolSize;
	private BlockingQueue<NeighborKeysRunnable> queue;
	private ExecutorService executor;

	public NeighborKeysConsumer(BlockingQueue<NeighborKeysRunnable> queue, int poolSize) {

		this.queue = queue;
		this.poolSize = poolSize;
		this.executor = Executors.newFixedThreadPool(poolSize);

	}

	public void shutdownExecutor() {

		executor.shutdown();

	}

	@Override
	public void run() {

		Thread.currentThread().setName("NeighborKeysConsumer");
		// Hands each queued task to the fixed pool as it arrives. take blocks while the queue is
		// empty, and an interrupt is printed and ends the loop.
		while (true) {
			try {
				executor.execute(queue.take());
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}

	}

}
