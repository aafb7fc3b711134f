/*
 * Maps char-array keys to int values, upper-casing every key on put and get. Entries are numbered
 * 0, 1, 2… in insertion order. Per-entry arrays hold each entry's key offset, value index and
 * chain link. Key characters are packed end to end in keyData, and values sit in valueData. Each
 * bucket head holds the first entry id of its chain, or -1 when the bucket is empty. A key's
 * length is derived from the next entry's key offset, which only works because keys are appended
 * in id order. Entries are never removed or overwritten. serialize and deserialize use the same
 * field order.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/*
 *  Hash table keyed by char arrays (upper-cased), storing int values.
 */
public class CharArrayToIntMap {
	private static final int DEFAULT_BUCKET_SIZE = 1024;
	private static final int HASH_SEED = 1159241;

	private int bucketSize;
	/**
	 * Per bucket, the id of the first entry in its collision chain, or -1; its length stays
	 * bucketSize even as entries grow.
	 */
	private int[] hashHeadPosition;

	/**
	 * next[id] is the following entry in the same bucket chain, or -1 at the tail.
	 */
	private int[] next;
	/**
	 * keyPos[id] is the start offset of that entry's key in keyData.
	 */
	private int[] keyPos;
	/**
	 * valuePos[id] indexes valueData; since each new entry stores exactly one value, it equals id.
	 */
	private int[] valuePos;
	private int capacity;
	/**
	 * Count of entries, which is also the id the next new entry receives.
	 */
	private int used;

	private char[] keyData;
	private int keyDataCapacity;
	private int keyDataUsed;

	private int[] valueData;
	private int valueDataCapacity;
	private int valueDataUsed;

	public CharArrayToIntMap() {
		this(DEFAULT_BUCKET_SIZE);
	}

	public CharArrayToIntMap(int bucketSize) {
		init(bucketSize);
	}

	private void init(int bucketSize) {
		// A zero bucket size becomes 1 so the modulo in bitwisehash never divides by zero.
		this.bucketSize = (bucketSize == 0) ? 1 : bucketSize;
		capacity = this.bucketSize;
		// Key storage starts with room for three characters per initial entry and grows on demand.
		keyDataCapacity = capacity * 3;
		valueDataCapacity = capacity;
		used = 0;
		keyDataUsed = 0;
		valueDataUsed = 0;

		hashHeadPosition = new int[this.bucketSize];
		keyPos = new int[capacity];
		valuePos = new int[capacity];
		next = new int[capacity];

		keyData = new char[keyDataCapacity];
		valueData = new int[valueDataCapacity];

		Arrays.fill(hashHeadPosition, -1);
	}

	public void put(char[] key, int value) {
		if (key == null || key.length == 0)
			return;
		// Upper-casing before hashing and storing makes "abc" and "ABC" the same key.
		key = CharUtil.toUpperCase(key);
		int hashValue = bitwisehash(key, 0, key.length);
		int currentLink = -1;
		// formerLink walks the chain while currentLink trails it, so after the loop currentLink is
		// the tail to append to, or -1 when the bucket was empty.
		int formerLink = hashHeadPosition[hashValue];

		assert formerLink >= -1 && formerLink < used;
		while (formerLink != -1) {
			if (matchKey(key, 0, key.length, formerLink)) {
				break;
			}

			currentLink = formerLink;
			formerLink = next[formerLink];

			assert formerLink >= -1 && formerLink < used;
		}

		// Reaching -1 means no stored key matched, so a new entry is added.
		if (formerLink == -1) {
			int newKeyID = getNextBucket();

			storeKey(newKeyID, key, 0, key.length);

			next[newKeyID] = -1;

			if (currentLink == -1)
				hashHeadPosition[hashValue] = newKeyID;
			else
				next[currentLink] = newKeyID;

			storeValue(newKeyID, value);

			assert newKeyID >= -1 && newKeyID < used;
		} else {
			// An existing key keeps its first value; put never updates it.
			System.out.println("Cannot use duplicated word as a key : " + new String(key, 0, key.length));
			return;
		}

	}

