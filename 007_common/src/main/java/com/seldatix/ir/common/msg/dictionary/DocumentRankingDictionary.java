/*
 * Maps upper-cased keywords to opaque value byte arrays with a chained hash table whose nodes are
 * indexes into parallel int arrays. Each key is passed through a CharUtil upper-case conversion
 * and hashed to a bucket, then appended to that bucket's chain through next[]. Key chars and value
 * bytes are appended to one growing char array and one growing byte array, and each entry records
 * only its start offset. An entry's length is therefore the next entry's start, or the used total
 * for the last entry, which holds because entries are numbered and stored in insertion order.
 * serialize writes the structure in a fixed field order that deserialize reads back and then
 * checks.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transmitable holding the hash table and its packed storage; get() rebuilds a
 * DocumentRankingElement from an entry's value bytes.
 */
public class DocumentRankingDictionary extends Transmitable {
	/**
	 * 16384 buckets.
	 */
	public static final int DEFAULT_BUCKET_SIZE = 16 * 1024;
	
	/**
	 * Starting value of the running hash in bitwisehash.
	 */
	private static final int HASH_SEED = 1159241;
	
	private int bucketSize;
	/**
	 * Per bucket, the index of the first entry in its chain, or -1 when the bucket is empty; its
	 * length stays bucketSize and never grows.
	 */
	private int[] hashHeadPosition;
	
	// bucket size 만큼의 위치 예약 공간이 아닌 전체 사용하는 word의 개수 만큼의 위치정보
	private int[] wordPos;
	/**
	 * Start offset of each entry's value inside valueData; the end is derived from the following
	 * entry.
	 */
	private int[] valuePos;
	
	/**
	 * Index of the next entry in the same bucket chain, or -1 at the chain's end.
	 */
	private int[] next;
	
	private int capacity;
	/**
	 * Number of entries stored, which is also the index the next new entry receives.
	 */
	private int used;
	
	// char array내의 위치.
	private char[] wordData;
	private int wordDataCapacity;
	private int wordDataUsed;
	
	// byte array 내의 위치.
	private byte[] valueData;
	private int valueDataCapacity;
	private int valueDataUsed;
	
	/**
	 * Arrays stay unallocated until init or deserialize runs; getInstance uses this form before
	 * deserialize.
	 */
	public DocumentRankingDictionary(){
		
	}
	
	public DocumentRankingDictionary(int bucketSize){
		init(bucketSize);
	}
	
	/**
	 * A size of 0 becomes 1 so the modulo in bitwisehash never divides by zero; init(16384)
	 * reserves 16384 entries, 49152 key chars and 1638400 value bytes.
	 */
	protected void init(int size){
		if(size == 0) size = 1;
		bucketSize = size;
		
		// 최초 생성시 bucket size と capacity は 동일하지만 이후 단어 추가시 capa을 1.2배 증가시킨다. 
		capacity = bucketSize;
		
		wordDataCapacity = capacity * 3;
		valueDataCapacity = capacity * 100;
		
		used = 0;
		wordDataUsed = 0;
		valueDataUsed = 0;
		
		hashHeadPosition = new int[bucketSize];
		
		wordPos = new int[capacity];
		valuePos = new int[capacity];
		
		next = new int[capacity];

		wordData = new char[wordDataCapacity];
		valueData = new byte[valueDataCapacity];

		// Every bucket starts as an empty chain, which the -1 tests in add and get rely on.
		for(int i=0; i<bucketSize; i++) {
			hashHeadPosition[i] = -1;
		}
	}
	
	public final void add(DocumentRankingElement rankingElement) throws IOException{
		add(rankingElement.getKeyword(), rankingElement.serializeValues());
	}
	
	/**
	 * Encodes the per-document arrays with createBytes, so the stored bytes have the same layout
	 * serializeValues produces.
	 */
	public final void add(char[] keyword, char[][] docIDs, byte[] type, int[] weight, long[] start, long[] end) throws IOException{
		add(keyword, DocumentRankingElement.createBytes(docIDs, type, weight, start, end));
	}
	
