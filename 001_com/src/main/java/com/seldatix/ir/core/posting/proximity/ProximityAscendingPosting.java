/*
 * Base for growable proximity postings that serialize to a VectorWriter or OutputStream and
 * rebuild from a VectorReader or InputStream. Both forms write the document count, the last
 * document ID and the data length as variable-byte ints, followed by that many bytes of vector.
 * Subclasses supply init(), which only the no-argument constructor calls.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.dynamic.AbstractAscendingPosting;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.VectorReader;
import com.seldatix.ir.util.common.vector.VectorWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ProximityAscendingPosting extends AbstractAscendingPosting {
	protected int encodeLength;

	public abstract void init();
	
	public ProximityAscendingPosting() {
		// init() runs from this constructor before subclass field initializers, so it must not
		// rely on them.
		this.init();
	}

	public ProximityAscendingPosting(VectorReader v) throws IRException {
		this.readFrom(v);
	}

	public ProximityAscendingPosting(InputStream in) throws IRException {
		this.readFrom(in);
	}

	public int byteSize() {
		// Sums the variable-byte sizes of the three header values and the data bytes, which is the
		// layout writeTo emits.
		return ByteUtil.checkVbLengthInt(length)
				+ ByteUtil.checkVbLengthInt(lastDocID)
				+ ByteUtil.checkVbLengthInt(writePos) + writePos;
	}

	public int encodeLength() {
		return encodeLength;
	}

	public void writeTo(VectorWriter v) throws IRException {
		try {
			v.writeVbInt(this.length);
			v.writeVbInt(this.lastDocID);
			v.writeVbInt(this.writePos);
			// Only the first writePos bytes are written, so spare capacity in vector is left out.
			v.write(this.vector, 0, writePos);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : " + "length = " + length
					+ ", lastID = " + lastDocID + ", dataLength = " + writePos, e);
		}
	}

	public void writeTo(OutputStream o) throws IRException {
		try {
			ByteUtil.writeVbInt(o, this.length);
			ByteUtil.writeVbInt(o, this.lastDocID);
			ByteUtil.writeVbInt(o, this.writePos);
			o.write(this.vector, 0, writePos);
		} catch (IOException e) {
			throw new IRException("Cannot write posting information : " + "length = " + length
					+ ", lastID = " + lastDocID + ", dataLength = " + writePos, e);
		}
	}

	public void readFrom(VectorReader v) throws IRException {
		try {
			this.length = v.readVbInt();
			this.lastDocID = v.readVbInt();
			int vsize = v.readVbInt();
			this.vector = new byte[vsize];
			v.read(this.vector, 0, vsize);
			// The vector is sized exactly to the data and writePos is set to its end, so a later
			// writeTo reproduces the same bytes.
			this.writePos = vsize;
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);

		}
	}

	public void readFrom(InputStream i) throws IRException {
		try {
			this.length = ByteUtil.readVbInt(i);
			this.lastDocID = ByteUtil.readVbInt(i);
			int vsize = ByteUtil.readVbInt(i);
			this.vector = new byte[vsize];
			ByteUtil.readExactBytes(i, this.vector, 0, vsize);
			this.writePos = vsize;
		} catch (IOException e) {
			throw new IRException("Cannot read posting information.", e);
		}
	}
}
