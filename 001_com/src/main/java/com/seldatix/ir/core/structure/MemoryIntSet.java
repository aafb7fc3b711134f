/*
 * Set of distinct ints kept as a chained hash table in parallel arrays: hashHeadPosition holds the
 * first slot of each bucket, value holds the stored id and next the following slot of the same
 * chain, with -1 ending a chain. Slots are handed out in insertion order and never freed, so slots
 * 0 to used-1 hold exactly the members. get takes the read lock, while set, clear and store take
 * the write lock; the arrays are persisted through StorableStructure.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 중복을 허용하지 않는 정수집합.
 *
 */
public class MemoryIntSet extends StorableStructure {
	
	private static final int DEFAULT_BUCKET_SIZE = 1024;
	
	/**
	 * Bucket count minus one; bucket counts stay powers of two, so id & MASK picks a bucket, and a
	 * negative id also lands in range.
	 */
	private int MASK;
	
	/* hashHeadPosition과 next와 value는 묶어서 하나의 클래스로 만들자.
	 * 그리고 next와 value는 어쩌면 1개의 배열로 묶을 수 있지 않을까? */
	private int hashHeadPosition[];
	private int next[];
	private int value[];
	private int capacity;
	private int used;

	private final Lock wl;
	private final Lock rl;
	
	
	/**
	 * Walks slots 0 to used-1 in insertion order, skipping slots whose value is -1.
	 */
	private class MemoryIntSetIterator implements Iterator<Integer>{
		private int curPos = 0;

		@Override
		public boolean hasNext() {
			while (used > curPos){
				if (value[curPos] != -1) return true;
				curPos++;
			}
			return false;
		}

		@Override
		public Integer next() {
			if (used <= curPos) return -1;
			if (value[curPos] != -1) return value[curPos++];
			if (hasNext()) return value[curPos];
			return -1;
		}

		@Override
		public void remove() {
			while (used > curPos){
				if (value[curPos++] == -1) continue;
				else break;
			}
		}
	}
	
	public MemoryIntSet(File f, boolean create) throws IRException {
		this(f, create, true);
	}

	public MemoryIntSet(File f, boolean create, boolean compress)
			throws IRException {
		super(f, create, null, compress);
		ReadWriteLock rwl = new ReentrantReadWriteLock();
		this.wl = rwl.writeLock();
		this.rl = rwl.readLock();
	}

	/**
	 * Called from the StorableStructure constructor on create and from clear; it drops every
	 * member and starts over with 1024 buckets and 1024 slots.
	 */
	protected void init(Object arg) {
		final int bucketSize = DEFAULT_BUCKET_SIZE;
			MASK = bucketSize - 1;
		capacity = bucketSize;
		used = 0;

		hashHeadPosition = new int[bucketSize];
		
		value = new int[capacity];
		next = new int[capacity];
		
		for (int i = 0; i < bucketSize; i++)
			hashHeadPosition[i] = -1;
	}

	public void clear() {
		wl.lock();
		try {
			init(null);
		} finally {
			wl.unlock();
		}
	}

	public int nEntry() { return used; }	// countKey

	public boolean set(int id) {
		wl.lock();
		try {
			int hashValue = id & MASK;
			int currentLink = hashHeadPosition[hashValue];
			while (currentLink >= 0 && id != value[currentLink]) currentLink = next[currentLink];
			
			if (currentLink >= 0) return false;
			
			// After growth used is below capacity, so the retry gets a slot at once; the write
			// lock is reentrant, so the nested lock call does not block.
			currentLink = getNextBucket();
			// the arrays were grown; retry with the new layout
			if (currentLink < 0) return set(id);
			
			// The new slot is linked in at the head of its bucket's chain.
			next[currentLink] = hashHeadPosition[hashValue];
			value[currentLink] = id;
			hashHeadPosition[hashValue] = currentLink;
			return true;
			
		} finally {
			wl.unlock();
		}
	}
	
	public boolean get(int id) {
		rl.lock();
		try {
			int hashValue = id & MASK;
			int currentLink = hashHeadPosition[hashValue];
			while (currentLink >= 0 && id != value[currentLink]) currentLink = next[currentLink];
			
			if (currentLink < 0) return false;
			
			return true;
			
		} finally {
			rl.unlock();
		}
	}

	
	/**
	 * Returns the next unused slot, or grows the arrays by a factor of 1.2 and returns -1 so the
	 * caller retries. Buckets double only once capacity reaches twice their count: from 1024
	 * slots, capacity goes to 1228, 1473, 1767 and then 2120, and at 2120 the 1024 buckets become
	 * 2048.
	 */
	private int getNextBucket() {
		int currentLink;
		if (used < capacity) return used++;
		
		else {
			capacity = (int) (capacity * 1.2);
			int[] newValue = new int[capacity];
			int[] newNext = new int[capacity];
			
			int bucketSize = hashHeadPosition.length;
			if (bucketSize * 2 <= capacity) {
				bucketSize *= 2;
				
				MASK = bucketSize - 1;
				
				int[] newBucket = new int[bucketSize];
				
				for (int bucketNo = 0; bucketNo < bucketSize; bucketNo++)
					newBucket[bucketNo] = -1;

				// Rehashing walks every chain of the old buckets with the new MASK and keeps each
				// entry in its slot number, so value and next are rebuilt without a separate copy.
				for (int bucketNo = 0; bucketNo < bucketSize / 2; bucketNo++) {
					currentLink = hashHeadPosition[bucketNo];
					while (currentLink >= 0) {
						int v = value[currentLink];
						int n = next[currentLink];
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
			
			return -1;
		}
	}
	
	/**
	 * Estimates bytes as four per bucket, four per next slot and four per value slot, with array
	 * headers left out.
	 */
	public int approximateSize() {
		return // hashValue
				hashHeadPosition.length * (Integer.SIZE / Byte.SIZE) +
		// nodeList
				(capacity * (Integer.SIZE / Byte.SIZE)) +
		// valueList
				(capacity * (Integer.SIZE / Byte.SIZE));
	}
	
	/**
	 * Runs from the StorableStructure constructor; MASK and capacity are not stored, so they are
	 * rebuilt from the array lengths.
	 */
	protected void load(ObjectInputStream in) throws IRException {
		try {
			used = in.readInt();
			hashHeadPosition = (int[]) in.readObject();
			next = (int[]) in.readObject();
			value = (int[]) in.readObject();
			
			MASK = hashHeadPosition.length - 1;
			capacity = next.length;
		} catch (IOException e) {
			throw new IRException("Cannot load MemoryIntSet.", e);
		} catch (ClassNotFoundException e) {
			throw new IRException("Cannot load MemoryIntSet.", e);
		}
	}

	protected void store(ObjectOutputStream out) throws IRException {
		wl.lock();
		try {
			out.writeInt(used);
			out.writeObject(hashHeadPosition);
			out.writeObject(next);
			out.writeObject(value);
		} catch (IOException e) {
			throw new IRException("Cannot store MemoryIntSet.", e);
		} finally {
			wl.unlock();
		}
	}

	public Iterator<Integer> iterator() {
		return new MemoryIntSetIterator();
	}
}
