/*
 * Maps keywords, ignoring case, to byte values that hold redirect entries, using the same
 * chained-hash layout as FeedbackWordDictionary. It adds a second flat store: valueData holds each
 * key's bytes back to back, and valuePos marks where each value starts, indexed by the same id.
 * add stores a key and its value once; getRaw finds the key and copies its value out, and get
 * parses that copy into a RedirectElement. serialize and deserialize carry both stores, and the
 * lengths of keys and values come from the next id's start.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RedirectDictionary extends Transmitable {

	/**
	 * capacity is the length of wordPos, valuePos and next; used counts the ids handed out.
	 */
	private int capacity;
	private int bucketSize;
	private int used;
	private int[] hashHeadPosition;
	private int[] wordPos;
	/**
	 * Start offset of each id's value in valueData, rising with id like wordPos.
	 */
	private int[] valuePos;
	private int[] next;

	private int wordDataCapacity;
	private int wordDataUsed;
	private char[] wordData;
	private int valueDataCapacity;
	private int valueDataUsed;
	/**
	 * Value bytes of every key back to back; a value ends at the next id's start or at
	 * valueDataUsed.
	 */
	private byte[] valueData;

	private static final int HASH_SEED = 1159241;

	public static final int DEFAULT_BUCKET_SIZE = 16384;

	public static final String KEYWORD_DELIMITER = ",";
	public static final String URL_DELIMITER = "&|";

	/**
	 * Arrays stay unset until deserialize fills them; getInstance uses this form.
	 */
	public RedirectDictionary() {
	}

	public RedirectDictionary(int bucketSize) {
		init(bucketSize);
	}

	protected void init(int size) {
		// A zero size becomes 1 so bitwisehash never takes a modulo by zero.
		if (size == 0) {
			size = 1;
		}
		bucketSize = size;
		capacity = bucketSize;
		wordDataCapacity = capacity * 3;
		// Initial room is 3 key chars and 30 value bytes per slot, e.g. 16384 buckets give 49152
		// chars and 491520 bytes.
		valueDataCapacity = capacity * 30;
		used = 0;
		wordDataUsed = 0;
		valueDataUsed = 0;

		hashHeadPosition = new int[bucketSize];
		wordPos = new int[capacity];
		valuePos = new int[capacity];
		next = new int[capacity];

		wordData = new char[wordDataCapacity];
		valueData = new byte[valueDataCapacity];
		for (int i = 0; i < bucketSize; i++) {
			hashHeadPosition[i] = -1;
		}
	}

	public final void add(char[] keyword, long start, long end, char[] url) throws IOException {
		// Wraps a single entry in the value format that get parses.
		byte[] value = RedirectElement.createBytes(new long[]{start}, new long[]{end}, new char[][]{url});
		add(keyword, value);
	}

	public final void add(char[] keyword, byte[] value) {
		// createBytes returns null for mismatched or empty arrays, so such a value is skipped and
		// the key is not stored.
		if (value == null) {
			return;
		}
		add(keyword, value, 0, value.length);
	}

	private void add(char[] key, byte[] value, int start, int length) {
		assert key.length > 0;
		// The whole key is uppercased before hashing; get and getRaw uppercase too, so lookups
		// ignore case.
		key = CharUtil.toUpperCase(key);

		int hashValue = bitwisehash(key, 0, key.length);
		int previousLink = -1;

		int currentLink = hashHeadPosition[hashValue];
		assert currentLink >= -1 && currentLink < used : "1," + currentLink + "," + used;
		while (currentLink != -1 && !matchWord(key, 0, key.length, currentLink)) {
			previousLink = currentLink;
			currentLink = next[currentLink];
			assert currentLink >= -1 && currentLink < used : "2," + currentLink + "," + used;
		}

		// A new key takes the next id, stores its chars and is linked at the chain tail or as
		// bucket head, then its value is stored under the same id; key and value offsets stay in
		// step only because both are written for every id in order.
		if (currentLink == -1) {
			currentLink = getNextBucket();
			storeWord(currentLink, key, 0, key.length);
			next[currentLink] = -1;
			if (previousLink == -1) {
				hashHeadPosition[hashValue] = currentLink;
			}
			else {
				next[previousLink] = currentLink;
			}
			storeValue(currentLink, value, start, length);
			assert currentLink >= -1 && currentLink < used : "3," + currentLink + "," + used;
		}
		else {
			// A duplicate is reported and dropped, so the first value stays.
			System.out.println("Cannot use duplicated word as a key : " + new String(key, 0, key.length));
		}
	}

	public RedirectElement get(String keyword) throws IOException {
		return get(keyword.toCharArray(), 0, keyword.length());
	}

	public RedirectElement get(char[] keyword, int begin, int length) throws IOException {
		byte[] values = getRaw(keyword, begin, length);
		if (values == null) {
			return null;
		}

		ByteArrayInputStream in = new ByteArrayInputStream(values);
		// Value layout: an int count, then per entry a variable-length start, a variable-length
		// end and a char array, in the order createBytes writes them.
		int size = ByteUtil.readInt(in);
		// Bounds the count by the value's byte length before it sizes the arrays; a larger or
		// negative count throws IOException.
		checkRange(size, 0, values.length);
		long[] start = new long[size];
		long[] end = new long[size];
		char[][] urls = new char[size][];
		for (int i = 0; i < size; i++) {
			start[i] = ByteUtil.readVbLong(in);
			end[i] = ByteUtil.readVbLong(in);
			urls[i] = ByteUtil.readChars(in);
		}

		return new RedirectElement(start, end, urls);
	}

	public byte[] getRaw(char[] key, int start, int length) {
		assert length > 0;
		// After uppercasing, the returned array is hashed and matched over start..start+length.
		key = CharUtil.getUpperCase(key, start, length);

		int hashValue = bitwisehash(key, start, length);
		int currentLink = hashHeadPosition[hashValue];
		assert currentLink >= -1 && currentLink < used : "1," + currentLink + "," + used;
		while (currentLink != -1 && !matchWord(key, start, length, currentLink)) {
			currentLink = next[currentLink];
			assert currentLink >= -1 && currentLink < used : "2," + currentLink + "," + used;
		}
		if (currentLink == -1) {
			return null;
		}
		int vPos = valuePos[currentLink];
		// The value length is the gap to the next id's value start, or to valueDataUsed for the
		// last id.
		int vLength = (currentLink == used - 1 ? valueDataUsed : valuePos[currentLink + 1]) - vPos;

		// Returns a copy, so a caller who changes it leaves valueData intact.
		byte[] value = new byte[vLength];
		System.arraycopy(valueData, vPos, value, 0, vLength);

		return value;
	}

	private int getNextBucket() {
		if (used >= capacity) {
			// Grows wordPos, valuePos and next together by 20%, and by at least one slot, e.g.
			// 16384 to 19660; hashHeadPosition keeps its size, so chains only get longer.
			capacity = Math.max(capacity + 1, (int) (capacity * 1.2));
			int[] tmp = new int[capacity];
			System.arraycopy(wordPos, 0, tmp, 0, used);
			wordPos = tmp;
			tmp = new int[capacity];
			System.arraycopy(valuePos, 0, tmp, 0, used);
			valuePos = tmp;
			tmp = new int[capacity];
			System.arraycopy(next, 0, tmp, 0, used);
			next = tmp;
		}
		return used++;
	}

	private int bitwisehash(char[] word, int begin, int length) {
		int h = HASH_SEED;
		for (int i = begin; i < begin + length; i++) {
			h ^= (h << 5) + word[i] + (h >> 2);
		}
		// Masking the sign bit keeps the index in 0..bucketSize-1.
		return (h & 0x7FFFFFFF) % bucketSize;
	}


	/**
	 * Prints each key with its bucket number, bucket by bucket along each chain.
	 */
	public void printEntries() {
		int pos, wordLength, i;
		for (i = 0; i < bucketSize; i++) {
			int position = hashHeadPosition[i];
			while (position != -1) {
				pos = wordPos[position];
				wordLength = (position == (used - 1) ? wordDataUsed : wordPos[position + 1]) - pos;
				System.out.println(i + " : " + new String(wordData, pos, wordLength));
				position = next[position];
			}
		}
	}

	private boolean matchWord(char[] symbol, int begin, int length, int wordID) {
		assert wordID >= 0 && wordID < used : wordID + "," + used;
		int pos = wordPos[wordID];
		int wordLength = (wordID == used - 1 ? wordDataUsed : wordPos[wordID + 1]) - pos;
		// The char comparison is case-sensitive, so both sides must already be uppercased.
		if (length == wordLength) {
			for (int i = 0; i < length; i++) {
				if (symbol[begin + i] != wordData[pos + i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private void storeWord(int currentLink, char[] symbol, int begin, int length) {
		// Grows to 1.2 times the need; because of >=, it also grows when the key would just fit.
		if (wordDataUsed + length >= wordDataCapacity) {
			wordDataCapacity = (int) ((wordDataUsed + length) * 1.2);
			char[] tmp = new char[wordDataCapacity];
			System.arraycopy(wordData, 0, tmp, 0, wordDataUsed);
			wordData = tmp;
		}

		wordPos[currentLink] = wordDataUsed;

		for (int i = 0; i < length; i++) {
			wordData[wordDataUsed] = symbol[begin + i];
			wordDataUsed++;
		}
	}

	private void storeValue(int currentLink, byte[] value, int start, int length) {
		// Same growth rule as storeWord, e.g. 491500 used plus 30 new against 491520 gives
		// (int)(491530 * 1.2) = 589836.
		if (valueDataUsed + length >= valueDataCapacity) {
			valueDataCapacity = (int) ((valueDataUsed + length) * 1.2);
			byte[] tmp = new byte[valueDataCapacity];
			System.arraycopy(valueData, 0, tmp, 0, valueDataUsed);
			valueData = tmp;
		}
		valuePos[currentLink] = valueDataUsed;
		for (int i = 0; i < length; i++) {
			valueData[valueDataUsed] = value[start + i];
			valueDataUsed++;
		}
		value = null;
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		// Layout: bucketSize, heads, used, wordPos, valuePos, next, wordDataUsed, key chars,
		// valueDataUsed, value bytes; deserialize reads in the same order.
		ByteUtil.writeInt(os, bucketSize);
		for (int i = 0; i < bucketSize; i++) {
			ByteUtil.writeInt(os, hashHeadPosition[i]);
		}
		ByteUtil.writeInt(os, used);
		for (int i = 0; i < used; i++) {
			ByteUtil.writeInt(os, wordPos[i]);
		}
		for (int i = 0; i < used; i++) {
			ByteUtil.writeInt(os, valuePos[i]);
		}
		for (int i = 0; i < used; i++) {
			ByteUtil.writeInt(os, next[i]);
		}

		ByteUtil.writeInt(os, wordDataUsed);
		for (int i = 0; i < wordDataUsed; i++) {
			ByteUtil.writeChar(os, wordData[i]);
		}
		ByteUtil.writeInt(os, valueDataUsed);
		for (int i = 0; i < valueDataUsed; i++) {
			ByteUtil.writeByte(os, valueData[i]);
		}
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		// Checks each count, link and offset as it reads, and throws IOException on the first bad
		// one.
		bucketSize = ByteUtil.readInt(is);
		checkRange(bucketSize, 1, Integer.MAX_VALUE);
		hashHeadPosition = new int[bucketSize];
		for (int i = 0; i < bucketSize; i++) {
			hashHeadPosition[i] = ByteUtil.readInt(is);
		}
		// The arrays are sized exactly to used, so the next add grows them.
		capacity = used = ByteUtil.readInt(is);
		checkRange(used, 0, Integer.MAX_VALUE);
		for (int i = 0; i < bucketSize; i++) {
			checkRange(hashHeadPosition[i], -1, used - 1);
		}
		wordPos = new int[used];
		for (int i = 0; i < used; i++) {
			wordPos[i] = ByteUtil.readInt(is);
		}
		valuePos = new int[used];
		for (int i = 0; i < used; i++) {
			valuePos[i] = ByteUtil.readInt(is);
		}
		next = new int[used];
		for (int i = 0; i < used; i++) {
			next[i] = ByteUtil.readInt(is);
			checkRange(next[i], -1, used - 1);
		}
		// Each id belongs to one chain, so more than used steps in total means a cycle or a shared
		// node; this stops a corrupt link from looping forever.
		int visited = 0;
		for (int i = 0; i < bucketSize; i++) {
			for (int link = hashHeadPosition[i]; link != -1; link = next[link]) {
				if (++visited > used) {
					throw new IOException("Invalid dictionary link structure");
				}
			}
		}
		wordDataCapacity = wordDataUsed = ByteUtil.readInt(is);
		checkRange(wordDataUsed, 0, Integer.MAX_VALUE);
		int previous = 0;
		// Offsets must not fall and must stay inside the data, so every derived key length lies
		// between 0 and wordDataUsed.
		for (int i = 0; i < used; i++) {
			checkRange(wordPos[i], previous, wordDataUsed);
			previous = wordPos[i];
		}
		wordData = new char[wordDataUsed];
		for (int i = 0; i < wordDataUsed; i++) {
			wordData[i] = ByteUtil.readChar(is);
		}
		valueDataCapacity = valueDataUsed = ByteUtil.readInt(is);
		checkRange(valueDataUsed, 0, Integer.MAX_VALUE);
		previous = 0;
		// The same check for value offsets against valueDataUsed.
		for (int i = 0; i < used; i++) {
			checkRange(valuePos[i], previous, valueDataUsed);
			previous = valuePos[i];
		}
		valueData = new byte[valueDataUsed];
		for (int i = 0; i < valueDataUsed; i++) {
			valueData[i] = ByteUtil.readByte(is);
		}
	}

	private static void checkRange(int value, int min, int max) throws IOException {
		if (value < min || value > max) {
			throw new IOException("Invalid dictionary data : " + value);
		}
	}

	@Override
	public Transmitable getInstance() {
		return new RedirectDictionary();
	}
}
