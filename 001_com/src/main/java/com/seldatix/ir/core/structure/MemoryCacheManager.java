/*
 * Process-wide singleton that tracks the registered ReducibleMemoryCache instances and shrinks
 * them when MemoryCache.cacheSize exceeds MemoryCache.getMaxCacheSize(). The manager is itself the
 * ReentrantLock that serializes registration, removal, reduction and the insert-mode switch. Each
 * reduction pass calls prepareReduce on every cache, then reduce or forceReduce on every cache,
 * then doneReduce on every cache, so each cache sees the three phases in that order. readyInsert
 * stops the done loop until forceDone clears insert mode.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class MemoryCacheManager extends ReentrantLock {
	private static final long serialVersionUID = 4000300692354318617L;
	private static MemoryCacheManager instance = new MemoryCacheManager();
	private ConcurrentHashMap<ReducibleMemoryCache, Boolean> cacheList = new ConcurrentHashMap<ReducibleMemoryCache, Boolean>();
	private AtomicBoolean insertMode = new AtomicBoolean(false);
	
	private MemoryCacheManager() {
		
	}
	
	public static MemoryCacheManager getInstance() {
		return instance;
	}
	
	public void regist(ReducibleMemoryCache cache) {
		lock();
		try {
			cacheList.put(cache, Boolean.TRUE);
		} finally {
			unlock();
		}
	}
	
	public void remove(ReducibleMemoryCache cache) {
		lock();
		try {
			cacheList.remove(cache);
		} finally {
			unlock();
		}
	}
	
	public void done() throws IRException {
		
		// tryLock makes done return at once when another thread holds the lock, so callers never
		// wait for a reduction to finish.
		if ( tryLock() ) {
			try {
				// Passes repeat until the total size is back under the limit or insert mode is
				// switched on.
				while ((MemoryCache.cacheSize.get() > MemoryCache.getMaxCacheSize()) && !insertMode.get()) {
					Iterator<ReducibleMemoryCache> iter = cacheList.keySet().iterator();
					while (iter.hasNext()) {
						iter.next().prepareReduce();
					}

					iter = cacheList.keySet().iterator();
					while (iter.hasNext()) {
						iter.next().reduce();
					}

					iter = cacheList.keySet().iterator();
					while (iter.hasNext()) {
						iter.next().doneReduce();
					}
				}
			} finally {
				unlock();
			}
		}
	}

	public void forceDone() throws IRException {
		try {
			if (MemoryCache.cacheSize.get() > MemoryCache.getMaxCacheSize()) {
				lock();
				try {
					Iterator<ReducibleMemoryCache> iter = cacheList.keySet().iterator();
					while (iter.hasNext()) {
						iter.next().prepareReduce();
					}
	
					iter = cacheList.keySet().iterator();
					while (iter.hasNext()) {
						iter.next().forceReduce();
					}
	
					iter = cacheList.keySet().iterator();
					while (iter.hasNext()) {
						iter.next().doneReduce();
					}
				} finally {
					unlock();
				}
			}
		}finally {
			// Insert mode is cleared even when no reduction was needed or when a reduction threw.
			insertMode.set(false);
		}
	}
	
	public void readyInsert(){
		lock();
		try{
			insertMode.set(true);
		}finally{
			unlock();
		}
	}
	
	public void setCacheSize(long size) throws IRException {
		MemoryCache.maxCacheSize = size;
		forceDone();
	}
}
