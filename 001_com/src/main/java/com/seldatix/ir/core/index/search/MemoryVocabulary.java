package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.DynamicPostingFactoryCreator;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.dynamic.DynamicPosting;
import com.seldatix.ir.core.posting.dynamic.DynamicPostingFactory;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunHeader;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunWriter;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;

/**
 * RAM기반 vocabulary.
 *
 */
public class MemoryVocabulary extends BulkRunWriter {

  /*
   * 버켓 크기.
   */
  private final static int DEFAULT_BUCKET_SIZE  = 16 * 1024;

  /*
   * 해쉬값 시드 값.
   */
  private final static int HASH_SEED        = 1159241;

  /*
   * 버켓 크기.
   */
  private int         bucketSize;

  /*
   * 각 버켓 공간에 있는 사전의 제일 앞에 있는 키값의 위치.
   */
  private int[]       hashHeadPosition;

  /*
   * 다음 연결 위치.
   */
  private int[]       next;

  /*
   * 사전의 각 엔트리의 시작 위치.
   */
  private int[]       keyPos;

  /*
   * 포스팅.
   */
  private DynamicPosting[]   posting;

  /*
   * 포스팅 생성 팩토리.
   */
  private DynamicPostingFactory postingFactory;

  /*
   * 사전의 엔트리 용량.
   */
  private int         capacity;

  /*
   * 사전의 엔트리 사용량.
   */
  private int         used;

  /*
   * 엔트리 키.
   */
  private byte[]      keyData;

  /*
   * 엔트리 키 데이타 크기.
   */
  private int         keyDataCapacity;

  /*
   * 엔트리 키 사용량.
   */
  private int         keyDataUsed;

  /*
   * 해당 vocabulary의 occurance 값.
   */
  private int         nOccurance;

  /**
   * Uses BASE postings and 16384 buckets.
   */
  public MemoryVocabulary() {
    this(IndexPostingType.BASE, DEFAULT_BUCKET_SIZE);
  }

  public MemoryVocabulary(int bucketSize) {
    this(IndexPostingType.BASE, bucketSize);
  }

  public MemoryVocabulary(IndexPostingType indexType) {
    this(indexType, DEFAULT_BUCKET_SIZE);
  }

  /**
   * init runs before the factory is set. Every posting this vocabulary creates is an ascending
   * posting for indexType.
   */
  public MemoryVocabulary(IndexPostingType indexType, int bucketSize) {
    init(bucketSize);
    postingFactory = DynamicPostingFactoryCreator.createAscending(indexType);
  }

  /*
   * 내부 변수 초기화.
   */
  protected void init(){
    init(DEFAULT_BUCKET_SIZE);
  }

  /*
   * 내부 변수 초기화. 버켓은 반드시 처음에 지정하여 초기화 해야 함.
   */
  protected void init(int size) {
    // 버켓 크기 지정.
    bucketSize = size;

    // 엔트리 초기 크기 지정.
    capacity        = bucketSize;
    // Key bytes start at 4 per entry slot, so 16384 buckets give 65536 bytes. Key storage grows
    // apart from the entry arrays.
    keyDataCapacity = capacity * 4;
    used            = 0;
    keyDataUsed     = 0;

    // 사전 변수 초기화.
    hashHeadPosition = new int[bucketSize];
    // Entry arrays start at bucketSize slots and grow in getNextBucket. hashHeadPosition never
    // grows; longer chains take the extra entries.
    keyPos           = new int[capacity];
    keyData          = new byte[keyDataCapacity];
    next             = new int[capacity];
    posting          = new DynamicPosting[capacity];

    // 해시 버켓 초기화.
    for(int i = 0; i < bucketSize; i++) {
      // -1 marks an empty chain. It also ends a chain in next[].
      hashHeadPosition[i] = -1;
    }

    nOccurance = 0;
  }

  @Override
  public int nEntry() {
    // Entries whose posting was taken by a get...AndRemove call still count here, because their
    // slot and key are kept.
    return used;
  }

  /**
   * 해당 인덱스에 위치한 엔트리를 반환하고 vocabulary에서 삭제를 한다.
   *
   * @param index
   *
   * @return
   */
  public DynamicPosting getPostByIndexAndRemove(int index) {
    // Only the posting is cleared. The key and chain link stay, so a later add of the same key
    // finds this slot and creates a fresh posting.
    assert (index >= 0 && index < used) : ""+index+","+used;
    DynamicPosting ret = posting[index];
    posting[index] = null;
    return ret;
  }

