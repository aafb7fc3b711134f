// Stand-in for the outside dictionary library com.seldatix.dqdic (char vector), written from this program's calls.
package com.seldatix.dqdic.util;

/** A view of length chars of vector from start; the array is shared, not copied. */
public class CharVector {
	public char[] vector;
	public int start;
	public int length;

	public CharVector(char[] vector, int start, int length) {
		this.vector = vector;
		this.start = start;
		this.length = length;
	}

	public char[] toCharArray() {
		char[] out = new char[length];
		System.arraycopy(vector, start, out, 0, length);
		return out;
	}

	public String toString() {
		return new String(vector, start, length);
	}
}
