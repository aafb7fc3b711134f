/*
 * Wraps a single byte, sent as exactly one byte and read back with its sign kept.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * byte 값. 전송 형식은 1 byte.
 */
public class ByteT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public byte value;

	public ByteT() {
	}

	public ByteT(byte value) {
		this.value = value;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		new DataOutputStream(out).writeByte(value);
	}

	public void deserialize(InputStream in) throws IOException {
		// readByte returns the signed value, so 0xFF comes back as -1.
		value = new DataInputStream(in).readByte();
	}

	public Transmitable getInstance() {
		return new ByteT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		return value == ((ByteT) o).value;
	}

	public int hashCode() {
		// The signed byte widened to int, so the hash ranges from -128 to 127.
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