  public void getKeyByIndex(int index, ByteVector vector) {
    assert (index >= 0 && index < used) : ""+index+","+used;
    byte[] key = keyData;
    int pos = keyPos[index];
    // Keys are stored back to back in entry order, so a key's length is the gap to the next
    // entry's start. The last entry ends at keyDataUsed.
    int wordLength = (index== used - 1 ? keyDataUsed : keyPos[index + 1]) - pos;
    vector.init(key, pos, wordLength);
  }

  public int occurance() {
    return nOccurance;
  }

  public final int addCharTerm(CharVector cv, IndexPosting indexPosting) throws IRException {
    return addCharTerm(cv.vector, cv.start, cv.length, indexPosting);
  }

  /**
   * 새로운 term을 추가한다. 만일 같은 term이 있다면 기존 엔트리의 posting에 추가한다.
   *
   * @param symbol
   * @param begin
   * @param length
   * @param indexPosting
   *
   * @return
   */
  public final int addCharTerm(char[] symbol, int begin, int length, IndexPosting indexPosting) throws IRException {

    // Returns the entry index. A repeated term always gets the same index.
    assert length > 0;

    // symbol의 해시값.
    int hashcode = bitwisehash(symbol, begin, length);
    int previous = -1;
    int current = hashHeadPosition[hashcode];

    // 같은 키를 가지고 있는 엔트리를 검색.
    while(current != -1 && !matchCharKey(symbol, begin, length, current)) {
      previous = current;
      current = next[current];
    }

    // A new key is linked at the tail of its chain. Only later hits move it to the head.
    if(current == -1) {
      // 신규 단어를 사전에 추가한다.
      current = getNextBucket();
      // getNextBucket must come before storing the key. keyPos has to increase with the entry
      // index, or every derived key length breaks.
      storeCharKey(current, symbol, begin, length);
      next[current] = -1;
      if (previous == -1) {
        hashHeadPosition[hashcode] = current;
      }
      else {
        next[previous] = current;
      }
    }
    else if (previous != -1){
      // 자주 검색되는 키를 앞으로 빼준다.
      next[previous] = next[current];
      next[current] = hashHeadPosition[hashcode];
      hashHeadPosition[hashcode] = current;
    }

    // The posting is null on the first add, or after it was removed or taken.
    if (posting[current] == null){ //ASC or DESC 별 posting 생성 

      posting[current] = postingFactory.create();
    } 
    // nOccurance grows by whatever accept reports, not by one per call.
    nOccurance += indexPosting.accept(posting[current]);

    return current;
  }

  /**
   * Shares the table with addCharTerm. A char term matches its big-endian two-byte form, so both
   * entry points reach the same entry.
   */
  public final int addByteTerm(byte[] symbol, int begin, int length, IndexPosting indexPosting) throws IRException {

    assert length > 0;

    // symbol의 해시값.
    int hashcode = bitwisehash(symbol, begin, length);
    int previous = -1;
    int current = hashHeadPosition[hashcode];

    // 같은 키를 가지고 있는 엔트리를 검색.
    while(current != -1 && !matchByteKey(symbol, begin, length, current)) {
      previous = current;
      current = next[current];
    }

    if(current == -1) {
      // 신규 단어를 사전에 추가한다.
      current = getNextBucket();
      storeByteKey(current, symbol, begin, length);
      next[current] = -1;
      if (previous == -1) {
        hashHeadPosition[hashcode] = current;
      }
      else {
        next[previous] = current;
      }
    }
    else if (previous != -1){
      // 자주 검색되는 키를 앞으로 빼준다.
      next[previous] = next[current];
      next[current] = hashHeadPosition[hashcode];
      hashHeadPosition[hashcode] = current;
    }

    if (posting[current] == null)
    {

      posting[current] = postingFactory.create();
    } 
    nOccurance += indexPosting.accept(posting[current]);

    return current;
  }

