/*
 * Wraps a char array sent as an int length, -1 for null, followed by two bytes per char written by
 * writeChar, high byte first.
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
 * char 배열. 전송 형식은 int 길이(null은 -1) 뒤에 문자마다 2바이트.
 */
public class CharArrayT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public char[] value;

	public CharArrayT() {
	}

	public CharArrayT(char[] value) {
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
		dos.writeInt(value.length);
		for (int i = 0; i < value.length; i++) {
			// Example: a 3-char array takes 4 + 3 * 2 = 10 bytes.
			dos.writeChar(value[i]);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		int length = dis.readInt();
		if (length == -1) {
			value = null;
			return;
		}
		// Any other negative length is refused before allocation.
		if (length < 0) throw new IOException("Illegal array length : " + length);
		value = new char[length];
		for (int i = 0; i < length; i++) {
			// readChar throws EOFException if the stream ends partway through the array.
			value[i] = dis.readChar();
		}
	}

	public Transmitable getInstance() {
		return new CharArrayT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		return Arrays.equals(value, ((CharArrayT) o).value);
	}

	public int hashCode() {
		return Arrays.hashCode(value);
	}

	public String toString() {
		// Builds a String from the chars, and returns null for a null array rather than the text
		// "null".
		return (value == null) ? null : new String(value);
	}
}
