/*
 * Builds, reads, updates and restores segment pages for a document schema. The schema's fields are
 * sorted into mutable fields, which sit uncompressed in a per-document fixed entry, and immutable
 * fields, which go into a variable area that is deflated when the page is created. create lays out
 * and compresses a page. reconstruct validates a stored page and inflates it back to full size.
 * readDocument and updateDocument then work on that inflated form through absolute offsets.
 * Scratch buffers, the compressor and the decompressor are shared across calls, so an instance
 * must be used from one thread, and close releases the compression resources.
 */
package com.seldatix.ir.core.repository.document;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.compress.SegmentCompressor;
import com.seldatix.ir.core.repository.compress.SegmentDecompressor;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

/**
 * Segment 생성시마다 Object가 생성되는 것을 막기 위하여.
 * 단일 스레드 상에서 segment를 생성해야 한다.
 */
public class SegmentFactory {
    /**
     * Mutable fields sit in the fixed entry, so they can be overwritten in place. Both immutable
     * kinds live in the compressed variable area; only the variable kind carries a vb-int length
     * prefix.
     */
    private static final int TYPE_MUTABLE = 0;
    private static final int TYPE_IMMUTABLE_FIXED = 1;
    private static final int TYPE_IMMUTABLE_VARIABLE = 2;

    private final DocumentSchema schema;
    private SegmentCompressor compressor;
    private SegmentDecompressor decompressor;
    private final int compressType;

    private int nField;
    private FieldSetting[] fs;
    private int[] fieldType;
    /**
     * Derived from the schema by updateSchema and used by every read, update, create and
     * reconstruct.
     */
    private int headerSize;
    private int fixedEntrySize;
    /**
     * Scratch area for uncompressed variable data. It starts at 65536 bytes, grows in create to
     * the largest variable size seen, and never shrinks.
     */
    private byte[] variableBuffer;

    // used for variable vectors. (temp use.)
    private WritableByteVector fixedV;
    private WritableByteVector variableV;

    /**
     * If any step throws, the finally block closes whichever compressor or decompressor was
     * already built. The nested finally still closes the decompressor when closing the compressor
     * throws.
     */
    public SegmentFactory(DocumentSchema schema, String strCompressType) {
        boolean constructed = false;
        try {
            compressType = Segment.convertCompressorType(strCompressType);
            compressor = Segment.getCompressor(compressType);
            decompressor = Segment.getDecompressor(compressType);
            this.schema = schema;
            updateSchema();
            variableBuffer = new byte[65536];
            fixedV = new WritableByteVector();
            variableV = new WritableByteVector();
            constructed = true;
        } finally {
            if (!constructed) {
                try {
                    if (compressor != null)
                        compressor.close();
                } finally {
                    if (decompressor != null)
                        decompressor.close();
                }
            }
        }
    }

    /**
     * Must run again after the schema changes, before segments are read or created with the new
     * layout.
     */
    public void updateSchema() {
        nField = schema.nField();
        fs = schema.getFields();
        headerSize = Segment.HEADER_SIZE;

        fieldType = new int[nField];
        for (int i = 0; i < nField; i++) {
            if (fs[i].isMutable()) {
                // A mutable field is expected to have a fixed size, since it takes a fixed slot in
                // every entry.
                assert fs[i].fixed();
                fieldType[i] = TYPE_MUTABLE;
            } else if (fs[i].fixed()) {
                fieldType[i] = TYPE_IMMUTABLE_FIXED;
            } else {
                fieldType[i] = TYPE_IMMUTABLE_VARIABLE;
            }
        }

        // Each fixed entry is a 4-byte variable-area offset plus the sizes of all mutable fields.
        // For example, mutable fields of 4 and 8 bytes give 16.
        fixedEntrySize = 4;
        for (int i = 0; i < nField; i++) {
            if (fieldType[i] == TYPE_MUTABLE)
                fixedEntrySize += fs[i].size();
        }
    }

