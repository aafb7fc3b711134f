/*
 * Keeps a set of words that ignores case, as a chained hash table built on flat arrays, and sends
 * it as a Transmitable. Each word gets an id in insertion order. hashHeadPosition maps a bucket to
 * the first id in its chain, and next links one id to the following one. The uppercased characters
 * of all words sit back to back in wordData, with wordPos marking where each word starts. A word's
 * length is not stored; it is read as the gap to the next id's start, so ids and storage order
 * must stay in step.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public class FeedbackWordDictionary extends Transmitable {

	/**
	 * capacity is the length of wordPos and next, used counts ids handed out, and bucketSize is
	 * the fixed length of hashHeadPosition.
	 */
	private int capacity, bucketSize, used;
	private int[] hashHeadPosition;
	private int[] wordPos;
	/**
	 * Per id, the next id in the same bucket, or -1 at the chain's end.
	 */
	private int[] next;

	private int wordDataCapacity, wordDataUsed;
	private char[] wordData;

	private static final int HASH_SEED = 1159241;

	public static final int DEFAULT_BUCKET_SIZE = 16384;

	/**
	 * Leaves every array unset; getInstance uses this form, and deserialize fills the fields
	 * before add or find.
	 */
	public FeedbackWordDictionary() {
	}

	public FeedbackWordDictionary(int bucketSize) {
		init(bucketSize);
	}

	private void init(int size) {
		// A zero size becomes 1 so the modulo in bitwisehash never divides by zero.
		if (size == 0)
			size = 1;
		bucketSize = size;
		capacity = bucketSize;
		// Starts with three characters per slot, e.g. 16384 buckets give 49152 chars; storeWord
		// grows it later.
		wordDataCapacity = capacity * 3;
		used = 0;
		wordDataUsed = 0;

		hashHeadPosition = new int[bucketSize];
		wordPos = new int[capacity];
		next = new int[capacity];

		wordData = new char[wordDataCapacity];
		for (int i = 0; i < bucketSize; i++)
			hashHeadPosition[i] = -1;
	}

	public final void add(String str) {
		add(str.toCharArray(), 0, str.length());
	}

	private void add(char[] symbol, int begin, int length) {
		assert length > 0;
		// Words are stored uppercased, and find uppercases its argument too, so lookups ignore
		// case.
		symbol = CharUtil.toUpperCase(symbol, begin, length);

		int hashValue = bitwisehash(symbol, begin, length);
		int previousLink = -1;

		int currentLink = hashHeadPosition[hashValue];
		assert (currentLink >= -1 && currentLink < used) : "1," + currentLink + "," + used;
		// Walks the bucket's chain, keeping the last id seen so a new word can be linked at the
		// tail.
		while (currentLink != -1 && !matchWord(symbol, begin, length, currentLink)) {
			previousLink = currentLink;
			currentLink = next[currentLink];
			assert (currentLink >= -1 && currentLink < used) : "2," + currentLink + "," + used;
		}

		// Only an unseen word is stored: it takes the next id, its chars are appended, and it
		// becomes the bucket head or follows the old tail.
		if (currentLink == -1) {
			currentLink = getNextBucket();
			storeWord(currentLink, symbol, begin, length);
			// Needed because a fresh int slot holds 0, which would link the new tail to id 0.
			next[currentLink] = -1;
			if (previousLink == -1) {
				hashHeadPosition[hashValue] = currentLink;
			}
			else
				next[previousLink] = currentLink;
			assert (currentLink >= -1 && currentLink < used) : "3," + currentLink + "," + used;
		}
		else
			System.out.println("Cannot use duplicated word as a key : " + new String(symbol, begin, length));
	}

	public boolean find(String str) {
		return find(str.toCharArray(), 0, str.length());
	}

	public boolean find(char[] symbol, int begin, int length) {
		assert length > 0;
		// After uppercasing, the returned array is hashed and matched from index 0 over its whole
		// length.
		symbol = CharUtil.getUpperCase(symbol, begin, length);

		int hashValue = bitwisehash(symbol, 0, symbol.length);
		int currentLink = hashHeadPosition[hashValue];
		assert (currentLink >= -1 && currentLink < used) : "1," + currentLink + "," + used;
		while (currentLink != -1 && !matchWord(symbol, 0, symbol.length, currentLink)) {
			currentLink = next[currentLink];
			assert (currentLink >= -1 && currentLink < used) : "2," + currentLink + "," + used;
		}
		if (currentLink == -1)
			return false;
		else
			return true;
	}

	/**
	 * Ids are handed out as 0..used-1 in insertion order. On growth only wordPos and next get 20%
	 * larger, and at least one slot larger, e.g. 16384 to 19660. hashHeadPosition keeps its size,
	 * so chains only get longer.
	 */
	private int getNextBucket() {
		if (used >= capacity) {
			capacity = Math.max(capacity + 1, (int) (capacity * 1.2));

			int[] tmp = new int[capacity];
			System.arraycopy(wordPos, 0, tmp, 0, used);
			wordPos = tmp;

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
		// Masking the sign bit keeps the value non-negative, so the result lies in
		// 0..bucketSize-1.
		return (h & 0x7FFFFFFF) % bucketSize;
	}

	private boolean matchWord(char[] symbol, int begin, int length, int wordID) {
		assert (wordID >= 0 && wordID < used) : wordID + "," + used;
		int pos = wordPos[wordID];
		// The length is the gap to the next word's start, or to wordDataUsed for the last id; e.g.
		// "AB" then "XYZ" give wordPos {0, 2} and wordDataUsed 5, so id 1 has length 5 - 2 = 3.
		int wordLength = (wordID == used - 1 ? wordDataUsed : wordPos[wordID + 1]) - pos;

		if (length == wordLength) {
			for (int i = 0; i < length; i++) {
				// The char comparison is case-sensitive, so both sides must already be uppercased.
				if (symbol[begin + i] != wordData[pos + i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private void storeWord(int currentLink, char[] symbol, int begin, int length) {
		// Grows to 1.2 times what is needed, e.g. 49150 used plus 5 new against 49152 gives
		// (int)(49155 * 1.2) = 58986.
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

	public void deserialize(InputStream is) throws IOException {
		bucketSize = ByteUtil.readInt(is);
		checkRange(bucketSize, 1, Integer.MAX_VALUE);
		hashHeadPosition = new int[bucketSize];
		for (int i = 0; i < bucketSize; i++)
			hashHeadPosition[i] = ByteUtil.readInt(is);

		// The arrays are sized exactly to used, so the next add grows them through getNextBucket.
		capacity = used = ByteUtil.readInt(is);
		checkRange(used, 0, Integer.MAX_VALUE);
		for (int i = 0; i < bucketSize; i++)
			checkRange(hashHeadPosition[i], -1, used - 1);
		wordPos = new int[used];
		for (int i = 0; i < used; i++)
			wordPos[i] = ByteUtil.readInt(is);
		next = new int[used];
		for (int i = 0; i < used; i++) {
			next[i] = ByteUtil.readInt(is);
			checkRange(next[i], -1, used - 1);
		}

		wordDataCapacity = wordDataUsed = ByteUtil.readInt(is);
		checkRange(wordDataUsed, 0, Integer.MAX_VALUE);
		int previous = 0;
		// Offsets must not fall and must stay within wordDataUsed, which keeps every derived
		// length between 0 and the end of the data.
		for (int i = 0; i < used; i++) {
			checkRange(wordPos[i], previous, wordDataUsed);
			previous = wordPos[i];
		}
		// Each id belongs to one chain, so more than used steps over all chains means a cycle or a
		// shared node; this stops a corrupt link from looping forever.
		int visited = 0;
		for (int i = 0; i < bucketSize; i++) {
			for (int link = hashHeadPosition[i]; link != -1; link = next[link]) {
				if (++visited > used)
					throw new IOException("Invalid dictionary link structure");
			}
		}
		wordData = new char[wordDataUsed];
		for (int i = 0; i < wordDataUsed; i++)
			wordData[i] = ByteUtil.readChar(is);
	}

	private static void checkRange(int value, int min, int max) throws IOException {
		if (value < min || value > max)
			throw new IOException("Invalid dictionary data : " + value);
	}

	@Override
	public Transmitable getInstance() {
		return new FeedbackWordDictionary();
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		// Layout: bucketSize, bucket heads, used, wordPos, next, wordDataUsed, then the chars;
		// deserialize reads them in this exact order.
		ByteUtil.writeInt(os, bucketSize);
		for (int i = 0; i < bucketSize; i++)
			ByteUtil.writeInt(os, hashHeadPosition[i]);

		ByteUtil.writeInt(os, used);
		for (int i = 0; i < used; i++)
			ByteUtil.writeInt(os, wordPos[i]);
		for (int i = 0; i < used; i++)
			ByteUtil.writeInt(os, next[i]);

		ByteUtil.writeInt(os, wordDataUsed);
		for (int i = 0; i < wordDataUsed; i++)
			ByteUtil.writeChar(os, wordData[i]);
	}

	// //////////////////////////////////////////////////////////////////////////
	// /////////// Methods for Debugging
	// /////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////
	public void printAll() {
		// Output follows bucket and chain order, not insertion order.
		for (int i = 0; i < hashHeadPosition.length; i++) {
			if (hashHeadPosition[i] != -1) {
				int wordID = hashHeadPosition[i];
				int wordP = wordPos[wordID];
				int wordLength = ((wordID == used - 1) ? wordDataUsed : wordPos[wordID + 1]) - wordP;
				System.out.println(new String(wordData, wordP, wordLength));

				while (next[wordID] >= 0) {
					wordID = next[wordID];
					wordP = wordPos[wordID];
					wordLength = ((wordID == used - 1) ? wordDataUsed : wordPos[wordID + 1]) - wordP;
					System.out.println(new String(wordData, wordP, wordLength));
				}
			}
		}
	}

	public Iterator iterator() {
		// Walks ids 0..used-1 in insertion order and reads the live fields, so words added during
		// the walk are also returned; remove does nothing.
		return new Iterator() {

			int currentWordID = 0;

			public void remove() {
			}

			public boolean hasNext() {
				if (used > currentWordID)
					return true;
				return false;
			}

			public Object next() {
				int wordP = wordPos[currentWordID];
				int wordLength = ((currentWordID == (used) - 1) ? wordDataUsed : wordPos[currentWordID + 1]) - wordP;
				currentWordID++;
				return new String(wordData, wordP, wordLength);
			}
		};
	}
}