  /**
   * 해당 symbol를 삭제하고 해당 symbol의 posting을 return한다.
   *
   * @param symbol
   * @param begin
   * @param length
   *
   * @return null은 삭제할 값이 없는 경우.
   */
  public DynamicPosting getBytePostAndRemove(byte[] symbol, int begin, int length) {

    assert length > 0;

    // symbol의 해시값.
    int hashcode = bitwisehash(symbol, begin, length);
    int previous = -1;
    int current = hashHeadPosition[hashcode];
    assert (current >= -1 && current < used) : "1,"+current+","+used;

    // 같은 키를 가지고 있는 엔트리를 검색.
    while(current != -1 && !matchByteKey(symbol, begin, length, current)) {
      previous = current;
      current = next[current];
      assert (current >= -1 && current < used) : "2,"+current+","+used;
    }

    // 삭제할 값이 없다.
    if(current == -1) return null;
    // 노드 이동.
    if (previous != -1){
      next[previous] = next[current];
      next[current] = hashHeadPosition[hashcode];
      hashHeadPosition[hashcode] = current;
      assert (current >= -1 && current < used) : "4,"+current+","+used;
    }
    // A hit is also moved to the chain head, as in the add methods.
    DynamicPosting ret = posting[current];

    // posting이 이미 제거된 엔트리는 null을 반환한다.
    if (ret == null) return null;
    nOccurance -= ret.length();

    // The key stays in the table; only its posting is detached.
    posting[current] = null;
    return ret;
  }

  /**
   * 해시 버켓에 위치한 링크의 개수를 구한다.
   *
   * @return
   */
  public int[] calcDepth() {
    int[] result = new int[bucketSize];

    for (int i = 0; i < bucketSize; i++) {
      int count = 0;
      int current = hashHeadPosition[i];
      while(current != -1) {
        current = next[current];
        ++count;
      }
      result[i] = count;
    }
    return result;
  }

  /**
   * 해시 버켓에 위치한 링크의 개수를 구해서 출력한다.
   */
  public void printBalance() {
    int curDepth;
    double optDepth;
    double b;
    double transdepth;
    int idiff;
    int[] depth = calcDepth();
    // Mean chain length, e.g. 20000 entries over 16384 buckets gives about 1.22.
    optDepth = (double)used / (double)depth.length;

    b = 0.0;
    // 사용된 링크들의 길이를 통해 판단한다.
    int[] counter = new int[7];
    for (int i = 0; i < depth.length; i++) {
      curDepth = depth[i];
      // 표준편차
      transdepth = curDepth - optDepth;
      b += Math.abs(transdepth) * Math.abs(transdepth);

      // 시스템의 출력을 정리하기 위하여
      if(transdepth < 0) {
        // Truncation toward zero puts distances within 1 of the mean in counter[3]. For example,
        // -1.5 becomes (int)(-0.5) = 0.
        idiff = (int)(transdepth + 1.0);
        if(idiff < -3) {
          idiff = -3;
        }
      } else {
        idiff = (int)(transdepth - 1.0);
        if(idiff > 3) {
          idiff = 3;
        }
      }
      // idiff is clamped to -3..3 and shifted by 3 to index counter.
      ++counter[idiff + 3];
    }
    b /= (double)depth.length;
    // Square root of the mean squared distance is the population standard deviation of chain
    // lengths.
    b = Math.sqrt(b);
    System.out.println("Tested Size = " + used);
    System.out.println("Optimal Depth = " + optDepth);
    System.out.println("Number of Buckets = " + depth.length);
    System.out.println("deviation = " + b);
    System.out.println("Buckets in      depth distance < -3 = " + counter[0] + "(" + (double)counter[0]*100.0/depth.length + "%)");
    System.out.println("Buckets in -3 < depth distance < -2 = " + counter[1] + "(" + (double)counter[1]*100.0/depth.length + "%)");
    System.out.println("Buckets in -2 < depth distance < -1 = " + counter[2] + "(" + (double)counter[2]*100.0/depth.length + "%)");
    System.out.println("Buckets in -1 < depth distance < +1 = " + counter[3] + "(" + (double)counter[3]*100.0/depth.length + "%)");
    System.out.println("Buckets in +1 < depth distance < +2 = " + counter[4] + "(" + (double)counter[4]*100.0/depth.length + "%)");
    System.out.println("Buckets in +2 < depth distance < +3 = " + counter[5] + "(" + (double)counter[5]*100.0/depth.length + "%)");
    System.out.println("Buckets in +3 < depth distance      = " + counter[6] + "(" + (double)counter[6]*100.0/depth.length + "%)");
  }

  /**
   * 사전의 다음 버켓을 반환한다.
   *
   * @return 사전의 버켓 위치.
   */
  private int getNextBucket() {
    if(used >= capacity) {
      // Grows by 20%, e.g. 16384 to 19660. Only the first used slots are copied.
      capacity = (int) (capacity * 1.2);
      int[] newWordPos       = new int[capacity];
      System.arraycopy(keyPos, 0, newWordPos, 0, used);

      int[] newNext          = new int[capacity];
      System.arraycopy(next, 0, newNext, 0, used);

      DynamicPosting[] newPosting = new DynamicPosting[capacity];
      System.arraycopy(posting, 0, newPosting, 0, used);

      keyPos      = newWordPos;
      next        = newNext;
      posting     = newPosting;
    }

    return used++;
  }

