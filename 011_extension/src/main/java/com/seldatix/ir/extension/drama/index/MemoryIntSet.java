/*
 * Open-hashing set of ints backed by parallel arrays: value holds each id, next links ids that
 * share a bucket, and hashHeadPosition holds each bucket's first slot or -1. getNextBucket hands
 * out slots in insertion order, grows the arrays and sometimes doubles the bucket count, which
 * changes MASK.
 */
package com.seldatix.ir.extension.drama.index;

public class MemoryIntSet {
	
	private static final int DEFAULT_BUCKET_SIZE = 16;
	
	private int[] hashHeadPosition;
	private int[] next;
	private int[] value;
	
	private int capacity;
	private int used;
	private int MASK ;
	
	public MemoryIntSet() {
		init();
	}
	
	protected void init() {
		int bucketSize = MemoryIntSet.DEFAULT_BUCKET_SIZE;
		MASK = bucketSize - 1;
		capacity = bucketSize;
		used = 0;
		hashHeadPosition = new int[bucketSize];
		value = new int[capacity];
		next = new int[capacity];
		
		for(int i = 0; i < bucketSize; i++) {
			hashHeadPosition[i] = -1;
		}
		
	}
	
	public void clear() {
		init();
	}
	
	public int nEntry() {
		return used;
	}
	
	/**
	 * Returns the backing array itself; only the first nEntry() slots hold ids, and the slots
	 * after them are zero.
	 */
	public int[] getEntry() {
		return value;
	}
	
	public boolean set(int id) {
		// The bucket count is a power of two, so masking keeps the low bits; with MASK 15, id 35
		// lands in bucket 3.
		int hashValue = id & MASK;
		
		int currentLink = hashHeadPosition[hashValue];
		
		while(currentLink >= 0) {
			if(id == value[currentLink]) {
				break;
			}
			currentLink = next[currentLink];
		}
		
		if(currentLink >= 0) {
			return false;
		}
		
		// storage was grown (and possibly rehashed); retry with the new layout
		currentLink = getNextBucket();
		if(currentLink < 0) {
			return set(id);
		}
		
		next[currentLink] = hashHeadPosition[hashValue];
		value[currentLink] = id;
		
		hashHeadPosition[hashValue] = currentLink;
		
		return true;
		
	}
	
	public boolean get(int id) {
		
		int hashValue = id & MASK;
		
		int currentLink = hashHeadPosition[hashValue];
		
		while(currentLink >= 0) {
			if(id == value[currentLink]) {
				break;
			}
			currentLink = next[currentLink];
		}
		
		if(currentLink >= 0) {
			return true;
		}
		
		return false;
	}
	
	private int getNextBucket() {
		// Capacity scales by 1.2, from 16 to 19, 22, 26, 31 and 37. Buckets double only once twice
		// their count fits in capacity, which first happens at 37, where 16 buckets become 32.
		if(used >= capacity) {
			capacity = (int) (capacity * 1.2);
			int[] newValue = new int[capacity];
			int[] newNext = new int[capacity];
			int bucketSize = hashHeadPosition.length;
			
			if(bucketSize * 2 <= capacity) {
				bucketSize *= 2;
				MemoryIntSet.this.MASK = bucketSize - 1;
				int[] newBucket = new int[bucketSize];

				for(int i = 0; i < bucketSize; i++) {
					newBucket[i] = -1;
				}
				
				for(int i = 0; i < hashHeadPosition.length; i++) {
					int currentLink = hashHeadPosition[i];
					while(currentLink >= 0) {
						int v = value[currentLink];
						int n = next[currentLink];
						
						// MASK already holds the doubled mask here, so each id is rehashed into
						// the larger bucket array while keeping its slot index.
						int hashValue = v & MASK;
						newNext[currentLink] = newBucket[hashValue];
						newValue[currentLink] = v;
						
						newBucket[hashValue] = currentLink;
						currentLink = n;						
					}
				}
				
				hashHeadPosition = newBucket;
			} else {
				System.arraycopy(value, 0, newValue, 0, used);
				System.arraycopy(next, 0, newNext, 0, used);
			}
			value = newValue;
			next = newNext;
			// -1 tells set that no slot was taken and that its bucket index must be recomputed.
			return -1;
		}
		
		return used++;
	}
}
