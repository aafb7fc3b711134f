// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.typebuffer;

import java.util.Arrays;

/** A character buffer like java.lang.StringBuilder that also lends out its array (getValue). */
public final class StringBuilder {

	private char[] value;
	private int count;

	public StringBuilder() {
		this(16);
	}

	public StringBuilder(int capacity) {
		value = new char[Math.max(capacity, 1)];
	}

	private void ensureCapacity(int minimum) {
		if (minimum > value.length) {
			value = Arrays.copyOf(value, Math.max(minimum, value.length << 1));
		}
	}

	public StringBuilder append(char c) {
		ensureCapacity(count + 1);
		value[count++] = c;
		return this;
	}

	public StringBuilder append(char[] cs, int offset, int length) {
		ensureCapacity(count + length);
		System.arraycopy(cs, offset, value, count, length);
		count += length;
		return this;
	}

	public StringBuilder append(char[] cs) {
		return append(cs, 0, cs.length);
	}

	public StringBuilder append(String s) {
		if (s == null) {
			s = "null";
		}
		ensureCapacity(count + s.length());
		s.getChars(0, s.length(), value, count);
		count += s.length();
		return this;
	}

	/** Numbers, booleans and other objects are appended as String.valueOf gives them. */
	public StringBuilder append(Object o) {
		return append(String.valueOf(o));
	}

	public int length() {
		return count;
	}

	public void setLength(int length) {
		ensureCapacity(length);
		if (length > count) {
			Arrays.fill(value, count, length, '\0');
		}
		count = length;
	}

	/** The internal array; only the first length() chars are content. */
	public char[] getValue() {
		return value;
	}

	public String toString() {
		return new String(value, 0, count);
	}
}
