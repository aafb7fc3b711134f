/*
 * Wraps a String, and also offers static write and read helpers that DataT, ThrowableT and XmlT
 * use for their names and text fields. The format is a byte count followed by UTF-8 bytes, with -1
 * marking null so that null comes back as null.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 문자열 값. 전송 형식은 int 바이트 길이(null은 -1) 뒤에 UTF-8 바이트.
 */
public class StringT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public String value;

	public StringT() {
	}

	public StringT(String value) {
		this.value = value;
	}

	/**
	 * A null array gives null; a null element becomes a StringT holding null, which is written as
	 * -1.
	 */
	public static StringT[] convert(String[] values) {
		if (values == null) return null;
		StringT[] ret = new StringT[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = new StringT(values[i]);
		}
		return ret;
	}

	/**
	 * StringT 배열을 문자열 배열로 바꾼다. null 원소는 null로 둔다.
	 */
	public static String[] convert(Transmitable[] values) {
		if (values == null) return null;
		String[] ret = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// Unlike the other convert methods, a null element is passed through as null here.
			ret[i] = (values[i] == null) ? null : ((StringT) values[i]).value;
		}
		return ret;
	}

	public boolean isNull() {
		return value == null;
	}

	public void serialize(OutputStream out) throws IOException {
		write(out, value);
	}

	public void deserialize(InputStream in) throws IOException {
		value = read(in);
	}

	/**
	 * StringT.serialize와 같은 형식으로 문자열을 쓴다.
	 */
	public static void write(OutputStream out, String value) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		if (value == null) {
			dos.writeInt(-1);
			return;
		}
		// The prefix counts encoded bytes, not chars: "é" is one char but two UTF-8 bytes, so it
		// is written with length 2.
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		dos.writeInt(bytes.length);
		dos.write(bytes);
	}

	public static String read(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		int length = dis.readInt();
		// -1 is the null marker; any other negative length is rejected before the array is
		// allocated.
		if (length == -1) return null;
		if (length < 0) throw new IOException("Illegal string length : " + length);
		byte[] bytes = new byte[length];
		dis.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public Transmitable getInstance() {
		return new StringT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		String other = ((StringT) o).value;
		return (value == null) ? other == null : value.equals(other);
	}

	public int hashCode() {
		return (value == null) ? 0 : value.hashCode();
	}

	public String toString() {
		// Returns null itself for a null value, whereas the other types return the text "null"
		// through String.valueOf.
		return value;
	}
}
