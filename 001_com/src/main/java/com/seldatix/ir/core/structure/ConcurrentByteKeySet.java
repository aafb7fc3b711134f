/*
 * Gives each distinct byte-sequence key an int value drawn from an increasing counter, and finds
 * keys by content (get) or by value (getKey). Entries are immutable nodes chained in a
 * power-of-two bucket array. getOrPut, rehash, both clears, orderedList and store run under one
 * lock, while get and getKey read without it through the volatile count, which getOrPut and the
 * clears write last. getOrPut doubles the array, up to 1<<20 buckets, once count plus one passes
 * three quarters of its length, and store and load write and rebuild the same buckets with their
 * stored hashes.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConcurrentByteKeySet extends StorableStructure {

	/**
	 * load keeps the stored hashes while get recomputes them from the key, so stored data only
	 * matches the seed it was written with.
	 */
	private final static int HASH_SEED = 1159241;
	private static final int MAXIMUM_CAPACITY = 1 << 20;
	private static final float loadFactor = 0.75f;

	/**
	 * next is final, so rehash copies nodes instead of relinking them, and a reader walking an old
	 * chain never sees it change.
	 */
	static final class ConcurrentByteKetSetEntry implements Comparable<ConcurrentByteKetSetEntry>, ByteKeyIntValue {
		final byte[] key;
		final int hash;
		final int value;
		final ConcurrentByteKetSetEntry next;

		ConcurrentByteKetSetEntry(final byte[] key, final int hash, final ConcurrentByteKetSetEntry next, final int value) {
			this.key = key;
			this.hash = hash;
			this.next = next;
			this.value = value;
		}

		/**
		 * Orders keys as unsigned bytes, then by length: {0x01} sorts before {(byte)0x80} since 1
		 * - 128 = -127, and {1,2} before {1,2,3} by 2 - 3 = -1.
		 */
		public int compareTo(final ConcurrentByteKetSetEntry o) {

			final byte[] k2 = o.key;
			final int len = key.length < k2.length ? key.length : k2.length;
			for (int i = 0; i < len; ++i) {
				final int diff = (key[i] & 0xff) - (k2[i] & 0xff);
				if (diff != 0) {
					return diff;
				}
			}
			return key.length - k2.length;
		}

		public byte[] getKey() {
			return key;
		}

		public int getValue() {
			return value;
		}
	}

	private final Lock l = new ReentrantLock();
	private transient volatile int valueSequence;
	private transient volatile ConcurrentByteKetSetEntry[] table;
	/**
	 * Each change writes this last, so a reader that reads it first also sees the nodes written
	 * before it.
	 */
	private transient volatile int count;
	private transient volatile int keyByteSize;

	/**
	 * The table is rehashed when its size exceeds this threshold. (The value of
	 * this field is (int)(capacity * loadFactor).)
	 */
	private transient int threshold;

	public ConcurrentByteKeySet(final File f, final boolean create) throws IRException {
		this(f, create, 16);
	}

	public ConcurrentByteKeySet(final File f, final boolean create, final int capacity) throws IRException {
		super(f, create, new Integer(capacity));
	}

	@Override
	protected void init(final Object arg) {
		// The capacity should be a power of two, because buckets are picked by masking the hash
		// with length minus one.
		int capacity = (arg != null) ? ((Integer) arg).intValue() : 0;
		setTable(new ConcurrentByteKetSetEntry[capacity]);
	}

	public void clear() {
		l.lock();
		try {
			// Replaces the table with 16 fresh buckets but keeps valueSequence, so later keys
			// continue the numbering.
			init(new Integer(16));
			this.keyByteSize = 0;
			count = 0;
		} finally {
			l.unlock();
		}

	}

	public void setValueSequence(final int value) {
		this.valueSequence = value;
	}

	public int getValueSequence(final int value) {
		return this.valueSequence;
	}

	private void setTable(final ConcurrentByteKetSetEntry[] newTable) {
		threshold = (int) (newTable.length * loadFactor);
		table = newTable;
	}

	private ConcurrentByteKetSetEntry getFirst(final int hash) {
		final ConcurrentByteKetSetEntry[] tab = table;
		return tab[hash & (tab.length - 1)];
	}

	private int hash(final byte[] key, final int offset, final int length) {
		int h = HASH_SEED;
		for (int i = 0; i < length; i++) {
			// Key bytes add in as signed values; the final mask clears the sign bit, so the hash
			// is never negative.
			h ^= (h << 5) + key[offset + i] + (h >> 2);
		}
		return h & 0x7FFFFFFF;
	}

	/**
	 * 
	 * @param one
	 * @param offset
	 * @param length
	 * @param e
	 * @return true if equal false otherwise
	 */
	private boolean checkEqual(final byte[] one, final int offset, final int length, final ConcurrentByteKetSetEntry e) {
		final byte[] two = e.key;
		final int len2 = two.length;
		if (length != len2) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (one[offset + i] != two[i]) {
				return false;
			}
		}
		return true;
	}

	public int size() {
		return count;
	}

	/**
	 * Rough memory estimate of 4 bytes per bucket, 76 per entry and 1 per key byte: 16 buckets, 10
	 * entries and 50 key bytes give 64 + 760 + 50 = 874.
	 */
	public int approximateSize() {
		return 4 * table.length + 76 * count + this.keyByteSize;
	}

	/**
	 * 
	 * @param key
	 * @param offset
	 * @param length
	 * @return -1 if key not exist, value otherwise
	 */
	public int get(final byte[] key, final int offset, final int length) {
		int hash = hash(key, offset, length);
		// Reading count before the table makes published nodes visible; a key inserted at the same
		// moment may still be missed, giving -1.
		if (count != 0) { // read-volatile
			for (ConcurrentByteKetSetEntry e = getFirst(hash); e != null; e = e.next) {
				if (e.hash == hash) {
					if (checkEqual(key, offset, length, e)) {
						return e.value;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Looks a key up by value with a scan of every chain. It returns the stored array, not a copy,
	 * and its hash is kept beside it, so callers must not change it.
	 */
	public byte[] getKey(final int value) {

		if (count != 0) { // read-volatile
			ConcurrentByteKetSetEntry[] tab = table;
			for (int i = 0; i < tab.length; i++) {
				for (ConcurrentByteKetSetEntry e = tab[i]; e != null; e = e.next) {
					if (e.value == value) {
						return e.key;
					}
				}
			}
		}
		return null;
	}

	public int getOrPut(final byte[] key, final int offset, final int length) {
		int hash = hash(key, offset, length);
		l.lock();
		try {
			int c = count;
			// c is the count after a possible insert: with 16 buckets the threshold is 12, so the
			// call made at count 12 doubles the table to 32 (threshold 24), even if the key is
			// already present.
			if (++c > threshold) {
				rehash();
			}
			ConcurrentByteKetSetEntry[] tab = table;
			int index = hash & (tab.length - 1);
			ConcurrentByteKetSetEntry first = tab[index];
			ConcurrentByteKetSetEntry e = first;
			while (e != null) {
				if (e.hash == hash) {
					if (checkEqual(key, offset, length, e)) {
						return e.value;
					}
				}
				e = e.next;
			}
			// The key is new, so it takes the next sequence value, and only its range is copied,
			// which lets the caller reuse its buffer.
			int value = valueSequence;
			this.keyByteSize += length;

			final byte[] copy = new byte[length];
			System.arraycopy(key, offset, copy, 0, length);
			tab[index] = new ConcurrentByteKetSetEntry(copy, hash, first, value);

			valueSequence = value + 1;
			count = c;
			return value;
		} finally {
			l.unlock();
		}
	}

	private void rehash() {
		ConcurrentByteKetSetEntry[] oldTable = table;
		int oldCapacity = oldTable.length;
		// At the cap the size stays fixed; every later insert still calls this and returns here.
		if (oldCapacity >= MAXIMUM_CAPACITY)
			return;

		ConcurrentByteKetSetEntry[] newTable = new ConcurrentByteKetSetEntry[oldCapacity << 1];
		threshold = (int) (newTable.length * loadFactor);
		int sizeMask = newTable.length - 1;
		for (int i = 0; i < oldCapacity; i++) {
			ConcurrentByteKetSetEntry e = oldTable[i];

			if (e != null) {
				ConcurrentByteKetSetEntry next = e.next;
				int idx = e.hash & sizeMask;

				if (next == null) {
					newTable[idx] = e;
				} else {
					// Finds the tail run whose nodes all map to one new bucket and moves it whole,
					// copying only the nodes before it: in chain A, B, C with new buckets 3, 7, 7,
					// B->C goes to bucket 7 unchanged and only A is copied to bucket 3.
					ConcurrentByteKetSetEntry lastRun = e;
					int lastIdx = idx;
					for (ConcurrentByteKetSetEntry last = next; last != null; last = last.next) {
						int k = last.hash & sizeMask;
						if (k != lastIdx) {
							lastIdx = k;
							lastRun = last;
						}
					}
					newTable[lastIdx] = lastRun;

					for (ConcurrentByteKetSetEntry p = e; p != lastRun; p = p.next) {
						int k = p.hash & sizeMask;
						ConcurrentByteKetSetEntry n = newTable[k];
						newTable[k] = new ConcurrentByteKetSetEntry(p.key, p.hash, n, p.value);
					}
				}
			}
		}
		// The new table is published only once filled, so readers see either the old table or the
		// complete new one.
		table = newTable;
	}

	public void clear(boolean preserveSequence) {
		// An empty set returns at once, leaving valueSequence as it is even when preserveSequence
		// is false.
		if (count != 0) {
			l.lock();
			try {
				ConcurrentByteKetSetEntry[] tab = table;
				for (int i = 0; i < tab.length; i++) {
					tab[i] = null;
				}
				this.keyByteSize = 0;
				if (!preserveSequence) {
					this.valueSequence = 0;
				}
				count = 0;
			} finally {
				l.unlock();
			}
		}
	}

	public ByteKeyIntValue[] orderedList() {
		l.lock();
		try {
			ConcurrentByteKetSetEntry[] ordered = new ConcurrentByteKetSetEntry[count];
			ConcurrentByteKetSetEntry[] tab = table;
			int offset = 0;
			for (int i = 0; i < tab.length; i++) {
				for (ConcurrentByteKetSetEntry e = tab[i]; e != null; e = e.next) {
					ordered[offset++] = e;
				}
			}
			Arrays.sort(ordered);
			return ordered;
		} finally {
			l.unlock();
		}
	}

	@Override
	protected void store(final ObjectOutputStream s) throws IRException {
		l.lock();
		try {
			ConcurrentByteKetSetEntry[] tab = table;
			s.writeInt(count);
			s.writeInt(tab.length);
			for (int i = 0; i < tab.length; i++) {
				int c = 0;
				for (ConcurrentByteKetSetEntry e = tab[i]; e != null; e = e.next) {
					c++;
				}
				s.writeInt(c);
				for (ConcurrentByteKetSetEntry e = tab[i]; e != null; e = e.next) {
					s.writeObject(e.key);
					s.writeInt(e.hash);
					s.writeInt(e.value);
				}
			}
		} catch (IOException e) {
			throw new IRException("Cannot store ConcurrentByteKeySet.", e);
		} finally {
			l.unlock();
		}

	}

	@Override
	protected void load(final ObjectInputStream s) throws IRException {
		try {
			count = s.readInt();
			int length = s.readInt();
			// The bucket count is restored as written, so the stored hashes still select the same
			// buckets.
			ConcurrentByteKetSetEntry[] tab = new ConcurrentByteKetSetEntry[length];
			for (int i = 0; i < length; i++) {
				final int c = s.readInt();
				for (int j = 0; j < c; j++) {
					byte[] key = (byte[]) s.readObject();
					int hash = s.readInt();
					int value = s.readInt();
					final ConcurrentByteKetSetEntry first = tab[i];
					tab[i] = new ConcurrentByteKetSetEntry(key, hash, first, value);
				}
			}
			// setTable recomputes the threshold; valueSequence is not in the stream and keeps its
			// current value until setValueSequence is called.
			setTable(tab);
		} catch (IOException e) {
			throw new IRException("Cannot load ConcurrentByteKeySet.", e);
		} catch (ClassNotFoundException e) {
			throw new IRException("Cannot load ConcurrentByteKeySet.", e);
		}
	}

}
