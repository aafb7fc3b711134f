package com.seldatix.ir.util.common;

/**
 * Helpers on chars and char arrays. Letters and digits here are ASCII ones; upper-casing uses
 * Character.toUpperCase. toUpperCase changes the given array and returns it, getUpperCase returns
 * a new array.
 */
public class CharUtil {

	public static boolean isSpace(char c) {
		return Character.isWhitespace(c);
	}

	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * The value of a digit char: '7' gives 7.
	 */
	public static int digit(char c) {
		return c - '0';
	}

	public static boolean isAlpha(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static boolean isAlphaNumeric(char c) {
		return isAlpha(c) || isDigit(c);
	}

	/**
	 * An identifier: a letter or '_' first, then letters, digits or '_'.
	 */
	public static boolean isValidId(String id) {
		if (id == null || id.length() == 0 || !(isAlpha(id.charAt(0)) || id.charAt(0) == '_')) {
			return false;
		}
		for (int i = 1; i < id.length(); i++) {
			char c = id.charAt(i);
			if (!(isAlphaNumeric(c) || c == '_')) {
				return false;
			}
		}
		return true;
	}

	public static boolean isEmpty(char[] a) {
		return a == null || a.length == 0;
	}

	public static char[] copyOf(char[] a) {
		return a.clone();
	}

	public static int indexOf(char[] a, char c) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == c) {
				return i;
			}
		}
		return -1;
	}

	public static char[] toUpperCase(char[] a) {
		return toUpperCase(a, 0, a.length);
	}

	public static char[] toUpperCase(char[] a, int offset, int length) {
		for (int i = offset; i < offset + length; i++) {
			a[i] = Character.toUpperCase(a[i]);
		}
		return a;
	}

	public static char[] getUpperCase(char[] a) {
		return getUpperCase(a, 0, a.length);
	}

	/**
	 * A new array of length chars: a[offset..offset+length) upper-cased.
	 */
	public static char[] getUpperCase(char[] a, int offset, int length) {
		char[] result = new char[length];
		for (int i = 0; i < length; i++) {
			result[i] = Character.toUpperCase(a[offset + i]);
		}
		return result;
	}

	/**
	 * a without leading and trailing white space; a itself when there is none.
	 */
	public static char[] trim(char[] a) {
		int begin = 0;
		int end = a.length;
		while (begin < end && isSpace(a[begin])) {
			begin++;
		}
		while (end > begin && isSpace(a[end - 1])) {
			end--;
		}
		if (begin == 0 && end == a.length) {
			return a;
		}
		char[] result = new char[end - begin];
		System.arraycopy(a, begin, result, 0, result.length);
		return result;
	}

	public static char[] removeWhitespace(char[] a) {
		char[] result = new char[a.length];
		int n = 0;
		for (int i = 0; i < a.length; i++) {
			if (!isSpace(a[i])) {
				result[n++] = a[i];
			}
		}
		if (n == a.length) {
			return result;
		}
		char[] trimmed = new char[n];
		System.arraycopy(result, 0, trimmed, 0, n);
		return trimmed;
	}

	/**
	 * Replaces, in place, every char of a that is one of targets with replacement.
	 */
	public static char[] replace(char[] a, char[] targets, char replacement) {
		for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < targets.length; j++) {
				if (a[i] == targets[j]) {
					a[i] = replacement;
					break;
				}
			}
		}
		return a;
	}

	/**
	 * Lexicographic order by char value, a prefix first.
	 */
	public static int compareTo(char[] a, char[] b) {
		int len = Math.min(a.length, b.length);
		for (int i = 0; i < len; i++) {
			if (a[i] != b[i]) {
				return a[i] - b[i];
			}
		}
		return a.length - b.length;
	}

	public static int compareToIgnoreCase(char[] a, char[] b) {
		int len = Math.min(a.length, b.length);
		for (int i = 0; i < len; i++) {
			char x = Character.toUpperCase(a[i]);
			char y = Character.toUpperCase(b[i]);
			if (x != y) {
				return x - y;
			}
		}
		return a.length - b.length;
	}

	public static boolean isCharEquals(char[] a, int aOffset, int aLength, char[] b, int bOffset, int bLength) {
		if (aLength != bLength) {
			return false;
		}
		for (int i = 0; i < aLength; i++) {
			if (a[aOffset + i] != b[bOffset + i]) {
				return false;
			}
		}
		return true;
	}

	public static boolean equals(char[] a, int aOffset, int aLength, char[] b, int bOffset, int bLength) {
		return isCharEquals(a, aOffset, aLength, b, bOffset, bLength);
	}

	public static boolean equalsIgnoreCase(char[] a, int aOffset, int aLength, char[] b, int bOffset, int bLength) {
		if (aLength != bLength) {
			return false;
		}
		for (int i = 0; i < aLength; i++) {
			if (Character.toUpperCase(a[aOffset + i]) != Character.toUpperCase(b[bOffset + i])) {
				return false;
			}
		}
		return true;
	}
}
