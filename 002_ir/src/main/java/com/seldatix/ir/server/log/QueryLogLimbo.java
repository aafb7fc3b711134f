/*
 * Buffers query log records in memory between the threads that produce them and the threads that
 * drain them. It holds four unbounded blocking queues and one synchronized map of per
 * collection/profile statistics. Producers call the put methods. Consumers either poll without
 * waiting, which returns null when a queue is empty, or poll with a timeout in milliseconds.
 * Statistics are not queued: each put merges the new sample into the one Statistics entry stored
 * under its CollectionProfile key.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.entity.FullQueryLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class QueryLogLimbo {

	/**
	 * A queue for FullQueryLogFileEntity objects.
	 */
	private final LinkedBlockingQueue<FullQueryLogFileEntity> fullQueryLogFileEntityQueue = new LinkedBlockingQueue<FullQueryLogFileEntity>();
	
	/**
	 * A queue for {@link FullQueryLog} objects.
	 */
	private final LinkedBlockingQueue<FullQueryLog> fullQueryLogQueue = new LinkedBlockingQueue<FullQueryLog>();
	
	/**
	 * A queue for popular query log entries.
	 */
	private final LinkedBlockingQueue<CollectionProfileKeyword> popularQueryLogQueue = new LinkedBlockingQueue<CollectionProfileKeyword>();
	
	/**
	 * A queue for fail query log entries.
	 */
	private final LinkedBlockingQueue<CollectionProfileKeyword> failQueryLogQueue = new LinkedBlockingQueue<CollectionProfileKeyword>();
	
	/**
	 * A map containing statistics per collection and profile.
	 */
	private final Map<CollectionProfile, Statistics> statisticalQueryLogMap = Collections.synchronizedMap(new HashMap<CollectionProfile, Statistics>(16, 0.5f));
	
	
	final LinkedBlockingQueue<CollectionProfileKeyword> getFailQueryLogQueue() {
		return failQueryLogQueue;
	}
	
	final LinkedBlockingQueue<FullQueryLogFileEntity> getFullQueryLogFileEntityQueue() {
		return fullQueryLogFileEntityQueue;
	}
	
	final LinkedBlockingQueue<FullQueryLog> getFullQueryLogQueue() {
		return fullQueryLogQueue;
	}

	final LinkedBlockingQueue<CollectionProfileKeyword> getPopularQueryLogQueue() {
		return popularQueryLogQueue;
	}

	/**
	 * This is the live synchronized map, not a copy. Anyone iterating it must hold the map's own
	 * lock, as putStatisticalQueryLog and toString do.
	 */
	final Map<CollectionProfile, Statistics> getStatisticalQueryLogMap() {
		return statisticalQueryLogMap;
	}

	/**
	 * Returns immediately, with null if the queue is empty.
	 */
	CollectionProfileKeyword pollFailQueryLog() {
		return failQueryLogQueue.poll();
	}
		
	/**
	 * Waits up to timeout milliseconds for an entry and returns null if none arrives. It throws
	 * InterruptedException if the thread is interrupted while waiting.
	 */
	CollectionProfileKeyword pollFailQueryLog(long timeout) throws InterruptedException {
		return failQueryLogQueue.poll(timeout, TimeUnit.MILLISECONDS);
	}
	
	CollectionProfileKeyword pollPopularQueryLog() {
		return popularQueryLogQueue.poll();
	}
		
	CollectionProfileKeyword pollPopularQueryLog(long timeout) throws InterruptedException {
		return popularQueryLogQueue.poll(timeout, TimeUnit.MILLISECONDS);
	}

	FullQueryLog pollFullQueryLog() {
		return fullQueryLogQueue.poll();
	}
	
	FullQueryLog pollFullQueryLog(long timeout) throws InterruptedException {
		return fullQueryLogQueue.poll(timeout, TimeUnit.MILLISECONDS);
	}
	
	FullQueryLogFileEntity pollFullQueryLogFileEntity() {
		return fullQueryLogFileEntityQueue.poll();
	}
	
	FullQueryLogFileEntity pollFullQueryLogFileEntity(long timeout) throws InterruptedException {
		return fullQueryLogFileEntityQueue.poll(timeout, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * The queue has no capacity bound, so put does not wait for room. Each call wraps the three
	 * strings in a new CollectionProfileKeyword.
	 */
	void putFailQueryLog(String collection, String profile, String keyword) throws InterruptedException {
		failQueryLogQueue.put(new CollectionProfileKeyword(collection, profile, keyword));
	}
	
	void putFullQueryLog(FullQueryLog log) throws InterruptedException {
		fullQueryLogQueue.put(log);
	}
	
	void putFullQueryLogFileEntity(FullQueryLogFileEntity log) throws InterruptedException {
		fullQueryLogFileEntityQueue.put(log);
	}
	
	void putPopularQueryLog(String collection, String profile, String keyword) throws InterruptedException {
		popularQueryLogQueue.put(new CollectionProfileKeyword(collection, profile, keyword));
	}
	
	/**
	 * Keyed by a fresh CollectionProfile, so merging into an existing entry depends on that
	 * class's equality.
	 */
	void putStatisticalQueryLog(String collection, String profile, long responseTime, char cache) {
		CollectionProfile collectionProfile = new CollectionProfile(collection, profile);
		// The lookup, the insert and apply must run as one unit. Without the lock, two threads
		// could each create a Statistics for the same key, and one sample would be lost. Holding
		// the lock also serialises apply calls on a shared Statistics.
		synchronized (statisticalQueryLogMap) {
			Statistics stats = statisticalQueryLogMap.get(collectionProfile);
			if (stats == null) {
				stats = new Statistics();
				statisticalQueryLogMap.put(collectionProfile, stats);
			}
			stats.apply(responseTime, cache);
		}
	}
	
	/**
	 * Each queue's text is captured separately, so the result is not a consistent snapshot across
	 * queues. With everything empty it reads "[[], [], [], [], {}]".
	 */
	public String toString() {

		String fullQueryLogFileEntityText = fullQueryLogFileEntityQueue.toString();
		String fullQueryLogText = fullQueryLogQueue.toString();
		String popularQueryLogText = popularQueryLogQueue.toString();
		String failQueryLogText = failQueryLogQueue.toString();
		String statisticalQueryLogText = "[]";
		// Rendering the map iterates it, which needs the map's lock; the "[]" default is always
		// replaced here.
		synchronized (statisticalQueryLogMap) {
			statisticalQueryLogText = statisticalQueryLogMap.toString();
		}

		StringBuilder builder = new StringBuilder();
		builder.append('[');
		builder.append(fullQueryLogFileEntityText);	
		builder.append(", ");
		builder.append(fullQueryLogText);	
		builder.append(", ");	
		builder.append(popularQueryLogText);	
		builder.append(", ");
		builder.append(failQueryLogText);	
		builder.append(", ");
		builder.append(statisticalQueryLogText);	
		builder.append(']');
		return builder.toString();
	}
}
