package com.seldatix.ir.util.common.vector;

/**
 * A window of length chars from start in vector. The array is shared, not copied, and equal
 * content gives equal vectors, so a vector can be a map key as long as it is not changed.
 */
public class CharVector {

	public char[] vector;

	public int start;

	public int length;

	public CharVector() {
	}

	public CharVector(char[] vector) {
		this(vector, 0, vector.length);
	}

	public CharVector(char[] vector, int start, int length) {
		this.vector = vector;
		this.start = start;
		this.length = length;
	}

	public CharVector(String s) {
		this(s.toCharArray());
	}

	public static CharVector valueOf(char[] vector) {
		return new CharVector(vector);
	}

	public void init(char[] vector, int start, int length) {
		this.vector = vector;
		this.start = start;
		this.length = length;
	}

	/**
	 * A new array holding the window.
	 */
	public char[] toCharArray() {
		char[] result = new char[length];
		System.arraycopy(vector, start, result, 0, length);
		return result;
	}

	public char[] getArray() {
		return toCharArray();
	}

	/**
	 * A new vector over an upper-cased copy of the window.
	 */
	public CharVector getUpperCharVector() {
		char[] result = new char[length];
		for (int i = 0; i < length; i++) {
			result[i] = Character.toUpperCase(vector[start + i]);
		}
		return new CharVector(result);
	}

	/**
	 * Position of other inside this window, counted from start, searching from the relative
	 * offset from; -1 when absent. "ABCBC" finds "BC" from 2 at 3.
	 */
	public int relativeIndexOf(CharVector other, int from) {
		int last = length - other.length;
		for (int i = from < 0 ? 0 : from; i <= last; i++) {
			int j = 0;
			while (j < other.length && vector[start + i + j] == other.vector[other.start + j]) {
				j++;
			}
			if (j == other.length) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CharVector)) {
			return false;
		}
		CharVector c = (CharVector) o;
		if (c.length != length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (vector[start + i] != c.vector[c.start + i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int h = 0;
		for (int i = 0; i < length; i++) {
			h = 31 * h + vector[start + i];
		}
		return h;
	}

	@Override
	public String toString() {
		return new String(vector, start, length);
	}
}
