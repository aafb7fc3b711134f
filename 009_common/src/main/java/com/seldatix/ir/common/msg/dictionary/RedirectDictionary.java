/*
 * Maps upper-cased keywords to byte values through a chained hash table built from parallel int
 * arrays instead of node objects. add hashes the keyword, walks that bucket's chain through next,
 * then appends the word chars to wordData and the value bytes to valueData, recording their
 * offsets in wordPos and valuePos under one shared entry index. Entries are only ever appended, so
 * an entry's length is the gap to the next entry's offset, or to the used count for the last
 * entry; matchWord, getRaw and printEntries all rely on this. serialize writes these arrays, and
 * deserialize reads them back in the same order and runs checkStructure before they are used.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.commons.type.CharArrayUtil;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class RedirectDictionary extends Transmitable {

  /** 
   * 기본 버킷 사이즈
   */
  public static final int DEFAULT_BUCKET_SIZE = 16*1024;

  /**
   * 해쉬 시드
   */
  private static final int HASH_SEED = 1159241;

  /** 
   * 버킷 사이즈 
   */
  private int bucketSize;

  /** 
   * 버킷의 링크 위치 배열(hashHeadPosition : startPosition)
   */
  private int[] hashHeadPosition;

  /** 
   * word의 위치 배열
   */
  private int[] wordPos;

  /** 
   * value의 위치 배열 (Synonym 사전의 경우 : 유의어 정보, 팝업사전의 경우 : 색인어 혹은 제외어에 대한 URL 정보......)
   */
  private int[] valuePos;

  /** 
   * 다음 단어의 위치 배열
   */
  private int[] next;

  /** 
   * 할당된 capacity 크기
   */
  private int capacity;

  /** 
   * 사용한 capacity 크기
   */
  private int used;

  /** 
   * word 데이타
   */
  private char[] wordData;

  /** 
   * capacity 크기
   */
  private int wordDataCapacity;

  /** 
   * 사용한 capacity 크기
   */
  private int wordDataUsed;

  /** 
   * value 데이타 (Synonym 사전의 경우 : 유의어 정보, 팝업사전의 경우 : 색인어 혹은 제외어에 대한 URL 정보......)
   */
  private byte[] valueData;

  /** 
   * capacity 크기
   */
  private int valueDataCapacity;

  /** 
   * 사용한 capacity 크기
   */
  private int valueDataUsed;

  public static final String KEYWORD_DELIMITER = ",";

  public static final String URL_DELIMITER     = "&|";
  public static final String URL_FILE_DELIMITER     = "&amp;|";
  
  /**
   * Allocates no arrays, so the instance must go through init or deserialize before add, get or
   * serialize.
   */
  public RedirectDictionary() {
  }
  
  public RedirectDictionary(int bucketSize) {
    init(bucketSize);
  }

  /**
   * Sizes start at one entry per bucket, three word chars and thirty value bytes per entry; with
   * DEFAULT_BUCKET_SIZE of 16384 that is 49152 chars and 491520 bytes.
   */
  protected void init(int bucketSize) {
    // A zero size would make the modulo in bitwisehash divide by zero, so it is raised to 1.
    if (bucketSize == 0){
      bucketSize = 1;
    }
    
    this.bucketSize = bucketSize;

    this.capacity = this.bucketSize;
    this.wordDataCapacity = this.capacity*3;
    this.valueDataCapacity = this.capacity*30;
    
    used = 0;
    wordDataUsed = 0;
    valueDataUsed = 0;
    
    hashHeadPosition = new int[bucketSize];
    wordPos = new int[capacity];
    valuePos = new int[capacity];
    next = new int[capacity];
    
    wordData = new char[wordDataCapacity];
    valueData = new byte[valueDataCapacity];
    
    // -1 marks an empty bucket, and every chain walk stops at -1.
    for (int i=0; i<bucketSize; i++){
      hashHeadPosition[i] = -1;
    }
  }

  public final void add(char[] key, long startTime, long endTime, char[] value) throws IOException {
    // Wraps one time window and one value as a single-entry element in byte form; a null value
    // makes createBytes count zero entries.
    byte[] byteArray = RedirectElement.createBytes(new long[] {startTime}, new long[] {endTime}, new char[][] {value});
    add(key, byteArray);
  }

  public final void add(char[] key, byte[] values) {
    // Null values are ignored and nothing is stored.
    if (null == values) {
      return;
    }

    add(key, values, 0, values.length);
  }

  /**
   * 키워드(대문자로 변환)와 value 배열의 구간을 사전에 추가한다.
   * 
   * @param keyword
   * @param valueArray
   * @param begin
   * @param length
   */
  private void add(char[] keyword, byte[] valueArray, int begin, int length) {
    assert (keyword.length > 0);

    // Keys are stored upper-cased and getRaw upper-cases the lookup text too, so lookups ignore
    // case.
    keyword = CharUtil.toUpperCase(keyword);

    int hashValue = bitwisehash(keyword, 0, keyword.length);
    
    int currentLink, previousLink;
    previousLink = -1;
    currentLink = hashHeadPosition[hashValue];

    assert (-1 <= currentLink && currentLink < used) : "1,"+currentLink+","+used;
    
    // Walks the chain and remembers the previous entry, so a new entry can be linked at the tail.
    while (currentLink != -1 && !matchWord(keyword, 0, keyword.length, currentLink)) {
      previousLink = currentLink;
      currentLink = next[currentLink];
      assert (-1 <= currentLink && currentLink < used) : "2,"+currentLink+","+used;
    }

    if (currentLink == -1) {

      // getNextBucket hands out the next free index, so the new entry's word, value and link share
      // one index that is higher than any earlier entry; this keeps offsets ascending and next
      // links pointing forward, as checkStructure requires.
      currentLink = getNextBucket();
      storeWord(currentLink, keyword, 0, keyword.length);
      next[currentLink] = -1;

      if (previousLink == -1) {
        hashHeadPosition[hashValue] = currentLink;
      } else {
        next[previousLink] = currentLink;
      }
      
      // Must follow storeWord for the same entry so that valueData stays in entry order and the
      // gap-based lengths hold.
      storeValue(currentLink, valueArray, begin, length);
      
      assert (-1 <= currentLink && currentLink < used) : "3,"+currentLink+","+used;
    } else {
      // A duplicate key keeps its first value; the new value is dropped and only a message is
      // printed.
      System.out.println("Cannot use duplicated word as a key : " + new String(keyword, 0, keyword.length));
    }
  }

  public RedirectElement get(String symbol) throws IOException {
    return get(symbol.toCharArray(), 0, symbol.length());
  }

  /**
   * Reads an int count, then for each entry a variable-byte start time, a variable-byte end time
   * and a char array. Returns null when the key is absent.
   */
  public RedirectElement get(char[] symbol, int begin, int length) throws IOException {
    byte[] values = getRaw(symbol, begin, length);
    if (null == values) {
      return null;
    }

    ByteArrayInputStream in = new ByteArrayInputStream(values);

    int size = ByteUtil.readInt(in);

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

  /**
   * get data on cursor position
   * @param symbol
   * @param begin
   * @param length
   * @return
   */
  public byte[] getRaw(char[] symbol, int begin, int length) {
    assert (length > 0);

    symbol = CharUtil.getUpperCase(symbol, begin, length);

    int hashValue = bitwisehash(symbol, begin, length);
    int currentLink;
    currentLink = hashHeadPosition[hashValue];
    
    assert (-1 <= currentLink && currentLink < used) : "1,"+currentLink+","+used;
    
    // Same chain walk as add, but nothing is written.
    while (currentLink != -1 && !matchWord(symbol, begin, length, currentLink)) {
      currentLink = next[currentLink];
      assert (-1 <= currentLink && currentLink < used) : "2,"+currentLink+","+used;
    }

    if (currentLink == -1) {
      return null;

    } else {
      // The value length is the gap to the next entry's offset, and for the last entry it runs to
      // valueDataUsed. Example: offsets 0, 12 and 30 with valueDataUsed 41 give lengths 12, 18 and
      // 11.
      int vPos = valuePos[currentLink];
      int vLength;
      if (currentLink == used -1) {
        vLength = valueDataUsed - vPos;
      } else {
        vLength = valuePos[currentLink+1] - vPos;
      }
      // The bytes are copied, so callers never share valueData.
      byte[] value = new byte[vLength];
      System.arraycopy(valueData, vPos, value, 0, vLength);

      return value;
    }
  }

  /**
   * Grows the three per-entry arrays by 20 percent with at least one new slot: 100 becomes 120,
   * and 1 becomes 2 because 1.2 truncates to 1. Only the first used slots are copied.
   */
  private int getNextBucket() {

    if (used >= capacity) {

      capacity = Math.max(capacity + 1, (int) (capacity * 1.2));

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
   * Mixes each char into h with shifts, then clears the sign bit before the modulo so the result
   * lies between 0 and bucketSize-1.
   */
  private int bitwisehash(char[] word, int begin, int length) {
    int h = HASH_SEED;
    for (int i = begin; i < begin + length; i++) {
      h ^= ((h << 5) + word[i] + (h >> 2));
    }
    return (h & 0x7fffffff) % bucketSize;
  }

  /**
   * Prints each entry as its bucket index and word, bucket by bucket in chain order.
   */
  public void printEntries() {

    int length;
    int pos;

    int position;
    for (int i = 0; i < bucketSize; i++) {

      position = hashHeadPosition[i];
      while (position != -1) {

        pos = wordPos[position];
        if (position == (used - 1)) {
          length = wordDataUsed - pos;
        } else {
          length = wordPos[position + 1] - pos;
        }

        System.out.println(i + " : " + new String(wordData, pos, length));

        position = next[position];
      }
    }
  }

  /**
   * Compares lengths first, derived from the next entry's offset or from wordDataUsed for the last
   * entry, then compares chars one by one.
   */
  private boolean matchWord(char[] symbol, int begin, int length, int wordID) {

    assert (0 <= wordID && wordID < used) : wordID+","+used;

    int pos = wordPos[wordID];
    int wordLength;

    if (wordID == (used - 1)) {
      wordLength = wordDataUsed - pos;
    } else {
      wordLength = wordPos[wordID + 1] - pos;
    }

    if (length == wordLength) {
      int idxS = begin;
      int idxW = pos;
      for (int i = 0; i < length; i++) {
        if (symbol[idxS + i] != wordData[idxW + i]) {
          return false;
        }
      }
      return true;
    }

    return false;
  }

  private void storeWord(int currentLink, char[] symbol, int begin, int length) {
    // Grows to 1.2 times the needed size: 100 chars used plus a 20-char word gives 144. The >=
    // test also grows when the word would fill the array exactly.
    if (wordDataUsed + length >= wordDataCapacity) {
      wordDataCapacity = (int) ((wordDataUsed + length) * 1.2);
      
      char[] newWordData = new char[wordDataCapacity];
      System.arraycopy(wordData, 0, newWordData, 0, wordDataUsed);
      
      wordData = newWordData;
    }

    wordPos[currentLink] = wordDataUsed;
    for (int i = 0; i < length; i++) {
      wordData[wordDataUsed++] = symbol[begin + i];
    }
  }

  private void storeValue(int currentLink, byte[] value, int begin, int length) {
    if (valueDataUsed + length >= valueDataCapacity) {
      valueDataCapacity = (int) ((valueDataUsed + length) * 1.2);
      
      byte[] newValueData = new byte[valueDataCapacity];
      System.arraycopy(valueData, 0, newValueData, 0, valueDataUsed);

      valueData = newValueData;
    }
    
    valuePos[currentLink] = valueDataUsed;
    for (int i = 0; i < length; i++) {
      valueData[valueDataUsed++] = value[begin + i];
    }
    value = null;
  }

  public boolean isNull() {
    return false;
  }

  /**
   * Layout: bucketSize and its head links, then used followed by wordPos, valuePos and next, then
   * wordDataUsed and the chars, then valueDataUsed and the bytes. deserialize must read in exactly
   * this order.
   */
  public void serialize(OutputStream os) throws IOException {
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

  public void deserialize(InputStream is) throws IOException {
    bucketSize = ByteUtil.readInt(is);

    hashHeadPosition = readInts(is, bucketSize);
    
    used = ByteUtil.readInt(is);
    // Capacities are set to the stored counts, so the first add after loading grows each array.
    capacity = used;
    wordPos = readInts(is, used);
    
    valuePos = readInts(is, used);
    
    next = readInts(is, used);

    wordDataUsed = ByteUtil.readInt(is);
    wordDataCapacity = wordDataUsed;
    wordData = readChars(is, wordDataUsed);

    valueDataUsed = ByteUtil.readInt(is);
    valueDataCapacity = valueDataUsed;
    valueData = readBytes(is, valueDataUsed);

    // Runs before any lookup can follow a link read from the stream.
    checkStructure();
  }

  private static void checkCount(int count) throws IOException {
    if (count < 0) {
      throw new IOException("Invalid size : " + count);
    }
  }

  /**
   * Starts with at most DEFAULT_BUCKET_SIZE slots and doubles up to count as values arrive, so a
   * large count only allocates as far as values are actually read. Example: count 40000 grows
   * 16384, 32768, 40000. Long arithmetic keeps the doubling from overflowing int, and checkCount
   * rejects a negative count.
   */
  private static int[] readInts(InputStream is, int count) throws IOException {
    checkCount(count);
    int[] values = new int[Math.min(count, DEFAULT_BUCKET_SIZE)];
    for (int i = 0; i < count; i++) {
      if (i == values.length) {
        values = Arrays.copyOf(values, (int) Math.min((long) count, values.length * 2L));
      }
      values[i] = ByteUtil.readInt(is);
    }
    return values;
  }

  private static char[] readChars(InputStream is, int count) throws IOException {
    checkCount(count);
    char[] values = new char[Math.min(count, DEFAULT_BUCKET_SIZE)];
    for (int i = 0; i < count; i++) {
      if (i == values.length) {
        values = Arrays.copyOf(values, (int) Math.min((long) count, values.length * 2L));
      }
      values[i] = ByteUtil.readChar(is);
    }
    return values;
  }

  private static byte[] readBytes(InputStream is, int count) throws IOException {
    checkCount(count);
    byte[] values = new byte[Math.min(count, DEFAULT_BUCKET_SIZE)];
    for (int i = 0; i < count; i++) {
      if (i == values.length) {
        values = Arrays.copyOf(values, (int) Math.min((long) count, values.length * 2L));
      }
      values[i] = ByteUtil.readByte(is);
    }
    return values;
  }

  /**
   * Head links must be -1 or below used. Each next link must be -1 or point to a higher index,
   * which rules out cycles. Each word and value offset must be non-negative and no larger than
   * where the next entry starts, so derived lengths are never negative.
   */
  private void checkStructure() throws IOException {
    for (int i = 0; i < bucketSize; i++) {
      if (hashHeadPosition[i] < -1 || hashHeadPosition[i] >= used) {
        throw new IOException("Invalid bucket link : " + hashHeadPosition[i]);
      }
    }
    for (int i = 0; i < used; i++) {
      if (next[i] != -1 && (next[i] <= i || next[i] >= used)) {
        throw new IOException("Invalid next link : " + next[i]);
      }
      int wordEnd = (i == used - 1) ? wordDataUsed : wordPos[i + 1];
      if (wordPos[i] < 0 || wordPos[i] > wordEnd) {
        throw new IOException("Invalid word position : " + wordPos[i]);
      }
      int valueEnd = (i == used - 1) ? valueDataUsed : valuePos[i + 1];
      if (valuePos[i] < 0 || valuePos[i] > valueEnd) {
        throw new IOException("Invalid value position : " + valuePos[i]);
      }
    }
  }

  /**
   * Returns an empty instance with no arrays allocated.
   */
  public Transmitable getInstance() {
    return new RedirectDictionary();
  }

  static Class cachedClass;

  /**
   * 입력된 (,)로 구분된 문자열을 키워드 배열로 반환.
   * @param strKeywords
   * @return
   */
  public static char[][] splitKeyword(String strKeywords) {
    // A null string gives null.
    if (strKeywords == null)
      return null;
    
    // split takes a regular expression, in which a comma has no special meaning; trailing empty
    // pieces are dropped, so "A,B," gives two keywords.
    String[] keywords = strKeywords.split(RedirectDictionary.KEYWORD_DELIMITER);
    
    char[][] keywordsChar = new char[keywords.length][];
    for (int i = 0; i < keywords.length; i++) {
      char[] ca = keywords[i].toCharArray();
      CharArrayUtil.toUpperCase(ca);
      // Trimming after upper-casing removes spaces around commas, so " a , b" gives "A" and "B".
      ca = CharArrayUtil.trim(ca);
      keywordsChar[i] = ca;
    }
    
    return keywordsChar;
  }
}
