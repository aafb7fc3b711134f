/*
 * Stores a fixed-capacity list of key/score pairs that is filled in order and can be written to
 * and read from a byte stream. The sized constructor fills every slot with an empty pair, and
 * setData copies values into the next free slot. serialize writes only the slots that have a key,
 * as a count followed by the records, and deserialize rebuilds the array from exactly that count.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NeighborKeyValueList {

    private NeighborKeyValueData[] data;
    private int size;
    private int position;

    public NeighborKeyValueList() {
    }

    /**
     * Every slot is filled ahead of time, so serialize and approxSize can test getKey for null
     * without first checking the slot itself.
     */
    public NeighborKeyValueList(int size) {
        this.size = size;
        position = 0;
        this.data = new NeighborKeyValueData[size];
        for(int i = 0; i < size; i++) {
            this.data[i] = new NeighborKeyValueData();
        }
    }

    public NeighborKeyValueData[] getData() {
        return data;
    }

    /**
     * Copies the key reference and the value into the next free slot rather than storing the
     * argument object. Once position reaches size, further calls are ignored.
     */
    public void setData(NeighborKeyValueData data) {
        if (position < this.size) {
            this.data[position++].setKeyValue(data.getKey(), data.getValue());
        }
    }

    /**
     * Writes every slot whose key has been set; unfilled slots are skipped.
     */
    public void serialize(OutputStream os) throws IOException {
        int count = 0;
        for(int i = 0; i < size; i++) {
            if (this.data[i].getKey() != null) {
                count++;
            }
        }
        // The record count comes first, so deserialize knows how many records to read.
        ByteUtil.writeInt(os, count);

        for(int i = 0; i < size; i++) {
            if (this.data[i].getKey() == null) {
                continue;
            }
            int keyLength = this.data[i].getKey().length;
            ByteUtil.writeInt(os, keyLength);
            for (int j = 0; j < keyLength; j++) {
                ByteUtil.writeChar(os, this.data[i].getKey()[j]);
            }
            ByteUtil.writeDouble(os, this.data[i].getValue());
        }

    }

    public void deserialize(InputStream is) throws IOException {
        // size becomes the number of records written. For example, a list with capacity 5 and 3
        // filled slots comes back with size 3, and every slot has a key.
        this.size = ByteUtil.readInt(is);
        this.data = new NeighborKeyValueData[this.size];
        for(int i = 0; i < size; i++) {
            this.data[i] = new NeighborKeyValueData();

            // Each record is read in serialize's order: key length, the chars, then the double
            // value.
            char[] key = new char[ByteUtil.readInt(is)];
            for(int j = 0; j < key.length; j++) {
                key[j] = ByteUtil.readChar(is);
            }
            this.data[i].setKeyValue(key, ByteUtil.readDouble(is));
        }

    }

    /**
     * 대략적인 크기를 계산한다.
     */
    public int approxSize() {
        int total = 0;

        for(int i=0; i<size; i++) {
            if (this.data[i].getKey() == null) {
                continue;
            }
            // Counts 2 bytes per char, 8 for the double and 4 + 4 for two ints. For example, a key
            // of length 3 adds 6 + 8 + 4 + 4 = 22.
            total += this.data[i].getKey().length * 2 + 8 + 4 + 4;
        }

        return total;
    }

}
