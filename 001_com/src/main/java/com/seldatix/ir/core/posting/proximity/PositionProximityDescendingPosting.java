/*
 * Builds a posting list in two byte buffers, one for doc ID gaps and one for position data, and
 * reads it back through PositionProximityReversePostingIterator.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class PositionProximityDescendingPosting extends
		ProximityDescendingPosting {
	
	public PositionProximityDescendingPosting() {
		super();
	}

	public PositionProximityDescendingPosting(VectorReader v) throws IRException {
		super(v);
	}

	public PositionProximityDescendingPosting(InputStream in) throws IRException {
		super(in);
	}

	@Override
	public void init() {
		vector = new byte[4];
		length = 0;
		lastDocID = -1;
		// Both write cursors start at the buffer end; the iterator receives the current cursors
		// and lastDocID as its starting point.
		writePos = vector.length;
		
		positionVector = new byte[4];
		positionWritePos = positionVector.length;
	}
	
	@Override
	public TermPostingIterator iterator() {
		return new PositionProximityReversePostingIterator(vector,positionVector, lastDocID, writePos, positionWritePos, length);
	}

	@Override
	public int index(ProximityPosting posting) throws IRException {
		int docID = posting.getId();
		int[] posInfo = posting.getPositionInfo();
		
		if (docID < lastDocID) {
			throw new IllegalArgumentException(docID + "," + lastDocID);
		}
		
		// A repeated doc is dropped together with its positions.
		if (docID == lastDocID) {
			return 0;
		}
		
		int diff = docID - lastDocID - 1;
		lastDocID = docID;
		
		putVariableByte(diff);
		
		putPositionInfo(posInfo);
		
		length++;
		
		return 1;
	}
	
	/**
	 * Writes each position gap, then the count, then the last position; for example, {2, 5} writes
	 * gaps 2 and 2, then 2, then 5. The local length shadows the posting count field.
	 */
	private void putPositionInfo(int[] posInfo) throws IRException {
		
		int length = posInfo.length;
		int lastPos = -1;
		
		for (int i=0; i<length; ++i) {
			int diff = posInfo[i] - lastPos - 1;
			lastPos = posInfo[i];
			putPositionByte(diff);
			encodeLength += 1;
		}
		putPositionByte(length);
		putPositionByte(lastPos);
	}
	
}
