// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

import com.seldatix.commons.typebuffer.StringBuilder;
import com.seldatix.ir.util.common.CharUtil;

import java.util.Arrays;

/**
 * Whitespace and case handling on char arrays, mostly by the program's own CharUtil and StringUtil;
 * whitespace is Character.isWhitespace.
 */
public final class CharArrayUtil {

	private CharArrayUtil() {
	}

	public static boolean containsWhitespaces(char[] cs) {
		for (char c : cs) {
			if (Character.isWhitespace(c)) {
				return true;
			}
		}
		return false;
	}

	/** A new array where each run of whitespace is one space. */
	public static char[] condenseWhitespaces(char[] cs) {
		return StringUtil.compactWhitespace(new String(cs)).toCharArray();
	}

	/** A new array without any whitespace. */
	public static char[] removeWhitespaces(char[] cs) {
		return CharUtil.removeWhitespace(cs);
	}

	/** True when the array starts or ends with whitespace. */
	public static boolean trimmable(char[] cs) {
		return cs.length > 0 && (Character.isWhitespace(cs[0]) || Character.isWhitespace(cs[cs.length - 1]));
	}

	public static char[] trim(char[] cs) {
		return CharUtil.trim(cs);
	}

	/**
	 * cs without leading and trailing whitespace, in a new array; when there is nothing to trim, cs
	 * itself unless copy is true.
	 */
	public static char[] trim(char[] cs, boolean copy) {
		char[] trimmed = CharUtil.trim(cs);
		return (trimmed == cs && copy) ? cs.clone() : trimmed;
	}

	/** Upper-cases cs in place. */
	public static void toUpperCase(char[] cs) {
		CharUtil.toUpperCase(cs);
	}

	/** A copy of the builder's content. */
	public static char[] valueOf(StringBuilder builder) {
		return Arrays.copyOf(builder.getValue(), builder.length());
	}
}