	/**
	 * Returns null for a null or empty key and for an absent key.
	 */
	public Integer get(char[] key) {
		if (key == null || key.length == 0)
			return null;
		key = CharUtil.toUpperCase(key);
		int hashValue = bitwisehash(key, 0, key.length);
		int currentLink = hashHeadPosition[hashValue];

		while (currentLink != -1) {
			if (matchKey(key, 0, key.length, currentLink)) {
				break;
			}
			currentLink = next[currentLink];

			assert currentLink >= -1 && currentLink < used;
		}

		if (currentLink == -1)
			return null;
		int vPos = valuePos[currentLink];
		return valueData[vPos];
	}

	public boolean containsKey(char[] key) {
		if (get(key) == null)
			return false;
		return true;
	}

	private int bitwisehash(char[] symbol, int begin, int length) {
		int h = HASH_SEED;
		for (int i = begin; i < begin + length; i++) {
			// Mixes each char into h using shifts; int overflow simply wraps.
			h ^= ((h << 5) + symbol[i] + (h >> 2));
		}
		// Clearing the sign bit keeps the remainder in [0, bucketSize).
		return (h & 0x7fffffff) % bucketSize;
	}

	private boolean matchKey(char[] symbol, int begin, int length, int keyID) {
		assert keyID >= 0 && keyID < used;

		int pos = keyPos[keyID];
		// Example: keys "AB" then "CDE" give keyPos [0, 2] and keyDataUsed 5, so entry 0 has
		// length 2 − 0 = 2 and the last entry has length 5 − 2 = 3.
		int keyLength = (keyID == used - 1 ? keyDataUsed : keyPos[keyID + 1]) - pos;
		if (length == keyLength) {
			for (int i = 0; i < length; i++)
				if (symbol[begin + i] != keyData[pos + i])
					return false;
			return true;
		}
		return false;
	}

	private int getNextBucket() {
		if (used >= capacity) {
			// grow by at least one so small capacities still expand
			capacity = Math.max(capacity + 1, (int) (capacity * 1.2));

			int[] newKeyPos = new int[capacity];
			System.arraycopy(keyPos, 0, newKeyPos, 0, used);

			int[] newValuePos = new int[capacity];
			System.arraycopy(valuePos, 0, newValuePos, 0, used);

			int[] newNext = new int[capacity];
			System.arraycopy(next, 0, newNext, 0, used);

			keyPos = newKeyPos;
			valuePos = newValuePos;
			next = newNext;
		}
		return used++;
	}

	private void storeKey(int newKeyID, char[] symbol, int begin, int length) {
		// Grows to 1.2 times the needed size, e.g. used 10 + length 3 against capacity 12 gives
		// (int) 15.6 = 15.
		if (keyDataUsed + length >= keyDataCapacity) {
			keyDataCapacity = (int) ((keyDataUsed + length) * 1.2);
			char[] newKeyData = new char[keyDataCapacity];
			System.arraycopy(keyData, 0, newKeyData, 0, keyDataUsed);
			keyData = newKeyData;
		}

		keyPos[newKeyID] = keyDataUsed;
		for (int i = 0; i < length; i++) {
			keyData[keyDataUsed] = symbol[begin + i];
			++keyDataUsed;
		}
	}

	private void storeValue(int newKeyID, int value) {
		// With valueDataUsed 1 and capacity 1, the test 2 >= 1 grows it to (int) 2.4 = 2, enough
		// for index 1.
		if (valueDataUsed + 1 >= valueDataCapacity) {
			valueDataCapacity = (int) ((valueDataUsed + 1) * 1.2);
			int[] newValueData = new int[valueDataCapacity];
			System.arraycopy(valueData, 0, newValueData, 0, valueDataUsed);
			valueData = newValueData;
		}

		valuePos[newKeyID] = valueDataUsed;
		valueData[valueDataUsed] = value;
		++valueDataUsed;
	}

