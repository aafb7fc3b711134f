package com.seldatix.ir.server.cache;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.server.cache.lru.LRUCache;

/**
 * cache<Query,Result>를 구현하게 위한 abstract class.
 */
public abstract class AbstractSearchCache<K extends Measurable, V extends Measurable>  {
	
	private LRUCache<K, V> cache;
	
	protected boolean useCache = true;
	
	private volatile long maxSize = 0;
	
	public AbstractSearchCache(long maxSize) {
		this.maxSize = maxSize;
		cache = new LRUCache<K, V>();
	}
	
	//캐시함 조건들
	protected abstract boolean checkPutCondition(K key, V value);
	
	/** 
	 * 캐시 비우기
	 * */
	public void clear() { 
		cache.clear();
	}
	
	/**
	 * 캐시 키고 끄기 
	 * */
	public boolean useCache() { 
		return useCache; 
	}
	public void setUseCache(boolean useCache){
		this.useCache = useCache; 
	}
	
	
	/**
	 * 캐시에서 결과값 조회
	 * */
	public V get(K key){ 
		return cache.get(key); 
	}
	
	/**
	 * 결과값 캐시에 저장
	 */
	public boolean put(K key, V value) {
		// Stores only while caching is on and the subclass accepts the pair. False means nothing
		// was stored.
		if (useCache && checkPutCondition(key, value)) {

			// Eviction runs before the insert, so the new entry can leave the size above maxSize
			// until the next put.
			check();

			cache.put(key, value);
			return true;
		} else{
			return false;
		}
	}


	/**
	 * check cache size, evicting the eldest entries while it exceeds maxSize
	 */
	public void check() {

		// maxSize 0 or below means no limit, and the count test ends the loop on an empty cache.
		// Example: maxSize 100, size 130: eldest entries go until size is 100 or less.
		while (maxSize > 0 && cache.getCount() > 0 && cache.size() > maxSize) {
			cache.removeEldest();
		}

	}
	
	/**
	 * 캐시에 있는 결과집합의 전체 크기를 반환한다.
	 */
	public long approxSize(){
		return cache.size();
	}

	public void setMaxSize(long size){
		maxSize = size; 
	}

	public long getMaxSize(){
		return maxSize;
	}
	
	public int getCount(){
		return cache.getCount();
	}
}
