/*
 * Decodes one stable proximity block from a heap ByteBuffer. The block holds a length-prefixed
 * doc-ID section, a count-prefixed array of the first document's positions, and a length-prefixed
 * section of compressed positions for the later documents. IDs come from a
 * CarryOverPostingIterator and are kept one step ahead in lastDoc. Positions are likewise kept one
 * document ahead in lastPositionInfo. Every next() must be followed by nextPositionInfo(), because
 * that call both returns the current document's positions and decodes the following one.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.stable.CarryOverDecoder;
import com.seldatix.ir.core.posting.stable.CarryOverPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

import java.nio.ByteBuffer;

public class PositionProximityPostingIterator extends
		WeightedTermPostingIterator<IDWeightProximity> {
	private CarryOverPostingIterator docIdIterator;
	private CarryOverDecoder decoder;
	private int postingLength;
	private int lastDoc;
	private int left;
	private int positionLeft;
	/**
	 * getMaxWeight and every bulk read report this value, and nothing in this class changes it.
	 */
	private int weight = 1;
	private int[] lastPositionInfo;
	private ByteBuffer posBuf;
	private int lastPos;

	public PositionProximityPostingIterator(ByteBuffer buffer) {
		byte[] b = buffer.array();

		int docIdLength = buffer.getInt();
		ByteBuffer docIdBuf = ByteBuffer.wrap(b, buffer.position(), docIdLength);
		buffer.position(buffer.position() + docIdLength);

		// The first document's positions are stored as plain ints, so they are ready without any
		// decoding.
		lastPositionInfo = new int[buffer.getInt()];
		for (int i = 0; i < lastPositionInfo.length; i++) {
			lastPositionInfo[i] = buffer.getInt();
		}

		int positionLength = buffer.getInt();
		posBuf = ByteBuffer.wrap(b, buffer.position(), positionLength);

		docIdIterator = new CarryOverPostingIterator(docIdBuf);
		// left is read before the first next(), so it counts every document including the one
		// preloaded into lastDoc; postingLength keeps that total for guessedSize.
		left = docIdIterator.left();
		lastDoc = docIdIterator.next();
		postingLength = left;
	}

	private void prepareDecoding() {
		// Each later document's positions begin with a raw int holding its first position,
		// followed by bit-packed deltas read through one decoder that is reset for each document.
		lastPos = posBuf.getInt();
		if (decoder == null) {
			decoder = new CarryOverDecoder(posBuf);
		} else {
			decoder.initArray();
		}
		// a leading 1 bit means the position count follows in 14 bits, otherwise the block is full
		int nType = decoder.getBits(1);
		if (nType == 1) {
			positionLeft = decoder.getBits(14);
		} else {
			positionLeft = 16384;
		}
		// The extra one counts the raw first position, e.g. a 14-bit count of 3 yields 4
		// positions.
		positionLeft += 1;
		decoder.init();
	}

	@Override
	public int next() throws IRException {
		// Returns the ID read ahead earlier; once left reaches 0, lastDoc becomes -1, so the call
		// after the last document returns -1 and left goes negative.
		int retID = lastDoc;
		left--;

		if (left > 0) {
			lastDoc = docIdIterator.next();
		} else {
			lastDoc = -1;
		}

		if (retID >= 0)
			nextCount++;

		return retID;
	}

	private int[] nextPositionInfo() {
		int[] retInfo = lastPositionInfo;
		// With no document left, an empty array is staged so that the call past the end yields no
		// positions.
		if (left <= 0) {
			lastPositionInfo = new int[0];
			return retInfo;
		}
		prepareDecoding();
		lastPositionInfo = new int[positionLeft];
		lastPositionInfo[0] = lastPos;
		for (int i = 1; i < positionLeft; i++) {
			// Positions descend: a first position 50 with deltas 5 and 3 gives 50, 45, 42.
			lastPos -= decoder.decode();
			lastPositionInfo[i] = lastPos;
		}
		return retInfo;
	}

	@Override
	public IndexPosting nextPosting() throws IRException {
		int docId = next();
		if (docId < 0)
			return new ProximityPosting();
		int[] positionInfo = nextPositionInfo();

		return new ProximityPosting(docId, positionInfo);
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
	public IDWeightProximity createIDWeight() {
		return new IDWeightProximity();
	}

	@Override
	public void nextAndWeight(IDWeightProximity idWeight) throws IRException {
		idWeight.setId(next());
		idWeight.setWeight(weight);
		idWeight.setPositionInfo(nextPositionInfo());
	}

	public void next(ProximityBulkEntry entry) throws IRException {
		int actualSize = 0;
		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			int curId = this.next();
			int[] posInfo = this.nextPositionInfo();

			entry.setResult(curId, weight, i);
			entry.setPositionInfo(posInfo, i);
			if (curId < 0)
				break;
			actualSize++;
		}
		// setTo receives the count of real documents, not an index offset by getFrom.
		entry.setTo(actualSize);
	}
}
