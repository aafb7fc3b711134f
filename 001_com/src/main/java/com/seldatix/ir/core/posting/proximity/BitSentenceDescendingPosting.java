/*
 * Builds an in-memory posting list from documents that arrive in non-decreasing ID order. Document
 * gaps go into vector, and sentence values go into a separate positionVector. Both write positions
 * start at the end of their buffers. Unlike the ascending variant, a repeated document is ignored
 * instead of merged.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class BitSentenceDescendingPosting extends ProximityDescendingPosting {

    public BitSentenceDescendingPosting() {

    }

    public BitSentenceDescendingPosting(VectorReader in) throws IRException {
        super(in);
    }

    public BitSentenceDescendingPosting(InputStream in) throws IRException {
        super(in);
    }

    @Override
    public void init() {
        vector = new byte[4];
        length = 0;
        lastDocID = -1;
        writePos = vector.length;
        positionVector = new byte[4];
        positionWritePos = positionVector.length;
    }

    @Override
    public TermPostingIterator iterator() {
        return new BitSentenceReversePostingIterator(vector, positionVector, lastDocID, writePos,
                positionWritePos, length);
    }

    @Override
    public int index(ProximityPosting posting) throws IRException {
        int docID = posting.getId();
        int[] sentence = posting.getPositionInfo();

        if (docID < lastDocID) {
            throw new IllegalArgumentException(docID + "," + lastDocID);
        } else if (docID == lastDocID) {
            return 0;
        } else {
            // Gap minus one, as in the ascending form: after 4, document 7 gives 2, and the first
            // document after init gives its own ID.
            int diff = docID - lastDocID - 1;
            lastDocID = docID;
            putVariableByte(diff);
            putSentenceByte(sentence);
            length++;
            return 1;
        }
    }

    /**
     * Pushes the values from last to first and then the count, each through putPositionByte into
     * positionVector. encodeLength grows by one per value.
     */
    protected void putSentenceByte(int[] x) throws IRException {
        int length = x.length;
        for (int i = length - 1; i >= 0; i--) {
            putPositionByte(x[i]);
            encodeLength++;
        }
        putPositionByte(length);
    }

}
