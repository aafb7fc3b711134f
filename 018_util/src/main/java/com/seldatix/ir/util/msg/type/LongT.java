/*
 * Wraps one long, sent as eight big-endian bytes by writeLong and read back by readLong. The
 * convert methods map between long[] and LongT[] and return null for a null array.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * long 값. 전송 형식은 8 bytes.
 */
public class LongT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public long value;

	public LongT() {
	}

	public LongT(long value) {
		this.value = value;
	}

	public static LongT[] convert(long[] values) {
		if (values == null) return null;
		LongT[] ret = new LongT[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = new LongT(values[i]);
		}
		return ret;
	}

	public static long[] convert(Transmitable[] values) {
		if (values == null) return null;
		long[] ret = new long[values.length];
		for (int i = 0; i < values.length; i++) {
			// Every element must be a non-null LongT; any other element fails with
			// ClassCastException or NullPointerException.
			ret[i] = ((LongT) values[i]).value;
		}
		return ret;
	}

	/**
	 * The value is a primitive, so this is never true.
	 */
	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		new DataOutputStream(out).writeLong(value);
	}

	public void deserialize(InputStream in) throws IOException {
		value = new DataInputStream(in).readLong();
	}

	public Transmitable getInstance() {
		return new LongT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		return value == ((LongT) o).value;
	}

	public int hashCode() {
		// Folds the high 32 bits into the low ones, e.g. 1L<<32 becomes (1L<<32)^1, and its low
		// int is 1, the same hash as 1L.
		return (int) (value ^ (value >>> 32));
	}

	public String toString() {
		return String.valueOf(value);
	}
}
