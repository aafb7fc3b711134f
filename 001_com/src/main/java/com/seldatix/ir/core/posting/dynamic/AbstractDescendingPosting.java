/*
 * Uses the same gap coding as the ascending variant, but the buffer fills from its end toward
 * index 0. The newest gap therefore sits at writePos, and reading forward from there walks ids
 * from largest to smallest. Within one gap the bytes still run low group first with the 0x80 flag
 * on the last byte, because putVariableByte writes them in reverse while stepping down. When
 * ensureCapacity grows the buffer it keeps the filled tail right-aligned.
 */
package com.seldatix.ir.core.posting.dynamic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.proximity.PositionIndexPosting;
import com.seldatix.ir.core.posting.proximity.ProximityPosting;

public abstract class AbstractDescendingPosting implements DynamicPosting{
	static final protected int INITIAL_DYNAMIC_BUFFER_SIZE = 4;

	protected int length;

	/**
	 * The used region is vector[writePos..vector.length-1], newest gap first.
	 */
	protected byte[] vector;	// dymanic vb stream
	/**
	 * First used byte; free space lies below it, so an empty buffer has writePos equal to
	 * vector.length.
	 */
	protected int writePos;
	protected int lastDocID;

	final static protected int SINGLE_BYTE_LIMIT = (1<<7)-1;
	final static protected int DOUBLE_BYTE_LIMIT = (1<<14)-1;
	final static protected int TRIPLE_BYTE_LIMIT = (1<<21)-1;
	final static protected int QUAD_BYTE_LIMIT   = (1<<28)-1;
	
	private void ensureCapacity(int len){
		// Grows when fewer than len bytes remain before writePos. With a 4-byte array and writePos
		// 1, a request for 2 gives capacity 4 + 2 = 6; the 3 used bytes move to index 3 and
		// writePos becomes 3.
		if (writePos - len < 0) {
			int newCapacity = (int)(vector.length * 1.2) + len;
			byte[] newVector = new byte[newCapacity];
			int byteWrote = vector.length - writePos;
			System.arraycopy(vector, writePos, newVector, newCapacity - byteWrote, byteWrote);
			writePos = newCapacity - byteWrote;
			this.vector = newVector;
		} 
	}
	
	protected void putVariableByte(int x) {
		if ( x <= SINGLE_BYTE_LIMIT ) { //(1<<7) -1 

			ensureCapacity(1);
			// The flagged high byte is written first at the higher address, so once the lower
			// groups are placed below it, forward reading meets the low group first.
			vector[--writePos] = (byte)(x | 0x80);
		} else if ( x <= DOUBLE_BYTE_LIMIT ) { //(1<<14) -1
			ensureCapacity(2);
			vector[--writePos] = (byte)((x >>> 7) | 0x80);
			vector[--writePos] = (byte)(x & 0x7f);
		} else if (x <= TRIPLE_BYTE_LIMIT) {//(1<<21) -1
			ensureCapacity(3);
			vector[--writePos] = (byte)((x >>> 14) | 0x80);
			vector[--writePos] = (byte)((x >>> 7) & 0x7f);
			vector[--writePos] = (byte)(x & 0x7f);
		} else if(x<= QUAD_BYTE_LIMIT){//(1<<28) -1 
			ensureCapacity(4);
			vector[--writePos] = (byte)((x >>> 21) | 0x80);
			vector[--writePos] = (byte)((x >>> 14) & 0x7f);
			vector[--writePos] = (byte)((x >>> 7) & 0x7f);
			vector[--writePos] = (byte)(x & 0x7f);
			
		} else{
			ensureCapacity(5);
			vector[--writePos] = (byte)((x >>> 28) | 0x80);
			vector[--writePos] = (byte)((x >>> 21) & 0x7f);
			vector[--writePos] = (byte)((x >>> 14) & 0x7f);
			vector[--writePos] = (byte)((x >>> 7) & 0x7f);
			vector[--writePos] = (byte)(x & 0x7f);	
		}
	}

	/** (non-Javadoc)
	 * @see com.seldatix.ir.core.posting.dynamic.DynamicPosting#length()
	 */
	public int length() { return length; }

	public int last(){ return lastDocID; }

	/**
	 * Same order rule as ascending add: a decreasing id throws, and an equal id returns 0 and
	 * changes nothing.
	 */
	public int add(int docID) throws IRException {
		if ( docID < lastDocID ) throw new IllegalArgumentException(docID + ","+lastDocID);
		if ( docID == lastDocID ) return 0;
		int diff = docID - lastDocID - 1;
		lastDocID = docID;
		putVariableByte(diff);
		length++;

		return 1;
	}

	public int index(BaseIndexPosting posting) throws IRException {
		throw new IRException("This method is not supported.");
	}
	public int index(PositionIndexPosting posting) throws IRException {
		throw new IRException("This method is not supported.");

	}
	public int index(ProximityPosting posting) throws IRException {
		throw new IRException("This method is not supported.");
	}

}
