/*
 * Wraps a raw List of Transmitable elements and sends a count, then each element through
 * Transmitable.writeTo. A null list is sent as count -1 and read back as null, so isNull gives the
 * same answer on both sides. Reading always builds an ArrayList, whatever List type was sent.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Transmitable의 List. 전송 형식은 int 개수(null은 -1) 뒤에 각 원소의 writeTo(null 원소 허용).
 */
public class ListT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public List value;

	public ListT() {
	}

	public ListT(List value) {
		this.value = value;
	}

	public boolean isNull() {
		return value == null;
	}

	public void serialize(OutputStream out) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		if (value == null) {
			dos.writeInt(-1);
			return;
		}
		dos.writeInt(value.size());
		for (int i = 0; i < value.size(); i++) {
			// Each element is cast to Transmitable, so a list that holds any other type fails here
			// with ClassCastException.
			Transmitable.writeTo((Transmitable) value.get(i), out);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		int size = new DataInputStream(in).readInt();
		if (size == -1) {
			value = null;
			return;
		}
		// -1 was taken as null above; any other negative count is rejected before the list is
		// allocated.
		if (size < 0) throw new IOException("Illegal list size : " + size);
		value = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			value.add(Transmitable.readFrom(in));
		}
	}

	public Transmitable getInstance() {
		return new ListT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		List other = ((ListT) o).value;
		// Defers to List.equals, so element order matters, and two null lists are equal.
		return (value == null) ? other == null : value.equals(other);
	}

	public int hashCode() {
		return (value == null) ? 0 : value.hashCode();
	}

	public String toString() {
		return String.valueOf(value);
	}
}
