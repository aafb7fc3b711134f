/*
 * Maps upper-cased character keys to int values in a chained hash table built from parallel int
 * arrays, and uses each value as a slot index for a per-key dictionary and its derived file name.
 * put and get both hash the upper-cased key to a bucket, then walk the chain through next,
 * comparing against key text packed end to end in keyData. Entries are appended in insertion
 * order, so a key's length comes from the next entry's start offset, and chain links point to
 * higher entry indices. serialize and deserialize handle the arrays, then the dictionaries, in one
 * fixed order.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.encode.SecureHashEncoder;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ClickDocumentRankingInfo extends Transmitable {
	private static final int DEFAULT_BUCKET_SIZE = 1024;
	private static final int DEFAULT_DIC_SIZE = 1;
	private static final int HASH_SEED = 1159241;
	
	/**
	 * Number of hash buckets; never zero, since bitwisehash takes the hash modulo this value.
	 */
	private int bucketSize;
	/**
	 * Per bucket, the index of the first entry in its chain, or -1 when the bucket is empty.
	 */
	private int[] hashHeadPosition;
	
	/**
	 * Per entry, the index of the next entry in the same bucket chain, or -1 at the chain's end.
	 */
	private int[] next;
	/**
	 * Per entry, the start offset of its key in keyData; offsets rise with entry index because
	 * keys are appended in order.
	 */
	private int[] keyPos;
	private int[] valuePos;
	/**
	 * Allocated length of next, keyPos and valuePos; used counts the entries actually filled.
	 */
	private int capacity;
	private int used;
	
	private char[] keyData;
	private int keyDataCapacity;
	private int keyDataUsed;
	
	private int[] valueData;
	private int valueDataCapacity;
	private int valueDataUsed;
	
	private int dicUsed;
	private int dicSize;
	/**
	 * Indexed by the value passed to put, like dics, so dicFiles[v] and dics[v] belong to the key
	 * mapped to v.
	 */
	private String[] dicFiles;
	private ClickDocumentRankingDictionary[] dics;
	
	public ClickDocumentRankingInfo() {
		this(DEFAULT_BUCKET_SIZE, DEFAULT_DIC_SIZE);
	}
	
	public ClickDocumentRankingInfo(int bucketSize, int dicSize) {
		init(bucketSize, dicSize);
	}
	
	/**
	 * A bucket size of 0 becomes 1 so the modulo in bitwisehash never divides by zero; key storage
	 * starts at three chars per bucket.
	 */
	private void init(int bs, int dicSize) {
		if (bs == 0)
			bs = 1;
		bucketSize = bs;
		capacity = bucketSize;
		keyDataCapacity = capacity * 3;
		valueDataCapacity = capacity;
		used = 0;
		keyDataUsed = 0;
		valueDataUsed = 0;
		
		hashHeadPosition = new int[bucketSize];
		keyPos = new int[capacity];
		valuePos = new int[capacity];
		next = new int[capacity];
		
		keyData = new char[keyDataCapacity];
		valueData = new int[valueDataCapacity];
		
		Arrays.fill(hashHeadPosition, -1);
		
		dicUsed = 0;
		this.dicSize = dicSize;
		dicFiles = new String[this.dicSize];
		dics = new ClickDocumentRankingDictionary[this.dicSize];
	}
	
	/**
	 * Adds new keys only: a null or empty key is ignored, and a duplicate is reported on standard
	 * output and left unchanged. The value must lie in 0..dicSize-1 because it indexes dicFiles
	 * and dics.
	 */
	public void put(char[] key, int value, ClickDocumentRankingDictionary dic) {
		if (key == null || key.length == 0) { return; }
		key = CharUtil.toUpperCase(key);
		int hashValue = bitwisehash(key, 0, key.length);
		
		// previousLink trails currentLink so a new entry can be linked after the chain's last
		// entry.
		int previousLink = -1;
		int currentLink = hashHeadPosition[hashValue];
		assert (currentLink >= -1 && currentLink < used);
		while (currentLink != -1 && !matchKey(key, 0, key.length, currentLink)) {
			previousLink = currentLink;
			currentLink = next[currentLink];
			assert (currentLink >= -1 && currentLink < used);
		}
		if (currentLink == -1) {
			currentLink = getNextBucket();
			storeKey(currentLink, key, 0, key.length);
			next[currentLink] = -1;
			// An empty bucket gets the new entry as its head; otherwise the entry goes after the
			// tail, so links keep pointing to higher indices.
			if (previousLink == -1)
				hashHeadPosition[hashValue] = currentLink;
			else
				next[previousLink] = currentLink;
			storeValue(currentLink, value);
			assert (currentLink >= -1 && currentLink < used);

			// The stored name is what SecureHashEncoder returns for "MD5" on the upper-cased key.
			dicFiles[value] = SecureHashEncoder.encrypt("MD5", key);
			dics[value] = dic;
			// dicUsed counts successful inserts, and serialize writes slots 0..dicUsed-1, so
			// values are expected to be assigned from 0 upward without gaps.
			++dicUsed;
			return;
		} else {
			System.out.println("Cannot use duplicated word as a key : " + new String(key, 0, key.length));
			return;
		}
	}
	
	/**
	 * Upper-cases the key as put does, so lookups ignore letter case; returns null for a null,
	 * empty or absent key.
	 */
	public Integer get(char[] key) {
		if (key == null || key.length == 0) { return null; }
		key = CharUtil.toUpperCase(key);
		int hashValue = bitwisehash(key, 0, key.length);
		
		int currentLink = hashHeadPosition[hashValue];
		while (currentLink != -1 && !matchKey(key, 0, key.length, currentLink)) {
			currentLink = next[currentLink];
			assert (currentLink >= -1 && currentLink < used);
		}
		if (currentLink == -1)
			return null;
		else {
			int vPos = valuePos[currentLink];
			return new Integer(valueData[vPos]);
		}
	}
	
	// 사전 Index와 사전파일 이름을 추출하는 method
	public ClickDocumentRankingDictionary getDic(char[] extInfos) throws IOException {
		// The mapped value is the slot index into dics; an absent key yields null.
		Integer pos = get(extInfos);
		if (pos == null)
			return null;
		return dics[pos];
	}
	
	/**
	 * Same lookup as getDic, returning the name stored by put for that slot.
	 */
	public String getDicFile(char[] extInfos) {
		Integer pos = get(extInfos);
		if (pos == null)
			return null;
		return dicFiles[pos];
	}
	
	public boolean containsKey(char[] key) {
		if (get(key) == null)
			return false;
		else
			return true;
	}
	
	/**
	 * Mixes each char into h with shifts and an add, starting from HASH_SEED, then clears the sign
	 * bit so the modulo is non-negative; a masked h of 5000 with 1024 buckets lands in bucket 5000
	 * % 1024 = 904.
	 */
	private int bitwisehash(char[] key, int begin, int length) {
		int h = HASH_SEED;
		for (int i = begin; i < begin + length; ++i) {
			h ^= ((h << 5) + key[i] + (h >> 2));
		}
		
		return (h & 0x7fffffff) % bucketSize;
	}
	
	/**
	 * Key lengths are not stored: a key ends where the next entry's key begins, or at keyDataUsed
	 * for the last entry. With keys AB and XYZ, keyPos is [0, 2] and keyDataUsed is 5, so entry 1
	 * has length 3.
	 */
	private boolean matchKey(char[] symbol, int begin, int length, int keyID) {
		assert (keyID >= 0 && keyID < used);
		int pos = keyPos[keyID];
		int keyLength = (keyID == used - 1 ? keyDataUsed : keyPos[keyID + 1]) - pos;
		
		if (length == keyLength) {
			for (int i = 0; i < length; ++i)
				if (symbol[begin + i] != keyData[pos + i])
					return false;
			return true;
		} else
			return false;
	}
	
	/**
	 * Grows the three per-entry arrays by a factor of 1.2 when full, then hands out the next entry
	 * index. With capacity 4 and used 4, 4 * 1.2 truncates to 4, so capacity becomes 5.
	 */
	private int getNextBucket() {
		if (used >= capacity) {
			capacity = (int) (capacity * 1.2);
			// small capacities do not grow by the factor alone
			if (capacity <= used)
				capacity = used + 1;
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
	
	/**
	 * Grows keyData to 1.2 times the needed size before appending; with 10 chars used, a 5-char
	 * key and capacity 15, the new capacity is 18.
	 */
	private void storeKey(int currentLink, char[] symbol, int begin, int length) {
		if ((keyDataUsed + length) >= keyDataCapacity) {
			keyDataCapacity = (int) ((keyDataUsed + length) * 1.2);
			char[] newKeyData = new char[keyDataCapacity];
			System.arraycopy(keyData, 0, newKeyData, 0, keyDataUsed);
			keyData = newKeyData;
		}
		
		keyPos[currentLink] = keyDataUsed;
		for (int i = 0; i < length; ++i) {
			keyData[keyDataUsed] = symbol[begin + i];
			++keyDataUsed;
		}
	}
	
	/**
	 * Same growth rule for valueData; each insert takes one fresh slot, so valuePos[i] equals i
	 * while entries come only from put.
	 */
	private void storeValue(int currentLink, int value) {
		if ((valueDataUsed + 1) >= valueDataCapacity) {
			valueDataCapacity = (int) ((valueDataUsed + 1) * 1.2);
			int[] newValueData = new int[valueDataCapacity];
			System.arraycopy(valueData, 0, newValueData, 0, valueDataUsed);
			valueData = newValueData;
		}
		
		valuePos[currentLink] = valueDataUsed;
		valueData[valueDataUsed] = value;
		++valueDataUsed;
	}
	
	/**
	 * key를 값으로 가지는 Set을 반환한다.
	 */
	public Set keySet() {
		// Copies each stored (upper-cased) key into a new char array; arrays compare by identity,
		// so contains on this set does not match another array by content.
		Set set = new HashSet();
		for (int i = 0; i < bucketSize; ++i) {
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
	
	/**
	 * Writes a count before each array so deserialize can size it; only the used parts are
	 * written, not capacities. Dictionaries follow as name and body pairs for slots 0..dicUsed-1.
	 */
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, bucketSize);
		for (int i = 0; i < bucketSize; ++i) {
			ByteUtil.writeInt(os, hashHeadPosition[i]);
		}
		ByteUtil.writeInt(os, used);
		for (int i = 0; i < used; ++i) {
			ByteUtil.writeInt(os, keyPos[i]);
		}
		for (int i = 0; i < used; ++i) {
			ByteUtil.writeInt(os, valuePos[i]);
		}
		for (int i = 0; i < used; ++i) {
			ByteUtil.writeInt(os, next[i]);
		}
		ByteUtil.writeInt(os, keyDataUsed);
		for (int i = 0; i < keyDataUsed; ++i)
			ByteUtil.writeChar(os, keyData[i]);
		ByteUtil.writeInt(os, valueDataUsed);
		for (int i = 0; i < valueDataUsed; ++i)
			ByteUtil.writeInt(os, valueData[i]);
		ByteUtil.writeInt(os, dicUsed);
		for (int i = 0; i < dicUsed; i++) {
			ByteUtil.writeString(os, dicFiles[i]);
			dics[i].serialize(os);
		}
	}
	
	/**
	 * Reads fields in the order serialize writes them and sets each capacity equal to its used
	 * count, so the next put grows the arrays first.
	 */
	public void deserialize(InputStream is) throws IOException {
		bucketSize = readLength(is);
		if (bucketSize == 0)
			throw new IOException("Invalid bucket size : " + bucketSize);
		hashHeadPosition = new int[bucketSize];
		for (int i = 0; i < bucketSize; ++i) {
			hashHeadPosition[i] = ByteUtil.readInt(is);
		}
		used = capacity = readLength(is);
		keyPos = new int[used];
		for (int i = 0; i < used; ++i) {
			keyPos[i] = ByteUtil.readInt(is);
		}
		valuePos = new int[used];
		for (int i = 0; i < used; ++i) {
			valuePos[i] = ByteUtil.readInt(is);
		}
		next = new int[used];
		for (int i = 0; i < used; ++i) {
			next[i] = ByteUtil.readInt(is);
		}
		keyDataUsed = keyDataCapacity = readLength(is);
		keyData = new char[keyDataUsed];
		for (int i = 0; i < keyDataUsed; ++i) {
			keyData[i] = ByteUtil.readChar(is);
		}
		valueDataUsed = valueDataCapacity = readLength(is);
		valueData = new int[valueDataUsed];
		for (int i = 0; i < valueDataUsed; ++i) {
			valueData[i] = ByteUtil.readInt(is);
		}
		// Heads and next must name existing entries, keyPos must not decrease or pass keyData's
		// end, and next must point to a higher index, matching how put links entries and ruling
		// out chain cycles.
		for (int i = 0; i < bucketSize; ++i) {
			checkRange(hashHeadPosition[i], -1, used);
		}
		for (int i = 0; i < used; ++i) {
			checkRange(keyPos[i], i == 0 ? 0 : keyPos[i - 1], keyDataUsed + 1);
			checkRange(valuePos[i], 0, valueDataUsed);
			if (next[i] != -1)
				checkRange(next[i], i + 1, used);
		}
		// Only the written slots are rebuilt, so dicSize shrinks to dicUsed and later put values
		// must fit below it.
		dicUsed = dicSize = readLength(is);
		dicFiles = new String[dicUsed];
		dics = new ClickDocumentRankingDictionary[dicUsed];
		for (int i = 0; i < dicSize; i++) {
			dicFiles[i] = ByteUtil.readString(is);
			dics[i] = new ClickDocumentRankingDictionary();
			dics[i].deserialize(is);
		}
	}
	
	/**
	 * Rejects negative counts read from the stream with an IOException.
	 */
	private static int readLength(InputStream is) throws IOException {
		int length = ByteUtil.readInt(is);
		if (length < 0)
			throw new IOException("Invalid length : " + length);
		return length;
	}
	
	/**
	 * lowerBound is inclusive and upperBound exclusive.
	 */
	private static void checkRange(int value, int lowerBound, int upperBound) throws IOException {
		if (value < lowerBound || value >= upperBound)
			throw new IOException("Position out of range : " + value);
	}
	
	public int size() {
		return used;
	}
	
	/**
	 * Resets to DEFAULT_BUCKET_SIZE whatever size was given at construction, keeps dicSize and
	 * drops all keys and dictionaries.
	 */
	public void clear() {
		init(DEFAULT_BUCKET_SIZE, dicSize);
	}
	
	/**
	 * Prints each key on its own line, in bucket order rather than insertion order.
	 */
	public void printKeySet() {
    	int position;
        for (int i = 0; i < bucketSize; ++i) {
            position = hashHeadPosition[i];
            while (position != -1) {
            	int keyLength = (position == used - 1 ? keyDataUsed : keyPos[position + 1]) - keyPos[position];
				System.out.println(new String(keyData, keyPos[position], keyLength));
				position = next[position];
            }
        }
    }
	
	@Override
	public boolean isNull() {
		return false;
	}
	
	/**
	 * Returns a new empty table with default sizes.
	 */
	@Override
	public Transmitable getInstance() {
		return new ClickDocumentRankingInfo();
	}
	
	public int getDicUsed() {
		return dicUsed;
	}
}
