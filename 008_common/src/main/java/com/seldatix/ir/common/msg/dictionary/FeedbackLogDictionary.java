/*
 * Serves as a base for dictionaries that map upper-cased character keys to int values with a
 * chained hash table kept in parallel int arrays. Each key hashes to a bucket whose head index
 * starts a chain linked through next; key text is packed end to end in keyData, so a key's length
 * is the gap to the next entry's offset. put appends new entries at the end of both storage and
 * chain, get walks the same chain, and the arrays grow by about 1.2 times when full. Subclasses
 * reach the table through the protected members.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Arrays;

/**
 * Feedback 대상 log 에 대해 key 와 정수 값을 저장하는 사전
 */
public abstract class FeedbackLogDictionary extends Transmitable {
	/**
	 * Both the initial bucket count and the initial entry capacity; key storage starts at three
	 * times this in chars.
	 */
	public static final int DEFAULT_BUCKET_SIZE = 16384;
	protected static final int HASH_SEED = 1159241;
	
	protected int bucketSize;
    /**
     * Per bucket, the first entry index in its chain, or -1 for an empty bucket.
     */
    protected int[] hashHeadPosition;

    /**
     * Per entry, the next index in the same chain or -1; links point to a higher index because new
     * entries take the next free index.
     */
    protected int[] next;
    protected int[] keyPos;
    protected int[] valuePos;
    protected int capacity;
    /**
     * Count of stored entries; entry indices run from 0 to used - 1.
     */
    protected int used;

    protected char[] keyData;
    protected int keyDataCapacity;
    protected int keyDataUsed;

    protected int[] valueData;
    protected int valueDataCapacity;
    protected int valueDataUsed;
    
    public FeedbackLogDictionary() {
    	this(DEFAULT_BUCKET_SIZE);
    }

    public FeedbackLogDictionary(int bs) {
    	init(bs);
    }

    /**
     * A size of 0 becomes 1 so bitwisehash never takes a modulo by zero; all counts restart at
     * zero and every bucket starts empty.
     */
    void init(int bs) {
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
    }
    
    /**
     * Returns the value on a new insert and -1 for a null, empty or duplicate key, so a stored -1
     * cannot be told from a rejection by the return value alone. Duplicates keep their first value
     * and are reported on standard output.
     */
    protected int put(char[] key, int value) {
        if (key == null || key.length == 0) {
            return -1;
        }
        key = CharUtil.toUpperCase(key);
        int hashValue = bitwisehash(key, 0, key.length);

        // previousLink trails currentLink so a missing key can be linked after the chain's last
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
            if (previousLink == -1)
                hashHeadPosition[hashValue] = currentLink;
            else
                next[previousLink] = currentLink;
            storeValue(currentLink, value);
            assert (currentLink >= -1 && currentLink < used);
            return value;
        } else {
            System.out.println("Cannot use duplicated word as a key : " + new String(key, 0, key.length));
            return -1;
        }
    }
    
    /**
     * Upper-cases the key as put does, so lookups ignore letter case; null means absent.
     */
    protected Integer get(char[] key) {
        if (key == null || key.length == 0) {
            return null;
        }
        key = CharUtil.toUpperCase(key);
        int hashValue = bitwisehash(key, 0, key.length);

        int currentLink = hashHeadPosition[hashValue];
        while (currentLink != -1 && !matchKey(key, 0, key.length, currentLink)) {
            currentLink = next[currentLink];
            assert (currentLink >= -1 && currentLink < used);
        }
        if (currentLink == -1) {
            return null;
        } else {
            int vPos = valuePos[currentLink];
            return new Integer(valueData[vPos]);
        }
    }
    
    /**
     * Folds each char into h with shifts and an add, starting from HASH_SEED; masking the sign bit
     * keeps the modulo non-negative, so a masked 5000 with 16384 buckets gives bucket 5000.
     */
    protected int bitwisehash(char[] key, int begin, int length) {
        int h = HASH_SEED;
        for (int i = begin; i < begin + length; ++i) {
            h ^= ((h << 5) + key[i] + (h >> 2));
        }
        return (h & 0x7fffffff) % bucketSize;
    }

    /**
     * With keys AB then XYZ, keyPos is [0, 2] and keyDataUsed 5, so entry 1 has length 5 - 2 = 3
     * and only a 3-char symbol is compared char by char.
     */
    protected boolean matchKey(char[] symbol, int begin, int length, int keyID) {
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
     * With capacity 4 and 4 entries used, 4 * 1.2 truncates to 4, so the floor below raises it to
     * 5 before the used part of each array is copied.
     */
    protected int getNextBucket() {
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
     * Grows when the key would reach the capacity, to 1.2 times the needed size; with 10 used, a
     * 5-char key and capacity 15, capacity becomes 18. The key's start offset is recorded before
     * the chars are copied.
     */
    protected void storeKey(int currentLink, char[] symbol, int begin, int length) {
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
     * Every insert takes one fresh slot, so valuePos[i] equals i while entries come only from put.
     */
    protected void storeValue(int currentLink, int value) {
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
}
