/*
 * Gives each distinct char-sequence key an int value from an increasing counter and finds keys by
 * content or by value, with immutable nodes chained in a power-of-two bucket array. Writers and
 * listings hold one lock, while get and getKey read without it through the volatile count, which
 * getOrPut and clear write last. getOrPut doubles the array through rehash, up to 1<<20 buckets,
 * once count plus one passes three quarters of its length. A resumable walk adds batch listing:
 * initNext resets a cursor, orderedListPartial returns sorted batches and advances it, and
 * hasNextEntries reports whether entries remain. store and load write and rebuild the buckets with
 * their stored hashes.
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

public class ConcurrentCharKeySet extends StorableStructure {

	/**
	 * load keeps stored hashes while get recomputes them, so stored data only matches the seed it
	 * was written with.
	 */
	private final static int HASH_SEED = 1159241;
	private static final int MAXIMUM_CAPACITY = 1 << 20;
	private static final float loadFactor = 0.75f;

	/**
	 * Nodes never change after creation, so rehash copies rather than relinks them, and readers on
	 * an old chain see it intact.
	 */
	static final class ConcurrentCharKeySetEntry implements Comparable<ConcurrentCharKeySetEntry>, CharKeyIntValue {
		final char[] key;
		final int hash;
		final int value;
		final ConcurrentCharKeySetEntry next;

		ConcurrentCharKeySetEntry(final char[] key, final int hash, final ConcurrentCharKeySetEntry next, final int value) {
			this.key = key;
			this.hash = hash;
			this.next = next;
			this.value = value;
		}

		/**
		 * Compares UTF-16 code units, which are unsigned, then length: "ab" sorts before "b" since
		 * 'a' - 'b' = -1, and "ab" before "abc" by 2 - 3 = -1.
		 */
		public int compareTo(final ConcurrentCharKeySetEntry o) {

			final char[] k2 = o.key;
			final int len = key.length < k2.length ? key.length : k2.length;
			for (int i = 0; i < len; ++i) {
				final int diff = (key[i] - k2[i]);
				if (diff != 0) {
					return diff;
				}
			}
			return key.length - k2.length;
		}

		public char[] getKey() {
			return key;
		}

		public int getValue() {
			return value;
		}
	}

	private final Lock l = new ReentrantLock();
	private transient volatile int valueSequence;
	private transient volatile ConcurrentCharKeySetEntry[] table;
	private transient volatile int count;
	/**
	 * Counts chars, not bytes; approximateSize doubles it.
	 */
	private transient volatile int keyByteSize;

	/**
	 * The table is rehashed when its size exceeds this threshold. (The value of
	 * this field is (int)(capacity * loadFactor).)
	 */
	private transient int threshold;

	public ConcurrentCharKeySet(final File f, final boolean create) throws IRException {
		super(f, create, Integer.valueOf(16));
	}

	public ConcurrentCharKeySet(final File f, final boolean create, final int capacity) throws IRException {
		super(f, create, new Integer(capacity));
	}

	@Override
	protected void init(final Object arg) {
		int capacity = ((Integer) arg).intValue();
		setTable(new ConcurrentCharKeySetEntry[capacity]);
	}

	/**
	 * Sets the next value getOrPut assigns; setting it to a value already in use lets two keys
	 * share a value.
	 */
	public void setValueSequence(final int value) {
		this.valueSequence = value;
	}

	public int getValueSequence(final int value) {
		return this.valueSequence;
	}

	private void setTable(final ConcurrentCharKeySetEntry[] newTable) {
		threshold = (int) (newTable.length * loadFactor);
		table = newTable;
	}

	private ConcurrentCharKeySetEntry getFirst(final int hash) {
		final ConcurrentCharKeySetEntry[] tab = table;
		return tab[hash & (tab.length - 1)];
	}

	private int hash(final char[] key, final int offset, final int length) {
		int h = HASH_SEED;
		for (int i = 0; i < length; i++) {
			// Chars add in as unsigned values from 0 to 65535; the mask clears the sign bit so the
			// bucket index is never negative.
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
	private boolean checkEqual(final char[] one, final int offset, final int length, final ConcurrentCharKeySetEntry e) {
		final char[] two = e.key;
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

	public int approximateSize() {
		// Counts 2 bytes per char: 16 buckets, 10 entries and 50 chars give 64 + 760 + 100 = 924.
		return 4 * table.length + 76 * count + 2 * this.keyByteSize;
	}

	/**
	 * 
	 * @param key
	 * @param offset
	 * @param length
	 * @return -1 if key not exist, value otherwise
	 */
	public int get(final char[] key, final int offset, final int length) {
		int hash = hash(key, offset, length);
		// count is read before the table; a key inserted at the same moment may still be missed,
		// giving -1.
		if (count != 0) { // read-volatile
			for (ConcurrentCharKeySetEntry e = getFirst(hash); e != null; e = e.next) {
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
	 * Scans every chain for the value and returns the stored array, not a copy, or null when no
	 * key has that value.
	 */
	public char[] getKey(final int value) {

		if (count != 0) { // read-volatile
			ConcurrentCharKeySetEntry[] tab = table;
			for (int i = 0; i < tab.length; i++) {
				for (ConcurrentCharKeySetEntry e = tab[i]; e != null; e = e.next) {
					if (e.value == value) {
						return e.key;
					}
				}
			}
		}
		return null;
	}

	public int getOrPut(final char[] key, final int offset, final int length) {
		int hash = hash(key, offset, length);
		l.lock();
		try {
			int c = count;
			// The threshold check runs before the lookup: at 12 keys in 16 buckets the next call
			// doubles the table to 32 buckets even for an existing key.
			if (++c > threshold) {
				rehash();
			}
			ConcurrentCharKeySetEntry[] tab = table;
			int index = hash & (tab.length - 1);
			ConcurrentCharKeySetEntry first = tab[index];
			ConcurrentCharKeySetEntry e = first;
			while (e != null) {
				if (e.hash == hash) {
					if (checkEqual(key, offset, length, e)) {
						return e.value;
					}
				}
				e = e.next;
			}
			int value = valueSequence;
			this.keyByteSize += length;

			final char[] copy = new char[length];
			System.arraycopy(key, offset, copy, 0, length);
			tab[index] = new ConcurrentCharKeySetEntry(copy, hash, first, value);

			valueSequence = value + 1;
			// count is written last so a reader that sees it also sees the new node at the bucket
			// head.
			count = c;
			return value;
		} finally {
			l.unlock();
		}
	}

	private void rehash() {
		ConcurrentCharKeySetEntry[] oldTable = table;
		int oldCapacity = oldTable.length;
		if (oldCapacity >= MAXIMUM_CAPACITY)
			return;

		ConcurrentCharKeySetEntry[] newTable = new ConcurrentCharKeySetEntry[oldCapacity << 1];
		threshold = (int) (newTable.length * loadFactor);
		int sizeMask = newTable.length - 1;
		for (int i = 0; i < oldCapacity; i++) {
			ConcurrentCharKeySetEntry e = oldTable[i];

			if (e != null) {
				ConcurrentCharKeySetEntry next = e.next;
				int idx = e.hash & sizeMask;

				if (next == null) {
					newTable[idx] = e;
				} else {
					// Reuses the tail run that maps to a single new bucket and copies only the
					// nodes ahead of it: chain A, B, C with new buckets 3, 7, 7 moves B->C to
					// bucket 7 unchanged and copies A to bucket 3.
					ConcurrentCharKeySetEntry lastRun = e;
					int lastIdx = idx;
					for (ConcurrentCharKeySetEntry last = next; last != null; last = last.next) {
						int k = last.hash & sizeMask;
						if (k != lastIdx) {
							lastIdx = k;
							lastRun = last;
						}
					}
					newTable[lastIdx] = lastRun;

					for (ConcurrentCharKeySetEntry p = e; p != lastRun; p = p.next) {
						int k = p.hash & sizeMask;
						ConcurrentCharKeySetEntry n = newTable[k];
						newTable[k] = new ConcurrentCharKeySetEntry(p.key, p.hash, n, p.value);
					}
				}
			}
		}
		table = newTable;
	}

	public void clear(boolean preserveSequence) {
		// An empty set returns at once, leaving valueSequence untouched even when preserveSequence
		// is false.
		if (count != 0) {
			l.lock();
			try {
				ConcurrentCharKeySetEntry[] tab = table;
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

	public CharKeyIntValue[] orderedList() {
		l.lock();
		try {
			ConcurrentCharKeySetEntry[] ordered = new ConcurrentCharKeySetEntry[count];
			ConcurrentCharKeySetEntry[] tab = table;
			int offset = 0;
			for (int i = 0; i < tab.length; i++) {
				for (ConcurrentCharKeySetEntry e = tab[i]; e != null; e = e.next) {
					ordered[offset++] = e;
				}
			}
			// One sort over all entries gives a total order, unlike the per-batch order of
			// orderedListPartial.
			Arrays.sort(ordered);
			return ordered;
		} finally {
			l.unlock();
		}
	}

	/**
	 * Call this before each pass of orderedListPartial; the cursor otherwise keeps its place from
	 * the last pass.
	 */
	public void initNext() {
		idxTable = 0;
		curCount = 0;
		curEntry = null;
		init = true;
	}

	boolean init = true;
	private int idxTable;
	private int curCount;

	public boolean hasNextEntries() {
		if (table.length > idxTable && curCount < count) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Next node to hand out in bucket idxTable, or null to start at that bucket's head.
	 */
	private ConcurrentCharKeySetEntry curEntry = null;

	/**
	 * bulkCount must be at least 1, and the cursor holds positions in the current table, so the
	 * set should not change during a pass.
	 */
	public CharKeyIntValue[] orderedListPartial(int bulkCount) {
		l.lock();
		try {
			ConcurrentCharKeySetEntry[] partial = new ConcurrentCharKeySetEntry[bulkCount];
			ConcurrentCharKeySetEntry[] tab = table;
			int offset = 0;
			outer: while (idxTable < tab.length) {
				// resume inside the current bucket chain if a previous call stopped there
				ConcurrentCharKeySetEntry e = curEntry != null ? curEntry : tab[idxTable];
				// With bulkCount 2, bucket 0 = A->B->C and bucket 2 = D: the first call returns A,
				// B and leaves curEntry at C; the second takes C, skips empty bucket 1, takes D
				// and moves idxTable to 3.
				for (;; e = e.next) {
					if (e == null) {
						curEntry = null;
						idxTable++;
						continue outer;
					}

					partial[offset++] = e;
					curEntry = e.next;
					if (offset == bulkCount) {
						// The bucket index advances only when its chain is used up, so the next
						// call resumes mid-chain instead of rereading the head.
						if (curEntry == null) {
							idxTable++;
						}
						break;
					}
				}
				break;
			}

			curCount += offset;
			ConcurrentCharKeySetEntry[] ordered = null;
			// Only this batch is sorted, so order holds within a batch but not across batches;
			// null is returned once nothing is left.
			if (offset > 0) {
				ordered = new ConcurrentCharKeySetEntry[offset];
				System.arraycopy(partial, 0, ordered, 0, offset);
				Arrays.sort(ordered);
			}
			partial = null;
			return ordered;
		} finally {
			l.unlock();
		}
	}

	@Override
	protected void store(final ObjectOutputStream s) throws IRException {
		l.lock();
		try {
			ConcurrentCharKeySetEntry[] tab = table;
			// Writes the count, the bucket count, then per bucket its chain length and each node's
			// key, hash and value; valueSequence is not written.
			s.writeInt(count);
			s.writeInt(tab.length);
			for (int i = 0; i < tab.length; i++) {
				int c = 0;
				for (ConcurrentCharKeySetEntry e = tab[i]; e != null; e = e.next) {
					c++;
				}
				s.writeInt(c);
				for (ConcurrentCharKeySetEntry e = tab[i]; e != null; e = e.next) {
					s.writeObject(e.key);
					s.writeInt(e.hash);
					s.writeInt(e.value);
				}
			}
		} catch (IOException e) {
			throw new IRException("Cannot store ConcurrentCharKeySet.", e);
		} finally {
			l.unlock();
		}

	}

	@Override
	protected void load(final ObjectInputStream s) throws IRException {
		try {
			count = s.readInt();
			int length = s.readInt();
			ConcurrentCharKeySetEntry[] tab = new ConcurrentCharKeySetEntry[length];
			for (int i = 0; i < length; i++) {
				final int c = s.readInt();
				for (int j = 0; j < c; j++) {
					char[] key = (char[]) s.readObject();
					int hash = s.readInt();
					int value = s.readInt();
					final ConcurrentCharKeySetEntry first = tab[i];
					tab[i] = new ConcurrentCharKeySetEntry(key, hash, first, value);
				}
			}
			// Recomputes the threshold; valueSequence and the walk cursor keep their current
			// values.
			setTable(tab);
		} catch (IOException e) {
			throw new IRException("Cannot load ConcurrentCharKeySet", e);
		} catch (ClassNotFoundException e) {
			throw new IRException("Cannot load ConcurrentCharKeySet", e);
		}
	}

}
