/*
 * Wraps one boolean, written as a single byte by writeBoolean: 1 for true, 0 for false.
 * readBoolean treats any nonzero byte as true.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * boolean 값. 전송 형식은 1 byte.
 */
public class BooleanT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public static final BooleanT TRUE = new BooleanT(true);
	public static final BooleanT FALSE = new BooleanT(false);

	public boolean value;

	public BooleanT() {
	}

	public BooleanT(boolean value) {
		this.value = value;
	}

	public static BooleanT valueOf(boolean value) {
		// Returns one of the two shared constants instead of allocating a new object.
		return value ? TRUE : FALSE;
	}

	/**
	 * 모든 원소가 true일 때만 true. null 원소(응답 없음)는 false로 본다.
	 */
	public static boolean isAllTrue(BooleanT[] values) {
		for (int i = 0; i < values.length; i++) {
			// Example: {TRUE, null} gives false because of the null, and an empty array gives true
			// because the loop never runs.
			if (values[i] == null || !values[i].value) return false;
		}
		return true;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		new DataOutputStream(out).writeBoolean(value);
	}

	public void deserialize(InputStream in) throws IOException {
		// The instance comes from getInstance, so deserializing never touches TRUE or FALSE.
		value = new DataInputStream(in).readBoolean();
	}

	public Transmitable getInstance() {
		return new BooleanT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		return value == ((BooleanT) o).value;
	}

	public int hashCode() {
		// Uses the same two constants as Boolean.hashCode.
		return value ? 1231 : 1237;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
