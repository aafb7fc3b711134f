/*
 * Wraps one short, sent as two big-endian bytes by writeShort and read back by readShort, which
 * sign-extends, so -1 returns as -1.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * short 값. 전송 형식은 2 bytes.
 */
public class ShortT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public short value;

	public ShortT() {
	}

	public ShortT(short value) {
		this.value = value;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		new DataOutputStream(out).writeShort(value);
	}

	public void deserialize(InputStream in) throws IOException {
		value = new DataInputStream(in).readShort();
	}

	public Transmitable getInstance() {
		return new ShortT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		return value == ((ShortT) o).value;
	}

	public int hashCode() {
		// The short widens to an int as the hash, e.g. -1 hashes to -1, which fits equals
		// comparing the same value.
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
