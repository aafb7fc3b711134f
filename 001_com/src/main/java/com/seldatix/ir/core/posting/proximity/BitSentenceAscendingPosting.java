/*
 * Builds an in-memory posting list for one term in ascending document order, storing each document
 * as a variable-byte gap followed by its count and sentence values. index takes postings one at a
 * time and rejects a document ID lower than the last one. A repeated ID folds its values into the
 * previous document's entry instead of adding a new one. beforeWritePos links index,
 * putSentenceByte(int[]) and getSentenceByte: it marks where the latest document's values begin,
 * so a merge can read and rewrite them in place.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class BitSentenceAscendingPosting extends ProximityAscendingPosting {

    /**
     * Offset in vector of the first sentence value of the most recently added document, set just
     * after its count is written; zero until a document is added.
     */
    private int beforeWritePos;

    public BitSentenceAscendingPosting() {

    }

    public BitSentenceAscendingPosting(VectorReader in) throws IRException {
        super(in);
    }

    public BitSentenceAscendingPosting(InputStream in) throws IRException {
        super(in);
    }

    @Override
    public void init() {
        vector = new byte[4];
        writePos = 0;
        length = 0;
        lastDocID = -1;
        beforeWritePos = 0;
    }

    @Override
    public TermPostingIterator iterator() {
        return new BitSentenceTempPostingIterator(vector, writePos, length);
    }

    @Override
    public int index(ProximityPosting posting) throws IRException {
        int docID = posting.getId();
        int[] sentence = posting.getPositionInfo();

        // An ID below the last one breaks the ascending order and is rejected.
        if (docID < lastDocID) {
            throw new IllegalArgumentException();
        } else if (docID == lastDocID) {
            int[] beforeSentences = new int[sentence.length];
            getSentenceByte(beforeSentences);
            int startPos = beforeWritePos;
            for (int i = 0; i < sentence.length; i++) {
                beforeSentences[i] = beforeSentences[i] | sentence[i];
                startPos = putSentenceByte(beforeSentences[i], startPos);
            }
            writePos = startPos;
            return 0;
        } else {
            // Gaps are stored minus one because IDs strictly increase on this path: after document
            // 4, document 7 is stored as 2.
            int diff = docID - lastDocID - 1;
            lastDocID = docID;
            putVariableByte(diff);
            putSentenceByte(sentence);
            length++;
            return 1;
        }
    }

    /**
     * Decodes beforeSentences.length values starting at beforeWritePos. A byte with the high bit
     * clear adds seven low-order bits, and the byte with the high bit set ends the value. For
     * 0x48, 0x81 this gives 72, plus 1 shifted left by 7, so 200.
     */
    private void getSentenceByte(int[] beforeSentences) {
        int num = 0;
        int shift = 0;
        int startPos = beforeWritePos;
        for (int i = 0; i < beforeSentences.length; i++) {
            int c = vector[startPos++];
            while ((c & 0x80) == 0) {
                num |= (c << shift);
                c = vector[startPos++];
                shift = shift + 7;
            }
            num |= ((c & 0x7F) << shift);
            beforeSentences[i] = num;
            num = 0;
            shift = 0;
        }
    }

    /**
     * Writes the value count, records in beforeWritePos where the values start, then writes each
     * value and counts it in encodeLength.
     */
    protected void putSentenceByte(int[] x) {
        int length = x.length;
        putVariableByte(x.length);
        beforeWritePos = writePos;
        for (int i = 0; i < length; i++) {
            putVariableByte(x[i]);
            encodeLength++;
        }

    }

    /**
     * Writes x at startPos in the format read by getSentenceByte and returns the position after
     * it. For example, 200 is written as 0x48, 0x81. Values above 0x0FFFFFFF, or negative, take five bytes.
     */
    protected int putSentenceByte(int x, int startPos) {
        assert x >= 0;
        if ((x >>> 7) == 0) {
            ensureCapacity(1);
            vector[startPos++] = (byte) (x | 0x80);
        } else if ((x >>> 14) == 0) {
            ensureCapacity(2);
            vector[startPos++] = (byte) ((x) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 7) | 0x80);
        } else if ((x >>> 21) == 0) {
            ensureCapacity(3);
            vector[startPos++] = (byte) ((x) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 7) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 14) | 0x80);
        } else if ((x >>> 28) == 0) {
            ensureCapacity(4);
            vector[startPos++] = (byte) ((x) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 7) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 14) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 21) | 0x80);
        } else {
            ensureCapacity(5);
            vector[startPos++] = (byte) ((x) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 7) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 14) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 21) & 0x7F);
            vector[startPos++] = (byte) ((x >>> 28) | 0x80);
        }
        return startPos;
    }
}
