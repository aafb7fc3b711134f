/*
 * Compresses a descending run of bit-sentence postings into one block. Document gaps go to a
 * CarryOverPostingEncoder, and sentence values go to this class's own carry-over bit stream.
 * encodeDescendingIterator resets state and reads the first posting, whose ID and sentence values
 * are kept aside as a plain header. It then sizes the run and feeds the remaining postings through
 * the visitor index methods. encode writes two size ints, the document block and the sentence
 * block, which toByteBuffer exposes. Array positions are computed from the first posting's
 * infoLength.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.IndexingVisitor;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.stable.CarryOverEncoder;
import com.seldatix.ir.core.posting.stable.CarryOverPostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;

import java.nio.ByteBuffer;

public class BitSentencePostingEncoder extends CarryOverEncoder implements StablePostingEncoder,
        IndexingVisitor {

    /**
     * Receives document gaps; its output becomes the first part of the block.
     */
    private CarryOverPostingEncoder docIdEncoder;

    private int lastDocID;
    private int[] lastSentenceInfo;
    private int infoLength;
    private int length = 0;

    /**
     * Sentence values occupy the upper end of this 16384-slot array, written upward from inPos,
     * and encoding starts at startEncodePos.
     */
    private int[] input;
    private int inPos;
    private int maxBits;
    private int startEncodePos;

    public BitSentencePostingEncoder() {
        super();
        docIdEncoder = new CarryOverPostingEncoder();
        output = ByteBuffer.allocate(16384 * 8 + 8);
        input = new int[16384];
        bitsNum = new byte[input.length];
        codingValues = new int[32];
        codingBits = new int[codingValues.length];
        init();
    }

    @Override
    public void init() {
        docIdEncoder.init();
        inPos = 16384;
        maxBits = 0;
        length = 0;
        startEncodePos = 16384 + 1;
        initArray();
        lastDocID = -1;
    }

    @Override
    public int add(int docID) {
        return -1;
    }

    @Override
    public int index(BaseIndexPosting posting) throws IRException {
        int docId = posting.getId();
        int diff = lastDocID - docId - 1;
        docIdEncoder.postingIndex(diff);
        sentenceIndex(0);
        lastDocID = docId;
        return 1;
    }

    @Override
    public int index(ProximityPosting posting) throws IRException {
        // First posting: its ID and sentence array are kept as the header instead of being
        // encoded, and startEncodePos moves back by the array's length.
        if (lastDocID < 0) {
            lastDocID = posting.getId();
            lastSentenceInfo = posting.getPositionInfo();
            infoLength = lastSentenceInfo.length;
            startEncodePos -= infoLength;
            return lastDocID;
        } else {
            int docId = posting.getId();
            // Postings arrive in descending ID order, so the gap is last minus current minus one:
            // after 10, document 7 gives 2.
            int diff = lastDocID - docId - 1;
            docIdEncoder.postingIndex(diff);
            sentenceIndex(posting.getPositionInfo());
            lastDocID = docId;
            return docId;
        }
    }

    @Override
    public int index(PositionIndexPosting posting) throws IRException {
        throw new IRException("This method is not supported.");
    }

    /**
     * Sets the write index for sentence values and counts the first posting, which index did not
     * add to length.
     */
    public void setStartEncoding(int startPos) {
        inPos = startPos;
        length++;
    }

    private void sentenceIndex(int[] values) {
        for (int i = 0; i < values.length; ++i) {
            sentenceIndex(values[i]);
        }
        length++;
    }

    /**
     * Stores one value, records its bit width from ceilLog2 and keeps the widest in maxBits for
     * the header.
     */
    private int sentenceIndex(int value) {
        assert (value >= 0) : value;
        input[inPos] = value;
        bitsNum[inPos] = this.ceilLog2(value);
        if (this.maxBits < bitsNum[inPos]) {
            this.maxBits = bitsNum[inPos];
        }
        inPos++;
        startEncodePos--;
        return value;
    }

    @Override
    public boolean encodeDescendingIterator(TermPostingIterator pi) throws IRException {
        return encodeDescendingIterator(pi, pi.left());
    }

    @Override
    public boolean encodeDescendingIterator(TermPostingIterator pi, int count) throws IRException {
        init();
        if (count <= 0 && count > 16384) {
            return false;
        }

        try {
            int currPos, sentenceCurrPos;

            IndexPosting posting = pi.nextPosting();
            posting.accept(this);

            // Caps the run so all sentence values fit in 16384 slots. With infoLength 3, a count
            // of 6000 needs 18000 slots, so only 5461 postings are taken.
            int realCount = count * infoLength > 16384 ? (16384 / infoLength) : count;

            // Positions are chosen so that the remaining postings fill both arrays up to index
            // 16383. For 10 postings with infoLength 3, currPos is 16375 and sentence values start
            // at 16355. The loop then reads the 9 postings after the first.
            currPos = 16384 - realCount + 1;
            sentenceCurrPos = 16384 - realCount * infoLength + 1;
            docIdEncoder.setStartEncoding(posting.getId(), currPos);
            setStartEncoding(sentenceCurrPos);

            for (; currPos < 16384; currPos++) {
                posting = pi.nextPosting();
                posting.accept(this);
            }
        } catch (IRException ex) {
            throw new IRException("Cannot read posting information." + count, ex);
        }
        return encode();
    }

    @Override
    public boolean encode() {
        if (!docIdEncoder.encode()) {
            return false;
        }
        ByteBuffer docIdBuf = docIdEncoder.toByteBuffer();
        int dSize = docIdBuf.limit();
        output.clear();
        // Offset 0 holds the document block size. Offset 4 holds the sentence block size, which is
        // patched after that block is written.
        output.putInt(dSize);
        // placeholder for the sentence block size, filled in below
        output.putInt(0);
        output.put(docIdBuf);

        int startPostion = output.position();

        // The sentence block opens with infoLength and the first posting's values as plain ints,
        // followed by the carry-over header and bits.
        output.putInt(infoLength);
        for (int i = 0; i < infoLength; i++) {
            output.putInt(lastSentenceInfo[i]);
        }

        // Widths above 28 bits are refused with IllegalArgumentException.
        if (this.maxBits > 28) {
            throw new IllegalArgumentException();
        }

        // The header count is length minus one; BitSentencePostingIterator adds the one back.
        writeHeader(length - 1, maxBits);
        encode(input, startEncodePos);
        closeArray();

        int sentenceLimit = (output.position() - startPostion);
        // Absolute write into the placeholder at offset 4. It measures from the infoLength int to
        // the end of the bit stream and leaves the position unchanged.
        output.putInt(4, sentenceLimit);
        // Sets position 0 and the limit at the end of the data, so the buffer is ready to read.
        output.flip();
        return true;
    }

    public ByteBuffer toByteBuffer() {
        return output;
    }

    public int length() {
        return length;
    }

    public int last() {
        return docIdEncoder.last();
    }

}
