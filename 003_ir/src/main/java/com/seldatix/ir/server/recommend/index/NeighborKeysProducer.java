package com.seldatix.ir.server.recommend.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.recommend.service.KeyIdEntry;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

/**
 * Queues one NeighborKeysRunnable per job index 0..jobSize-1. All jobs share the same keyIdEntry
 * array, totalSize and maxClickCount.
 */
public class NeighborKeysProducer implements Runnable {

	/**
	 * Collection Data File Path
	 */
	private String path;

	/**
	 * Collection name
	 */
	private String collectionName;
	
	private char type;

	/**
	 * Maximum number of neighbors per key.
	 */
	private int maxNeighbor;

	/**
	 * Number of execution threads.
	 */
	private int jobSize;

	/**
	 * Entire keyId Size
	 */
	private int totalSize;

	/**
	 * Maximum number of Clicks
	 */
	private int maxClickCount;

	/**
	 * Each thread NeightKeysRunnable object per Container
	 */
	private BlockingQueue<NeighborKeysRunnable> queue;

	/**
	 * We will be repeated until all the thread's work finishes.
	 */
	private CountDownLatch latch;

	/**
	 * Array that contains the all-Object keyId
	 */
	private KeyIdEntry[] keyIdEntry;

	public NeighborKeysProducer(String path, String collectionName, int jobSize, BlockingQueue<NeighborKeysRunnable> queue, InitKeyIdEntry entry, CountDownLatch latch, char type, int maxNeighbor) {
		this.path = path;
		this.collectionName = collectionName;
		this.type = type;
		this.maxNeighbor = maxNeighbor;
		this.jobSize = jobSize;
		this.queue = queue;
		this.keyIdEntry = entry.getEntry();
		this.totalSize = entry.getTotalEntrySize();
		this.maxClickCount = entry.getMaxClickCount();
		this.latch = latch;
	}

	/**
	 * Assigned job to the jobSize.
	 */
	public void run() {
		Thread.currentThread().setName("NeighborKeysProducer");
		for (int index = 0; index < jobSize; index++) {
			try {
				// Passing both the index and jobSize lets each job compute its own slice of
				// keyIdEntry. A job whose constructor throws is not queued.
				queue.put(new NeighborKeysRunnable(path, collectionName, index, jobSize, latch, keyIdEntry, totalSize, maxClickCount, type, maxNeighbor));
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IRException e) {
				e.printStackTrace();
				latch.countDown();
			}
		}
	}
}
