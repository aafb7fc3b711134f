/*
 * Chained hash table keyed by copies of char ranges. put and get hash the range, and find walks
 * one bucket comparing hash, length and then chars. put doubles the table once the count passes
 * three quarters of its length. The table length stays a power of two, so hash & (length - 1)
 * picks the bucket. orderedList gathers every entry and sorts them by key.
 */
package com.seldatix.ir.core.structure;

import java.util.Arrays;

/**
 * In-memory hash map from a char sequence to an int. A key that was never put maps to 0. Not
 * thread safe.
 */
public class MemoryCharToIntMap {

	private static final int HASH_SEED = 1159241;
	private static final float LOAD_FACTOR = 0.75f;

	private static final class Entry implements CharKeyIntValue, Comparable<Entry> {
		final char[] key;
		final int hash;
		int value;
		Entry next;

		Entry(char[] key, int hash, int value, Entry next) {
			this.key = key;
			this.hash = hash;
			this.value = value;
			this.next = next;
		}

		public char[] getKey() {
			return key;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Char by char; on a shared prefix the shorter key comes first.
		 */
		public int compareTo(Entry o) {
			int len = Math.min(key.length, o.key.length);
			for (int i = 0; i < len; i++) {
				int diff = key[i] - o.key[i];
				if (diff != 0) {
					return diff;
				}
			}
			return key.length - o.key.length;
		}
	}

	private final int initialCapacity;
	private Entry[] table;
	private int count;
	private int threshold;
	private int keyCharSize;

	public MemoryCharToIntMap(int capacity) {
		// Rounds the capacity up to a power of two of at least 16: 100 gives 128, and 10 gives 16.
		int c = 16;
		while (c < capacity) {
			c <<= 1;
		}
		this.initialCapacity = c;
		clear();
	}

	/**
	 * Puts keys[i] with values[i] for every i.
	 */
	public MemoryCharToIntMap(char[][] keys, int[] values) {
		// A capacity of twice the key count keeps the initial puts below the load threshold: 100
		// keys give 256 slots with a threshold of 192. When a key repeats, its later value
		// replaces the earlier one.
		this(keys.length * 2);
		for (int i = 0; i < keys.length; i++) {
			put(keys[i], 0, keys[i].length, values[i]);
		}
	}

	private int hash(char[] key, int offset, int length) {
		int h = HASH_SEED;
		for (int i = 0; i < length; i++) {
			h ^= (h << 5) + key[offset + i] + (h >> 2);
		}
		// Masking off the sign bit makes the hash non-negative, so hash & (length - 1) is a valid
		// index.
		return h & 0x7FFFFFFF;
	}

	private Entry find(char[] key, int offset, int length, int hash) {
		for (Entry e = table[hash & (table.length - 1)]; e != null; e = e.next) {
			// Checking the stored hash and the length first skips the char loop for most
			// non-matching entries in the chain.
			if (e.hash == hash && e.key.length == length) {
				int i = 0;
				while (i < length && e.key[i] == key[offset + i]) {
					i++;
				}
				if (i == length) {
					return e;
				}
			}
		}
		return null;
	}

	public int get(char[] key, int offset, int length) {
		Entry e = find(key, offset, length, hash(key, offset, length));
		return e == null ? 0 : e.value;
	}

	/**
	 * The key chars are copied.
	 */
	public void put(char[] key, int offset, int length, int value) {
		int hash = hash(key, offset, length);
		Entry e = find(key, offset, length, hash);
		if (e != null) {
			e.value = value;
			return;
		}
		// count is raised before the check, so the 13th new key in a 16-slot table (threshold 12)
		// doubles it to 32 before the entry is linked. The index is computed after the rehash for
		// that reason.
		if (++count > threshold) {
			rehash();
		}
		int index = hash & (table.length - 1);
		table[index] = new Entry(Arrays.copyOfRange(key, offset, offset + length), hash, value, table[index]);
		keyCharSize += length;
	}

	private void rehash() {
		Entry[] old = table;
		table = new Entry[old.length << 1];
		threshold = (int) (table.length * LOAD_FACTOR);
		for (Entry head : old) {
			for (Entry e = head; e != null;) {
				Entry next = e.next;
				int index = e.hash & (table.length - 1);
				e.next = table[index];
				table[index] = e;
				e = next;
			}
		}
	}

	public int size() {
		return count;
	}

	/**
	 * Rough memory use in bytes.
	 */
	public int approximateSize() {
		// Counts 4 bytes per table slot, 48 per entry and 2 per key char.
		return 4 * table.length + 48 * count + 2 * keyCharSize;
	}

	public void clear() {
		table = new Entry[initialCapacity];
		threshold = (int) (table.length * LOAD_FACTOR);
		count = 0;
		keyCharSize = 0;
	}

	/**
	 * All entries in ascending key order.
	 */
	public CharKeyIntValue[] orderedList() {
		Entry[] list = new Entry[count];
		int n = 0;
		for (Entry head : table) {
			for (Entry e = head; e != null; e = e.next) {
				list[n++] = e;
			}
		}
		Arrays.sort(list);
		return list;
	}
}
