/*
 * Wraps one int, sent as four big-endian bytes by writeInt and read back by readInt. The convert
 * methods map int[] to IntegerT[] and back, and return null for a null array in both directions.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * int 값. 전송 형식은 4 bytes.
 */
public class IntegerT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public int value;

	public IntegerT() {
	}

	public IntegerT(int value) {
		this.value = value;
	}

	public static IntegerT[] convert(int[] values) {
		if (values == null) return null;
		IntegerT[] ret = new IntegerT[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = new IntegerT(values[i]);
		}
		return ret;
	}

	/**
	 * Every element must be a non-null IntegerT; any other element fails with ClassCastException
	 * or NullPointerException.
	 */
	public static int[] convert(Transmitable[] values) {
		if (values == null) return null;
		int[] ret = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = ((IntegerT) values[i]).value;
		}
		return ret;
	}

	/**
	 * The value is a primitive, so this is never true; 0 is an ordinary value.
	 */
	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		new DataOutputStream(out).writeInt(value);
	}

	public void deserialize(InputStream in) throws IOException {
		value = new DataInputStream(in).readInt();
	}

	public Transmitable getInstance() {
		return new IntegerT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		return value == ((IntegerT) o).value;
	}

	public int hashCode() {
		// The int itself is the hash, which fits equals comparing the same value.
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
