/*
 * Maps keywords to serialized category ranking bytes in a chained hash table built from flat
 * arrays, and writes the table to a stream or reads it back. add upper-cases the keyword, hashes
 * it to a bucket and walks the chain through next. On a miss, it appends the keyword's characters
 * to wordData and the value bytes to valueData, both under one new ID from getNextBucket. get and
 * getInternal follow the same chain and copy the value bytes back out, which get wraps in a
 * CategoryRankingElement. serialize and deserialize share one field order, and deserialize checks
 * links and offsets with checkStructure.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CategoryRankingDictionary extends Transmitable {  
	
	/**
	 * Passing this to the constructor gives 16384 buckets and initial room for 16384 entries,
	 * 49152 keyword characters and 1638400 value bytes.
	 */
	public final static int DEFAULT_BUCKET_SIZE				= (1<<14);		//default bucket size: 2^14 = 16384
	
	private final static int HASH_SEED					= 1159241;
	private int[] hashHeadPosition;	
	private int[] wordPos; 
	/**
	 * Entry i's bytes end at the next entry's offset, or at valueDataUsed for the last entry, in
	 * the same way as wordPos.
	 */
	private int[] valuePos; 
	/**
	 * Holds the next entry ID in the same chain, or -1 at the end; links always point to a larger
	 * ID.
	 */
	private int[] next; 
	private char[] wordData; 
	private int bucketSize;
	private int capacity; 
	private int used; 
	private int wordDataCapacity;
	private int wordDataUsed;
	private byte[] valueData;
	private int valueDataCapacity;
	private int valueDataUsed;
	
	/**
	 * Arrays stay null until deserialize fills them; getInstance returns an instance in this
	 * state.
	 */
	public CategoryRankingDictionary() {}
	
	
	public CategoryRankingDictionary(int bucketSize) {
		init(bucketSize);
	}
	
	/**
	 * A zero bucket size becomes 1 so bitwisehash never divides by zero. Entry slots start at the
	 * bucket count, keyword storage at 3 characters per slot and value storage at 100 bytes per
	 * slot, and all of them grow on demand. Every head starts at -1, the marker for an empty
	 * chain.
	 */
	protected void init(int bucketSize) {
		if(bucketSize == 0) bucketSize = 1;
		
		this.bucketSize = bucketSize;

		capacity = this.bucketSize; 
		wordDataCapacity = capacity*3;
		valueDataCapacity = capacity*100;
		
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
	
	  /**
	   * Add a category ranking element to the dictionary.
	   * @param rankingElement keyword with its category ranking values
	   */
	public final void add(CategoryRankingElement rankingElement) throws IOException {
		// Stores the keyword with the bytes from serializeValues; get later rebuilds an element
		// from those same bytes.
		add(rankingElement.getKeyword(), rankingElement.serializeValues());
	}
	
	/**
	 * Add a keyword with a category ranking data to the dictionary.
	 * @param keyword keyword
	 * @param category category
	 * @param field field name
	 * @param categoryRankingType category ranking type
	 * @param weight weight which is the priority of the category for a search query.
	 * @param start period start
	 * @param end period end
	 */
	public final void add(char[] keyword, char[][] category, char[][] field, byte[] categoryRankingType, int[] weight, long[] start, long[] end) throws IOException {		
		// Encodes the arrays with CategoryRankingElement.createBytes and stores the result as one
		// value for the keyword.
		add(keyword, CategoryRankingElement.createBytes(category, field, categoryRankingType, weight, start, end));
	}
	
	
	/**
	 * Appends a new entry at the end of its bucket's chain; if the keyword is already present, a
	 * message goes to standard output and the first value is kept.
	 */
	private void add(char[] key, byte[] value) {
		
		assert(key.length > 0);
		
		key = CharUtil.toUpperCase(key);
		
		int hashKey = bitwisehash(key, 0, key.length);
		int parentNode = -1;
		int currentNode = hashHeadPosition[hashKey];
		
		assert(currentNode >= -1 && currentNode < used) : "1," + currentNode + "," + used;
		while (currentNode != -1 && !matchWord(key, 0, key.length, currentNode)) {
			parentNode = currentNode;
			currentNode = next[currentNode];
			assert(currentNode >= -1 && currentNode < used) : "2," + currentNode + "," + used;
		}
		
		if (currentNode == -1) {
			// The ID is taken first so storeWord and storeValue record their offsets at the same
			// index; both append, so each entry's characters and bytes stay in ID order.
			currentNode = getNextBucket();
			storeWord(currentNode,  key, 0, key.length);
			next[currentNode] = -1; // end of chain
			if (parentNode == -1){ //set hashHead position
				hashHeadPosition[hashKey] = currentNode;	
			}else {
				next[parentNode] = currentNode;
			}
			
			storeValue(currentNode, value, 0, value.length);
			assert(currentNode >= -1 && currentNode < used) : "3," + currentNode + "," + used;
		} else{ 
			System.out.println("Cannot use duplicated word as a key : " +  new String(key, 0, key.length));
		}
		
	}
	

    /**
     * Get category ranking result of the keyword from the dictionary.
     * @param keyword keyword
     */
	public CategoryRankingElement get(char[] keyword) throws IOException {

		// Returns null when the keyword is absent; otherwise the element is built from the keyword
		// array as passed in, together with a fresh copy of the value bytes.
		byte[] values = getInternal(keyword);
		
		if(values == null)
		return null;
		
		return new CategoryRankingElement(keyword, values);
	}
	
    /**
     * Get category ranking result of the keyword from the dictionary.
     * @param keyword keyword
     * @param offset the start offset in the array.
     * @param length length
     */	
	public CategoryRankingElement get(char[] keyword, int offset, int length) throws IOException {

		// The slice is copied first because getInternal hashes and compares the whole array it
		// receives.
		char[] nkeyword = new char[length];
		System.arraycopy(keyword, offset, nkeyword, 0, length);

		byte[] values = getInternal(nkeyword);
		if(values == null)
			return null;
		
		return new CategoryRankingElement(nkeyword, values);
	}
	
    /**
     * Get categroy ranking result of the keyword from dictionary.
     * @param keyword keyword
     */
	public CategoryRankingElement get(String keyword) throws IOException {
		return get(keyword.toCharArray());
	}
	
	/**
	 * Returns the serialized values stored for the key, or null if absent.
	 * @see #get(String)
	 */	
	public byte[] getInternal(char[] key) {
		
		// Hashing and matching use the array returned by CharUtil.getUpperCase, so a lookup
		// compares the same upper-cased form that add stores.
		assert(key.length > 0);
		
		key = CharUtil.getUpperCase(key, 0, key.length);
		
		int hashKey = bitwisehash(key, 0, key.length);
		int currentNode=hashHeadPosition[hashKey];

		assert(currentNode >= -1 && currentNode < used) : "1," + currentNode + "," + used;
		while (currentNode != -1 && !matchWord(key, 0, key.length, currentNode)) {
			currentNode = next[currentNode];
			assert(currentNode >= -1 && currentNode < used) : "2," + currentNode + "," + used;
		}
		
		if (currentNode == -1) 	
		return null;
		
		// For example, value offsets 200 and 260 give a 60-byte value; the last entry ends at
		// valueDataUsed. The bytes are copied out, so the caller receives its own array rather
		// than a view of valueData.
		int vPos = valuePos[currentNode];
		int vLength = (( currentNode == used-1) ? valueDataUsed : valuePos[currentNode+1]) - vPos;
		
		byte[] value = new byte[vLength]; 	
		System.arraycopy(valueData, vPos, value, 0, vLength);
		
		return value;
			
	}
	
	/**
	 * Grows wordPos, valuePos and next together, by 20 percent and at least by one slot, so every
	 * issued ID stays valid in all three arrays; capacity 16384 becomes 19660.
	 */
	private int getNextBucket() {
		int newWordPos[];
		int newValuePos[];
		int newNext[];
		
		if (used >= capacity) { // grow if needed
			capacity = Math.max(capacity + 1, (int)(capacity*1.2));
			newWordPos = new int[capacity];
			System.arraycopy(wordPos, 0, newWordPos, 0, used);
			newValuePos = new int[capacity];
			System.arraycopy(valuePos, 0, newValuePos, 0, used);
			newNext = new int[capacity];
			System.arraycopy(next, 0, newNext, 0, used);

			wordPos = newWordPos;
			next = newNext;
			valuePos = newValuePos;
		}
		
		return used++;
	}
	
	/**
	 * Shift-xor hash over the given range; clearing the sign bit before the modulo keeps the
	 * bucket index in 0 to bucketSize-1.
	 */
	private int bitwisehash(char[] word, int start, int length) {
		int h = HASH_SEED; // magic number
		for (int i = start; i < (start + length); i++) {
			h ^= ((h << 5) + word[i] + (h >> 2));
		}
		
		return (h & Integer.MAX_VALUE) % bucketSize; // ensure positive
	}

	
	/**
	 * Prints each stored keyword with its bucket index in front, walking every chain from its
	 * head.
	 */
	public void printEntries() { 
		int currentNode;
		int begin,len;
		for(int i=0; i < hashHeadPosition.length; i++){
			currentNode = hashHeadPosition[i];
			while(currentNode != -1){
				begin = wordPos[currentNode];
				len = (currentNode == used-1 ? wordDataUsed : wordPos[currentNode+1]) - begin;
				System.out.println(i + " : "+new String(wordData,begin,len));
				currentNode = next[currentNode];
			}
		}
	}

	
	/**
	 * A keyword matches only when its length, taken from the next ID's offset, and every character
	 * are equal.
	 */
	private boolean matchWord(char[] symbol, int start, int length, int wordID) {
		assert(wordID >= 0 && wordID < used) : wordID  + "," + used;
		
		int begin = wordPos[wordID];
		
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
	 * Growth starts when the new total reaches the capacity; the new size is 1.2 times the needed
	 * total, so 40 used plus 8 new gives 57.
	 */
	private void storeWord(int index, char[] word, int start, int length) {
		char[] newWord;
		int wordPosition;
	
		if (wordDataUsed + length >= wordDataCapacity) {
			wordDataCapacity = (int)(((wordDataUsed + length)*1.2));
			newWord = new char[wordDataCapacity];
			System.arraycopy(wordData, 0, newWord, 0, wordDataUsed);
			wordData = newWord;
		}
		
		wordPosition = wordDataUsed;
		wordPos[index] = wordPosition; 

		for (int i = 0; i < length; i++) {
			wordData[wordPosition] = word[i + start];
			wordPosition++;
			wordDataUsed++;
		}

	}
	
	/**
	 * Uses the same growth rule as storeWord on the byte buffer, so 1000 used plus 50 new gives
	 * 1260.
	 */
	private void storeValue(int index, byte[] value, int start, int length) {
		byte[] newValue;
		int valuePosition;
		
		if (valueDataUsed + length >= valueDataCapacity) {
			valueDataCapacity = (int)(((valueDataUsed + length)*1.2));
			newValue = new byte[valueDataCapacity];
			System.arraycopy(valueData, 0, newValue, 0, valueDataUsed);
			valueData = newValue;
		}
		
		valuePosition = valueDataUsed;
		valuePos[index] = valuePosition;
		
		for (int i = 0; i < length; i++) {
			valueData[valuePosition] = value[i + start];
			valuePosition++;
			valueDataUsed++;
		}
		
	}
		
	@Override
	public boolean isNull() {
		return false;
	}

	/**
	 * Writes bucketSize, the heads, used, then used ints each for wordPos, valuePos and next, then
	 * wordDataUsed and the characters, then valueDataUsed and the bytes.
	 */
	@Override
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
			ByteUtil.writeInt(outstream, valuePos[i]);
		}
		
		for (i = 0; i < used; i++) {
			ByteUtil.writeInt(outstream, next[i]);
		}

		ByteUtil.writeInt(outstream, wordDataUsed);		
		for (i = 0; i < wordDataUsed; i++) {
			ByteUtil.writeChar(outstream, wordData[i]);
		}	
		
		ByteUtil.writeInt(outstream, valueDataUsed);		
		for (i = 0; i < valueDataUsed; i++) {
			ByteUtil.writeByte(outstream, valueData[i]);
		}	
		
	}

	/**
	 * Reads in the order serialize writes, rejecting a non-positive bucket size or a negative
	 * count before the matching array is allocated. Capacities equal the counts read, so the next
	 * add grows the arrays first.
	 */
	@Override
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
		
		valuePos = new int[used];
		for (i = 0; i < used; i++) {
			valuePos[i] = ByteUtil.readInt(instream);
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
		
		valueDataUsed = readLength(instream);
		valueDataCapacity = valueDataUsed;
		valueData = new byte[valueDataUsed];
		for (i = 0; i < valueDataUsed; i++) {
			valueData[i] = ByteUtil.readByte(instream);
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
	 * Each head must be -1 or a valid ID, and each next link must be -1 or a later valid ID, which
	 * also rules out cycles; both offset arrays then go through the same position check.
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
		}
		checkPositions(wordPos, wordDataUsed);
		checkPositions(valuePos, valueDataUsed);
	}
	
	/**
	 * Offsets must be at least 0, must never decrease and must end within dataUsed, so every
	 * derived length is non-negative and in range.
	 */
	private void checkPositions(int[] positions, int dataUsed) throws IOException {
		for (int i = 0; i < used; i++) {
			int end = (i == used - 1) ? dataUsed : positions[i + 1];
			if (positions[i] < 0 || positions[i] > end || end > dataUsed) {
				throw new IOException("Invalid data position: " + positions[i]);
			}
		}
	}

	@Override
	public Transmitable getInstance() {
		return new CategoryRankingDictionary();
	}

}
