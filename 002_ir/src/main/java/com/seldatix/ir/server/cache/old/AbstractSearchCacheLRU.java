/*
 * Holds a size-bounded key/value cache in access order and evicts the least recently used entry
 * once the count goes past maxSize. Every read and write of the map takes this instance's lock.
 * Subclasses decide through checkPutCondition which values may be stored, and put never replaces
 * an entry that already exists.
 */
package com.seldatix.ir.server.cache.old;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 검색 결과를 cache해두고 같은 질의가 다시 왔을 때, cache에 이미 등록된 객체라면 바로 돌려줄 수 있도록 한다.<br>
 * 
 */
public abstract class AbstractSearchCacheLRU<K, V> {

	/**
	 * Passing true for access order makes get move an entry to the end, so the eldest entry is the
	 * least recently used one.
	 */
	private class Cache extends LinkedHashMap<K, V> {

		private static final long serialVersionUID = 3257845480783296305L;

		public Cache(int initialCapacity, float loadFactor) {
			super(initialCapacity, loadFactor, true);
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
			// This runs after each insert. With maxSize 2, the third distinct put evicts the
			// eldest entry. With maxSize 0, each new entry is removed straight away.
			if (maxSize < size()) {
				return true;
			}
			return false;
		}
	}

	private Cache lru = null;
	protected int maxSize;
	protected boolean useCache = true;

	public AbstractSearchCacheLRU(int newSize) {
		setSize(newSize);
	}

	public void clear() {
		synchronized (this) {
			lru.clear();
		}

	}

	public V get(K key) {
		synchronized (this) {
			return lru.get(key);
		}
	}

	public int getSize() {
		synchronized (this) {
			return lru.size();
		}
	}

	/**
	 * The condition is checked before the lock is taken. A key that is already present keeps its
	 * old value, and the call returns false.
	 */
	public boolean put(K key, V value) {
		boolean possible = checkPutCondition(key, value);
		if (!possible) {
			return false;
		}

		synchronized (this) {
			if (!lru.containsKey(key)) {
				lru.put(key, value);
				return true;
			}
		}
		
		return false;
	}

	@Override
	public String toString() {
		synchronized (this) {
			return lru.toString();
		}
	}

	public boolean useCache() {
		return useCache;
	}

	protected abstract boolean checkPutCondition(K key, V value);

	protected boolean remove(K key) {
		synchronized (this) {
			return (lru.remove(key) != null);
		}
	}

	private void setSize(int size) {
		synchronized (this) {
			this.maxSize = size;
			// Capacity is set to double the size with a load factor of 1.0, so the map does not
			// rehash before it reaches maxSize. Each call replaces the whole map and drops any
			// entries it held.
			lru = new Cache(size << 1, 1.0f);

			// useCache is only stored here and read through useCache(); get and put in this class
			// do not check it.
			if (maxSize > 0) {
				useCache = true;
			} else {
				useCache = false;
			}
		}
	}
}