  /**
   * Byte key 값의 해시값을 구한다.
   *
   * @param key
   * @param begin
   * @param length
   *
   * @return
   */
  private int bitwisehash(byte[] key, int begin, int length)
  {
    int h = HASH_SEED;
    for (int i = begin; i < begin + length; ++i)
      h ^= (h << 5) + (0xFF & key[i]) + (h >> 2);
    // Hashes are kept in 0..bucketSize-1.
    return (h & 0x7FFFFFFF) % bucketSize;
  }

  /**
   * 키 값의 해시값을 구한다.
   *
   * @param key
   * @param begin
   * @param length
   *
   * @return
   */
  private int bitwisehash(char[] key, int begin, int length)
  {
    int h = HASH_SEED;
    for (int i = begin; i < begin + length; ++i){
      // High byte first, then low byte, in the same order storeCharKey writes them. So a char key
      // hashes the same as its byte encoding.
      h ^= (h << 5) + ((key[i] & 0xFF00) >>> 8) + (h >> 2);
      h ^= (h << 5) + (0xFF & key[i]) + (h >> 2);
    }
    return (h & 0x7FFFFFFF) % bucketSize;
  }

  @Override
  public int approximateSize() {

    int postingSize = 0;
    // Scans every slot up to capacity; empty or removed slots are skipped.
    for (int i = 0; i < posting.length; i++) {
      if (posting[i] != null) {
        postingSize += posting[i].byteSize();
      }
    }

    // Rough estimate that also counts 2 bytes per occurrence.
    int approximateSize =
      (bucketSize * 4) + // hashHeadPosition
      (capacity * 4) + // keyPos
      (capacity * 4) + // next
      postingSize +
      keyDataCapacity + // keyData
      (nOccurance * 2);
    return approximateSize;
  }

  /**
   * 수집된 사전의 키가 일치하는지 검사한다.
   *
   * @param key
   * @param begin
   * @param length
   * @param wordID
   */
  private boolean matchByteKey(byte key[], int begin, int length, int wordID) {
    assert (wordID >= 0 && wordID < used) : wordID+","+used;
    int pos = keyPos[wordID];
    int wordLength = (wordID == used - 1 ? keyDataUsed : keyPos[wordID + 1]) - pos;

    // Lengths are compared first, so a key that is a prefix of another never matches it.
    if (length == wordLength) {
      for(int i = 0; i < length; ++i){
        if(key[begin + i] != keyData[pos + i]){
          return false;
        }
      }
      return true;
    }

    return false;
  }

  /**
   * 사전의 키를 저장한다.
   *
   * @param currentLink
   * @param key
   * @param begin
   * @param length
   */
  private void storeByteKey(int currentLink, byte[] key, int begin, int length) {
    // Grows by 20% once, when the new key would reach the current capacity.
    if(keyDataUsed + length >= keyDataCapacity) {
      keyDataCapacity = (int)(keyDataCapacity * 1.2);
      byte[] newWordData = new byte[keyDataCapacity];
      System.arraycopy(keyData, 0, newWordData, 0, keyDataUsed);
      keyData = newWordData;
    }

    keyPos[currentLink] = keyDataUsed;
    for(int i = 0; i < length; i++) {
      keyData[keyDataUsed] = key[begin + i];
      keyDataUsed++;
    }
  }

  /**
   * 수집된 사전의 키가 일치하는지 검사한다.
   *
   * @param key
   * @param begin
   * @param length
   * @param wordID
   */
  private boolean matchCharKey(char key[], int begin, int length, int wordID) {
    assert (wordID >= 0 && wordID < used) : wordID+","+used;
    int pos = keyPos[wordID];
    int wordLength = (wordID == used - 1 ? keyDataUsed : keyPos[wordID + 1]) - pos;

    // Each stored char takes two bytes.
    if (length*2 == wordLength) {
      for(int i = 0; i < length; ++i){
        char chkey = key[begin + i];
        if(((chkey & 0xFF00) >>> 8) != (0xFF & keyData[pos++])) {
          return false;
        }
        if((chkey & 0xFF) != (0xFF & keyData[pos++])) {
          return false;
        }
      }
      return true;
    }

    return false;
  }

