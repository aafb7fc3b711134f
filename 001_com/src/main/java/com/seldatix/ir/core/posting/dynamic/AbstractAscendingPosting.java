/*
 * Keeps a growing list of document ids in ascending order as a byte stream of gaps. Each gap is
 * the new id minus the previous id minus one, written with a variable-byte code whose final byte
 * carries the 0x80 flag. add checks the order, putVariableByte appends the code, and
 * ensureCapacity grows the buffer before each write. Subclasses set vector, writePos and lastDocID
 * before the first add. All three index overloads throw IRException here; the concrete class
 * overrides only the BaseIndexPosting one.
 */
package com.seldatix.ir.core.posting.dynamic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.proximity.PositionIndexPosting;
import com.seldatix.ir.core.posting.proximity.ProximityPosting;

public abstract class AbstractAscendingPosting implements DynamicPosting{
    
	static final protected int INITIAL_DYNAMIC_BUFFER_SIZE = 4;

	/**
	 * Count of distinct ids stored, which equals the number of gap codes in vector.
	 */
	protected int length;

	protected byte[] vector;	// dymanic vb stream
	/**
	 * Next free byte; vector[0..writePos-1] holds the codes, oldest gap first.
	 */
	protected int writePos;
	/**
	 * Most recent id added; the next gap is measured from it.
	 */
	protected int lastDocID;

	/**
	 * Largest value each code width holds at 7 payload bits per byte: one to four bytes, and five
	 * bytes above QUAD_BYTE_LIMIT.
	 */
	static protected final int SINGLE_BYTE_LIMIT = (1<<7)-1;
	static protected final int DOUBLE_BYTE_LIMIT = (1<<14)-1;
	static protected final int TRIPLE_BYTE_LIMIT = (1<<21)-1;
	static protected final int QUAD_BYTE_LIMIT   = (1<<28)-1;
	
	protected void ensureCapacity(int len){
		assert len >= 0 : len;
		assert writePos <= vector.length : writePos + ","+vector.length;
		
		if (writePos + len > vector.length) {
			// Grows by 20% plus the request, so a full 4-byte buffer asked for 2 more becomes
			// (int)4.8 + 2 = 6; only the used prefix is copied.
			int newCapacity = (int)(vector.length * 1.2) + len;
			byte[] newVector = new byte[newCapacity];
			System.arraycopy(vector, 0, newVector, 0, writePos);
			this.vector = newVector;
		} 
	}
	
	/**
	 * Writes the low 7 bits first, and only the last byte has the high bit set to mark where the
	 * value ends; 194 becomes 0x42 then 0x81.
	 */
	protected void putVariableByte(int x) {
		assert x >= 0;
		if(x  <= SINGLE_BYTE_LIMIT){//(1 << 7) -1
			ensureCapacity(1);
			vector[writePos++] = (byte)(x | 0x80);
		} else if(x <= DOUBLE_BYTE_LIMIT){//(1 << 14) -1
			ensureCapacity(2);
			vector[writePos++] = (byte)(x & 0x7f);
			vector[writePos++] = (byte)((x >>> 7) | 0x80);
		} else if(x <= TRIPLE_BYTE_LIMIT){//(1 << 21) -1
			ensureCapacity(3);
			vector[writePos++] = (byte)(x & 0x7f);
			vector[writePos++] = (byte)((x >>> 7) & 0x7f);
			vector[writePos++] = (byte)((x >>> 14) | 0x80);
		} else if(x <= QUAD_BYTE_LIMIT){//(1 << 28) -1 
			ensureCapacity(4);
			vector[writePos++] = (byte)(x & 0x7f);
			vector[writePos++] = (byte)((x >>> 7) & 0x7f);
			vector[writePos++] = (byte)((x >>> 14) & 0x7f);
			vector[writePos++] = (byte)((x >>> 21) | 0x80);
		} else {
			ensureCapacity(5);
			vector[writePos++] = (byte)(x & 0x7f);
			vector[writePos++] = (byte)((x >>> 7) & 0x7f);
			vector[writePos++] = (byte)((x >>> 14) & 0x7f);
			vector[writePos++] = (byte)((x >>> 21) & 0x7f);
			vector[writePos++] = (byte)((x >>> 28) | 0x80);
		}
	}

	/** (non-Javadoc)
	 * @see com.seldatix.ir.core.posting.dynamic.DynamicPosting#length()
	 */
	public int length() { return length; }

	public int last(){ return lastDocID; }

	public int add(int docID) {
		// Ids must not decrease; an equal id changes nothing and returns 0, while a new id returns
		// 1.
		if ( docID < lastDocID ) throw new IllegalArgumentException();
		if ( docID == lastDocID ) return 0;
		// With lastDocID at -1, a first id of 5 gives gap 5; then 7 gives gap 1, so consecutive
		// ids cost a zero gap.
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
