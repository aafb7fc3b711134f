/*
 * Builds one compressed block of up to 16384 ascending ids. The largest id is written as a plain
 * int, and the gaps between neighbours (the difference minus one) go to the inherited carry-over
 * bit coder along with the widest gap width. Ids arrive either one at a time through add or all at
 * once from a descending iterator. Both paths leave the gaps in input[startEncodePos..16383], with
 * the gap next to the largest id first. Call init before reusing the encoder, then call encode.
 */
package com.seldatix.ir.core.posting.stable;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.TermPostingIterator;

import java.nio.ByteBuffer;

public class CarryOverPostingEncoder extends CarryOverEncoder implements StablePostingEncoder{

	private int[] input;
	private int inPos;
	private int maxBits;
	private int length;
	private int lastDocID;
	private int startEncodePos;
	
	
	public CarryOverPostingEncoder() {
		super();
		
		input = new int[16384];
		output = ByteBuffer.allocate(16384 * 4 + 4);
		bitsNum = new byte[16384];
		codingValues = new int[32];
		codingBits = new int[32];
		
		init();
	}


	@Override
	public final void init() {
		// inPos starts one past the end because add fills input backwards. startEncodePos starts
		// at 16385, so after n ids it is 16385 - n, the index of the first of the n-1 stored gaps.
		inPos = 16384;
		maxBits = 0;
		lastDocID = -1;
		length = 0;
		startEncodePos = 16384 + 1;
		
		super.initArray();
	}
	
	
	@Override
	public int length() {
		return length;
	}
	
	
	@Override
	public int last() {
		return lastDocID;
	}
	
	@Override
	public ByteBuffer toByteBuffer() {
		return output;
	}
	
	
	@Override
	public final int add(int x) {
		if(length < 16384){
			if (length > 0) {
				// Each id must exceed the previous one. For 5 then 8 the stored gap is 8 - 5 - 1 =
				// 2, and 5 itself stores nothing.
				int xx = x - lastDocID - 1;
				input[--inPos] = xx;
				bitsNum[inPos] = ceilLog2(xx);
				if (maxBits < bitsNum[inPos]) {
					maxBits = bitsNum[inPos];
				}
			}

			lastDocID = x;
			length++;
			startEncodePos--;

			return 1;
		}else{
			return 0;
		}
		
	}
	
	
	public void setStartEncoding(int lastDocId, int startPos) {
		this.lastDocID = lastDocId;
		this.inPos = startPos;
		length++;
		startEncodePos--;
	}	
	
	
	public int postingIndex(int value) {
		assert value >= 0 : value;

		input[inPos] = value;
		bitsNum[inPos] = ceilLog2(value);
		if (maxBits < bitsNum[inPos]) {
			maxBits = bitsNum[inPos];
		}
		length++;
		inPos++;
		startEncodePos--;

		return value;
	}
	
	@Override
	public boolean encodeDescendingIterator(TermPostingIterator pi) throws IRException {
		return encodeDescendingIterator(pi, pi.left());
	}

	@Override
	public boolean encodeDescendingIterator(TermPostingIterator pi, int count) throws IRException {
		init();
		
		if(count > 0 && count <= 16384){

			try {
				int currLast = pi.next();
				// The first (largest) id is kept as lastDocID rather than as a gap, so count-1
				// gaps fill input[16385-count..16383]. With count 3 they land at 16382 and 16383,
				// matching startEncodePos after the loop.
				int currPos = (16384 - count + 1);
				setStartEncoding(currLast, currPos);
				
				for (; currPos < 16384; currPos++) {
					int x = pi.next();
					int diff = currLast - x - 1;
					postingIndex(diff);
					currLast = x;
				}
			} catch (IRException e) {
				throw new IRException("Cannot read posting information." + count , e);
			}

		} else {
			return false;
		}

		return encode();
	}
	
	@Override
	public boolean encode() {
		output.clear();
		output.putInt(lastDocID);

		if (maxBits > 28) {
			throw new IllegalArgumentException();
		}
		
		// The header carries the gap count, which the iterator reads back and increases by one for
		// the leading id.
		writeHeader(length - 1, maxBits);
		encode(input, startEncodePos);
		closeArray();
		output.flip();

		return true;
	}


}
