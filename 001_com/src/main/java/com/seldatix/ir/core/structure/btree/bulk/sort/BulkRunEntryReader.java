package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunHeader;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads the entries (key and 4 byte value) of a bulk run. <br>
 * {@link #sortInternal()} sorts the entries of the run by value in descending order. <br>
 * 
 */
public class BulkRunEntryReader implements VectorReader, IBulkRunReader {
    /**
     * Run ID
     */
    private final int runId;

    /**
     * ByteStream 1 -file
     */
    private final VirtualRandomAccessFile file;

    /**
     * Size of block to assist IO and buffering
     */
    private final int blockSize;

    /**
     * Data end offset of the Run
     */
    private final long limit;

    /**
     * ByteStream 1 - buffer for internal
     */
    private final ByteBuffer buffer;

    /**
     * Key와 value의 entry 개수
     */
    private int nEntry;

    /**
     * Entry count 즉 Key 컨트롤
     */
    private int entryNow;

    /**
     * start offset of the run
     */
    private long startPosition;

    /**
     * curretn read position
     */
    private long readPosition;

    /**
     * Data size remained in buffer
     */
    private int count;

    /**
     * value ready flag (True means value is not read yet)
     */
    private boolean valueReady;

    /**
     * ByteStream 1 : Secondary filed - current Key
     */
    private ByteVector key;

    /**
     * values - per each key
     */
    private ByteVector values;

    /**
     * Compares serialized entries (key length, key, 4 byte value) by value in descending order.
     */
    class ValueComparator implements Comparator<ByteVector> {
        /**
         * Entries are laid out as a 4-byte key length, the key bytes, then a 4-byte value. The key
         * bytes are read only to move past them; the order depends on the value alone, higher
         * first.
         */
        public int compare(ByteVector b1, ByteVector b2) {
            try {
                FastByteArrayInputStream bi1 = new FastByteArrayInputStream(b1.vector, b1.start, b1.length);
                FastByteArrayInputStream bi2 = new FastByteArrayInputStream(b2.vector, b2.start, b2.length);

                int keylen1 = ByteUtil.readInt(bi1);
                int keylen2 = ByteUtil.readInt(bi2);
                byte[] k1 = new byte[keylen1];
                byte[] k2 = new byte[keylen2];

                // skip keys
                int minkeylen = keylen1 < keylen2 ? keylen1 : keylen2;
                for (int i = 0; i < minkeylen; i++) {
                    k1[i] = ByteUtil.readByte(bi1);
                    k2[i] = ByteUtil.readByte(bi2);
                }
                // Reads the tail of the longer key. For example lengths 3 and 5 give diff -2, and
                // k2[3] and k2[4] are read here.
                int diff = keylen1 - keylen2;
                if (diff < 0) {
                    for (int i = keylen2 + diff; i < keylen2; i++) {
                        k2[i] = ByteUtil.readByte(bi2);
                    }
                } else if (diff > 0) {
                    for (int i = keylen1 - diff; i < keylen1; i++) {
                        k1[i] = ByteUtil.readByte(bi1);
                    }
                }

                int v1 = ByteUtil.readInt(bi1);
                int v2 = ByteUtil.readInt(bi2);
                if (v1 > v2) {
                    return -1;
                }
                if (v1 < v2) {
                    return 1;
                }
                // Equal values return 0, and Collections.sort is stable, so such entries keep
                // their read order. A read failure also counts as equal.
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Builds region for a entry map.<br/>
     * It builds itself from stream.
     * 
     * @param runId
     * @param file
     * @param start
     * @param size
     * @param blockSize
     * @throws IOException
     */
    public BulkRunEntryReader(int runId, VirtualRandomAccessFile file, long start, long size, int blockSize)
            throws IOException {
        // The run spans start to start + size, and reads never go past limit.
        this.runId = runId;
        this.file = file;
        this.blockSize = blockSize;
        this.limit = start + size;

        this.startPosition = start;

        buffer = ByteBuffer.allocate(blockSize);
        rewind();
    }

    /**
     * Sets the reader back to the start of the run: reads its header again and stands before the
     * first entry.
     */
    private void rewind() throws IOException {
        readPosition = startPosition;
        buffer.clear();
        // A zero limit with count 0 makes the first read call fillBuffer().
        buffer.limit(0); // to be read-mode

        count = 0;

        // The header is read through this reader, which consumes its bytes and leaves the stream
        // at the first entry.
        nEntry = BulkRunHeader.readHeader(this);
        entryNow = 0;

        key = new ByteVector(new byte[0], 0, 0);
        valueReady = false;
    }

    public ByteVector getCurrentKey() {
        return key;
    }

    public int getRunId() {
        return runId;
    }

    public long nEntry() {
        return nEntry;
    }

    public long entryNow() {
        return entryNow;
    }

    public ByteVector getCurrentValue() {
        return values;
    }

    public int getCount() {
        return count;
    }

    /**
     * value 를 sort 한다 <br>
     */
    public void sortInternal() throws IRException {
        // Reads every entry of the run, sorts the entries by value, then writes them back over the
        // same run after its 12 header bytes.
        int entryLength = 0;
        ArrayList<ByteVector> entryList = new ArrayList<ByteVector>();
        try {
            while (this.nextEntry() == true) {
                // entry 별로 ByteVector 생성 + list 에 추가
                ByteVector bv = new ByteVector();

                // 4 bytes hold the key length, followed by the key and its value. A 5-byte key
                // with a 4-byte value gives 13.
                entryLength = 4 + key.length + values.length;
                byte btEntry[] = new byte[entryLength];
                FastByteArrayOutputStream fbaos = new FastByteArrayOutputStream(btEntry);

                ByteUtil.writeInt(fbaos, key.length);
                // Key bytes start at index 0, because the key vector is always set up with start
                // 0.
                for (int i = 0; i < key.length; i++) {
                    ByteUtil.writeByte(fbaos, key.vector[i]);
                }

                int val = ByteUtil.readInt(values.vector, 0);
                ByteUtil.writeInt(fbaos, val);

                bv.init(fbaos.array, 0, entryLength);
                entryList.add(bv);
                // nextEntry() leaves an entry pending. done() must clear it, or the next call
                // throws.
                done();
            }
        } catch (IOException e) {
            throw new IRException("Cannot get next entry.", e);
        }

        // bulkrun 별로 value내림차순으로 sort
        Collections.sort(entryList, new ValueComparator());

        // 새로운 파일에 다시 entryList 순서대로 write!
        ByteBuffer outBuffer = null;
        try {
            outBuffer = ByteBuffer.allocate((int) (limit - startPosition));
            file.position(startPosition);

            // skip header part
            outBuffer.position(12);

            //entryList 순서대로 key, values(4 byte) 저장 
            for (int i = 0; i < entryList.size(); i++) {
                ByteVector bvv = entryList.get(i);

                // Undoes the layout built above: key length at 0, key from 4, value at 4 + keylen.
                int keylen = ByteUtil.readInt(bvv.vector, 0);
                byte[] keybt = new byte[keylen];
                for (int j = 0; j < keylen; j++) {
                    keybt[j] = ByteUtil.readByte(bvv.vector, 4 + j);
                }
                BulkRunHeader.writeKey(outBuffer, bvv.vector, 4, keylen);

                int valueLen = 4;
                byte[] valueBt = new byte[valueLen];
                for (int j = 0; j < valueLen; j++) {
                    valueBt[j] = ByteUtil.readByte(bvv.vector, 4 + keylen + j);
                }

                outBuffer.put(valueBt, 0, valueLen);
            }

            // write to the beginning part
            int end = outBuffer.position();
            outBuffer.position(0);
            BulkRunHeader.writeHeader(outBuffer, nEntry);
            outBuffer.position(0);
            outBuffer.limit(end);
            file.write(outBuffer);

            // ===== 파일에 모두 Write 했으므로 다시 readPosition 원위치로 setting & buffer flip 처리 =====
            // The header read back holds the nEntry just written.
            rewind();
        } catch (IOException e) {
            throw new IRException("Cannot write sorted entries.", e);
        }

    }

    public void writeVbInt(ByteBuffer buffer, int x) throws IOException {
        assert x >= 0 : x;

        int c = x & 0x7F;
        x >>>= 7;
        while (x > 0) {
            write(buffer, c);
            c = x & 0x7F;
            x >>>= 7;
        }
        write(buffer, c | 0x80);
    }

    public void write(ByteBuffer buffer, int x) throws IOException {
        assert (x >= -128 && x < 256) : x;

        buffer.put((byte)x);
        count--;
    }

    /**
     * Read an entry.
     * 
     * @return it there exist value, false if not read
     */
    public boolean next() throws IOException {
        // check state
        if (valueReady) {
            throw new IOException("Value is not ready but requested next entry. runID = " + runId + ", entry = "
                    + entryNow);
        }

        // check end
        if (entryNow >= nEntry) {
            // At the end the key becomes null, so getCurrentKey() returns null from then on.
            key = null;
            return false;
        }

        // read keys
        int keyLength = readVbInt();
        // The key array is replaced only when too small, so the ByteVector from getCurrentKey() is
        // overwritten by the next read.
        if (key.vector.length < keyLength) {
            key.init(new byte[keyLength], 0, 0);
        }

        read(key.vector, 0, keyLength);
        key.length = keyLength;

        // next() reads the key only and counts the entry. done() must follow before the next call.
        entryNow++;
        valueReady = true;

        return true;
    }

    /**
     * An entry is a key followed by a 4-byte value, and only nextValue() advances entryNow. The
     * state flag is cleared between the two reads so nextValue() does not reject the key just
     * read. On true, one entry is pending and done() must be called.
     */
    public boolean nextEntry() throws IOException {
        // read keys
        nextKey();

        // check value
        valueReady = false;

        // read values/
        return nextValue();
    }

    private boolean nextValue() throws IOException {
        // check state
        if (valueReady) {
            throw new IOException("Value is not ready but requested next entry. runID = " + runId + ", entry = "
                    + entryNow);
        }

        // check end
        if (entryNow >= nEntry) {
            key = null;
            return false;
        }

        // A new vector is made for each value, so a value a caller keeps is not overwritten by
        // later reads.
        values = new ByteVector();
        int cntVal = readInt();
        byte[] vv = ByteUtil.writeInt(cntVal);
        values.init(vv, 0, vv.length);
        entryNow++;
        valueReady = true;

        return true;
    }

    /**
     * read entry key
     * 
     * @return
     * @throws IOException
     */
    private boolean nextKey() throws IOException {
        // check state
        if (valueReady) {
            throw new IOException("Value is not ready but requested next entry. runID = " + runId + ", entry = "
                    + entryNow);
        }

        // check end
        if (entryNow >= nEntry) {
            key = null;
            return false;
        }

        // read keys
        int keyLength = readVbInt();
        if (key.vector.length < keyLength) {
            key.init(new byte[keyLength], 0, 0);
        }
        read(key.vector, 0, keyLength);
        key.length = keyLength;

        valueReady = true;

        return true;
    }

    /**
     * User should call this method on completing read of a value.
     * 
     * @throws IOException
     */
    public void done() throws IOException {
        // check state
        if (!valueReady) {
            // done() needs a pending entry, so calling it twice in a row throws.
            throw new IOException("Key is not ready but requested read value done. runID = " + runId + ", entry = "
                    + entryNow);
        }

        // renew flag
        valueReady = false;
    }

    public Comparator<IBulkRunReader> getComparator() {
        return comparator;
    }

    /**
     * Comparator among IBulkRunReader
     */
    private Comparator<IBulkRunReader> comparator = new Comparator<IBulkRunReader>() {
        public int compare(IBulkRunReader one, IBulkRunReader two) {
            // Orders by key, then by run id, so readers on equal keys have a fixed order.
            int comp = one.getCurrentKey().compareTo(two.getCurrentKey());
            if (comp == 0)
                return one.getRunId() - two.getRunId();
            else
                return comp;
        }
    };

    /**
     * key 같을 경우 value 내림차순 비교자
     * 
     * @return
     */
    public static final Comparator<BulkRunEntryReader> getValueComparator() {
        return valueComparator;
    }

    /**
     * Comparator among BulkRunEntryReader.
     */
    private static final Comparator<BulkRunEntryReader> valueComparator = new Comparator<BulkRunEntryReader>() {
        public int compare(BulkRunEntryReader one, BulkRunEntryReader two) {
            // Higher current value comes first, with ties broken by lower run id. Both readers
            // must already have read a value through nextEntry().
            int comp = 0;

            // 내림차순 sort
            comp = ByteUtil.readInt(two.values.vector, 0) - ByteUtil.readInt(one.values.vector, 0);

            if (comp == 0)
                return one.runId - two.runId;
            else {
                return comp;
            }
        }
    };

    /**
     * Fills all remained space in buffer. It checks all the range condition.
     * 
     * @throws IOException
     */
    private void fillBuffer() throws IOException {
        // Preconditions: the buffer is drained, the read starts on a block boundary, and a whole
        // block lies before limit.
        assert (buffer.remaining() == count) : "" + buffer.remaining() + "," + count;
        assert (readPosition % blockSize == 0) : "" + readPosition + "," + blockSize;
        assert (readPosition + blockSize <= limit) : "" + readPosition + "," + blockSize + "," + limit;

        file.position(readPosition);

        buffer.clear();
        // readPosition grows by the bytes actually read. The assert below requires that to be
        // exactly one block.
        readPosition += file.read(buffer);
        buffer.flip();
        count = buffer.limit();

        assert count == blockSize : "" + count + "," + blockSize;
    }

    /**
     * Read one byte from buffer.
     * 
     * @return byte value from buffer.
     * @throws IOException
     */
    public int readByte() throws IOException {
        if (count <= 0) {
            fillBuffer();
        }

        count--;
        // Masking gives 0 to 255, so the shifts in readInt and readVbInt see no sign extension.
        return buffer.get() & 0xFF;
    }

    /**
     * Read bytes to b[].
     */
    public void read(byte[] b) throws IOException {
        read(b, 0, b.length);
    }

    /**
     * Read bytes to b[].
     */
    public void read(byte[] b, int start, int length) throws IOException {
        int size;
        int left = length;
        int pos = start;

        while (left > 0) {
            if (count <= 0) {
                fillBuffer();
            }

            size = (left > count) ? count : left;
            buffer.get(b, pos, size);

            count -= size;
            left -= size;
            pos += size;
        }
    }

    /**
     * Read int data using variable byte compression.
     * 
     * @return int value
     */
    public int readVbInt() throws IOException {
        int num = 0;
        int shift = 0;
        int c;

        // Bytes without 0x80 carry seven more bits, low group first, and the first byte with 0x80
        // ends the number. For example 0x2C, 0x82 gives 44 + (2 << 7) = 300.
        c = readByte();
        while ((c & 0x80) == 0) {
            num |= c << shift;
            c = readByte();
            shift += 7;
        }
        num |= (c & 0x7F) << shift;

        return num;
    }

    public long readVbLong() throws IOException {
        long num = 0;
        int shift = 0;
        int c;

        c = readByte();
        while ((c & 0x80) == 0) {
            // Widening before the shift matters, because an int shift uses only the low five bits
            // of its count.
            num |= ((long)c) << shift;
            c = readByte();
            shift += 7;
        }
        num |= ((long)(c & 0x7F)) << shift;

        return num;
    }

    /**
     * Reads int data
     * 
     * @return int value
     */
    public int readInt() throws IOException {
        // Big-endian order. The top byte shifted by 24 sets the sign bit directly.
        return (readByte() << 24) | // 
                (readByte() << 16) | //
                (readByte() << 8) | //
                (readByte() << 0);
    }

    /**
     * Reads a long data
     */
    public long readLong() throws IOException {
        // Each byte is widened to long before shifting. An int shifted by 56 would shift by 24
        // instead.
        return (long)(readByte()) << 56 | //
                (long)(readByte()) << 48 | //
                (long)(readByte()) << 40 | //
                (long)(readByte()) << 32 | //
                (long)(readByte()) << 24 | //
                (long)(readByte()) << 16 | //
                (long)(readByte()) << 8 | //
                (long)(readByte()) << 0;
    }

}
