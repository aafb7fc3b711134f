/*
 * Encodes a descending posting list with per-document positions into one ByteBuffer.
 * encodeDescendingIterator resets state and takes the first posting as the start: its ID and a
 * copy of its positions are kept, not gap-encoded. It then feeds the remaining postings through
 * index(ProximityPosting), which appends each doc gap and position list. encode() writes the
 * result, and toByteBuffer() returns it until the next encoding.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.IndexingVisitor;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.stable.CarryOverPostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;

import java.nio.ByteBuffer;

public class PositionProximityPostingEncoder implements StablePostingEncoder,
		IndexingVisitor {
	private final static int[] EMPTY = new int[0];

	private CarryOverPostingEncoder docIdEncoder;
	private CarryOverPostingEncoder positionEncoder;

	private int lastDocID; // last docID
	private int[] lastPostionInfo;
	private int length = 0;
	private ByteBuffer positionBuffer;

	private ByteBuffer output;

	public PositionProximityPostingEncoder() {
		docIdEncoder = new CarryOverPostingEncoder();
		positionEncoder = new CarryOverPostingEncoder();
		output = ByteBuffer.allocate(131080);
		positionBuffer = ByteBuffer.allocate(65540);
		init();
	}

	@Override
	public void init() {
		docIdEncoder.init();
		positionEncoder.init();
		length = 0;
		lastDocID = -1;
		positionBuffer.clear();
	}

	@Override
	public int add(int docID) {
		return -1;
	}

	/**
	 * Encodes a doc gap for a posting without positions and adds an empty position list so the two
	 * streams stay in step.
	 */
	public int index(BaseIndexPosting posting) throws IRException {
		int docId = posting.getId();
		int diff = this.lastDocID - docId - 1;
		docIdEncoder.postingIndex(diff);
		positionEncode(EMPTY);
		this.lastDocID = docId;
		return 1;
	}

	@Override
	public int index(ProximityPosting posting) throws IRException {
		// The first posting after init() only records its ID and copies its positions; these
		// become the header that encode() writes.
		if (lastDocID < 0) {
			lastDocID = posting.getId();

			int[] posInfo = posting.getPositionInfo();
			int length = posInfo.length;
			lastPostionInfo = new int[length];
			for (int i = 0; i < length; i++) {
				lastPostionInfo[i] = posInfo[i];
			}
			return lastDocID;
		}

		int docId = posting.getId();
		// Gaps are lastDocID - docId - 1, so IDs must arrive in decreasing order; for example, 10
		// then 7 stores 2.
		int diff = this.lastDocID - docId - 1;
		docIdEncoder.postingIndex(diff);
		positionEncode(posting.getPositionInfo());
		this.lastDocID = docId;
		return 1;
	}

	@Override
	public int index(PositionIndexPosting posting) throws IRException {
		throw new IRException("This method is not supported.");
	}

	/**
	 * Each document's positions are encoded with a fresh encoder: the first as the start value and
	 * the rest as descending gaps. For example, {9, 4, 1} starts at 9 with 16384 - 3 + 1 = 16382
	 * and adds gaps 4 and 2. For an empty list only init() runs before the bytes are taken.
	 */
	private void positionEncode(int[] positionInfo) {
		positionEncoder.init();
		int posLength = positionInfo.length;
		if (posLength > 0) {
			int max = 16384;
			int currLast = positionInfo[0];
			int currPos = max - posLength + 1;
			positionEncoder.setStartEncoding(currLast, currPos);
			for (int idx = 1; idx < posLength; idx++) {
				int x = positionInfo[idx];
				int diff = currLast - x - 1;
				positionEncoder.postingIndex(diff);
				currLast = x;
			}
			positionEncoder.encode();
		}
		ByteBuffer posInfo = positionEncoder.toByteBuffer();
		int pSize = posInfo.limit();
		// Grows by 1.4 times, copying what was already written, until the encoded list fits.
		while (positionBuffer.remaining() < pSize) {
			ByteBuffer newBuf = ByteBuffer.allocate((int) (positionBuffer
					.capacity() * 1.4));
			positionBuffer.flip();
			newBuf.put(positionBuffer);
			positionBuffer = newBuf;
		}
		positionBuffer.put(posInfo);
	}

	public boolean encodeDescendingIterator(TermPostingIterator pi) throws IRException {
		return encodeDescendingIterator(pi, pi.left());
	}

	public boolean encodeDescendingIterator(TermPostingIterator pi, int count) throws IRException {
		init();

		int max = 16384;
		// Only counts from 1 to 16384 are encoded; any other count returns false with nothing
		// read.
		if (count > 0 && count <= max) {

			IndexPosting posting = pi.nextPosting();
			posting.accept(this);
			length = length + 1;

			try {
				// currPos counts up to 16384, so a count of 3 starts at 16382 and the loop reads 2
				// more postings.
				int currPos = max - count + 1;
				docIdEncoder.setStartEncoding(posting.getId(), currPos);

				while (currPos < max) {
					posting = pi.nextPosting();
					posting.accept(this);
					currPos++;
					length = length + 1;
				}
			} catch (IRException e) {
				throw new IRException("Cannot read posting information." + count, e);
			}
		} else {
			return false;
		}

		return encode();
	}

	@Override
	public boolean encode() {
		if (!docIdEncoder.encode())
			return false;

		ByteBuffer docIdBuf = docIdEncoder.toByteBuffer();

		positionBuffer.flip();

		int dSize = docIdBuf.limit();
		int pSize = positionBuffer.limit();

		output.clear();

		// The layout is the doc byte length, the doc bytes, the first posting's position count and
		// those positions as ints, then the position byte length and the position bytes; the 4 * 3
		// covers the three int headers.
		int size = dSize + pSize + (lastPostionInfo.length * 4)
				+ 4 * 3;
		if (size > output.capacity()) {
			output = ByteBuffer.allocate(size);
		}
		output.putInt(dSize);
		output.put(docIdBuf);

		output.putInt(lastPostionInfo.length);
		for (int i = 0; i < lastPostionInfo.length; i++) {
			output.putInt(lastPostionInfo[i]);
		}
		output.putInt(pSize);
		output.put(positionBuffer);
		// Flipped so that toByteBuffer() hands out the bytes from the start.
		output.flip();
		positionBuffer.clear();

		return true;
	}

	@Override
	public ByteBuffer toByteBuffer() {
		return output;
	}

	@Override
	public int length() {
		return length;
	}

	@Override
	public int last() {
		return docIdEncoder.last();
	}

}
