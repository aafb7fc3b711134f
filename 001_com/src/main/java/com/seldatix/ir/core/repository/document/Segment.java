/*
 * A fixed-size page of bytes that holds up to 255 documents behind a 20-byte header. The header
 * carries a magic number, the segment number, the fixed and variable area sizes, the compressed
 * size, the compress type and the document count. All header accessors read and write bytes at
 * fixed offsets in the backing array. A dirty flag kept outside the bytes marks pages whose
 * content changed in memory. Static helpers map a compression name to a type code and that code to
 * a compressor or decompressor.
 */
package com.seldatix.ir.core.repository.document;

import com.seldatix.ir.core.repository.compress.GzipSegmentCompressor;
import com.seldatix.ir.core.repository.compress.GzipSegmentDecompressor;
import com.seldatix.ir.core.repository.compress.SegmentCompressor;
import com.seldatix.ir.core.repository.compress.SegmentDecompressor;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.core.util.vector.BackingByteVector;

public class Segment extends BackingByteVector implements PagedObject {
    /**
     * 최대 문서 개수.
     */
    public static final int MAX_NUM_OF_DOCUMENT = 255;

    /**
     * Segment Header의 크기.
     */
    public static final int HEADER_SIZE = 20;
    /**
     * Header offsets: 2 magic bytes, then ints at 2, 6, 10 and 14 for segment number, fixed size,
     * variable size and compressed size. These are followed by one byte at 18 for the compress
     * type and one byte at 19 for the document count, giving HEADER_SIZE of 20.
     */
    private static final int POS_MAGICHEADER = 0;
    private static final int POS_SEGMENT_NO = 2;
    private static final int POS_FIXED_SIZE = 6;
    private static final int POS_VARIABLE_SIZE = 10;
    private static final int POS_COMPRESSED_SIZE = 14;
    private static final int POS_TYPE_OF_COMPRESS = 18;
    private static final int POS_NUM_OF_DOC = 19;

    /**
     * Magic Number (2byte, 0x55A1)
     */
    private static final byte[] MAGIC_HEADER = new byte[] {(byte) 0x55, (byte) 0xA1};

    /**
     * Kept only in memory; it is never written into the page bytes.
     */
    private boolean isDirty;

    private Segment() {
        // 기본 생성자 사용을 막음
    }

    /**
     * A new zeroed page of the given size with only the magic number set.
     */
    public Segment(int pagesize) {
        vector = new byte[pagesize];
        setMagic();
        isDirty = false;
    }

    /**
     * Wraps the given array as is: nothing is copied, and the magic number is not checked here.
     */
    public Segment(byte[] b) {
        vector = b;
        isDirty = false;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    public boolean isDirty() {
        return this.isDirty;
    }

    public int size() {
        return vector.length;
    }

    void setMagic() {
        vector[POS_MAGICHEADER] = MAGIC_HEADER[0];
        vector[POS_MAGICHEADER+1] = MAGIC_HEADER[1];
    }

    /**
     * 유효한 Magic Number를 가지고 있으면 True, 아니면 False를 리턴.
     */
    boolean checkMagic() {
        if (vector[POS_MAGICHEADER] == MAGIC_HEADER[0] && vector[POS_MAGICHEADER+1] == MAGIC_HEADER[1]) {
            return true;
        } else {
            return false;
        }
    }

    void setSegmentNo(int no) {
        writeInt(POS_SEGMENT_NO, no);
    }

    public int getSegmentNo() {
        return readInt(POS_SEGMENT_NO);
    }

    void setFixedSize(int size) {
        writeInt(POS_FIXED_SIZE, size);
    }

    public int getFixedSize() {
        return readInt(POS_FIXED_SIZE);
    }

    void setVariableSize(int size) {
        writeInt(POS_VARIABLE_SIZE, size);
    }

    public int getVariableSize() {
        return readInt(POS_VARIABLE_SIZE);
    }

    void setCompressedSize(int size) {
        writeInt(POS_COMPRESSED_SIZE, size);
    }

    public int getCompressedSize() {
        return readInt(POS_COMPRESSED_SIZE);
    }

    void setCompressType(int type) {
        assert type >= 0 && type <= 255 : type;
        vector[POS_TYPE_OF_COMPRESS] = (byte)type;
    }

    public int getCompressType() {
        // Masking with 0xFF reads the byte as unsigned, so a stored 255 comes back as 255 rather
        // than -1.
        return vector[POS_TYPE_OF_COMPRESS] & 0xFF;
    }

    void setNumDocument(int num) {
        assert num >= 0 && num <= MAX_NUM_OF_DOCUMENT : num;
        vector[POS_NUM_OF_DOC] = (byte)num;
    }

    public int getNumDocument() {
        // Unsigned read, so counts up to MAX_NUM_OF_DOCUMENT round-trip through the single byte.
        return vector[POS_NUM_OF_DOC] & 0xFF;
    }

    /**
     * Every name, as well as any unknown name or null, maps to type 1, which is the only type
     * getCompressor and getDecompressor accept.
     */
    public static final int convertCompressorType(String type) {
        if ("NONE".equalsIgnoreCase(type))
            return 1;
        if ("LOW".equalsIgnoreCase(type))
            return 1;
        if ("DEFAULT".equalsIgnoreCase(type))
            return 1;
        if ("HIGH".equalsIgnoreCase(type))
            return 1;
        return 1;
    }

    /**
     * Type 1 gives a Deflater at level 1, the same level as Deflater.BEST_SPEED; any other type
     * throws IllegalArgumentException.
     */
    public static final SegmentCompressor getCompressor(int type) {
        switch (type) {
            case 1:
                return new GzipSegmentCompressor(1);
            default:
                throw new IllegalArgumentException("Illegal compress option.");
        }
    }

    public static final SegmentDecompressor getDecompressor(int type) {
        switch (type) {
            case 1:
                return new GzipSegmentDecompressor();
            default:
                throw new IllegalArgumentException("Illegal compress option.");
        }
    }
}
