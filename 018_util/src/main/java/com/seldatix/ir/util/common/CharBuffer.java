/*
 * Wraps a StringBuilder so chars, strings and char ranges can be appended in a chain and read back
 * as an array.
 */
package com.seldatix.ir.util.common;

/**
 * Collects chars in a growing array.
 */
public class CharBuffer {

	private final StringBuilder buffer = new StringBuilder();

	public CharBuffer append(char c) {
		buffer.append(c);
		return this;
	}

	public CharBuffer append(String s) {
		buffer.append(s);
		return this;
	}

	public CharBuffer append(char[] c, int start, int length) {
		buffer.append(c, start, length);
		return this;
	}

	public char[] toCharArray() {
		// Each call returns a new array.
		char[] result = new char[buffer.length()];
		buffer.getChars(0, result.length, result, 0);
		return result;
	}
}
