/*
 * Int-keyed map of postings built from chained IntKeyDramaPostingValueSetEntry nodes in a
 * power-of-two table. put, get and remove hash the key, mask the hash to pick a bucket, then walk
 * the chain comparing cached hash and key. put doubles the table before inserting once count would
 * pass three quarters of its length, and tracks key and value byte totals for approximateSize.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.util.common.ByteUtil;

import java.util.Arrays;

public class MemoryIntToDramaPostingMap {

	/**
	 * Once the table reaches this length, rehash stops doubling it and chains simply grow longer.
	 */
	private static final int MAXIMUM_CAPACITY = 1 << 20;
	private static final float loadFactor = 0.75f;
	private static final int HASH_SEED = 1159241;

	private transient volatile IntKeyDramaPostingValueSetEntry[] table;
	private transient volatile int count;
	private transient volatile int keyByteSize;
	private transient volatile int valueByteSize;
	private transient int threshold;
	private transient int initialSize = 16;

	public MemoryIntToDramaPostingMap(int initialSize) {

		// Rounds the requested size up to a power of two starting from 16, so 100 becomes 128 and
		// any request up to 16 stays 16.
		while (this.initialSize < initialSize) {
			this.initialSize = this.initialSize << 1;
		}

		setTable(new IntKeyDramaPostingValueSetEntry[this.initialSize]);
	}
	
	public MemoryIntToDramaPostingMap(int[] keys, TempDramaPosting[] values) {
		// Sizes the table so that every key fits under the load factor: 12 keys give 17, which
		// rounds up to 32 with threshold 24, so filling it never rehashes. values needs at least
		// keys.length elements.
		this((int)(keys.length / loadFactor) + 1);
		for(int i=0; i<keys.length; i++) this.put(keys[i], values[i]);
	}

	private void setTable(IntKeyDramaPostingValueSetEntry[] newTable) {
		this.threshold = (int) (newTable.length * loadFactor);
		this.table = newTable;
	}

	private IntKeyDramaPostingValueSetEntry getFirst(int hash) {
		final IntKeyDramaPostingValueSetEntry[] tab = table;
		return tab[hash & (tab.length - 1)];
	}

	private void setFirst(int hash, IntKeyDramaPostingValueSetEntry e) {
		final IntKeyDramaPostingValueSetEntry[] tab = table;
		tab[hash & (tab.length - 1)] = e;
	}

	/**
	 * Mixes the key's bytes from ByteUtil.writeInt into a seeded shift-and-xor hash, then clears
	 * the sign bit so the result is non-negative for masking.
	 */
	private int hash(int cv) {
		byte[] key = ByteUtil.writeInt(cv);
		int h = HASH_SEED;
		for (int i = 0; i < key.length; i++) {
			h ^= (h << 5) + key[i] + (h >> 2);
		}

		return h & 0x7fffffff;
	}

	private boolean checkEqual(int cv, IntKeyDramaPostingValueSetEntry entry) {
		if (cv == entry.key) {
			return true;
		}

		return false;
	}

	public int size() {
		return count;
	}

	public int approximateSize() {
		return table.length * 4 + count * 76 + keyByteSize * 2 + valueByteSize * 4;
	}

	public TempDramaPosting remove(int cv) {

		final int hash = hash(cv);

		IntKeyDramaPostingValueSetEntry prev = null;
		IntKeyDramaPostingValueSetEntry e;

		if (count != 0) {
			e = getFirst(hash);

			while (e != null) {
				if (e.hash == hash && checkEqual(cv, e)) {

					if (prev != null) {
						prev.next = e.next;
					} else {
						setFirst(hash, e.next);
					}

					count--;
					keyByteSize -= 4;
					valueByteSize -= e.value.size();
					return e.value;
				}
				prev = e;
				e = e.next;
			}

			return null;
		} else {
			return null;
		}

	}

	public TempDramaPosting get(int key) {

		final int hash = hash(key);

		if (count != 0) {
			IntKeyDramaPostingValueSetEntry e = getFirst(hash);

			while (e != null) {
				if (e.hash == hash && checkEqual(key, e)) {
					return e.value;
				}
				e = e.next;
			}

			return null;
		} else {
			return null;
		}
	}

	public TempDramaPosting put(int key, TempDramaPosting value) {

		int hash = hash(key);

		int c = count;
		// The threshold check runs before the key lookup, so replacing an existing key can also
		// trigger a rehash.
		if (c + 1 > this.threshold) {
			rehash();
		}

		IntKeyDramaPostingValueSetEntry[] tab = table;
		int index = hash & (tab.length - 1);
		IntKeyDramaPostingValueSetEntry first = tab[index];
		IntKeyDramaPostingValueSetEntry e = first;

		while (e != null && (e.hash != hash || !checkEqual(key, e))) {
			e = e.next;
		}

		if (e != null) {
			// Replacing adjusts the value total by the size difference and leaves count unchanged;
			// the caller gets the new value back, not the previous one.
			valueByteSize += value.size() - e.value.size();
			e.value = value;
			return value;
		} else {
			keyByteSize += 4;
			valueByteSize += value.size();
			tab[index] = new IntKeyDramaPostingValueSetEntry(key, hash, first, value);
			count = c + 1;
			return value;
		}
	}

	private void rehash() {

		IntKeyDramaPostingValueSetEntry[] oldTable = table;
		int oldCapacity = oldTable.length;

		if (oldCapacity >= MAXIMUM_CAPACITY) {
			return;
		}

		IntKeyDramaPostingValueSetEntry[] newTable = new IntKeyDramaPostingValueSetEntry[oldCapacity << 1];
		// Because the table doubles, each entry of old bucket i moves either to i or to i +
		// oldCapacity, so no two old buckets feed the same new one.
		this.threshold = (int) (newTable.length * loadFactor);
		final int sizeMask = newTable.length - 1;

		for (int i = 0; i < oldCapacity; i++) {

			IntKeyDramaPostingValueSetEntry e = oldTable[i];

			if (e != null) {
				IntKeyDramaPostingValueSetEntry next = e.next;
				int idx = e.hash & sizeMask;

				if (next != null) {
					// reuse the trailing run of entries that land in the same bucket
					IntKeyDramaPostingValueSetEntry lastRun = e;
					int lastIdx = idx;
					// Finds the last point where the new index changes; every node from lastRun
					// onward shares lastIdx, so that tail moves over as it is.
					for (IntKeyDramaPostingValueSetEntry last = next; last != null; last = last.next) {
						int k = last.hash & sizeMask;
						if (k != lastIdx) {
							lastIdx = k;
							lastRun = last;
						}
					}
					newTable[lastIdx] = lastRun;

					// Nodes before the run are copied into new entries, since their next links
					// still point into the old chain.
					for (IntKeyDramaPostingValueSetEntry p = e; p != lastRun; p = p.next) {
						int k = p.hash & sizeMask;
						IntKeyDramaPostingValueSetEntry n = newTable[k];
						newTable[k] = new IntKeyDramaPostingValueSetEntry(p.key, p.hash, n, p.value);
					}
				} else {
					newTable[idx] = e;
				}
			}
		}
		table = newTable;
	}

	public void clear() {
		if (count != 0) {
			final IntKeyDramaPostingValueSetEntry[] tab = table;
			for (int i = 0; i < tab.length; i++) {
				tab[i] = null;
			}
			keyByteSize = 0;
			valueByteSize = 0;
			count = 0;
		}
	}
	
	public IntKeyDramaPostingValueSetEntry[] orderedList() {
		IntKeyDramaPostingValueSetEntry[] ordered = new IntKeyDramaPostingValueSetEntry[count];
		int offset = 0;
		IntKeyDramaPostingValueSetEntry[] tab = table;
		for(int i=0; i<tab.length; i++) {
			IntKeyDramaPostingValueSetEntry e = tab[i];
			while(e != null) {
				ordered[offset++] = e;
				e = e.next;
			}
		}
		Arrays.sort(ordered);
		return ordered;
	}
	
}
