/*
 * Reads an in-memory proximity posting in ascending document order from a single byte array. Each
 * document's record is a variable-byte ID gap, a four-byte position count and that many
 * variable-byte position gaps, and limit marks the end of the data. Because IDs and positions
 * share readPos, every next() must be followed by nextPositionInfo() before the following ID is
 * read.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.util.common.VectorUtil;

class PositionProximityTempPostingIterator extends
		WeightedTermPostingIterator<IDWeightProximity> {

	private byte[] dynamic;
	private int readPos;
	private int lastDocID;
	private int left;
	private int limit;

	PositionProximityTempPostingIterator(byte[] array, int limit, int len) {
		this.dynamic = array;
		this.readPos = 0;
		this.limit = limit;
		this.left = len;
		// Starting at -1 lets gap plus one give the first ID directly, e.g. gap 0 gives ID 0.
		this.lastDocID = -1;
	}

	// variable-byte decoding: the byte with the high bit set ends the number
	private int getVariableByte() {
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

	public final int next() {
		if (left > 0) {
			left--;
			// For example, lastDocID 7 and gap 2 give 10.
			lastDocID = lastDocID + getVariableByte() + 1;
			// With assertions enabled, this checks that reading the ID did not run past limit.
			assert readPos <= limit : "" + readPos + "," + limit;
			nextCount++;
			return lastDocID;
		}
		return -1;
	}

	private final int[] nextPositionInfo() {
		// Once readPos reaches limit no record remains, and an empty array is returned.
		if (readPos < limit) {
			int l = VectorUtil.readInt(dynamic, readPos);
			readPos += 4;
			int[] ints = new int[l];
			// Positions ascend from -1, so gaps 0 and 2 give 0 and 3.
			int lastPos = -1;
			for (int i = 0; i < l; i++) {
				lastPos = lastPos + getVariableByte() + 1;
				ints[i] = lastPos;
			}

			return ints;
		}

		return new int[0];
	}

	public IndexPosting nextPosting() throws IRException {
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

	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = this.next();
			// Positions are read and discarded only to move readPos past them, keeping the next ID
			// aligned.
			nextPositionInfo();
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
			nextPositionInfo();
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

	public IDWeightProximity createIDWeight() {
		return new IDWeightProximity();
	}
}
