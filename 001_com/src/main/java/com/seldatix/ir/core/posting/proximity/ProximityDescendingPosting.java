/*
 * Abstract posting that keeps document data and position data in two byte arrays, each filled from
 * the end toward index 0, so the written bytes always run from a write position to the end of the
 * array. Subclasses supply init(), which the no-argument constructor calls to set up the arrays;
 * the other constructors fill every field by deserializing instead. writeTo, readFrom and byteSize
 * share one layout: length, lastDocID, the size and bytes of the written part of vector, the size
 * and bytes of the written part of positionVector, then encodeLength. A posting read back gets
 * arrays of exactly the stored size, so both write positions restart at 0.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.dynamic.AbstractDescendingPosting;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.common.vector.VectorWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ProximityDescendingPosting extends AbstractDescendingPosting {
	/**
	 * Position bytes, growing downward from the end; only the range from positionWritePos to the
	 * end holds data.
	 */
	protected byte[] positionVector;
	/**
	 * Index of the first written byte in positionVector; it also equals the free room left in
	 * front of the data.
	 */
	protected int positionWritePos;
	/**
	 * Stored as the last field of the layout and returned unchanged by encodeLength().
	 */
	protected int encodeLength;
	
	public ProximityDescendingPosting() {
		init();
	}
	
	public ProximityDescendingPosting(VectorReader v) throws IRException {
		readFrom(v);
	}
	
	public ProximityDescendingPosting(InputStream in) throws IRException {
		readFrom(in);
	}

	public abstract void init();
		
	public int encodeLength() {
		return encodeLength;
	}	
	
	/**
	 * Must add up to the same parts that writeTo emits, in the same encodings, or callers that
	 * size buffers from this value will be wrong.
	 */
	public int byteSize() {
		return ByteUtil.checkVbLengthInt(length) +
			   ByteUtil.checkVbLengthInt(lastDocID) +
			   ByteUtil.checkVbLengthInt(vector.length - writePos) +
			   vector.length - writePos +
			   ByteUtil.checkVbLengthInt(positionVector.length - positionWritePos) +
			   positionVector.length - positionWritePos + 
			   ByteUtil.checkVbLengthInt(encodeLength);
	}

	public void writeTo(VectorWriter v) throws IRException {
		try {
			v.writeVbInt(length);
			v.writeVbInt(lastDocID);
			// Only the written tail is stored, so the free space in front of writePos is never
			// serialized.
			v.writeVbInt(vector.length - writePos);
			v.write(vector, writePos, vector.length - writePos);	
			v.writeVbInt(positionVector.length - positionWritePos);
			v.write(positionVector, positionWritePos, positionVector.length - positionWritePos);
			v.writeVbInt(encodeLength);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : length = " + length + ", lastID = " + lastDocID + 
									", dataLength = " + (vector.length - writePos) + ", sentenceInfoLength = " + (positionVector.length - positionWritePos) + 
									", encodeLength = " + encodeLength, e);
		}	
	}
	
	public void writeTo(OutputStream o) throws IRException {
		try {
			ByteUtil.writeVbInt(o, length);
			ByteUtil.writeVbInt(o, lastDocID);
			ByteUtil.writeVbInt(o, vector.length - writePos);
			
			o.write(vector, writePos, vector.length - writePos);	
			
			ByteUtil.writeVbInt(o, positionVector.length - positionWritePos);
			o.write(positionVector, positionWritePos, positionVector.length - positionWritePos);
			
			ByteUtil.writeVbInt(o, encodeLength);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : length = " + length + ", lastID = " + lastDocID + 
					", dataLength = " + (vector.length - writePos) + ", sentenceInfoLength = " + (positionVector.length - positionWritePos) + 
					", encodeLength = " + encodeLength, e);
		}	 
	}
	
	public void readFrom(VectorReader v) throws IRException {
		try {
			length = v.readVbInt();
			lastDocID = v.readVbInt();
			
			int vsize = v.readVbInt();
			// The array is sized exactly to the stored bytes, which is why writePos is reset to 0
			// below: the array is full.
			vector = new byte[vsize];			
			v.read(vector, 0, vsize);
			writePos = 0;
			
			vsize = v.readVbInt();
			positionVector = new byte[vsize];			
			v.read(positionVector, 0, vsize);
			positionWritePos = 0;
			
			encodeLength = v.readVbInt();
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}
	}
	
	public void readFrom(InputStream i) throws IRException {
		try {
			length = ByteUtil.readVbInt(i);
			lastDocID = ByteUtil.readVbInt(i);
			
			int vsize = ByteUtil.readVbInt(i);
			vector = new byte[vsize];			
			ByteUtil.readExactBytes(i, vector, 0, vsize);
			
			vsize = ByteUtil.readVbInt(i);
			positionVector = new byte[vsize];			
			ByteUtil.readExactBytes(i, positionVector, 0, vsize);
			
			encodeLength = ByteUtil.readVbInt(i);
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}			
		// Resetting after the try block means both positions are only set once all fields have
		// been read.
		writePos = 0;
		positionWritePos = 0;
	}

	protected void ensurePositionCapacity(int len) {
		// Room exists only in front of positionWritePos, so growth is needed when fewer than len
		// bytes are free. Example: length 10, positionWritePos 1, len 2 gives newCapacity 12 + 2 =
		// 14; the 9 written bytes move to index 5, and positionWritePos becomes 5.
		if ((positionWritePos - len) < 0) {
			int newCapacity = (int)(positionVector.length * 1.2) + len;
			byte[] newVector = new byte[newCapacity];
			// written bytes sit at the end of the array, so they are copied to the end of the new one
			int byteWrote = positionVector.length - positionWritePos;
			System.arraycopy(positionVector, positionWritePos, newVector, newCapacity - byteWrote, byteWrote);
			positionWritePos = newCapacity - byteWrote;
			positionVector = newVector;
		}
	}	
	
	/**
	 * Writes x as 1 to 4 bytes of 7 bits each, working backward: the byte holding the highest
	 * group gets bit 0x80 and lands at the highest index. Read forward, the low group therefore
	 * comes first and the flagged byte ends the value. Example: x = 300 stores 44 (300 & 0x7F)
	 * followed by 0x82 (2 | 0x80), and 2 × 128 + 44 = 300. Values above 268435455 (2^28 - 1) need
	 * a fifth byte, which this method does not emit, so it throws.
	 */
	protected void putPositionByte(int x) throws IRException {
		if ( x <= 127 ) {
			ensurePositionCapacity(1);
			positionVector[--positionWritePos] = (byte)(x | 0x80);
		} else if ( x <= 16383 ) {
			ensurePositionCapacity(2);
			positionVector[--positionWritePos] = (byte)(x >>> 7 | 0x80);
			positionVector[--positionWritePos] = (byte)(x & 0x7F);
			
		} else if ( x <= 2097151 ) {
			ensurePositionCapacity(3);
			positionVector[--positionWritePos] = (byte)(x >>> 14 | 0x80);
			positionVector[--positionWritePos] = (byte)((x >>> 7) & 0x7F);
			positionVector[--positionWritePos] = (byte)(x & 0x7F);
			
		} else if ( x <= 268435455 ) {
			ensurePositionCapacity(4);
			positionVector[--positionWritePos] = (byte)(x >>> 21 | 0x80);
			positionVector[--positionWritePos] = (byte)((x >>> 14) & 0x7F);
			positionVector[--positionWritePos] = (byte)((x >>> 7) & 0x7F);
			positionVector[--positionWritePos] = (byte)(x & 0x7F);
			
		} else {
			throw new IRException("Bit sentence is bigger than 268435455");
		}		
	}
}
