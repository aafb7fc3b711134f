/*
 * Keeps loaded pages, keyed by long page numbers, in a hash table whose entries also form a
 * circular access-ordered list. getPage is left to subclasses, which load misses through the
 * PagedFileManagerLongKey and insert them with put. reduce writes back dirty eldest pages and then
 * unlinks eldest entries down to about 90%. Sizes go into MemoryCache's static counter, so these
 * caches share one total and one limit with MemoryCache. A single read-write lock supplies both
 * rfLock and wfLock, so loads and write-backs exclude each other.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.paged.PagedFileManagerLongKey;
import com.seldatix.ir.core.structure.paged.PagedObject;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class MemoryCacheLongKey implements ReducibleMemoryCache {
	private static final long serialVersionUID = -7248166048643615654L;

	final static int DEFAULT_INITIAL_CAPACITY = 256;

	final static int MAXIMUM_CAPACITY = 1 << 30;

	final static float DEFAULT_LOAD_FACTOR = 0.75f;

	protected final PagedFileManagerLongKey manager;
	private final float loadFactor;

	private int threshold;

	private transient Entry header;

	protected transient Entry[] table;
	private transient int mask;
	private transient int size;
	private boolean closeMode;
	protected AtomicBoolean blockMode;
	protected Object lock;

	/**
	 * Its read side guards loads and its write side guards releasePage.
	 */
	protected ReentrantReadWriteLock fileLock;
	protected Lock wfLock;
	protected Lock rfLock;

	private final transient int initialCapacity;

	public MemoryCacheLongKey(PagedFileManagerLongKey manager,
			int initialCapacity, float loadFactor) {
		if (initialCapacity < 0)
			throw new IllegalArgumentException(
					"Illegal initial capacity: " + initialCapacity);
		if (initialCapacity > MAXIMUM_CAPACITY)
			initialCapacity = MAXIMUM_CAPACITY;
		if (loadFactor <= 0 || Float.isNaN(loadFactor))
			throw new IllegalArgumentException("Illegal load factor: "
					+ loadFactor);

		this.initialCapacity = initialCapacity;
		this.manager = manager;
		this.loadFactor = loadFactor;
		this.fileLock = new ReentrantReadWriteLock();
		this.wfLock = fileLock.writeLock();
		this.rfLock = fileLock.readLock();

		this.lock = new Object();
		this.blockMode = new AtomicBoolean(false);

		MemoryCacheManager.getInstance().regist(this);

		initialize();
	}

	public MemoryCacheLongKey(PagedFileManagerLongKey manager, int initialCapacity) {
		this(manager, initialCapacity, DEFAULT_LOAD_FACTOR);
	}

	public MemoryCacheLongKey(PagedFileManagerLongKey manager) {
		this(manager, DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}

	public void initialize() {
		synchronized (lock) {
			init();
			closeMode = false;
			blockMode.set(false);
		}
	}

	/**
	 * Returns the total across all caches, not this cache's share.
	 */
	@Override
	public long getCacheStat() {
		return MemoryCache.cacheSize.get();
	}

	private void setTable(int capacity) {
		table = new Entry[capacity];
		mask = capacity - 1;
		threshold = (int) (capacity * loadFactor);
	}

	private void init() {
		// Find a power of 2 >= initialCapacity
		int capacity = 1;
		while (capacity < initialCapacity)
			capacity <<= 1;

		setTable(capacity);

		// Init headers
		header = new Entry(-1, null, null);
		header.before = header.after = header;
	}

	/**
	 * Waits out any holder of blockMode, subtracts every entry's size, then rebuilds an empty
	 * table; initialize clears blockMode, and notifyAll wakes waiters.
	 */
	public void clear() throws IRException {
		synchronized (lock) {
			try {
				while (blockMode.get())
					lock.wait();

				blockMode.set(true);

				if (header != null) {
					long totalSize = 0;
					for (Entry e = header.after; e != header; e = e.after) {
						totalSize -= e.value.size();
					}
					MemoryCache.cacheSize.addAndGet(totalSize);
				}

				size = 0;
				initialize();
			} catch (InterruptedException e) {
				throw new IRException(e.getMessage());
			} finally {
				lock.notifyAll();
			}
		}
	}

	/**
	 * Dirty pages are written outside the monitor. The table is null afterwards, so later puts go
	 * straight to releasePage.
	 */
	public void close() throws IRException {
		synchronized (lock) {
			try {
				while (blockMode.get())
					lock.wait();

				closeMode = true;

				if (header == null)
					return;

				blockMode.set(true);
			} catch (InterruptedException e) {
				throw new IRException(e.getMessage());
			}
		}

		long reduceSize = 0;
		for (Entry e = header.after; e != header; e = e.after) {
			reduceSize -= e.value.size();
			if (e.value.isDirty()) {
				wfLock.lock();
				try {
					manager.releasePage(e.page, e.value);
				} finally {
					wfLock.unlock();
				}
			}
		}
		MemoryCache.cacheSize.addAndGet(reduceSize);

		synchronized (lock) {
			try {
				size = 0;
				header = null;
				table = null;
				blockMode.set(false);
			} finally {
				lock.notifyAll();
			}
		}

	}


	public abstract PagedObject getPage(long page) throws IRException;

	/**
	 * When blocked or closed, the value is written to the manager and null is returned. An
	 * existing entry for the page is returned unchanged and the new value is not counted.
	 */
	public PagedObject put(long page, PagedObject value) throws IRException {
		synchronized (lock) {
			if (blockMode.get() || table == null) {
				wfLock.lock();
				try {
					manager.releasePage(page, value);
				} finally {
					wfLock.unlock();
				}
				return null;
			}

			// The cast keeps the low 32 bits: pages 5 and 4294967301 both go to bucket 5 with mask
			// 255, and the chain walk tells them apart by the full long.
			int i = ((int) page) & mask;
			Entry firstEntry = table[i];
			for (Entry e = firstEntry; e != null; e = e.next) {
				if (e.page == page) {
					return e.value;
				}
			}

			// create new entry, insert
			Entry e = new Entry(page, value, firstEntry);
			table[i] = e;
			e.addBefore(header);
			++size;
			MemoryCache.cacheSize.addAndGet(value.size());

			// grow table if needed
			if (size >= threshold)
				rehash(2 * table.length);
			return value;
		}
	}

	/**
	 * Sets blockMode without the monitor or a notify; doneReduce must follow to clear it and wake
	 * waiters.
	 */
	public void prepareReduce() {
		blockMode.set(true);
	}

	@Override
	public void doneReduce() throws IRException {
		synchronized (lock) {
			blockMode.set(false);
			lock.notifyAll();
		}
	}

	public void reduce() throws IRException {
		reduce(false);
	}

	public void forceReduce() throws IRException {
		reduce(true);
	}

	/**
	 * The first pass writes back dirty eldest pages and totals their sizes; the second, under the
	 * monitor, unlinks eldest entries down to targetSize and applies the total.
	 */
	private void reduce(boolean insertMode) throws IRException {
		synchronized (lock) {
			if (closeMode) {
				return;
			}
		}

		if (header == null) {
			return;
		}

		// Size 10 keeps 9; only an empty cache returns early.
		int targetSize = (int) (size * 0.9);
		if (size - targetSize < 1) {
			return;
		}

		long reducedSize = 0;
		if (insertMode) {
			reducedSize = reduceInsert(targetSize);
		} else {
			reducedSize = reduceCommon(targetSize);
		}

		synchronized (lock) {
			Entry eldest = header.after;
			while (eldest != header && targetSize < size) {
				eldest.remove();
				removeEntryForKey(eldest.page);
				size--;
				eldest = header.after;
			}
			MemoryCache.cacheSize.addAndGet(reducedSize);
		}
	}

	private long reduceInsert(int targetSize) throws IRException {

		long reduceSize = 0;
		long pre = 0L;
		long cur = 0L;
		int curSize = size;
		Entry eldest = header.after;
		while (eldest != header && targetSize < curSize) {
			reduceSize -= eldest.value.size();
			curSize--;
			if (eldest.value.isDirty()) {

				wfLock.lock();
				try {
					pre = System.currentTimeMillis();
					manager.releasePage(eldest.page, eldest.value);
					cur = System.currentTimeMillis();

				} finally {
					wfLock.unlock();
				}
				eldest = eldest.after;
				// A write slower than 700 ms pauses the pass for up to 5 s; an interrupt ends
				// reduce before any entry is unlinked.
				if (cur - pre > 700) {
					try {
						synchronized (this) {
							System.out.println("## reduce waiting....");
							this.wait(5000);
						}
					} catch (InterruptedException e) {
						throw new IRException(e.getMessage());
					}
				}
			} else {
				eldest = eldest.after;
			}
		}
		return reduceSize;
	}

	private long reduceCommon(int targetSize) throws IRException {

		long reduceSize = 0;
		int curSize = size;
		Entry eldest = header.after;
		while (eldest != header && targetSize < curSize) {
			reduceSize -= eldest.value.size();
			curSize--;
			if (eldest.value.isDirty()) {

				wfLock.lock();
				try {
					manager.releasePage(eldest.page, eldest.value);
				} finally {
					wfLock.unlock();
				}
				eldest = eldest.after;
			} else {
				eldest = eldest.after;
			}
		}
		return reduceSize;
	}

	static class ReduceCount {
		final int pos;
		final long reduceSize;

		private ReduceCount(int pos, long reduceSize) {
			this.pos = pos;
			this.reduceSize = reduceSize;
		}
	}

	/**
	 * next chains a bucket; before and after link the list around header, whose after is the
	 * eldest entry.
	 */
	static final class Entry {
		final long page;
		final PagedObject value;
		Entry next;
		Entry before;
		Entry after;

		private Entry(long page, PagedObject value, Entry next) {
			this.page = page;
			this.value = value;
			this.next = next;
		}

		private void addBefore(Entry existingEntry) {
			after = existingEntry;
			before = existingEntry.before;
			before.after = this;
			after.before = this;
		}

		private void remove() {
			before.after = after;
			after.before = before;
		}
	}

	/**
	 * Callers hold lock with table non-null. A hit moves to the newest end unless blockMode is
	 * set, keeping the order fixed for reduce and close.
	 */
	protected PagedObject get(long page) {
		Entry e = table[((int) page) & mask];

		while (e != null && e.page != page)
			e = e.next;

		if (e == null)
			return null;

		if (!blockMode.get()) {
			e.remove();
			e.addBefore(header);
		}

		return e.value;
	}

	/**
	 * Buckets are refilled by walking the list. At MAXIMUM_CAPACITY the threshold becomes
	 * Integer.MAX_VALUE instead.
	 */
	private void rehash(int newCapacity) {
		// overflow-conscious code
		int oldCapacity = table.length;
		if (oldCapacity == MAXIMUM_CAPACITY) {
			threshold = Integer.MAX_VALUE;
			return;
		}

		// rehash
		setTable(newCapacity);
		for (Entry e = header.after; e != header; e = e.after) {
			int index = ((int) e.page) & mask;
			e.next = table[index];
			table[index] = e;
		}
	}

	/**
	 * Unlinks only from the bucket chain; reduce unlinks the list side with Entry.remove.
	 */
	private Entry removeEntryForKey(long page) throws IRException {
		int i = ((int) page) & mask;
		if (table == null) {
			return null;
		}
		Entry prev = table[i];
		Entry e = prev;

		while (e != null) {
			Entry next = e.next;
			if (e.page == page) {
				if (prev == e) {
					table[i] = next;
				} else {
					prev.next = next;
				}
				return e;
			}
			prev = e;
			e = next;
		}

		return e;
	}

	/**
	 * A holder of this write lock blocks both loads and write-backs until fileUnlock.
	 */
	public void fileLock() {
		wfLock.lock();
	}

	public void fileUnlock() {
		wfLock.unlock();
	}
}
