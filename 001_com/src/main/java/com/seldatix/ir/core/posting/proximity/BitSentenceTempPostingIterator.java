/*
 * Reads an ascending posting list held in one byte array, where each document's variable-byte gap
 * is followed by a count and that many sentence numbers. IDs start from -1 and grow by gap + 1.
 * Once next() has run out, it sets exhausted so the following nextSentenceInts() reads nothing.
 * Because the data is interleaved, every path that takes an ID also reads its sentence list, even
 * where that list is thrown away.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

class BitSentenceTempPostingIterator extends WeightedTermPostingIterator<IDWeightProximity> {

	private byte[] dynamic;
	private int readPos;
	private int lastDocID;
	private int left;
	/**
	 * End of the valid data in the array, checked only by the assertion in next().
	 */
	private int limit;
	private boolean exhausted;

	BitSentenceTempPostingIterator(byte[] array, int limit, int len) {
		dynamic = array;
		readPos = 0;
		this.limit = limit;
		left = len;
		lastDocID = -1;
	}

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

	public final int next() {
		if (left > 0) {
			left--;
			// Starting from -1, a first gap of 3 gives ID 3, and a second gap of 0 then gives 4.
			lastDocID = lastDocID + getVariableByte() + 1;
			assert readPos <= limit : readPos + "," + limit;
			nextCount ++;
			return lastDocID;
		}
		exhausted = true;
		return -1;
	}

	private final int[] nextSentenceInts() {

		if (!exhausted) {
			int l = getVariableByte();
			int[] ints = new int[l];
			for (int i = 0; i < l; i++) {
				ints[i] = getVariableByte();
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
	 * Gaps are returned here; the lists that follow them are read and skipped.
	 */
	public int next(int[] ids, int from, int to) throws IRException {
		int i = from;
		int actualSize = 0;
		for (; i < to; ++i) {
			ids[i] = next();
			// Read and dropped so that the cursor lands on the next gap.
			nextSentenceInts();

			if (ids[i] < 0)
				break;

			actualSize++;
		}

		return actualSize;
	}

	public int nextAndWeight(int[] idList, int[] weightList, int from, int to) throws IRException {
		int i = from;
		int actualSize = 0;
		for (; i < to; ++i) {
			idList[i] = next();
			nextSentenceInts();
			weightList[i] = weight;
			if (idList[i] < 0)
				break;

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
			// After the end marker this returns an empty array, because exhausted is already set.
			int[] bitSentence = nextSentenceInts();
			entry.setResult(curId, weight, i);
			entry.setPositionInfo(bitSentence, i);
			if (curId < 0)
				break;

			actualSize++;
		}

		entry.setTo(actualSize);
	}

	@Override
	public IDWeightProximity createIDWeight() {
		return new IDWeightProximity();
	}

}