	// add는 keyword를 hashing한 값에 의해서 차례로 추가되는 구조이다. sort가 보장되지 않는다.
	private void add(char[] key, byte[] value){
		assert key.length > 0;

		key = CharUtil.toUpperCase(key);
		
		int hashValue;
		// Previous element in the hash list
		int newE;
		// Current element of the hash list
		int hasHead;
		hashValue = bitwisehash(key, 0, key.length);
		
		newE = -1;
		hasHead = hashHeadPosition[hashValue];
		
		// If the list is not empty find out if it has the same element
		assert hasHead >= -1 && hasHead < used: "1,"+hasHead+","+used;
		while (hasHead != -1 && !matchWord(key, 0, key.length, hasHead)){
			newE = hasHead;
			hasHead = next[hasHead];
			assert hasHead >= -1 && hasHead < used: "2,"+hasHead+","+used;
		}
		if(hasHead == -1) {
			// getNextBucket returns the highest index, and storeWord and storeValue append at the
			// end of their arrays, so offsets rise with the index, as the length derivation needs.
			hasHead = getNextBucket();
			
			storeWord(hasHead, key, 0, key.length);
			next[hasHead] = -1;
			
			/* append the new element to the end of the list */
			if(newE == -1) {  
				hashHeadPosition[hashValue] = hasHead; 
			} 
			else {
				next[newE] = hasHead;
			}
			
			storeValue(hasHead, value, 0, value.length);
			assert hasHead >= -1 && hasHead < used: "3,"+hasHead+","+used;
		}
		// there is a word identical with the insertion key		
		else {
			System.out.println("Cannot use duplicated word as a key : " + new String(key, 0, key.length));
		}
		
	}
	
    /**
     * Normalizes and hashes the key the same way add does and walks the same chain; returns null
     * when no entry matches.
     */
    public DocumentRankingElement get(char[] keyword, int offset, int length) throws IOException {
        
    	assert length > 0;
    	
    	keyword = CharUtil.getUpperCase(keyword, offset, length);
    	
        int hashValue = bitwisehash(keyword, offset, length);

        int hasHead = hashHeadPosition[hashValue];
        assert hasHead >= -1 && hasHead < used: "1,"+hasHead+","+used;
        
        while (hasHead != -1 && !matchWord(keyword, offset, length, hasHead)){
        	hasHead = next[hasHead];
        	assert hasHead >= -1 && hasHead < used: "2,"+hasHead+","+used;
        }
        if (hasHead == -1) return null;
        
        // Move To Find First Value Position
        int vPos = valuePos[hasHead];
        
        // Get Value Length
        int vLength = (((hasHead == used - 1) ? valueDataUsed : valuePos[hasHead + 1]) - vPos);
        
        // Get byte[]
        byte[] value = new byte[vLength];
        System.arraycopy(valueData, vPos, value, 0, vLength);
        
        return new DocumentRankingElement(keyword, value);
    }
    
    public DocumentRankingElement get(char[] keyword) throws IOException {
        assert keyword.length > 0;
        
        keyword = CharUtil.getUpperCase(keyword, 0, keyword.length);
        
        int hashValue = bitwisehash(keyword, 0, keyword.length);

        int hasHead = hashHeadPosition[hashValue];
        assert hasHead >= -1 && hasHead < used: "1,"+hasHead+","+used;
        
        while (hasHead != -1 && !matchWord(keyword, 0, keyword.length, hasHead)){
        	hasHead = next[hasHead];
        	assert hasHead >= -1 && hasHead < used: "2,"+hasHead+","+used;
        }
        if (hasHead == -1) return null;
        
        // Move To Find First Value Position
        int vPos = valuePos[hasHead];
        
        // Get Value Length
        int vLength = (((hasHead == used - 1) ? valueDataUsed : valuePos[hasHead + 1]) - vPos);
        
        // Get byte[]
        byte[] value = new byte[vLength];
        System.arraycopy(valueData, vPos, value, 0, vLength);
        
        return new DocumentRankingElement(keyword, value);
    }
	
	/**
	 * Uses the String's chars as the whole key.
	 */
	public DocumentRankingElement get(String keyword) throws IOException {
        return get(keyword.toCharArray());
    }
	
