/*
 * Keeps a chained hash table from uppercased keywords to byte values, each value being the
 * serialized form of a ClickDocumentRankingFeedbackElement. Every key takes one slot whose id
 * indexes the parallel arrays wordPos, valuePos and next. Key chars and value bytes are appended
 * end to end in wordData and valueData, so a slot's length is the gap to the next slot's start, or
 * to the used counter for the last slot. add turns feedback into bytes and inserts it; get finds
 * the slot again and builds an element from a copy of its bytes; serialize and deserialize move
 * the whole table through a stream.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.common.msg.feedback.ClickDocumentRankingFeedbackElement;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class ClickDocumentRankingEntry extends Transmitable 
{
    /**
     * Default initial bucket count, which the dictionary's no-argument constructor also passes on.
     */
    public static final int DEFAULT_BUCKET_SIZE = 16384; //(int)(256*256*0.25)

    /**
     * Starting value of the running hash in bitwisehash.
     */
    private static final int HASH_SEED = 1159241;

    private int bucketSize =0;
    /**
     * Head slot of each bucket's chain, or -1 for an empty bucket; its length equals bucketSize.
     */
    private int[] hashHeadPosition = null;

    /* hashkey에 대해 다음 단어의 위치 참조 */
    private int[] next = null;

    /* word data에 대한 참조 위치*/
    private int[] wordPos = null;

    /* value data에 대한 참조 위치 */
    private int[] valuePos = null;

    /**
     * Number of slots the parallel arrays can hold before getNextBucket grows them; used is the
     * number of slots taken, and slot ids run from 0 to used - 1 in insertion order.
     */
    private int capacity = 0;
    private int used = 0;

    /* word Data는 한문자씩 들어갑니다*/
    private char[] wordData = null;
    private int wordDataCapacity = 0;
    private int wordDataUsed = 0;

    /* value Data는 byte로 들어갑니다 */
    private byte[] valueData = null;
    private int valueDataCapacity = 0;
    private int valueDataUsed = 0;

    /**
     * All arrays stay null here, so this instance must be filled by deserialize before add or get
     * is called.
     */
    public ClickDocumentRankingEntry()
    {
    }

    public ClickDocumentRankingEntry(int bucketSize)
    {
        this.init(bucketSize);
    }

    private void init(int bucketSize)
    {
        // A bucket size of 0 becomes 1 so that the modulo in bitwisehash never divides by zero.
        if (bucketSize == 0) bucketSize = 1;

        this.bucketSize = bucketSize;
        this.capacity = this.bucketSize;
        // Initial space is 3 chars of key text and 100 value bytes per slot; the default 16384
        // buckets give 49152 chars and 1638400 bytes.
        this.wordDataCapacity = capacity * 3;
        this.valueDataCapacity = capacity * 100;

        this.used = 0;
        this.wordDataUsed = 0;
        this.valueDataUsed = 0;

        hashHeadPosition = new int[bucketSize];
        wordPos = new int[capacity];
        valuePos = new int[capacity];
        next = new int[capacity];

        wordData = new char[wordDataCapacity];
        valueData = new byte[valueDataCapacity];

        // Every bucket starts empty, marked by -1.
        for (int i = 0; i < bucketSize; i++) 
        {
            hashHeadPosition[i] = -1;
        }
    }

    public final void add(ClickDocumentRankingFeedbackElement rankingElement) throws IOException
    {
        // The element's bytes are stored under its keyword; if the keyword already exists, its
        // first value is kept.
        this.add(rankingElement.getKeyword(), rankingElement.serializeValues());
    }

    public final void add(char[] keyword, char[][] docIDs, int[] ranks, int[] clickCnts) throws IOException
    {
        this.add(keyword, ClickDocumentRankingFeedbackElement.createBytes(docIDs, ranks, clickCnts));
    }

    public ClickDocumentRankingFeedbackElement get(String keyword)  throws IOException
    {
        return this.get(keyword.toCharArray());
    }
    
    public ClickDocumentRankingFeedbackElement get(char[] keyword) throws IOException
    {
        return this.get(keyword, 0, keyword.length);
    }
    
    public ClickDocumentRankingFeedbackElement get(char[] keyword, int offset, int length)  throws IOException
    {
        assert length > 0 ;

        // Keys are stored uppercased, so the lookup text is uppercased too, which makes matching
        // case-insensitive.
        keyword = CharUtil.getUpperCase(keyword, offset, length);
        int hashValue = bitwisehash(keyword, offset, length);
        int currentLink = hashHeadPosition[hashValue];

        assert currentLink >= -1 && currentLink < used  : new StringBuffer("1,").append(currentLink).append(",").append(used).toString();

        while (currentLink != -1)
        {
            if (matchWord(keyword, offset, length, currentLink)) break;
            currentLink = next[currentLink];

            assert currentLink >= -1 && currentLink < used : new StringBuffer("2,").append(currentLink).append(",").append(used).toString();
        }

        if (currentLink == -1) return null;

        // 매치함
        int vPos    = valuePos[currentLink];
        // Value bytes run to the next slot's start, or to valueDataUsed for the last slot: with
        // valuePos {0, 40} and valueDataUsed 90, slot 1 holds 50 bytes.
        int vLength = (currentLink == used - 1 ? valueDataUsed : valuePos[currentLink + 1]) - vPos;

        byte[] value = new byte[vLength];

        // The bytes are copied, so the returned element does not share valueData with this table.
        System.arraycopy(valueData, vPos, value, 0, vLength);

        return new ClickDocumentRankingFeedbackElement(keyword, value);
    }

    private void add(char[] key, byte[] value)
    {
        assert key.length > 0 ;

        key = CharUtil.toUpperCase(key);

        int hashValue = bitwisehash(key, 0, key.length);
        // The chain is scanned while the last slot seen is remembered, so a new key can be linked
        // after it at the tail.
        int currentLink = hashHeadPosition[hashValue];
        int previousLink = -1;

        assert currentLink >= -1 && currentLink < used : new StringBuffer("1,").append(currentLink).append(",").append(used).toString();

        while (currentLink != -1)
        {
            if (matchWord(key, 0, key.length, currentLink)) break;

            previousLink = currentLink;
            currentLink = next[currentLink];

            assert currentLink >= -1 && currentLink < used :  new StringBuffer("2,").append(currentLink).append(",").append(used).toString();
        }

        // 새로운 단어임
        if (currentLink == -1) 
        {
            // A new slot always gets the highest id so far and goes to the chain's tail, so ids
            // rise along each chain, which deserialize checks.
            currentLink = getNextBucket();
            
            // 키값의 저장공간을 확인하고 저장한다.
            storeWord(currentLink, key, 0, key.length);

            // 일딴 버켓의 next링크는 -1 맨 끝 버켓 임을 표시함
            next[currentLink] = -1;

            // 이전 노드가 없으면
            if (previousLink == -1) hashHeadPosition[hashValue] = currentLink;
            else next[previousLink] = currentLink;

            // value를 저장한다.
            storeValue(currentLink, value, 0, value.length);
            assert currentLink >= -1 && currentLink < used : new StringBuffer("3,").append(currentLink).append(",").append(used).toString();
            return;
        }
        
        // A key that is already present is not replaced: its first value stays and only a console
        // message is printed.
        System.out.println("Cannot use duplicated word as a key : " + new String(key, 0, key.length));
    }

    private int getNextBucket()
    {
        // The arrays grow only once every slot is taken, and only the first used entries are
        // copied across.
        if (used >= capacity)
        {
            // Grows by 20% and by at least one slot, e.g. 16384 slots become 19660.
            capacity = Math.max(capacity + 1, (int)(capacity*1.2));

            int[] newWordPos = new int[capacity];
            System.arraycopy(wordPos, 0, newWordPos, 0, used);
            
            int[] newValuePos = new int[capacity];
            System.arraycopy(valuePos, 0, newValuePos, 0, used);
            
            int[] newNext = new int[capacity];
            System.arraycopy(next, 0, newNext, 0, used);
            
            wordPos = newWordPos;
            next    = newNext;
            valuePos = newValuePos;
        }
        // The current count is returned as the new slot id and then counted as used.
        return used++;
    }

    private int bitwisehash(char[] word, int begin, int length)
    {
        int h = HASH_SEED;
        for (int i = begin; i < begin + length; i++)
        {
            // Each char is mixed into the running value with shifts, addition and XOR; int
            // overflow wraps around, as Java arithmetic does.
            h ^= ((h << 5) + word[i] + (h >> 2));
        }
        // Clearing the sign bit keeps the value non-negative, so the remainder is a valid bucket
        // index from 0 to bucketSize - 1.
        return ((h & 0x7fffffff) % bucketSize);
    }

    /**
     * Returns the Set of all keys.
     * 
     * @return Set
     */
    public Set keySet()
    {
        Set set = new HashSet();

        for (int old = 0; old < bucketSize; old++)
        {
            int position = hashHeadPosition[old];
            while (position != -1)
            {
                // The returned keys are the stored uppercased forms; each key's length is the gap
                // to the next slot's start, or to wordDataUsed for the last slot.
                int keyLength = (position == (used - 1) ? wordDataUsed : wordPos[position + 1]) - wordPos[position];

                // hash keys
                char[] key = new char[keyLength];

                System.arraycopy(wordData, wordPos[position], key, 0, keyLength);

                set.add(String.valueOf(key));

                // next link
                position = next[position];
            }
        }

        return set;
    }

    public void printEntries()
    {
        for (int i=0;i<bucketSize;i++)
        {
            int position = hashHeadPosition[i];
            
            while (position != -1)
            {
                int start      = wordPos[position];
                // Prints each slot id with its key text, bucket by bucket, to standard output.
                int wordLength = (position == (used - 1) ? wordDataUsed : wordPos[position + 1]) - start;

                System.out.println(new StringBuffer(String.valueOf(position)).append(" : ").append(new String(wordData, start, wordLength)).toString());
                position = next[position];
            }
        }
    }

    private boolean matchWord(char[] symbol, int begin, int length, int wordID)
    {
        assert ( (wordID >= 0) && (wordID < used) ) : new StringBuffer(String.valueOf(wordID)).append(",").append(used).toString();

        int pos = wordPos[wordID];
        // Lengths are compared first, so chars are compared only for keys of equal size; stored
        // keys are uppercase, so the caller must pass uppercased text.
        int wordLength = (wordID == (used - 1) ? wordDataUsed : wordPos[wordID + 1]) - pos;

        if (length == wordLength)
        {
            for (int i = 0; i < length; i++)
            {
                if (symbol[begin + i] != wordData[pos + i]) return false;
            }
            return true;
        }
        return false;
    }

    private void storeWord(int currentLink, char[] symbol, int begin, int length)
    {
        // Grows when the new text would reach capacity, to 1.2 times the space needed: 49150 chars
        // used plus 5 new ones gives 58986.
        if ((wordDataUsed + length) >= wordDataCapacity )
        {
            wordDataCapacity = (int)((wordDataUsed + length)* 1.2);
            char[] newWordData = new char[wordDataCapacity];
            System.arraycopy(wordData, 0, newWordData, 0, wordDataUsed);
            wordData = newWordData;
        }

        // The slot's start is recorded before appending, and because text is always appended at
        // the end, it sits in slot order, which the length formula relies on.
        wordPos[currentLink] = wordDataUsed;

        for (int i = 0; i < length; i++)
        {
            wordData[wordDataUsed] = symbol[begin + i];
            wordDataUsed++;
        }
    }

    private void storeValue(int currentLink, byte[] value, int start, int length)
    {
        // Uses the same rule as storeWord: 1638395 bytes used plus 10 new ones gives a capacity of
        // 1966086.
        if ((valueDataUsed + length) >= valueDataCapacity)
        {            
            // 1.2배씩 증가
            valueDataCapacity = (int) ( (valueDataUsed + length) * 1.2);

            byte[] newValueData = new byte[valueDataCapacity];
            System.arraycopy(valueData, 0, newValueData, 0, valueDataUsed);
            valueData = newValueData;
        }

        valuePos[currentLink] = valueDataUsed;

        for (int i = 0; i < length; i++)
        {
            valueData[valueDataUsed] = value[start + i];
            valueDataUsed++;
        }
    }

    public boolean isNull()
    {
        return false;
    }

    public void serialize(OutputStream os) throws IOException
    {
        // Writes the bucket size and heads, the slot count with the three slot arrays, then key
        // chars and value bytes, each preceded by its count; deserialize reads in exactly this
        // order.
        ByteUtil.writeInt(os, bucketSize);
        for (int i = 0; i < bucketSize; i++)
        {
            ByteUtil.writeInt(os, hashHeadPosition[i]);
        }

        ByteUtil.writeInt(os, used);
        for (int i = 0; i < used; i++)
        {
            ByteUtil.writeInt(os, wordPos[i]);
        }
        for (int i = 0; i < used; i++)
        {
            ByteUtil.writeInt(os, valuePos[i]);
        }
        for (int i = 0; i < used; i++)
        {
            ByteUtil.writeInt(os, next[i]);
        }

        ByteUtil.writeInt(os, wordDataUsed);
        for (int i = 0; i < wordDataUsed; i++)
        {
            ByteUtil.writeChar(os, wordData[i]);
        }

        ByteUtil.writeInt(os, valueDataUsed);
        for (int i = 0; i < valueDataUsed; i++)
        {
            ByteUtil.writeByte(os, valueData[i]);
        }
    }

    public void deserialize(InputStream is) throws IOException
    {
        bucketSize = readCount(is);

        hashHeadPosition = new int[bucketSize];
        
        for (int i = 0; i < bucketSize; i++)
        {
            hashHeadPosition[i] = ByteUtil.readInt(is);
        }

        // Capacities are set to the counts read, so the arrays are exactly full and the next add
        // grows them.
        used = capacity = readCount(is);

        wordPos = new int[used];
        for (int i = 0; i < used; i++)
        {
            wordPos[i] = ByteUtil.readInt(is);
        }
        valuePos = new int[used];
        for (int i = 0; i < used; i++)
        {
            valuePos[i] = ByteUtil.readInt(is);
        }
        next = new int[used];
        for (int i = 0; i < used; i++)
        {
            next[i] = ByteUtil.readInt(is);
        }

        wordDataUsed = wordDataCapacity = readCount(is);
        wordData = new char[wordDataUsed];
        for (int i = 0; i < wordDataUsed; i++)
        {
            wordData[i] = ByteUtil.readChar(is);
        }

        valueDataUsed = valueDataCapacity = readCount(is);
        valueData = new byte[valueDataUsed];
        for (int i = 0; i < valueDataUsed; i++)
        {
            valueData[i] = ByteUtil.readByte(is);
        }

        // Validation runs after everything is read: each link must be -1 or a slot below used, and
        // each offset list must rise from 0 within its data.
        checkLinks(hashHeadPosition, used);
        checkLinks(next, used);
        for (int i = 0; i < used; i++)
        {
            // Each chain link must point to a higher slot id, as add produces; this also rules out
            // cycles, so chain walks in get, add and keySet always end.
            if (next[i] != -1 && next[i] <= i) throw new IOException("Invalid link : " + next[i]);
        }
        checkOffsets(wordPos, wordDataUsed);
        checkOffsets(valuePos, valueDataUsed);
    }

    private static int readCount(InputStream is) throws IOException
    {
        int count = ByteUtil.readInt(is);
        // Negative counts are rejected before they can be used as array sizes.
        if (count < 0) throw new IOException("Invalid count : " + count);
        return count;
    }

    private static void checkLinks(int[] links, int limit) throws IOException
    {
        for (int i = 0; i < links.length; i++)
        {
            if (links[i] < -1 || links[i] >= limit) throw new IOException("Invalid link : " + links[i]);
        }
    }

    private static void checkOffsets(int[] offsets, int limit) throws IOException
    {
        int previous = 0;
        for (int i = 0; i < offsets.length; i++)
        {
            // With limit 4, {0, 2, 2} passes, while {0, 3, 1} fails at 1 because offsets may not
            // decrease.
            if (offsets[i] < previous || offsets[i] > limit) throw new IOException("Invalid offset : " + offsets[i]);
            previous = offsets[i];
        }
    }

    public Transmitable getInstance() 
    {
        return new ClickDocumentRankingEntry();
    }
}
