/*
 * Builds an ascending in-memory posting list one (doc, position) pair at a time and exposes it
 * through PositionProximityTempPostingIterator.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class PositionProximityAscendingPosting extends ProximityAscendingPosting {

	private int lastPos;
	private int curCntPos;
	
	public PositionProximityAscendingPosting() {
		super();
	}

	public PositionProximityAscendingPosting(VectorReader v) throws IRException {
		super(v);
	}

	public PositionProximityAscendingPosting(InputStream in) throws IRException {
		super(in);
	}
	
	@Override
	public void init() {
		vector = new byte[4];
		writePos = 0;
		length = 0;
		lastDocID = -1;
		lastPos = -1;
	}
	
	@Override
	public TermPostingIterator iterator() {
		return new PositionProximityTempPostingIterator(vector, writePos, length);
	}
	
	/**
	 * For a new doc it writes the doc gap, a 4-byte count slot starting at 1, and the first
	 * position in full. Another posting for the same doc bumps that count in place and appends a
	 * position gap; an exact repeat of doc and position is ignored. For example, after init, doc 5
	 * at position 3 writes gap 5, count 1 and 3; doc 5 at position 7 then sets the count to 2 and
	 * appends gap 3. Returns 1 only when a new doc starts.
	 */
	@Override
	public int index(PositionIndexPosting posting) throws IRException {
		int docID = posting.getId();
		int pos = posting.getPosition();
		
		if (docID < lastDocID) {
			throw new IllegalArgumentException();
		}
		
		if (docID == lastDocID) {
			if (pos == lastPos) {
				return 0;
			}
			
			int cnt = VectorUtil.readInt(vector, curCntPos);
			cnt ++;
			VectorUtil.writeInt(vector, curCntPos, cnt);
			
			int posDiff = pos - lastPos - 1;
			lastPos = pos;
			putVariableByte(posDiff);
			return 0;
		}
		
		int docDiff = docID - lastDocID - 1;
		lastDocID = docID;
		putVariableByte(docDiff);
		
		// Remembered so that later positions for this doc can update the count.
		curCntPos = writePos;
		ensureCapacity(4);
		VectorUtil.writeInt(vector, curCntPos, 1);
		writePos += 4;
		
		lastPos = pos;
		putVariableByte(pos);
		
		length++;
		return 1;
	}
	
}
