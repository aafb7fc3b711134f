/*
 * Maps string keys (query IDs) to serialized Query bytes in a hash table built from parallel int
 * arrays, and can write and read itself as one binary block. add hashes the key to a bucket, walks
 * that bucket's chain through next, and if no slot matches, appends the key chars to wordData and
 * the value bytes to valueData and links the new slot at the chain tail. get walks the same chain
 * and deserializes the stored bytes. Entries are never removed or replaced, so each slot's data
 * ends where the next slot's data begins.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.common.database.entity.profile.TestQuery;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QueryDictionary extends Transmitable {
	
	public static final int DEFAULT_BUCKET_SIZE = 16384;
	
	private static final int HASH_SEED = 1159241;
	
	private int bucketSize;
	
	/**
	 * For each bucket, the slot index of the first entry in its chain, or -1 when the bucket is
	 * empty.
	 */
	private int[] hashHeadPosition;
	
	
	/**
	 * Start offset of each slot's key in wordData; the key ends at the next slot's start, or at
	 * wordDataUsed for the last slot.
	 */
	private int[] wordPos;
	
	private int[] valuePos;
	
	/**
	 * Allocated length of wordPos, valuePos and next, while used counts the filled slots.
	 */
	private int capacity;
	
	private int used;
	
	/**
	 * Next slot in the same bucket chain, or -1 at the tail; add links each new slot after older
	 * ones, so every link points to a higher index.
	 */
	private int[] next;
	
	private char[] wordData;
	
	private int wordDataCapacity;
	
	private int wordDataUsed;
	
	private byte[] valueData;
	
	private int valueDataCapacity;
	
	private int valueDataUsed;
	
	public QueryDictionary() {
		
	}
	
	public QueryDictionary(int bucketSize) {
		init(bucketSize);
	}
	
	protected void init(int bucketSize) {
		
		// bitwisehash takes the hash modulo bucketSize, so zero buckets would divide by zero; one
		// bucket is the minimum.
		if ( bucketSize == 0 ) bucketSize = 1;
		
		this.bucketSize = bucketSize;
		capacity = bucketSize;
		// Initial estimates of 3 chars and 100 bytes per entry; storeWord and storeValue grow the
		// buffers when they run out.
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
		
		// -1 marks an empty bucket, because the default 0 would point at slot 0.
		for ( int i = 0; i < bucketSize; i++ )
			hashHeadPosition[i] = -1;
	}
	
	
	public void add(TestQuery testQuery) throws IOException {
		add(testQuery.getQueryID(), testQuery.getQuery());
	}
	
	public void add(String queryID, Query query) throws IOException {
		add(queryID.toCharArray(), query);
	}
	
	public void add(char[] symbol, Query query) throws IOException {
		add(symbol, getSerialized(query));
	}
	
	public void add(char[] key, byte[] value) {
		
		assert (key.length > 0);
		
		// The key passes through CharUtil before hashing and storing; getInternal passes its key
		// through CharUtil.getUpperCase before looking it up.
		key = CharUtil.toUpperCase(key);
		int hashValue = bitwisehash(key, 0, key.length);
		// Remembers the last slot visited so a new slot can be linked after it.
		int lastBucketPosition = -1;
		int currentBucketPosition = hashHeadPosition[hashValue];
		
		assert (currentBucketPosition >= -1 && currentBucketPosition < used) : 
			"1," + currentBucketPosition + "," + used;
		
		while ( currentBucketPosition != -1 && !matchWord(key, 0, key.length, currentBucketPosition) ) {
			lastBucketPosition = currentBucketPosition;
			currentBucketPosition = next[currentBucketPosition];
			
			assert (currentBucketPosition >= -1 && currentBucketPosition < used) : 
				"2," + currentBucketPosition + "," + used;
		}
		// End of the chain with no match: take a fresh slot, store its key, and link it at the
		// tail, or as the head if the bucket was empty.
		if ( currentBucketPosition == -1 ) {
			currentBucketPosition = getNextBucket();
			storeWord(currentBucketPosition, key, 0, key.length);
			next[currentBucketPosition] = -1;
			
			if ( lastBucketPosition == -1 )
				hashHeadPosition[hashValue] = currentBucketPosition;
			else
				next[lastBucketPosition] = currentBucketPosition;
			
			// The value is stored for the slot just taken, before any other add, because value
			// lengths are derived from the start of the following slot.
			storeValue(currentBucketPosition, value, 0, value.length);
			
			assert (currentBucketPosition >= -1 && currentBucketPosition < used) : 
				"3," + currentBucketPosition + "," + used;
			
		} else {
			// A duplicate key keeps the stored value; the new value is dropped and only a console
			// line is printed.
			System.out.println("Cannot use duplicated word as a key : " + new String(key, 0, key.length));
		}
	}

	public Query get(String key) throws IOException {
		return get(key.toCharArray());
	}
	
	/**
	 * Returns null when the key is absent; otherwise every call deserializes a new Query from a
	 * fresh copy of the stored bytes.
	 */
	public Query get(char[] key) throws IOException {
		
		byte[] value = getInternal(key);
		
		if ( value != null ) {
			return getDeserialized(value);
		} else {
			return null;
		}
	}
	private byte[] getInternal(char[] key ) {
		
		assert (key.length > 0);
		
		key = CharUtil.getUpperCase(key, 0, key.length);
		int hashValue = bitwisehash(key, 0, key.length);
		int currentBucketPosition = hashHeadPosition[hashValue];
		
		assert (currentBucketPosition >= -1 && currentBucketPosition < used) : 
			"1," + currentBucketPosition + "," + used;
		
		while ( currentBucketPosition != -1 && !matchWord(key, 0, key.length, currentBucketPosition) ) {
			currentBucketPosition = next[currentBucketPosition];
			
			assert (currentBucketPosition >= -1 && currentBucketPosition < used) : 
				"2," + currentBucketPosition + "," + used;
		}
		
		if ( currentBucketPosition == -1 ) {
			
			return null;
			
		} else {
			int pos = valuePos[currentBucketPosition];
			// Length is the gap to the next slot's start: with valuePos [0, 40] and valueDataUsed
			// 95, slot 0 has 40 bytes and slot 1, the last, has 55.
			int length = (currentBucketPosition == used - 1? valueDataUsed : valuePos[currentBucketPosition+1]) - pos;
			
			byte[] value = new byte[length];
			System.arraycopy(valueData, pos, value, 0, length);
			
			return value;
		}
	}
	
	private Query getDeserialized(byte[] value) throws IOException {
		
		Query query = new Query();
		InputStream in = new ByteArrayInputStream(value);
		
		query.deserialize(in);
		
		return query;
	}
	
	private byte[] getSerialized(Query query) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		query.serialize(out);

		return out.toByteArray();
	}

	private int getNextBucket() {
		// With capacity 10 the new size is 12, and with capacity 1 it is 2; all three slot arrays
		// grow together.
		if ( used >= capacity ) {
			// grow by at least one slot so small capacities still expand
			capacity = Math.max(capacity + 1, (int) (capacity * 1.2));
			int[] wordPosBuf = new int[capacity];
			// Only the first used entries are filled, so only those are copied.
			System.arraycopy(wordPos, 0, wordPosBuf, 0, used);
			int[] valuePosBuf = new int[capacity];
			System.arraycopy(valuePos, 0, valuePosBuf, 0, used);
			int[] nextBuf = new int[capacity];
			System.arraycopy(next, 0, nextBuf, 0, used);
			wordPos = wordPosBuf;
			next = nextBuf;
			valuePos = valuePosBuf;
		}
		
		// Slots are handed out in increasing order, which is what lets each slot's data end at the
		// next slot's start.
		return used++;
	}
	
	private int bitwisehash( char[] word, int begin, int length ) {
		
		int h = HASH_SEED;
		
		// Each char is folded into h by shifts and an xor; the whole loop body sits in the for
		// header.
		for ( int i = begin; i < begin + length; h ^= ((( h << 5 ) + word[i]) + (h >> 2)), i++);
		
		// Clearing the sign bit keeps the remainder non-negative, so the result is a valid index
		// in [0, bucketSize).
		return (h & 0x7fffffff) % bucketSize;
	}
	
	private boolean matchWord( char[] symbol, int begin, int length, int wordID ) {
		
		assert (wordID >= 0 && wordID < used) : wordID + "," + used;
		int pos = wordPos[wordID];
		// The stored key length is derived the same way as value lengths in getInternal; a length
		// mismatch rejects without comparing chars.
		int wordIDLength = (wordID == used - 1? wordDataUsed : wordPos[wordID+1]) - pos;
		
		if ( length == wordIDLength ) {
			for ( int i = 0; i < length; i++ ) {
				if ( symbol[begin + i] != wordData[pos + i] ) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	private void storeWord( int currentBucketPosition, char[] symbol, int begin, int length ) {
		// The buffer grows to 1.2 times the size needed: 40 chars used plus a 10-char key gives
		// 60; the >= test also grows when the key would fill the buffer exactly.
		if ( wordDataUsed + length >= wordDataCapacity ) {
			wordDataCapacity = (int) ((wordDataUsed + length) * 1.2);
			char[] wordDataBuf = new char[wordDataCapacity];
			System.arraycopy(wordData, 0, wordDataBuf, 0, wordDataUsed);
			wordData = wordDataBuf;
		}
		wordPos[currentBucketPosition] = wordDataUsed;
		
		for ( int i = 0; i < length; i++ ) {
			wordData[wordDataUsed] = symbol[begin + i];
			wordDataUsed++;
		}
	}
	
	
	private void storeValue(int currentBucketPosition, byte[] value,
			int start, int length) {
		// Same growth rule as storeWord, applied to the value bytes.
		if ( valueDataUsed + length >= valueDataCapacity ) {
			valueDataCapacity = (int) ((valueDataUsed + length) * 1.2);
			byte[] valueDataBuf = new byte[valueDataCapacity];
			System.arraycopy(valueData, 0, valueDataBuf, 0, valueDataUsed);
			valueData = valueDataBuf;
		}
		valuePos[currentBucketPosition] = valueDataUsed;
		
		for ( int i = 0; i < length; i++ ) {
			valueData[valueDataUsed] = value[start + i];
			valueDataUsed++;
		}
	}

	public Transmitable getInstance() {
		return new QueryDictionary();
	}

	public boolean isNull() {
		return false;
	}

	/**
	 * Reads the fields in exactly the order serialize writes them, sizing each array to its stored
	 * count. It then checks bucket heads, next links and data offsets, and throws IOException on a
	 * bad value.
	 */
	public void deserialize(InputStream in) throws IOException {
		int i;

		bucketSize = ByteUtil.readInt(in);
		checkSize("bucket size", bucketSize);
		hashHeadPosition = new int[bucketSize];
		for ( i = 0; i < bucketSize; i++ ) 
			hashHeadPosition[i] = ByteUtil.readInt(in);
		
		// No spare room is kept, since capacity equals used, so the next add after loading grows
		// the slot arrays.
		used = capacity = ByteUtil.readInt(in);
		checkSize("entry count", used);
		wordPos = new int[used];
		for ( i = 0; i < used; i++ )
			wordPos[i] = ByteUtil.readInt(in);
		
		valuePos = new int[used];
		for ( i = 0; i < used; i++ )
			valuePos[i] = ByteUtil.readInt(in);
		
		next = new int[used];
		for ( i = 0; i < used; i++ )
			next[i] = ByteUtil.readInt(in);
		
		wordDataUsed = wordDataCapacity = ByteUtil.readInt(in);
		checkSize("word data size", wordDataUsed);
		wordData = new char[wordDataUsed];
		for ( i = 0; i < wordDataUsed; i++ )
			wordData[i] = ByteUtil.readChar(in);
		
		valueDataUsed = valueDataCapacity = ByteUtil.readInt(in);
		checkSize("value data size", valueDataUsed);
		valueData = new byte[valueDataUsed];
		for ( i = 0; i < valueDataUsed; i++ )
			valueData[i] = ByteUtil.readByte(in);
		
		for ( i = 0; i < bucketSize; i++ ) {
			if ( hashHeadPosition[i] < -1 || hashHeadPosition[i] >= used )
				throw new IOException("Invalid bucket head position : " + hashHeadPosition[i]);
		}
		for ( i = 0; i < used; i++ ) {
			// Requiring next[i] > i means chains only move forward, so a lookup walk can't loop
			// forever.
			if ( next[i] != -1 && (next[i] <= i || next[i] >= used) )
				throw new IOException("Invalid next position : " + next[i]);
		}
		checkPositions(wordPos, used, wordDataUsed);
		checkPositions(valuePos, used, valueDataUsed);
	}
	
	private static void checkSize(String name, int size) throws IOException {
		if ( size < 0 )
			throw new IOException("Invalid " + name + " : " + size);
	}
	
	private static void checkPositions(int[] positions, int count, int limit) throws IOException {
		// Starting previous at 0 also rejects a negative first offset.
		int previous = 0;
		for ( int i = 0; i < count; i++ ) {
			if ( positions[i] < previous || positions[i] > limit )
				throw new IOException("Invalid data position : " + positions[i]);
			previous = positions[i];
		}
	}

	/**
	 * Writes only the filled part of each array, with each count before its data; deserialize
	 * relies on this exact order.
	 */
	public void serialize(OutputStream out) throws IOException {
		int i;
		
		ByteUtil.writeInt(out, bucketSize);
		for ( i = 0; i < bucketSize; i++ )
			ByteUtil.writeInt(out, hashHeadPosition[i]);
		
		ByteUtil.writeInt(out, used);
		for ( i = 0; i < used; i++ )
			ByteUtil.writeInt(out, wordPos[i]);
		
		for ( i = 0; i < used; i++ )
			ByteUtil.writeInt(out, valuePos[i]);
		
		for ( i = 0; i < used; i++ )
			ByteUtil.writeInt(out, next[i]);
		
		ByteUtil.writeInt(out, wordDataUsed);
		for ( i = 0; i < wordDataUsed; i++ )
			ByteUtil.writeChar(out, wordData[i]);
		
		ByteUtil.writeInt(out, valueDataUsed);
		for ( i = 0; i < valueDataUsed; i++ )
			ByteUtil.writeByte(out, valueData[i]);		
	}
	
}
