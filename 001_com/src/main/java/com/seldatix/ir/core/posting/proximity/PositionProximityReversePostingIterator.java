/*
 * Walks an in-memory proximity posting in descending document order. ID gaps come from one byte
 * array and per-document position lists from another, each with its own cursor. The starting ID,
 * both start offsets and the document count come from the constructor. next() and
 * nextPositionInfo() must alternate so that each position list is read for the document just
 * returned; the ended flag stops position reads after the end.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

class PositionProximityReversePostingIterator extends
		WeightedTermPostingIterator<IDWeightProximity> {

	private byte[] dynamic;
	private byte[] positionDynamic;
	private int readPos;
	private int positionReadPos;
	private int lastDocID;
	private int left;
	private boolean ended;

	PositionProximityReversePostingIterator(byte[] array, byte[] sentenceArray, int last, int position, int sentencePos, int len) {
		this.dynamic = array;
		this.positionDynamic = sentenceArray;
		this.readPos = position;
		this.positionReadPos = sentencePos;
		this.left = len;
		this.lastDocID = last;
	}

	// variable-byte decoding: the byte with the high bit set ends the number
	private int getVariableByte() {
		// Low 7-bit groups come first: bytes 0x05 then 0x81 give 5 + (1 << 7) = 133.
		int num = 0, shift = 0;
		int c = dynamic[readPos++];

		while ((c & 0x80) == 0) {
			num |= c << shift;
			c = dynamic[readPos++];
			shift += 7;
		}
		num |= (c & 0x7f) << shift;
		return num;
	}

	private int getPositionByte() {
		int num = 0, shift = 0;
		int c = positionDynamic[positionReadPos++];

		while ((c & 0x80) == 0) {
			num |= c << shift;
			c = positionDynamic[positionReadPos++];
			shift += 7;
		}
		num |= (c & 0x7f) << shift;
		return num;
	}

	public final int next() {
		if (left > 0) {
			left--;
			int ret = lastDocID;
			// Gaps are stored minus one, so lastDocID 100 with gap 4 gives 95; a gap is read even
			// for the final document.
			lastDocID = lastDocID - getVariableByte() - 1;
			nextCount++;
			return ret;
		}
		ended = true;
		return -1;
	}

	private final int[] nextPositionInfo() {
		// The layout is a start position, a count, then one gap after each position including the
		// last, so start 20, count 3 and gaps 4, 1, x give 20, 15, 13.
		if (left >= 0 && !ended) {
			int lastPos = getPositionByte();
			int l = getPositionByte();
			int[] ints = new int[l];
			for (int i = 0; i < l; i++) {
				ints[i] = lastPos;
				lastPos = lastPos - getPositionByte() - 1;
			}

			return ints;
		}

		return new int[0];
	}

	public IndexPosting nextPosting() throws IRException {
		// Java evaluates arguments left to right, so next() sets ended before any positions are
		// read.
		return new ProximityPosting(next(), nextPositionInfo());
	}

	public final int left() {
		return left;
	}

	public int guessedSize() {
		return left();
	}

	@Override
	public void nextAndWeight(IDWeightProximity idWeight) throws IRException {
		idWeight.setId(next());
		idWeight.setWeight(weight);
		idWeight.setPositionInfo(nextPositionInfo());
	}

	/**
	 * These array variants read IDs only and leave the position cursor where it is, so they should
	 * not be mixed with calls that read positions.
	 */
	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = this.next();
			if (docs[i] < 0)
				break;
			actualSize++;
		}
		return actualSize;
	}

	public int nextAndWeight(int[] docs, int[] weights, int from, int to)
			throws IRException {
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = this.next();
			weights[i] = weight;
			if (docs[i] < 0)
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
		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			int curId = next();
			int[] positionInfo = nextPositionInfo();

			entry.setResult(curId, weight, i);
			entry.setPositionInfo(positionInfo, i);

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
