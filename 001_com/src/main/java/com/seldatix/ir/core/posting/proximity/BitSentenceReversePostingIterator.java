/*
 * Reads a posting list backwards: doc IDs come out in decreasing order from one variable-byte gap
 * array, while each document's sentence numbers come from a second array with its own cursor. The
 * constructor takes the highest doc ID, both start offsets and the posting count. next() returns
 * an ID and decodes the gap to the one after it. nextSentenceInts() must then be called once,
 * which keeps the two cursors paired. The batch and bulk methods drive these two steps in a loop.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

class BitSentenceReversePostingIterator extends WeightedTermPostingIterator<IDWeightProximity> {
	
	private byte[] dynamic, sentenceDynamic;
	private int readPos, sentenceReadPos;
	private int lastDocID;
	private int left;

	BitSentenceReversePostingIterator(byte[] array, byte[] sentenceArray, int last, int position, int sentencePos, int len) {
		dynamic = array;
		sentenceDynamic = sentenceArray;
		readPos = position;
		sentenceReadPos = sentencePos;
		left = len;
		lastDocID = last;
	}

	/**
	 * Decodes one integer with the lowest 7-bit group first: a byte with the high bit clear
	 * continues the number and a byte with it set ends it. For example, bytes 0x05 then 0x81 give
	 * 5 | (1 << 7) = 133.
	 */
	private int getVariableByte() {
		int num = 0;
		int shift = 0;
		int c = dynamic[readPos++];

		while ((c & 0x80) == 0) {
			num |= c << shift;
			c = dynamic[readPos++];
			shift += 7;
		}
		num |= (c & 0x7f) << shift;
		return num;
	}

	private int getSentenceByte() {
		int num = 0;
		int shift = 0;
		int c = sentenceDynamic[sentenceReadPos++];

		while ((c & 0x80) == 0) {
			num |= c << shift;
			c = sentenceDynamic[sentenceReadPos++];
			shift += 7;
		}
		num |= (c & 0x7f) << shift;
		return num;
	}

	public final int next() {
		if (left > 0) {
			left--;
			int ret = lastDocID;
			// The stored gap is one less than the real distance, so a last ID of 10 and a gap of 2
			// make the next ID 7.
			lastDocID = lastDocID - getVariableByte() - 1;
			nextCount ++;
			return ret;
		}
		return -1;
	}
	
	private final int[] nextSentenceInts() {
		
		if (left >= 0) {
			// Each sentence list is stored as its count followed by that many values, all in the
			// sentence array.
			int l = getSentenceByte();
			int[] ints = new int[l];
			for (int i=0; i<l;i++) {
				ints[i] = getSentenceByte();
			}
			return ints;
		}
		return new int[0];
	}

	public IndexPosting nextPosting() throws IRException {
		return new ProximityPosting(next(), nextSentenceInts());
	}

	public final int left() {
		return left;
	}

	public int guessedSize() {
		return left();
	}

	public void nextAndWeight(IDWeightProximity idWeight) throws IRException {
		idWeight.setId(next());
		idWeight.setWeight(weight);
		idWeight.setPositionInfo(nextSentenceInts());
	}

	/**
	 * Only the ID array is read here; the sentence cursor does not move.
	 */
	public int next(int[] ids, int from, int to) throws IRException {
		int i = from;
		int actualSize = 0;
		for (; i < to; ++i) {
			ids[i] = next();

			if (ids[i] < 0) {
				break;
			}
			actualSize++;
		}

		return actualSize;
	}

	public int nextAndWeight(int[] idList, int[] weightList, int from, int to) throws IRException {
		int i = from;
		int actualSize = 0;
		for (; i < to; ++i) {
			idList[i] = next();
			weightList[i] = weight;
			if (idList[i] < 0) {
				break;
			}

			actualSize++;
		}

		return actualSize;
	}

	@Override
	public int getMaxWeight() {
		return weight;
	}

	@Override
	public void next(ProximityBulkEntry entry) throws IRException {
		int actualSize = 0;
		for (int i = entry.getFrom(), e = entry.getTo(); i < e; ++i) {
			int curId = next();
			// Sentence data is read only for a real ID, so the end marker -1 consumes no bytes.
			int[] bitSentence = curId < 0 ? new int[0] : nextSentenceInts();
			entry.setResult(curId, weight, i);
			entry.setPositionInfo(bitSentence, i);
			if (curId < 0)
				break;

			actualSize++;
		}
		
		// setTo receives the count of postings read, not from plus that count.
		entry.setTo(actualSize);
	}

	@Override
	public IDWeightProximity createIDWeight() {
		return new IDWeightProximity();
	}
}
