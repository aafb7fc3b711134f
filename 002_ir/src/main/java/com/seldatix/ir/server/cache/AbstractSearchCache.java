/*
 * Size-bounded cache base over LRUCache. put admits an entry only when the subclass's
 * checkPutCondition agrees, and first evicts the eldest entries until the measured size fits
 * maxSize; subclasses supply only the admission rule.
 */
package com.seldatix.ir.server.cache;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.server.cache.lru.LRUCache;

public abstract class AbstractSearchCache<K extends Measurable, V extends Measurable> {
	private LRUCache<K, V> cache;

	/**
	 * Only stored and exposed here; get and put work regardless of this flag.
	 */
	protected boolean useCache = true;

	private volatile long maxSize;

	public AbstractSearchCache(long maxSize) {
		this.maxSize = maxSize;
		cache = new LRUCache<K, V>();
	}

	protected abstract boolean checkPutCondition(K key, V value);

	public void clear() {
		cache.clear();
	}
	
	public boolean useCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public V get(K key) {
		return cache.get(key);
	}

	public boolean put(K key, V value) {

		if(checkPutCondition(key, value)) {
			check();
			cache.put(key, value);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Runs before insertion, so a new entry can push the size past maxSize until the next put. The
	 * count test stops the loop once the cache is empty.
	 */
	public void check() {
		while(cache.getCount() > 0 && cache.size() > maxSize) {
			cache.removeEldest();
		}

	}

	public long approxSize() {
		return cache.size();
	}

	public void setMaxSize(long _size) {
		this.maxSize = _size;
	}
	public long getMaxSize() {
		return maxSize;
	}

	public int getCount() {
		return cache.getCount();		
	}
}
