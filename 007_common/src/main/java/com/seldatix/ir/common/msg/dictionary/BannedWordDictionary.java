/*
 * Stores a set of words in a chained hash table built from flat arrays, and writes that table to a
 * stream or reads it back. add and find both pass the word through CharUtil's upper-case helpers,
 * hash it to a bucket with bitwisehash, then walk the chain from hashHeadPosition through next,
 * comparing entries with matchWord. A new word takes the next ID from getNextBucket, and storeWord
 * appends its characters to wordData, so word IDs, wordPos offsets and wordData all grow in the
 * same order. serialize and deserialize use one fixed field order, and deserialize validates the
 * result with checkStructure.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public class BannedWordDictionary extends Transmitable {
	
	/**
	 * Passing this to the constructor gives 16384 buckets, 16384 initial word slots and 49152
	 * initial characters of word storage.
	 */
	public final static int DEFAULT_BUCKET_SIZE				= (1<<14);		//default bucket size: 2^14 = 16384
	
	private final static int HASH_SEED					= 1159241;
	/**
	 * Head word ID of each bucket's chain, or -1 for an empty bucket, indexed by the value
	 * bitwisehash returns.
	 */
	private int[] hashHeadPosition;	
	/**
	 * The word with ID i ends where word i+1 starts, or at wordDataUsed for the last ID, so word
	 * lengths are never stored.
	 */
	private int[] wordPos; // word position
	/**
	 * Holds -1 at the end of a chain; a link only ever points to a larger ID because new words are
	 * appended after older ones.
	 */
	private int[] next; // word follower
	private char[] wordData; // word
	private int bucketSize;
	private int capacity; // hashtable size
	private int used; // number of words stored
	private int wordDataCapacity;
	private int wordDataUsed;
	
	/**
	 * Leaves every array null, so add and find work only after deserialize has filled the table.
	 */
	public BannedWordDictionary() {}
	
	public BannedWordDictionary(int bucketSize) {
		init(bucketSize);
	}
	
	/**
	 * A bucket size of 0 is raised to 1 so the modulo in bitwisehash never divides by zero. Word
	 * slots start equal to the bucket count and character storage at three characters per slot,
	 * and both grow on demand.
	 */
	private void init(int bucketSize) {
		if(bucketSize == 0) bucketSize = 1;
		
		this.bucketSize = bucketSize;

		capacity = this.bucketSize; // hashtable size
		wordDataCapacity = capacity*3;
		
		used = 0; // number of words stored
		wordDataUsed = 0;
		
		hashHeadPosition = new int[bucketSize];
		wordPos = new int[capacity];
		next = new int[capacity];
		wordData = new char[wordDataCapacity];
		
		// -1 marks an empty bucket; the array's default of 0 would point every bucket at word ID
		// 0.
		for (int i = 0; i < bucketSize; i++) {
			hashHeadPosition[i] = -1;
		}
	}
	
	/**
	 * add a word into dictionary
	 * @param word
	 */
	public final void add(String word) {	
		add(word.toCharArray(), 0, word.length());
	}
	
	/**
	 * Inserts a new word at the end of its bucket's chain; if the word is already present, a
	 * message goes to standard output and the table is left unchanged, so a word is never stored
	 * twice.
	 */
	private void add(char[] symbol, int start, int length){
		assert(length > 0);
		
		symbol = CharUtil.toUpperCase(symbol, start, length);
		
		int hashKey = bitwisehash(symbol, start, length);
		int parentNode = -1;
		int currentNode = hashHeadPosition[hashKey];
		
		// search bucket for hashKey
		assert(currentNode >= -1 && currentNode < used) : "1," + currentNode + "," + used;
		// parentNode trails currentNode so that, on a miss, the new word can be linked after the
		// last node of a non-empty chain.
		while (currentNode != -1 && !matchWord(symbol, start, length, currentNode)) {
			parentNode = currentNode;
			currentNode = next[currentNode];
			assert(currentNode >= -1 && currentNode < used) : "2," + currentNode + "," + used;
		}
		
		if (currentNode == -1) {
			// The ID is taken before storeWord runs because storeWord records the offset at that
			// ID and appends at wordDataUsed, which keeps IDs and offsets in the same order.
			currentNode = getNextBucket();
			storeWord(currentNode,  symbol, start, length);
			next[currentNode] = -1; // end of chain
			if (parentNode == -1){ //set hashHead position
				hashHeadPosition[hashKey] = currentNode;
			}
			else {
				next[parentNode] = currentNode;
			}
			assert(currentNode >= -1 && currentNode < used) : "3," + currentNode + "," + used;
		}
		else{ 
			System.out.println("Cannot use duplicated word as a key : " +  new String(symbol, start, length));
		}
	}
	
	/**
	 * find a word in dictionary
	 * @param word word
	 * @return boolean 
	 */
	public boolean find(String word) {
		return find(word.toCharArray(), 0, word.length());
	}
	
	/**
	 * Returns true only when some word in the hashed bucket has the same length and characters;
	 * hashing and comparison use the array returned by CharUtil.getUpperCase, from index 0 to its
	 * full length.
	 */
	public boolean find(char[] word, int start, int length) {
		assert(length > 0);

		word = CharUtil.getUpperCase(word, start, length);
		
		int hashKey = bitwisehash(word, 0, word.length);
		int currentNode=hashHeadPosition[hashKey];
		// search bucket for hashKey
		assert(currentNode >= -1 && currentNode < used) : "1," + currentNode + "," + used;
		while (currentNode != -1 && !matchWord(word, 0, word.length, currentNode)) {
			currentNode = next[currentNode];
			assert(currentNode >= -1 && currentNode < used) : "2," + currentNode + "," + used;
		}
		
		if (currentNode == -1) 	return false;
		else					return true;
	}
		
	/**
	 * Hands out IDs 0, 1, 2 and so on. When the slots are full, wordPos and next grow by 20
	 * percent and at least by one, so capacity 1 becomes 2 and 16384 becomes 19660; only the first
	 * used entries are copied.
	 */
	private int getNextBucket() {
		int newWordPos[];
		int newNext[];
		
		if (used >= capacity) { // grow if needed
			capacity = Math.max(capacity + 1, (int)(capacity*1.2));
			newWordPos = new int[capacity];
			System.arraycopy(wordPos, 0, newWordPos, 0, used);
			newNext = new int[capacity];
			System.arraycopy(next, 0, newNext, 0, used);

			wordPos = newWordPos;
			next = newNext;
		}
		
		return used++;
	}
	
	// shift-xor hash, mapped to a bucket index
	private int bitwisehash(char[] word, int start, int length) {
		int h = HASH_SEED;
		for (int i = start; i < (start + length); i++) {
			h ^= ((h << 5) + word[i] + (h >> 2));
		}
		
		// Clearing the sign bit keeps the remainder non-negative, so the index always lies in 0 to
		// bucketSize-1.
		return (h & Integer.MAX_VALUE) % bucketSize;
	}

	
	// 주어진 단어가 저장된 단어와 같은지 검사
	private boolean matchWord(char[] symbol, int start, int length, int wordID) {
		assert(wordID >= 0 && wordID < used) : wordID  + "," + used;
		
		// For example, if word 3 starts at offset 10 and word 4 at 14, word 3 is 4 characters
		// long.
		int begin = wordPos[wordID];
		
		// 요청된 단어가 저장된 단어의 길이와 다르면 return false
		int len = ((wordID == used - 1) ? wordDataUsed : wordPos[wordID + 1]) - begin;
		if (length != len){
			return false;
		} else {
			for (int i = 0; i < length; i++) {
				if (symbol[start + i] != wordData[begin + i]) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Growth starts when the new total reaches the capacity, not only when it exceeds it; the new
	 * capacity is 1.2 times the needed total, so 10 used plus 5 new gives 18.
	 */
	private void storeWord(int index, char[] word, int start, int length) {
		char[] newWord;
		int wordposition;
		
		// grow the word length data
		if (wordDataUsed + length >= wordDataCapacity) {
			wordDataCapacity = (int)(((wordDataUsed + length)*1.2));
			newWord = new char[wordDataCapacity];
			System.arraycopy(wordData, 0, newWord, 0, wordDataUsed);
			wordData = newWord;
		}
		
		wordposition = wordDataUsed;
		wordPos[index] = wordposition; // starting offset in wordData for word

		for (int i = 0; i < length; i++) {
			wordData[wordposition] = word[i + start];
			wordposition++;
			wordDataUsed++;
		}

	}
	
	/**
	 * Fields are read in the order serialize writes them, and a non-positive bucket size or a
	 * negative count is rejected before the matching array is allocated. Capacities are set
	 * exactly to the counts read, so the next add grows the arrays first.
	 */
	public void deserialize(InputStream instream) throws IOException {
		int i = 0;
		
		bucketSize = ByteUtil.readInt(instream);
		if (bucketSize <= 0) {
			throw new IOException("Invalid bucket size: " + bucketSize);
		}
		hashHeadPosition = new int[bucketSize];

		for (i = 0; i < bucketSize; i++) {
			hashHeadPosition[i] = ByteUtil.readInt(instream);
		}
		
		used = readLength(instream);
		capacity = used;
		
		wordPos = new int[used];
		for (i = 0; i < used; i++) {
			wordPos[i] = ByteUtil.readInt(instream);
		}
		
		next = new int[used];
		for (i = 0; i < used; i++) {
			next[i] = ByteUtil.readInt(instream);
		}
		
		wordDataUsed = readLength(instream);
		wordDataCapacity = wordDataUsed;
		wordData = new char[wordDataUsed];
		for (i = 0; i < wordDataUsed; i++) {
			wordData[i] = ByteUtil.readChar(instream);
		}
		
		checkStructure();
	}
	
	private static int readLength(InputStream instream) throws IOException {
		int length = ByteUtil.readInt(instream);
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		return length;
	}
	
	/**
	 * Rejects any stream whose links would leave the arrays. Each head must be -1 or a valid ID.
	 * Each next must be -1 or a later valid ID, which also rules out cycles. Offsets must never
	 * decrease and must stay within wordDataUsed.
	 */
	private void checkStructure() throws IOException {
		for (int i = 0; i < bucketSize; i++) {
			if (hashHeadPosition[i] < -1 || hashHeadPosition[i] >= used) {
				throw new IOException("Invalid hash head position: " + hashHeadPosition[i]);
			}
		}
		for (int i = 0; i < used; i++) {
			if (next[i] != -1 && (next[i] <= i || next[i] >= used)) {
				throw new IOException("Invalid next position: " + next[i]);
			}
			int end = (i == used - 1) ? wordDataUsed : wordPos[i + 1];
			if (wordPos[i] < 0 || wordPos[i] > end || end > wordDataUsed) {
				throw new IOException("Invalid word position: " + wordPos[i]);
			}
		}
	}

	public Transmitable getInstance() {
		return new BannedWordDictionary();
	}

	public boolean isNull() {
		return false;
	}

	/**
	 * Writes bucketSize, one int per bucket head, used, used wordPos ints, used next ints,
	 * wordDataUsed, then that many chars; only the filled parts of the arrays are written.
	 */
	public void serialize(OutputStream outstream) throws IOException {
		int i;
		
		ByteUtil.writeInt(outstream, bucketSize);
		
		for (i = 0; i < bucketSize; i++) {
			ByteUtil.writeInt(outstream, hashHeadPosition[i]);
		}
		
		ByteUtil.writeInt(outstream, used);
		for (i = 0; i < used; i++) {
			ByteUtil.writeInt(outstream, wordPos[i]);
		}

		for (i = 0; i < used; i++) {
			ByteUtil.writeInt(outstream, next[i]);
		}
		
		ByteUtil.writeInt(outstream, wordDataUsed);		
		for (i = 0; i < wordDataUsed; i++) {
			ByteUtil.writeChar(outstream, wordData[i]);
		}	
	}
		
	/**
	 * Prints the words bucket by bucket, following each chain from its head.
	 */
	public void printAll() {
		int wordID, begin, len;
		for(int i=0; i < hashHeadPosition.length; i++){
			if(hashHeadPosition[i] != -1) {
				wordID = hashHeadPosition[i];
				begin = wordPos[wordID];
				len = (wordID == used-1 ? wordDataUsed : wordPos[wordID+1]) - begin;
				
				System.out.println(new String(wordData,begin,len));
				
				while(next[wordID]>=0){
					wordID = next[wordID];
					begin = wordPos[wordID];
					len = (wordID == used-1 ? wordDataUsed : wordPos[wordID+1]) - begin;
					
					System.out.println(new String(wordData,begin,len));
				}
			}
		}
	}
	
	/**
	 * Yields words by ID, which is insertion order, rather than by bucket; each call to next
	 * builds a new String from wordData.
	 */
	public Iterator iterator() {
		return new java.util.Iterator() {
			int currentWordID = 0;

			public void remove() {}

			public boolean hasNext() {
				if (used > currentWordID)	return true;
				else								return false;
			}

			public Object next() {
				int begin = wordPos[currentWordID];

				int len = 0;
				if (currentWordID == used - 1) {
					len = wordDataUsed;
				}
				else {
					len = wordPos[currentWordID+1];
				}
				
				len = len - begin;

				currentWordID++;
				return new String(wordData, begin, len);
			}
		};
	}
}