    /**
     * Expects the inflated form from reconstruct, because the stored offset points at uncompressed
     * variable data. With headerSize 20 and fixedEntrySize 16, docID 3 has its entry at 20 + 3*16
     * = 68. Any docID at or past the document count returns null.
     */
    public Document readDocument(Segment segment, int docID) {
        assert segment.checkMagic();

        int nDocument = segment.getNumDocument();
        if (docID >= nDocument) {
            return null;
        }

        Document d = new Document(schema);

        // The fixed entry's first int is the absolute page offset of this document's variable
        // data. Reading it leaves the fixed cursor on the first mutable field.
        WritableByteVector fixed =
                new WritableByteVector(segment.getVector(), headerSize + docID * fixedEntrySize, fixedEntrySize);
        WritableByteVector variable =
                new WritableByteVector(segment.getVector(), fixed.readInt(), 0);

        // Fields are consumed in schema order, so each cursor's reads must follow the same order
        // create used when writing.
        for (int i = 0; i < nField; i++) {
            switch (fieldType[i]) {
            case TYPE_MUTABLE: {
                byte[] b = new byte[fs[i].size()];
                fixed.read(b);
                d.setField(i, b);
                break;
            }
            case TYPE_IMMUTABLE_FIXED: {
                byte[] b = new byte[fs[i].size()];
                variable.read(b);
                d.setField(i, b);
                break;
            }
            case TYPE_IMMUTABLE_VARIABLE: {
                int size = variable.readVbInt();
                byte[] b = new byte[size];
                variable.read(b);
                d.setField(i, b);
                break;
            }
            default:
                break;
            }
        }

        return d;
    }

    /**
     * Overwrites only the mutable fields in place and leaves the compressed-area fields untouched.
     * Each mutable value is expected to have exactly its schema size, because the entry has no
     * spare room. The segment is then marked dirty.
     */
    public void updateDocument(Segment segment, int docID, Document d) throws IRException {
        assert segment.checkMagic();

        int nDocument = segment.getNumDocument();
        if (docID >= nDocument) {
            throw new IRException("Document does not exist in segment : " + docID);
        }

        WritableByteVector fixed =
                new WritableByteVector(segment.getVector(), headerSize + docID * fixedEntrySize, fixedEntrySize);
        WritableByteVector variable =
                new WritableByteVector(segment.getVector(), fixed.readInt(), 0);

        for (int i = 0; i < nField; i++) {
            switch (fieldType[i]) {
            case TYPE_MUTABLE:
                fixed.write(d.getField(i));
                break;
            default:
                break;
            }
        }

        segment.setDirty(true);
    }