  /**
   * 사전의 키를 저장한다.
   *
   * @param currentLink
   * @param key
   * @param begin
   * @param length
   */
  private void storeCharKey(int currentLink, char[] key, int begin, int length) {
    if(keyDataUsed + length*2 >= keyDataCapacity) {
      keyDataCapacity = (int)(keyDataCapacity * 1.2);
      byte[] newWordData = new byte[keyDataCapacity];
      System.arraycopy(keyData, 0, newWordData, 0, keyDataUsed);
      keyData = newWordData;
    }

    keyPos[currentLink] = keyDataUsed;
    for(int i = 0; i < length; i++) {
      char chkey = key[begin + i];
      // 상위바이트를 먼저 인코딩한다.
      keyData[keyDataUsed++] = (byte) ((chkey & 0xFF00) >>> 8);
      keyData[keyDataUsed++] = (byte) (chkey & 0xFF);
    }
  }

  /**
   * 사전의 모든 엔트리를 사전 순서로 정렬해서 저장한다.
   */
  @Override
  protected void writeAllEntry() throws IRException {
    // 정렬을 위해서 sort array의 인덱스값을 지정한다.
    int indexes[] = new int[used];
    // Sorts a permutation of entry indexes; keys and postings stay in place.
    for (int index=0; index < used; index++) indexes[index] = index;

    try {
      // 사전의 키 순서로 정렬한다.
      sort(indexes, 0, used);
    } catch (java.lang.StackOverflowError e) {
      // The sort is recursive, so very deep partitions are reported as an IRException.
      throw new IRException("StackOverFlowError is occurred during sorting entries.");
    }

    try {
      // 정렬된 순서대로 Run 파일에 쓴다.
      for (int i = 0; i < used; i++) {
        int current = indexes[i];
        int pos = keyPos[current];
        int keyLength = (current == used - 1 ? keyDataUsed : keyPos[current + 1]) - pos;
        // Strictly ascending order holds because each key is stored once.
        assert ( i == 0 || compKey(indexes[i-1], indexes[i]) < 0) : ""+i;
        BulkRunHeader.writeKey(out, keyData, pos, keyLength);
        if (posting[current] == null) posting[current] = postingFactory.create();
        posting[current].writeTo(out);
        // Keys are kept and each gets an empty posting, so the next run starts with no postings.
        posting[current] = postingFactory.create(); //이어서 쓸 때는 항상 새 posting.
      }
    } catch (IOException e) {
      throw new IRException("Cannot write MemoryVocabulary entries.", e);
    }
  }

  /**
   * 두 키값의 크기를 비교한다.
   *
   * @param a
   * @param b
   *
   * @return
   */
  private int compKey(int a, int b) {
    assert a < used && b < used;

    int ap = keyPos[a];
    int al = (a== used - 1 ? keyDataUsed : keyPos[a + 1]) - ap;

    int bp = keyPos[b];
    int bl = (b== used - 1 ? keyDataUsed : keyPos[b + 1]) - bp;

    int len = al > bl ? bl : al;
    for (int i=0; i < len; i++) {
      // Bytes are compared unsigned, so 0x80 and above sort after ASCII.
      if (keyData[ap+i] != keyData[bp+i])
        return ((keyData[ap+i] & 0xFF) - (keyData[bp+i] & 0xFF));
    }

    // On a shared prefix the shorter key sorts first, e.g. "ab" before "abc".
    if (al == bl) return 0;
    else if (al == len) return -1;
    else return 1;
  }

  /**
   * 문자열이 오름차순으로 정렬하는 함수이다. qsort로 되어 있다.
   *
   * 기본 sort 함수에서 호출한다.
   *
   * @param x
   * @param off
   * @param len
   */
  private void sort(int x[], int off, int len) {
    int[] parm = new int[2];

    if(subSort(x, off, len, parm)) { // true 인 경우 계속 recursive sort 를 실행하지만 false 인 경우 return 한다.
      if(parm[0] > 1) {
        // A new array is needed here, because parm[1] is still read after this call returns.
        sort(x, off, parm[0], new int[2]);
      }
      if(parm[1] > 1) {
        // parm can be reused, since both of its values have already been read.
        sort(x, off + len - parm[1], parm[1], parm);
      }
    }
  }

  /**
   * 문자열이 오름차순으로 정렬하는 함수이다. qsort로 되어 있다.
   *
   * 재귀호출을 위해서 사용한다.
   *
   * @param x
   * @param off
   * @param len
   * @param parm
   */
  private void sort(int x[], int off, int len, int[] parm) {
    if(subSort(x, off, len, parm)) { // true 인 경우 계속 recursive sort 를 실행하지만 false 인 경우 return 한다.
      if(parm[0] > 1) {
        sort(x, off, parm[0], new int[2]);
      }
      if(parm[1] > 1) {
        sort(x, off + len - parm[1], parm[1], parm);
      }
    }
  }