	/**
	 * Grows the per-entry arrays by about 1.2x, with the +1 ensuring growth at small sizes: 10
	 * becomes max(11, 12)=12, and 1 becomes max(2, 1)=2. Only the first used slots are copied.
	 */
	private int getNextBucket(){
		// 아직 capacity test. 
		if(used >= capacity) {
			capacity = Math.max(capacity + 1, (int)(capacity * 1.2));
			
			int[] newWordPos = new int[capacity];
			System.arraycopy(wordPos, 0, newWordPos, 0, used);

			int[] newValuePos = new int[capacity];
			System.arraycopy(valuePos, 0, newValuePos, 0, used);

			int[] newNext = new int[capacity];
			System.arraycopy(next, 0, newNext, 0, used);
			
			wordPos = newWordPos;
			next = newNext;
			valuePos = newValuePos;
		}
		return used++;
	}
	
	/**
	 * Mixes each char into a running int; masking the sign bit keeps the modulo result within 0 to
	 * bucketSize-1.
	 */
	private int bitwisehash(char[] word, int begin, int length) {
		int h = HASH_SEED;
		for (int i = begin; i < begin + length; i++) 
			h ^= (h << 5) + (word[i]) + (h >> 2);
		return (h & 0x7FFFFFFF) % bucketSize;
	}
	
	/**
	 * Prints each bucket index with every key in its chain, deriving each key's length from the
	 * next entry's word offset.
	 */
	public void printEntries(){
		for(int i=0, len=bucketSize; i<len; i++){
			int position = hashHeadPosition[i];
			
			while(position != -1){
				int pos = wordPos[position];
				
				int wordLength = ((position == used - 1) ? wordDataUsed : wordPos[position + 1])- pos;	
				System.out.println(i + " : " + new String(wordData, pos, wordLength));
				
				position = next[position];
			}
		}		
	}
	
	private boolean matchWord(char[] symbol, int begin, int length, int wordID) {
		assert (wordID >= 0 && wordID < used) : wordID+","+used;
		
		int pos = wordPos[wordID];
		// Same length derivation as the value lookup, applied to wordPos and wordDataUsed.
		int wordLength = ((wordID == used - 1) ? wordDataUsed : wordPos[wordID + 1])- pos;
		
		if (length == wordLength) { // 사이즈 같으면
            for (int i = 0; i < length; i++) { // 문자 비교
            	if (symbol[begin + i] != wordData[pos + i]) return false;
            }
        } else {
        	return false;
        }
		
		return true;
	}
	
	/**
	 * When the key would reach the capacity, the array becomes 1.2x the needed size: 100 used + 5
	 * new against 104 gives 126.
	 */
	private void storeWord(int currentLink, char [] symbol, int begin, int length){
		// 아직 capa test.
		if (wordDataUsed + length >= wordDataCapacity) {
			wordDataCapacity = (int)((wordDataUsed + length) * 1.2);
			
			char[] newWordData = new char[wordDataCapacity];
			System.arraycopy(wordData, 0, newWordData, 0, wordDataUsed);
			
			wordData = newWordData;
		}
		
		wordPos[currentLink] = wordDataUsed;
		
		for (int i = 0; i < length; i++) {
			wordData[wordDataUsed] = symbol[begin + i];
			wordDataUsed++;
		}
	}
	
	/**
	 * Same growth rule as storeWord, applied to the value bytes.
	 */
	private void storeValue(int currentLink, byte[] value, int start, int length){
		if (valueDataUsed + length >= valueDataCapacity) {
			valueDataCapacity = (int) ((valueDataUsed + length) * 1.2);
			
			byte[] newValueData = new byte[valueDataCapacity];
			System.arraycopy(valueData, 0, newValueData, 0, valueDataUsed);
			
			valueData = newValueData;
		}
		
		valuePos[currentLink] = valueDataUsed;
		
		for(int i=0; i<length; i++) {
			valueData[valueDataUsed] = value[start+i];
			valueDataUsed++;
		}
	}

	@Override
	public boolean isNull() {
		return false;
	}

