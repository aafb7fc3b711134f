/*
 * Holds a fixed-capacity list of term ids with float weights and converts it to and from bytes: a
 * count, then one term id and one weight bit pattern per entry. add fills the list up to its
 * capacity, sort builds a full posting from parallel arrays limited to maxLength, and readFrom
 * rebuilds a posting that getBytes produced.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.IOException;

public class DramaPosting {
	private int[] termIds;
	private float[] weights;
	private int length;
	private int current;

	public DramaPosting(int length) {
		this.length = length;
		termIds = new int[length];
		weights = new float[length];
		current = 0;
	}
	
	public boolean add(int termID, float weight) {
		if( current < length ) {
			termIds[current] = termID;
			weights[current] = weight;
			current++;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Copies until capacity is reached and drops the rest without notice; it returns false only
	 * when the posting was already full.
	 */
	public boolean add(int[] termIDs, float[] weights) {
		if( current >= length ) {
			return false;
		}
		for(int i=0; i < termIDs.length && current < length; i++) {
			this.termIds[current] = termIDs[i];
			this.weights[current] = weights[i];
			current++;
		}
		return true;
	}
	
	public byte[] getBytes() throws IOException {
		// Each entry takes 8 bytes after the 4-byte count, e.g. 3 entries give 28 bytes; the
		// weight is stored as its raw float bits so readFrom restores it exactly.
		byte[] bytes = new byte[4 + current * (4 + 4)];
		byte[] cbytes = VectorUtil.intToByte(current);
		int destOffset = 0;
		System.arraycopy(cbytes, 0, bytes, destOffset, cbytes.length);
		destOffset += cbytes.length;
		byte[] tbytes = null;
		byte[] wbytes = null;
		for(int i=0; i < current; i++) {
			tbytes = VectorUtil.intToByte(termIds[i]);
			System.arraycopy(tbytes, 0, bytes, destOffset, tbytes.length);
			destOffset+=tbytes.length;
			int iw = Float.floatToIntBits(weights[i]);
			wbytes = VectorUtil.intToByte(iw);
			System.arraycopy(wbytes, 0, bytes, destOffset, wbytes.length);
			destOffset += wbytes.length;
		}
		return bytes;
	}
	
	public static DramaPosting readFrom(ByteVector bv) throws IOException {
		int offset = bv.start;
		int current = VectorUtil.readInt(bv.vector, offset);
		offset += 4;
		DramaPosting posting = new DramaPosting(current);
		for(int i=0; i < current; i++) {
			posting.termIds[i] = VectorUtil.readInt(bv.vector, offset);
			offset += 4;
			int iw = VectorUtil.readInt(bv.vector, offset);
			posting.weights[i] = Float.intBitsToFloat(iw);
			offset += 4;
		}
		posting.current = current;
		return posting;
	}
	
	/**
	 * Takes entries in the reverse of the index order metaSort gives for values and keeps the
	 * first min(ids.length, maxLength); e.g. 5 ids with maxLength 3 keep 3.
	 */
	public final static DramaPosting sort(int[] ids, float[] values, int maxLength) throws IRException {
		int length = (ids.length < maxLength)?ids.length:maxLength;
		int[] meta = ArrayUtil.metaSort(values);
		int metaOffset = meta.length - 1;
		DramaPosting posting = new DramaPosting(length);
		for(int i=0; i < length; i++) {
			posting.termIds[i] = ids[meta[metaOffset]];
			posting.weights[i] = values[meta[metaOffset]];
			metaOffset--;
		}
		posting.current = length;
		return posting;
	}

	public int[] getTermIds() {
		return termIds;
	}

	public float[] getWeights() {
		return weights;
	}

	public int getCurrent() {
		return current;
	}

	public int getLength() {
		return length;
	}
}
