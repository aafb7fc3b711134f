/*
 * Reads one block written by BitSentencePostingEncoder and returns its postings in stored order,
 * each with weight 1. The constructor splits the block into a document part, decoded by
 * CarryOverPostingIterator, and a sentence part. In the sentence part, the first posting's values
 * are plain ints and the rest are carry-over coded. next and nextSentenceInfo each keep one entry
 * read ahead, and per posting they must be called in that order, as nextPosting, nextAndWeight and
 * the bulk next do.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.stable.CarryOverDecoder;
import com.seldatix.ir.core.posting.stable.CarryOverPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

import java.nio.ByteBuffer;

public class BitSentencePostingIterator extends WeightedTermPostingIterator<IDWeightProximity> {

    private CarryOverPostingIterator docIdIterator;
    private CarryOverDecoder decoder;
    private int postingLength;
    private int lastDoc;
    private int left;
    private int weight = 1;
    private int[] lastSentenceInfo;
    private int infoLength;

    /**
     * Expects the block to start at index 0 of the backing array, because both parts are wrapped
     * at absolute offsets: the document part at 8, the sentence part at 8 plus the document
     * length.
     */
    public BitSentencePostingIterator(ByteBuffer buffer) {

        byte[] b = buffer.array();
        int docIdLength = buffer.getInt();
        int sentenceLength = buffer.getInt();

        ByteBuffer docIdBuf = ByteBuffer.wrap(b, Integer.SIZE / 8 * 2, docIdLength);
        ByteBuffer sentenceBuf = ByteBuffer.wrap(b, docIdLength + Integer.SIZE / 8 * 2,
                sentenceLength);

        docIdIterator = new CarryOverPostingIterator(docIdBuf);
        lastDoc = docIdIterator.next();

        infoLength = sentenceBuf.getInt();
        lastSentenceInfo = new int[infoLength];
        for (int i = 0; i < infoLength; i++) {
            lastSentenceInfo[i] = sentenceBuf.getInt();
        }
        decoder = new CarryOverDecoder(sentenceBuf);

        // one flag bit tells whether an explicit 14-bit count follows
        int nType = decoder.getBits(1);
        if (nType == 1) {
            left = decoder.getBits(14);
        } else {
            left = 16384;
        }
        // Adds back the one the encoder subtracted, so a header count of 9 gives 10 postings.
        // postingLength keeps this total for guessedSize.
        left++;
        decoder.init();

        postingLength = left;
    }

    @Override
    public int next() throws IRException {
        // Returns the read-ahead ID and fetches another only while postings remain. Once left
        // reaches 0, lastDoc becomes -1 and later calls return -1 without reading.
        int retID = lastDoc;
        left--;
        if (left > 0) {
            lastDoc = docIdIterator.next();
        } else {
            lastDoc = -1;
        }

        if (retID >= 0) {
            ++nextCount;
        }
        return retID;
    }

    /**
     * Returns a copy of the current values, then decodes the next posting's values, each minus
     * one, only if left shows that a posting remains. This relies on next having already
     * decremented left; at the end the values are zeroed instead.
     */
    private int[] nextSentenceInfo() {
        int[] retInfo = new int[infoLength];
        for (int i = 0; i < infoLength; i++) {
            retInfo[i] = lastSentenceInfo[i];
        }

        if (left > 0) {
            for (int i = 0; i < infoLength; i++) {
                lastSentenceInfo[i] = decoder.decode() - 1;
            }
        } else {
            for (int i = 0; i < infoLength; i++) {
                lastSentenceInfo[i] = 0;
            }
        }

        return retInfo;
    }

    @Override
    public IndexPosting nextPosting() throws IRException {
        int docId = next();
        // At the end an empty ProximityPosting is returned and no sentence values are read.
        if (docId < 0) {
            return new ProximityPosting();
        }

        int[] sentence = nextSentenceInfo();
        return new ProximityPosting(docId, sentence);
    }

    @Override
    public int left() {
        return left;
    }

    @Override
    public int guessedSize() {
        return postingLength;
    }

    @Override
    public int getMaxWeight() {
        return weight;
    }

    @Override
    public void nextAndWeight(IDWeightProximity idWeight) throws IRException {
        idWeight.setId(this.next());
        idWeight.setWeight(weight);
        idWeight.setPositionInfo(nextSentenceInfo());
    }

    @Override
    public void next(ProximityBulkEntry entry) throws IRException {
        // Fills slots from getFrom up to getTo, writing the -1 end marker into its slot before
        // stopping. It then sets the entry's end to the count of real IDs read.
        int actualSize = 0;
        for (int i = entry.getFrom(), to = entry.getTo(); i < to; ++i) {
            int curId = this.next();
            int[] bitSentence = this.nextSentenceInfo();
            entry.setResult(curId, weight, i);
            entry.setPositionInfo(bitSentence, i);
            if (curId < 0) {
                break;
            }
            actualSize++;
        }
        entry.setTo(actualSize);
    }

    @Override
    public IDWeightProximity createIDWeight() {
        return new IDWeightProximity();
    }

}