	/**
	 * Writes bucketSize and the heads, then used and the wordPos, valuePos and next arrays, then
	 * the char count with its chars and the byte count with its bytes. Only the used part of each
	 * array is written, so spare capacity is dropped.
	 */
	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, bucketSize);
		
		// Write Hash Head Position
		for(int i=0; i<bucketSize; i++) {
			ByteUtil.writeInt(os, hashHeadPosition[i]);
		}
		
		ByteUtil.writeInt(os, used);
		
		// Write Word & Value Position
		for(int i=0; i<used; i++) {
			ByteUtil.writeInt(os, wordPos[i]);
		}
		for(int i=0; i<used; i++) {
			ByteUtil.writeInt(os, valuePos[i]);
		}
		
		for(int i=0; i<used; i++) {
			ByteUtil.writeInt(os, next[i]);
		}
		
		// Word Write
		ByteUtil.writeInt(os, wordDataUsed);
		
		for(int i=0; i<wordDataUsed; i++) {
			ByteUtil.writeChar(os, wordData[i]);
		}
		
		// Value Write
		ByteUtil.writeInt(os, valueDataUsed);
		
		for(int i=0; i<valueDataUsed; i++) {
			ByteUtil.writeByte(os, valueData[i]);
		}
	}

	/**
	 * Reads in exactly the serialize order. Arrays are sized to the stored counts and capacities
	 * equal the counts, so the first later add grows each array.
	 */
	@Override
	public void deserialize(InputStream is) throws IOException {
		bucketSize = ByteUtil.readInt(is);
		if(bucketSize < 0) throw new IOException("Invalid bucket size : " + bucketSize);
		
		// Load Hash Head Position
		hashHeadPosition = new int[bucketSize];
		
		for(int i=0; i<bucketSize; i++) {
			hashHeadPosition[i] = ByteUtil.readInt(is);
		}
		
		// Word & Value Position Initialize
		used = capacity = ByteUtil.readInt(is);
		if(used < 0) throw new IOException("Invalid word count : " + used);
		
		// Word & Value Position Load
		wordPos = new int[used];
		for(int i=0; i<used; i++) {
			wordPos[i] = ByteUtil.readInt(is);
		}
		
		valuePos = new int[used];
		for(int i=0; i<used; i++) {
			valuePos[i] = ByteUtil.readInt(is);
		}
		
		next = new int[used];
		for(int i=0; i<used; i++) {
			next[i] = ByteUtil.readInt(is);
		}
		
		// Word Load
		wordDataUsed = wordDataCapacity = ByteUtil.readInt(is);
		if(wordDataUsed < 0) throw new IOException("Invalid word data size : " + wordDataUsed);
		
		wordData = new char[wordDataUsed];
		
		for(int i=0; i<wordDataUsed; i++) {
			wordData[i] = ByteUtil.readChar(is);
		}
		
		// Value Read
		valueDataUsed = valueDataCapacity = ByteUtil.readInt(is);
		if(valueDataUsed < 0) throw new IOException("Invalid value data size : " + valueDataUsed);
		
		valueData = new byte[valueDataUsed];
		
		for(int i=0; i<valueDataUsed; i++) {
			valueData[i] = ByteUtil.readByte(is);
		}
		
		// Validation runs only after everything is read, because chains refer to entries anywhere
		// in the arrays.
		checkPositions(wordPos, wordDataUsed);
		checkPositions(valuePos, valueDataUsed);
		checkChains();
	}
	
	/**
	 * Offsets must be non-decreasing and no larger than the data size; otherwise the derived
	 * lengths in get and matchWord could be negative or overrun the array.
	 */
	private static void checkPositions(int[] pos, int limit) throws IOException {
		int prev = 0;
		for(int i=0; i<pos.length; i++) {
			if(pos[i] < prev || pos[i] > limit) throw new IOException("Invalid position : " + pos[i]);
			prev = pos[i];
		}
	}
	
	/**
	 * A valid link is -1 or the index of an existing entry.
	 */
	private void checkLink(int p) throws IOException {
		if(p < -1 || p >= used) throw new IOException("Invalid link : " + p);
	}
	
	/**
	 * Every next link must be in range, and each entry may be reached at most once across all
	 * bucket chains. This rejects cycles and shared tails, so every chain walk ends.
	 */
	private void checkChains() throws IOException {
		for(int i=0; i<used; i++) checkLink(next[i]);
		boolean[] linked = new boolean[used];
		for(int i=0; i<bucketSize; i++) {
			int p = hashHeadPosition[i];
			checkLink(p);
			while(p != -1) {
				if(linked[p]) throw new IOException("Invalid hash chain : " + p);
				linked[p] = true;
				p = next[p];
			}
		}
	}

	/**
	 * Returns an empty instance for deserialize to fill.
	 */
	@Override
	public Transmitable getInstance() {
		return new DocumentRankingDictionary();
	}

}
