package com.seldatix.ir.util.common;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers. Null input gives null output unless a method says otherwise.
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Every occurrence of from replaced by to, from left to right.
	 */
	public static String replace(String s, String from, String to) {
		if (s == null || from == null || from.length() == 0) {
			return s;
		}
		return s.replace(from, to);
	}

	/**
	 * Every char of s that is one of chars replaced by c.
	 */
	public static String replace(String s, String chars, char c) {
		if (s == null) {
			return null;
		}
		char[] a = s.toCharArray();
		for (int i = 0; i < a.length; i++) {
			if (chars.indexOf(a[i]) >= 0) {
				a[i] = c;
			}
		}
		return new String(a);
	}

	/**
	 * Each run of white space becomes one space.
	 */
	public static String replaceWhiteSpaceToSingleSpace(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		boolean space = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				if (!space) {
					sb.append(' ');
				}
				space = true;
			} else {
				sb.append(c);
				space = false;
			}
		}
		return sb.toString();
	}

	public static String compactWhitespace(String s) {
		return replaceWhiteSpaceToSingleSpace(s);
	}

	public static String removeWhitespaces(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * The trimmed pieces of s between delimiters, empty ones kept; null gives an empty list.
	 * "a, b" with "," gives "a" and "b".
	 */
	public static List<String> split(String s, String delimiter) {
		List<String> result = new ArrayList<String>();
		if (s == null) {
			return result;
		}
		int from = 0;
		int at;
		while ((at = s.indexOf(delimiter, from)) >= 0) {
			result.add(s.substring(from, at).trim());
			from = at + delimiter.length();
		}
		result.add(s.substring(from).trim());
		return result;
	}

	/**
	 * The items joined by the separator: {"a","b"} with ',' gives "a,b".
	 */
	public static String format(String[] items, char separator) {
		return format(items, String.valueOf(separator));
	}

	public static String format(String[] items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}

	/**
	 * The words in brackets, comma-separated: "[ab, cd]".
	 */
	public static String toString(char[][] words) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < words.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(words[i]);
		}
		return sb.append(']').toString();
	}

	public static char[][] convert(String[] items) {
		char[][] result = new char[items.length][];
		for (int i = 0; i < items.length; i++) {
			result[i] = items[i] == null ? null : items[i].toCharArray();
		}
		return result;
	}

	/**
	 * s cut to at most max chars, the cut one ending with tail: ("abcdef", 5, "...") gives
	 * "ab...".
	 */
	public static String limit(String s, int max, String tail) {
		if (s == null || s.length() <= max) {
			return s;
		}
		if (tail.length() >= max) {
			return s.substring(0, max);
		}
		return s.substring(0, max - tail.length()) + tail;
	}

	/**
	 * escape before the escape char itself and before each of specials, which is written as the
	 * char at the same index of replacements: with '\\', {'\t'} and {'t'}, a tab becomes "\t" and
	 * a backslash "\\". unescape reverses it.
	 */
	public static String escape(String s, char escape, char[] specials, char[] replacements) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == escape) {
				sb.append(escape).append(escape);
				continue;
			}
			int k = CharUtil.indexOf(specials, c);
			if (k >= 0) {
				sb.append(escape).append(replacements[k]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String unescape(String s, char escape, char[] specials, char[] replacements) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == escape && i + 1 < s.length()) {
				char next = s.charAt(++i);
				int k = CharUtil.indexOf(replacements, next);
				sb.append(next == escape || k < 0 ? next : specials[k]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * &amp;, &lt;, &gt; and &quot; as HTML entities.
	 */
	public static String simpleText2HTML(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The apostrophe as &amp;#39;.
	 */
	public static String simpleText2HTMLApos(String s) {
		return s == null ? null : s.replace("'", "&#39;");
	}

	public static String simpleText2HTMLAmp(String s) {
		return s == null ? null : s.replace("&", "&amp;");
	}

	/**
	 * Request-parameter filter: the chars that can open markup or script (&lt; &gt; &quot; ' ( ))
	 * become HTML entities.
	 */
	public static String string2SpecialCharacters(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			case '(':
				sb.append("&#40;");
				break;
			case ')':
				sb.append("&#41;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
