/*
 * Keeps loaded pages in a hash table whose entries also sit on a circular list ordered by access,
 * so eviction starts with the least recently used page. getPage and getBulk look in the table
 * first, load misses through the PagedFileManager and insert them with put. reduce writes dirty
 * pages among the eldest entries back to the manager, then unlinks entries until about 90% remain.
 * One monitor object guards the table and the list, and blockMode makes clear and close wait and
 * makes put write straight to the manager. A static counter adds each cached value's size and
 * subtracts it on eviction, clear and close.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.paged.PagedFileManager;
import com.seldatix.ir.core.structure.paged.PagedObject;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class MemoryCache implements ReducibleMemoryCache
{
	private static final long serialVersionUID = -3565367013453192232L;

	/**
	 * Shared by every MemoryCache and MemoryCacheLongKey instance; MemoryCacheChecker compares it
	 * with maxCacheSize.
	 */
	static AtomicLong cacheSize = new AtomicLong(0);
	/**
	 * Volatile so the checker's timer thread sees a limit set through setMaxCacheSize; the default
	 * is 16,777,216.
	 */
	static volatile long maxCacheSize = 1024 * 1024 * 16;

	final static int DEFAULT_INITIAL_CAPACITY = 256;

	final static int MAXIMUM_CAPACITY = 1 << 30;

	final static float DEFAULT_LOAD_FACTOR = 0.75f;

	protected final PagedFileManager manager;
	private final float loadFactor;

	/**
	 * Entry count at which put doubles the table, set to capacity * loadFactor, e.g. 256 * 0.75 =
	 * 192.
	 */
	private int threshold;

	public static void setMaxCacheSize(long size) {
		maxCacheSize = size;
	}

	public static long getMaxCacheSize() {
		return maxCacheSize;
	}

	public static long getCurrentCacheSize() {
		return cacheSize.get();
	}

	/**
	 * A negative capacity and a zero, negative or NaN load factor are rejected, while an oversized
	 * capacity is clamped; initialize runs last and builds the table and list.
	 */
	public MemoryCache(PagedFileManager manager, int initialCapacity, float loadFactor)
	{
		if (initialCapacity < 0)
			throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
		if (initialCapacity > MAXIMUM_CAPACITY)
			initialCapacity = MAXIMUM_CAPACITY;
		if (loadFactor <= 0 || Float.isNaN(loadFactor))
			throw new IllegalArgumentException("Illegal load factor: " + loadFactor);

		this.initialCapacity = initialCapacity;
		this.manager = manager;
		this.loadFactor = loadFactor;
		this.fileLockForRead = new ReentrantReadWriteLock();
		this.rfLock = fileLockForRead.readLock();

		this.fileLockForWrite = new ReentrantReadWriteLock();
		this.wfLock = fileLockForWrite.writeLock();

		this.lock = new Object();
		this.blockMode = new AtomicBoolean(false);

		MemoryCacheManager.getInstance().regist(this);

		initialize();
	}

	public MemoryCache(PagedFileManager manager, int initialCapacity) {
		this(manager, initialCapacity, DEFAULT_LOAD_FACTOR);
	}

	public MemoryCache(PagedFileManager manager) {
		this(manager, DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}

	//fileLock, lock and blockMode are not reinitialized in this method
	//use this method only when it needs to reset table
	public void initialize()
	{
		synchronized (lock) {    // lock is not reinitialized
			init();
			closeMode = false;
			blockMode.set(false);
		}
	}

	public long getCacheStat() {
		return cacheSize.get();
	}

	/**
	 * mask works as a modulus only because init passes a power of two: capacity 256 gives mask
	 * 255, so page 300 goes to bucket 300 & 255 = 44.
	 */
	private void setTable(int capacity)
	{
		table = new Entry[capacity];
		mask = capacity - 1;
		threshold = (int) (capacity * loadFactor);
	}

	private void init()
	{
		// Find a power of 2 >= initialCapacity
		int capacity = 1;
		while (capacity < initialCapacity)
			capacity <<= 1;

		setTable(capacity);

		// Init headers
		header = new Entry(-1, null, null);
		// The sentinel points to itself when the list is empty; its after is the eldest entry and
		// its before the newest.
		header.before = header.after = header;
	}

	/**
	 * Waits until no other clear, close or reduce holds blockMode, then subtracts every entry's
	 * size from the shared counter and rebuilds an empty table. initialize clears blockMode, and
	 * notifyAll wakes waiters even when an interrupt is rethrown.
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
						totalSize  -= e.value.size();
					}
					cacheSize.addAndGet(totalSize);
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

	public void close() throws IRException {
		synchronized (lock) {
			try {
				while (blockMode.get())
					lock.wait();

				closeMode = true;

				if(header == null)
					return;

				blockMode.set(true);
			} catch (InterruptedException e) {
				throw new IRException(e.getMessage());
			}
		}

		// Dirty pages are written outside the monitor while blockMode stays set, so meanwhile put
		// writes through and get leaves the order alone.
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
		cacheSize.addAndGet(reduceSize);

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

	/**
	 * The lookup runs under lock, but the load does not, so two threads may load the same page.
	 * When another load was cached first, the cached object is returned instead of this call's own.
	 */
	public PagedObject getPage(int page) throws IRException {
		PagedObject obj = null;
		// in memory
		synchronized (lock) {
			if (table != null) {
				obj = get(page);
			}
			if(obj != null) {
				return obj;
			}
		}

		// not in memory
		rfLock.lock();
		try {
			obj = manager.loadPage(page);
		} finally {
			rfLock.unlock();
		}
		synchronized (lock) {
			if (!blockMode.get()) {
				PagedObject cached = put(page, obj);
				if (cached != null)
					obj = cached;
			}
			return obj;
		}
	}

	/**
	 * One array is reused and returned by every getBulk call, so indexes from..to must be below
	 * 100, and the next call overwrites what a caller holds.
	 */
	private PagedObject[] bulk = new PagedObject[100];

	/**
	 * Unlike getPage, the whole loop holds the monitor and the read lock. A page equal to lastPage
	 * leaves its slot as an earlier call set it, and a repeat of the previous page copies the
	 * previous slot: pages {5, 5, 7} with lastPage 7 load page 5 once into slot 0, copy it to slot
	 * 1 and skip slot 2.
	 */
	public PagedObject[] getBulk(int[] pages, int from, int to, int lastPage) throws IRException {
		PagedObject obj = null;
		synchronized (lock) {
			rfLock.lock();
			int prevPage = -1;
			try {
				for(int i=from;i<to;i++) {
					final int page = pages[i];

					if(page == lastPage) {
						continue;
					}
					if(prevPage == page) {
						bulk[i] = bulk[i-1];
					} else {
						prevPage = page;
						obj = null;
						// in memory
						if (table != null) {
							obj = get(page);
						}
						if(obj != null) {
							bulk[i] = obj;
						} else {
							// not in memory
							obj = manager.loadPage(page);
							bulk[i] = obj;
							if (!blockMode.get()) {
								put(page, obj);
							}
						}
					}
				}
			} finally {
				rfLock.unlock();
			}

			return bulk;
		}
	}

	/**
	 * When blocked or closed, the value goes straight to the manager and null is returned. An
	 * existing entry wins: its value is returned, and the new one is neither stored nor counted.
	 * Otherwise the entry heads its bucket chain and joins the newest end of the list.
	 */
	public PagedObject put(int page, PagedObject value) throws IRException {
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

			int i = page & mask;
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
			cacheSize.addAndGet(value.size());

			// grow table if needed
			if (size >= threshold)
				rehash(2 * table.length);
			return value;
		}
	}

	/**
	 * Sets blockMode without the monitor or a notify, so doneReduce must follow to clear it and
	 * wake waiters in clear and close.
	 */
	public void prepareReduce()
	{
		blockMode.set(true);
	}

	public void doneReduce() throws IRException
	{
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
	 * header and size are read outside the monitor. The first pass writes back dirty pages and
	 * totals sizes without unlinking anything; the second pass, under the monitor, unlinks from
	 * the eldest end down to targetSize and applies the total.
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

		// Keeps 90% rounded down, so a non-empty cache always loses at least one entry: 25 keeps
		// 22 and 1 keeps 0; only size 0 returns here.
		int targetSize = (int) (size * 0.9);
		if (size - targetSize < 1) {
			return;
		}

		long reducedSize = 0;
		if(insertMode) {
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
			cacheSize.addAndGet(reducedSize);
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
				// A write slower than 700 ms pauses the pass for up to 10 s; an interrupt ends
				// reduce before the unlinking pass, leaving every entry cached and the counter
				// unchanged.
				if (cur - pre > 700) {
					try {
						synchronized (this) {
							System.out.println("## reduce waiting(10000ms)....");
							this.wait(10000);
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

	static final class Entry {
		final int page;
		final PagedObject value;
		Entry next;
		Entry before;
		Entry after;

		private Entry(int page, PagedObject value, Entry next) {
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

	protected transient Entry header;
	protected transient Entry[] table;
	protected transient int mask;
	protected transient int size;
	protected boolean closeMode;
	protected AtomicBoolean blockMode;
	protected Object lock;

	protected ReentrantReadWriteLock fileLockForRead;
	protected ReentrantReadWriteLock fileLockForWrite;
	protected Lock wfLock;
	protected Lock rfLock;

	/**
	 * Callers hold lock with table non-null. A hit moves the entry to the newest end unless
	 * blockMode is set, which keeps the order fixed while reduce or close walk it.
	 */
	protected PagedObject get(int page) {
		Entry e = table[page & mask];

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
	 * Buckets are refilled by walking the list, not the old chains. At MAXIMUM_CAPACITY the
	 * threshold becomes Integer.MAX_VALUE, so the size check in put stops firing.
	 */
	private void rehash(int newCapacity)
	{
		// overflow-conscious code
		int oldCapacity = table.length;
		if (oldCapacity == MAXIMUM_CAPACITY)
		{
			threshold = Integer.MAX_VALUE;
			return;
		}

		// rehash
		setTable(newCapacity);
		for (Entry e = header.after; e != header; e = e.after)
		{
			int index = e.page & mask;
			e.next = table[index];
			table[index] = e;
		}
	}

	/**
	 * Unlinks only from the bucket chain; the caller unlinks the list side with Entry.remove.
	 * Returns null when the page is absent or the table is gone.
	 */
	private Entry removeEntryForKey(int page) throws IRException {
		int i = page & mask;
		if(table==null) {
			return null;
		}
		Entry prev = table[i];
		Entry e = prev;

		while (e != null)
		{
			Entry next = e.next;
			if (e.page == page)
			{
				if (prev == e) {
					table[i] = next;
				}
				else {
					prev.next = next;
				}
				return e;
			}
			prev = e;
			e = next;
		}

		return e;
	}

	protected final transient int initialCapacity;

	/**
	 * Takes the same write lock that wraps every releasePage call here, so a holder blocks
	 * write-backs until fileUnlock.
	 */
	public void fileLock() {
		wfLock.lock();
	}

	public void fileUnlock() {
		wfLock.unlock();
	}
}