    /**
     * 문서들을 압축해서 페이지를 생성함.
     * @param segmentNo
     * @param document
     * @param out        return page will be saved. if out.vector is null, or length is not enough,
     *                    new buffer will be allocated.
     * @return size of page
     */
    public int create(int segmentNo, Document[] document, WritableByteVector out) throws IRException {
        assert out.vector == null || out.start + out.length == out.vector.length : out.start + "," + out.length + "," + out.vector.length;

        // First pass: sizes both areas. Immutable fixed fields add their byte length; variable
        // fields also add the byte length of their vb-int prefix.
        int nDocument = document.length;
        int fixedSize = fixedEntrySize * nDocument;
        int variableSize = 0;
        for (int i = 0; i < nField; i++) {
            switch (fieldType[i]) {
            case TYPE_IMMUTABLE_FIXED:
                for (int j = 0; j < nDocument; j++)
                    variableSize += document[j].getField(i).length;
                break;
            case TYPE_IMMUTABLE_VARIABLE:
                for (int j = 0; j < nDocument; j++) {
                    int size = document[j].getField(i).length;
                    variableSize += size + ByteUtil.checkVbLengthInt(size);
                }
                break;
            default:
                break;
            }
        }

        int totalSize = headerSize + fixedSize + variableSize;

        // The buffer is sized to the uncompressed total. The compressor still grows it if the
        // compressed output does not fit.
        if (out.vector == null || out.length < totalSize) {
            byte[] vector = new byte[totalSize];
            out.init(vector, 0, totalSize);
        }

        if (variableBuffer.length < variableSize) {
            variableBuffer = new byte[variableSize];
        }
        // Fixed entries are written straight into the page after the header, while variable data
        // goes to the scratch buffer first so it can be compressed as a whole.
        fixedV.init(out.vector, headerSize, fixedSize);
        variableV.init(variableBuffer, 0, variableSize);

        int variablePosition = headerSize + fixedSize;
        for (int i = 0; i < nDocument; i++) {
            Document d = document[i];

            // Stores the absolute offset this document's variable data will have once the page is
            // inflated. With variablePosition 68, the first document gets 68; if its variable data
            // takes 40 bytes, the second document gets 108.
            fixedV.writeInt(variablePosition + variableV.position());
            for (int j = 0; j < nField; j++) {
                byte[] b = d.getField(j);
                switch (fieldType[j]) {
                case TYPE_MUTABLE:
                    fixedV.write(b);
                    break;
                case TYPE_IMMUTABLE_FIXED:
                    variableV.write(b);
                    break;
                case TYPE_IMMUTABLE_VARIABLE:
                    variableV.writeVbInt(b.length);
                    variableV.write(b);
                    break;
                default:
                    break;
                }
            }
        }
        // Both areas must be filled exactly, which confirms the first-pass sizes.
        assert fixedV.left() == 0 : fixedV.left();
        assert variableV.left() == 0 : variableV.left();

        // Points out at the space after the fixed area. encode writes the compressed bytes there,
        // may replace the array, and sets out.length to the compressed byte count.
        out.init(out.vector, variablePosition, out.vector.length - variablePosition);
        try {
            compressor.encode(variableV, out);
        } catch (IRException e) {
            throw new IRException("Cannot encode segment : " + segmentNo, e);
        }
        int pageSize = headerSize + fixedSize + out.length;

        // The header is written onto out.vector after encoding, because encoding may have swapped
        // in a larger array.
        Segment header = new Segment(out.vector);
        header.setMagic();
        header.setSegmentNo(segmentNo);
        header.setFixedSize(fixedSize);
        header.setVariableSize(variableSize);
        header.setCompressedSize(out.length);
        header.setCompressType(compressType);
        header.setNumDocument(nDocument);

        // On return, out spans the whole page from offset 0.
        out.init(out.vector, 0, pageSize);

        return pageSize;
    }

    /**
     * Rebuilds the full-size page from a stored one. The header and fixed area are copied as is,
     * and the variable area is inflated to its recorded size. After that, the absolute offsets in
     * the fixed entries point at the right bytes.
     */
    public Segment reconstruct(int segmentNo, ByteVector in) throws IRException {
        Segment header = new Segment(in.vector);
        int nDocument = header.getNumDocument();
        int fixedSize = fixedEntrySize * nDocument;
        int variableSize = header.getVariableSize();
        int compressedSize = header.getCompressedSize();
        int totalSize = headerSize + fixedSize + variableSize;

        if (!header.checkMagic()) {
            throw new IRException("Invalid header.");
        }
        if (header.getSegmentNo() != segmentNo) {
            throw new IRException("Invalid segment number : input = " + segmentNo + ", actual = " + header.getSegmentNo());
        }
        // The fixed size implied by the current schema must match the stored one; this catches
        // pages written under a different layout.
        if (fixedSize != header.getFixedSize()) {
            throw new IRException("Invalid fixed-area size : input = " + fixedSize + ", actual = " + header.getFixedSize());
        }
        if (compressType != header.getCompressType()) {
            throw new IRException("Invaild compress format.");
        }
        assert headerSize + fixedSize + compressedSize == in.length : headerSize + "," + fixedSize + "," + compressedSize + "," +  in.length;

        int variablePosition = headerSize + fixedSize;
        // The new segment is not marked dirty.
        Segment result = new Segment(totalSize);
        System.arraycopy(in.vector, 0, result.getVector(), 0, variablePosition);

        WritableByteVector inV = new WritableByteVector(in.vector, variablePosition, compressedSize);
        // The output range is exactly variableSize long, which is the length decode expects to
        // fill.
        WritableByteVector outV = new WritableByteVector(result.getVector(), variablePosition, variableSize);
        try {
            decompressor.decode(inV, outV);
        } catch (IRException e) {
            throw new IRException("Cannot decode segment : " + segmentNo, e);
        }

        return result;
    }

    /**
     * The finally block still closes the decompressor if closing the compressor throws.
     */
    public void close() {
        try {
            compressor.close();
        } finally {
            decompressor.close();
        }
    }
}
