/*
 * Wraps a Transmitable array sent as an int length, -1 for a null array, followed by each element
 * through Transmitable.writeTo. Elements may be of mixed types or null, and deserialize rebuilds
 * each one with readFrom.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Transmitable 배열. 전송 형식은 int 길이(null은 -1) 뒤에 각 원소의 writeTo(null 원소 허용).
 */
public class ArrayT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public Transmitable[] value;

	public ArrayT() {
	}

	public ArrayT(Transmitable[] value) {
		this.value = value;
	}

	public boolean isNull() {
		// Reports a missing array, not an empty one.
		return value == null;
	}

	public void serialize(OutputStream out) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		if (value == null) {
			// -1 keeps a null array apart from an empty one, which writes 0 and no elements.
			dos.writeInt(-1);
			return;
		}
		dos.writeInt(value.length);
		for (int i = 0; i < value.length; i++) {
			Transmitable.writeTo(value[i], out);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		int length = new DataInputStream(in).readInt();
		if (length == -1) {
			value = null;
			return;
		}
		// Any other negative length is refused before allocation.
		if (length < 0) throw new IOException("Illegal array length : " + length);
		value = new Transmitable[length];
		for (int i = 0; i < length; i++) {
			value[i] = Transmitable.readFrom(in);
		}
	}

	public Transmitable getInstance() {
		return new ArrayT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		// Compares element by element with each element's equals; two null arrays are equal.
		return Arrays.equals(value, ((ArrayT) o).value);
	}

	public int hashCode() {
		return Arrays.hashCode(value);
	}

	public String toString() {
		return Arrays.toString(value);
	}
}
