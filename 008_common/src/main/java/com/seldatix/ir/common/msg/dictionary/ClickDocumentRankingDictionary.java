/*
 * Pairs the keyword hash table inherited from FeedbackLogDictionary with an array of
 * ClickDocumentRankingEntry objects, so each key added through add also carries its own entry. add
 * stores the entry at the position that put returns and grows the array when needed. getEntry uses
 * the integer that get returns as an index into that array. serialize writes the inherited table
 * arrays, then the entry count and each entry. deserialize reads the same fields in the same
 * order, checking every count, link and offset before it reads any entries, and throws IOException
 * on the first bad one.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class ClickDocumentRankingDictionary extends FeedbackLogDictionary
{
    /**
     * Counts add calls that stored an entry; serialize writes this many entries from the front of
     * entries.
     */
    private int                       entryUsed;
    private int                       entrySize;
    private ClickDocumentRankingEntry[] entries;

    public ClickDocumentRankingDictionary()
    {
        this(ClickDocumentRankingEntry.DEFAULT_BUCKET_SIZE);
    }

    public ClickDocumentRankingDictionary(int bucketSize)
    {
        super(bucketSize);
        entrySize = bucketSize;

        entries = new ClickDocumentRankingEntry[entrySize];
    }

    public void add(String key, int value, ClickDocumentRankingEntry entry)
    {
        add(key.toCharArray(), value, entry);
    }

    public void add(char[] key, int value, ClickDocumentRankingEntry entry)
    {
        // A position of -1 from put means nothing was stored, so no entry is kept and entryUsed
        // stays unchanged.
        int pos = put(key, value);
        if (pos == -1) return;

        if (pos >= entrySize)
        {
            // The array doubles, or jumps to pos + 1 if that is larger: from 16384 slots, pos
            // 16384 grows it to 32768, while pos 40000 grows it to 40001.
            entrySize = Math.max(pos + 1, entrySize * 2);
            ClickDocumentRankingEntry[] grown = new ClickDocumentRankingEntry[entrySize];
            System.arraycopy(entries, 0, grown, 0, entries.length);
            entries = grown;
        }

        entries[pos] = entry;
        entryUsed++;
    }

    public ClickDocumentRankingEntry getEntry(String key)
    {
        return getEntry(key.toCharArray());
    }

    public ClickDocumentRankingEntry getEntry(char[] key)
    {
        // A missing key gives null; otherwise the integer from get is used directly as the index
        // into entries.
        Integer value = get(key);
        if (value == null) return null;

        int pos = value.intValue();
        return entries[pos];
    }

    public boolean containsKey(char[] key)
    {
        if (get(key) == null) return false;

        return true;
    }

    /**
     * Returns the Set of all keys.
     * 
     * @return Set
     */
    public Set keySet()
    {
        Set set = new HashSet();

        // Each bucket chain is walked from its head to the -1 that ends it, so every stored key is
        // visited once.
        for (int old = 0; old < bucketSize; old++)
        {
            int position = hashHeadPosition[old];
            while (position != -1)
            {
                // A key's text runs from its own offset to the next slot's offset, or to
                // keyDataUsed for the last slot: with keyPos {0, 3} and keyDataUsed 7, slot 1
                // spans 4 chars.
                int keyLength = (position == (used - 1) ? keyDataUsed : keyPos[position + 1])
                            - keyPos[position];

                // hash keys
                char[] key = new char[keyLength];
                System.arraycopy(keyData, keyPos[position], key, 0, keyLength);

                set.add(String.valueOf(key));

                // next link
                position = next[position];
            }
        }

        return set;
    }
    
    public int getEntrySize()
    {
    	return entryUsed;
    }

    public void serialize(OutputStream os) throws IOException
    {
        // The order of writes is the stream format: bucket size and heads, slot count with key
        // offsets, value offsets and links, key chars, value ints, then entries; deserialize reads
        // in the same order.
        ByteUtil.writeInt(os, bucketSize);
        for (int i = 0; i < bucketSize; i++)
        {
            ByteUtil.writeInt(os, hashHeadPosition[i]);
        }

        ByteUtil.writeInt(os, used);
        for (int i = 0; i < used; i++)
        {
            ByteUtil.writeInt(os, keyPos[i]);
        }
        for (int i = 0; i < used; i++)
        {
            ByteUtil.writeInt(os, valuePos[i]);
        }
        for (int i = 0; i < used; i++)
        {
            ByteUtil.writeInt(os, next[i]);
        }

        ByteUtil.writeInt(os, keyDataUsed);
        for (int i = 0; i < keyDataUsed; i++)
        {
            ByteUtil.writeChar(os, keyData[i]);
        }

        ByteUtil.writeInt(os, valueDataUsed);
        for (int i = 0; i < valueDataUsed; i++)
        {
            ByteUtil.writeInt(os, valueData[i]);
        }

        ByteUtil.writeInt(os, entryUsed);
        for (int i = 0; i < entryUsed; i++)
        {
            entries[i].serialize(os);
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

        // Capacities are set equal to the counts read, so the arrays start full and the next
        // insert has to grow them.
        used = capacity = readCount(is);
        keyPos = new int[used];
        for (int i = 0; i < used; i++)
        {
            keyPos[i] = ByteUtil.readInt(is);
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

        keyDataUsed = keyDataCapacity = readCount(is);
        keyData = new char[keyDataUsed];
        for (int i = 0; i < keyDataUsed; i++)
        {
            keyData[i] = ByteUtil.readChar(is);
        }

        valueDataUsed = valueDataCapacity = readCount(is);
        valueData = new int[valueDataUsed];
        for (int i = 0; i < valueDataUsed; i++)
        {
            valueData[i] = ByteUtil.readInt(is);
        }

        // These checks run after the table arrays are read and before the entries, so a corrupt
        // table fails with IOException instead of a later index error.
        checkLinks(hashHeadPosition, used);
        checkLinks(next, used);
        checkOffsets(keyPos, keyDataUsed);
        checkOffsets(valuePos, valueDataUsed);

        entryUsed = entrySize = readCount(is);
        entries = new ClickDocumentRankingEntry[entrySize];

        for (int i = 0; i < entrySize; i++)
        {
            entries[i] = new ClickDocumentRankingEntry();
            entries[i].deserialize(is);
        }
    }

    private static int readCount(InputStream is) throws IOException
    {
        int count = ByteUtil.readInt(is);
        if (count < 0) throw new IOException("Invalid count : " + count);
        return count;
    }

    private static void checkLinks(int[] links, int limit) throws IOException
    {
        for (int i = 0; i < links.length; i++)
        {
            // A valid link is either -1 for a chain end or a slot below limit.
            if (links[i] < -1 || links[i] >= limit) throw new IOException("Invalid link : " + links[i]);
        }
    }

    private static void checkOffsets(int[] offsets, int limit) throws IOException
    {
        // Offsets must not decrease from 0 and must not pass limit: {0, 3, 3} with limit 5 passes,
        // while {0, 4, 2} fails at 2.
        int previous = 0;
        for (int i = 0; i < offsets.length; i++)
        {
            if (offsets[i] < previous || offsets[i] > limit) throw new IOException("Invalid offset : " + offsets[i]);
            previous = offsets[i];
        }
    }

    public boolean isNull()
    {
        return false;
    }

    public Transmitable getInstance()
    {
        return new ClickDocumentRankingDictionary();
    }
}