	/**
	 * Each call returns fresh copies; a HashSet of char[] compares arrays by identity, so
	 * contains() matches only these returned arrays.
	 */
	public Set<char[]> keySet() {
		Set<char[]> set = new HashSet<char[]>();
		for (int i = 0; i < bucketSize; i++) {
			int position = hashHeadPosition[i];
			while (position != -1) {
				int keyLength = (position == used - 1 ? keyDataUsed : keyPos[position + 1]) - keyPos[position];
				char[] key = new char[keyLength];

				System.arraycopy(keyData, keyPos[position], key, 0, keyLength);
				set.add(key);

				position = next[position];
			}
		}
		return set;
	}

	public Iterator<char[]> getIterator() {
		return keySet().iterator();
	}

	/**
	 * Writes, in order: bucketSize, the heads, used, keyPos, valuePos, next, keyDataUsed, the key
	 * chars, valueDataUsed and the values; only the used parts of each array are written.
	 */
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, bucketSize);
		for (int i = 0; i < bucketSize; i++)
			ByteUtil.writeInt(os, hashHeadPosition[i]);

		ByteUtil.writeInt(os, used);
		for (int i = 0; i < used; i++)
			ByteUtil.writeInt(os, keyPos[i]);
		for (int i = 0; i < used; i++)
			ByteUtil.writeInt(os, valuePos[i]);

		for (int i = 0; i < used; i++)
			ByteUtil.writeInt(os, next[i]);

		ByteUtil.writeInt(os, keyDataUsed);
		for (int i = 0; i < keyDataUsed; i++)
			ByteUtil.writeChar(os, keyData[i]);

		ByteUtil.writeInt(os, valueDataUsed);
		for (int i = 0; i < valueDataUsed; i++)
			ByteUtil.writeInt(os, valueData[i]);
	}

	public void deserialize(InputStream is) throws IOException {
		bucketSize = ByteUtil.readInt(is);
		hashHeadPosition = new int[bucketSize];
		for (int i = 0; i < bucketSize; i++)
			hashHeadPosition[i] = ByteUtil.readInt(is);

		// Arrays are sized exactly to the stored counts, with capacity equal to used, so the next
		// put grows them.
		used = capacity = ByteUtil.readInt(is);
		keyPos = new int[used];
		for (int i = 0; i < used; i++)
			keyPos[i] = ByteUtil.readInt(is);
		valuePos = new int[used];
		for (int i = 0; i < used; i++)
			valuePos[i] = ByteUtil.readInt(is);

		next = new int[used];
		for (int i = 0; i < used; i++)
			next[i] = ByteUtil.readInt(is);

		// keyDataCapacity equals keyDataUsed, so storeKey reallocates on the next put.
		keyDataUsed = keyDataCapacity = ByteUtil.readInt(is);
		keyData = new char[keyDataUsed];
		for (int i = 0; i < keyDataUsed; i++)
			keyData[i] = ByteUtil.readChar(is);

		valueDataUsed = valueDataCapacity = ByteUtil.readInt(is);
		valueData = new int[valueDataUsed];
		for (int i = 0; i < valueDataUsed; i++)
			valueData[i] = ByteUtil.readInt(is);
	}

	/**
	 * Estimates bytes as 4 per int and 2 per char: the heads, three int arrays per entry, key
	 * chars, values, plus 16.
	 */
	public int approxSize() {
		return bucketSize * 4 + used * 4 * 3 + keyDataUsed * 2 + valueDataUsed * 4 + 16;
	}

	public int size() {
		return used;
	}

	/**
	 * Resets to the default bucket size rather than the one passed to the constructor.
	 */
	public void clear() {
		init(DEFAULT_BUCKET_SIZE);
	}

	public void printKeySet() {
		for (int i = 0; i < bucketSize; i++) {
			int position = hashHeadPosition[i];
			while (position != -1) {
				int keyLength = (position == used - 1 ? keyDataUsed : keyPos[position + 1]) - keyPos[position];
				System.out.println(new String(keyData, keyPos[position], keyLength));
				position = next[position];
			}
		}
	}
}
