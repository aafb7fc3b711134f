/*
 * Node of LRUCache, linked into a bucket's hash chain through next and into the access-order list
 * through before and after, and carrying an estimate of its own memory footprint.
 */
package com.seldatix.ir.server.cache.lru;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.SizeUtil;

/**
 * LRUCache의 엔트리. 해시 체인(next)과 접근 순서 리스트(before/after)에 함께 연결된다.
 */
public class LRUEntry<K extends Measurable, V extends Measurable> {
	
	private K key;
	private V value;
	
	private long keySize;
	private long size;
	
	private int hash;
	
	private LRUEntry<K, V> next;
	private LRUEntry<K, V> before;
	private LRUEntry<K, V> after;
	
	public LRUEntry(K key, V value) {
		this.key = key;
		this.value = value;
		
		keySize = key == null ? 0 : key.size();
		size =  8 + // object header
			+ keySize 
			+ (value == null ? 0 : value.size())
			+ 22; // key(ref 4), value(ref 4), next(ref 4), before, after
		size += SizeUtil.OBJECT_OVERHEAD;
		
		hash = (key == null ? 0 : key.hashCode());
	}
	
	/**
	 * Re-estimates the footprint with the stored keySize and returns new minus old, e.g. a value
	 * going from 100 to 40 bytes returns -60, which LRUCache.put adds to its running total.
	 */
	public long setValue(V value) {
		long oldSize = size;
		
		size =  8 + // object header
			+ keySize 
			+ (value == null ? 0 : value.size())
			+ 22; // key(ref 4), value(ref 4), next(ref 4), before, after
		size += SizeUtil.OBJECT_OVERHEAD;
		
		this.value = value;
		
		return size - oldSize;
	}
	
	/**
	 * Unlinks from the access list only, leaving the hash chain untouched; both neighbours must be
	 * set, which the head and tail sentinels guarantee for any listed entry.
	 */
	public void remove() {
		before.after = after;
		after.before = before;
		
		after =  null;
		before = null;
	}
	
	public void setBefore(LRUEntry<K, V> before) {
		this.before = before;
	}
	
	public void setAfter(LRUEntry<K, V> after) {
		this.after = after;
	}
	
	public int hashCode() {
		return hash;
	}
	
	public K key() {
		return key;
	}
	
	public V value() {
		return value;
	}
	
	public long size() {
		return size;
	}
	
	public LRUEntry<K, V> before() {
		return before;
	}
	
	public LRUEntry<K, V> after() {
		return after;
	}
	
	public LRUEntry<K, V> next() {
		return next;
	}
	
	public void setNext(LRUEntry<K, V> next) {
		this.next = next;
	}
}