  /**
   * x배열을 quick sort하기 위하여 값들을 조정한다.
   *
   * 즉 < pivot, == pivot, > pivot 값의 정렬을 위하여 가장 왼쪽과 오른쪽의 값들을 처리한다.
   * 길이가 7 미만이면 삽입 정렬로 끝낸다.
   *
   * @param x
   * @param off
   * @param len
   * @param parm 0 : < pivot 구간의 길이
   * 1 : > pivot 구간의 길이
   *
   * @return 더 sort를 실행해야 하는지 여부
   */
  private boolean subSort(int[] x, int off, int len, int[] parm) {
    int a;
    int b;

    int n;
    int pivot;
    int pivotPosition;
    int r;

    // Runs under 7 are finished by insertion sort with no further recursion.
    if (len < 7) {
      for (int i=off; i < len + off; i++){
        for (int j=i; j > off && compKey(x[j-1], x[j]) > 0; j--) {
          swap(x, j, j-1);
        }
      }

      return false;
    }

    // median 방식으로 pivot 선택
    pivotPosition = off + (len >> 1);

    // Length 7 pivots on the middle element. Above 7 it takes the median of first, middle and
    // last. Above 40 each of those is itself a median of three spaced len/8 apart, e.g. r = 10 for
    // len 80.
    if (len > 7) {
      int pl = off;
      n = off + len - 1;
      if (len > 40) {        
        r = len / 8;
        pl = med3(x, pl,     pl + r, pl + (2 * r));
        pivotPosition = med3(x, pivotPosition - r, pivotPosition, pivotPosition + r);
        n = med3(x, n - (2 * r), n - r, n);
      }
      pivotPosition = med3(x, pl, pivotPosition, n);
    }

    pivot = x[pivotPosition];
    a = b = off;
    int c, d;
    c = d = off + len - 1;
    while (true) {
      // x[b] == pivot compares entry indexes, not keys. Keys are unique, so only the pivot's own
      // slot matches.
      while (b <= c && compKey(x[b], pivot) <= 0) { // x[b] 값이 pivot보다 작거나 같은 동안 b position을 증가하면서
                           // 만일 pivot과 같다면 왼쪽 배열의 구간에 저장한다.
        if (x[b] == pivot) {
          swap (x, a++, b);
        }
        b++;
      }

      while (c >= b && compKey(x[c], pivot) >= 0) { // x[c] 값이 pivot보다 크거나 같은 동안 c position을 감소하면서
                            // 만일 pivot과 같다면 오른쪽 배열의 구간에 저장한다.
        if (x[c] == pivot) {
          swap(x, c, d--);
        }
        c--;
      }

      // 만일 b가 c보다 크다면(즉, position이 마주쳤다면) 왼쪽과 오른쪽에 위치한 구간을 교환한다(재사용 한다).
      if (b > c) {
        break;
      }

      // x[b]의 값이 pivot보다 크거나 x[c]의 값이 pivot보다 작다면 x[b]와 x[c]의 값을 교환한다.
      swap(x, b++, c--);
    }

    // swap
    n = off + len;
    // Moves the equal-to-pivot runs from both ends into the middle, between the smaller and larger
    // parts.
    r = Math.min(a - off, b - a);
    vecswap(x, off, b - r, r);
    r = Math.min(d - c, n - d - 1);
    vecswap(x, b, n - r, r);

    // The smaller part starts at off. The larger part ends at off + len.
    parm[0] = b - a; // < pivot 구간의 길이
    parm[1] = d - c; // > pivot 구간의 길이

    return true;
  }

  private void swap(int x[], int a, int b) {
    int t = x[a];
    x[a] = x[b];
    x[b] = t;
  }

  private void vecswap(int x[], int a, int b, int n) {
    for (int i=0; i < n; i++, a++, b++) {
      swap(x, a, b);
    }
  }

  private int med3(int x[], int a, int b, int c) {
    return (compKey(x[a], x[b]) < 0 ? (compKey(x[b], x[c]) < 0 ? b : compKey(x[a], x[c]) < 0 ? c : a) : (compKey(x[b], x[c]) > 0 ? b : compKey(x[a], x[c]) > 0 ? c : a));
  }

}
