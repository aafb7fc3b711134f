// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

import java.util.Arrays;

public final class StringArrayUtil {

	private StringArrayUtil() {
	}

	/** The strings joined by delimiter. */
	public static String format(String[] strings, String delimiter) {
		StringBuffer buf = new StringBuffer();
		format(buf, strings, "", "", "", delimiter, "");
		return buf.toString();
	}

	/** Appends begin, then each string between prefix and suffix joined by delimiter, then end. */
	public static void format(StringBuffer buf, String[] strings, String prefix, String suffix, String begin,
			String delimiter, String end) {
		buf.append(begin);
		for (int i = 0; i < strings.length; i++) {
			if (i > 0) {
				buf.append(delimiter);
			}
			buf.append(prefix).append(strings[i]).append(suffix);
		}
		buf.append(end);
	}

	public static int indexOfIgnoreCase(String[] strings, String s) {
		for (int i = 0; i < strings.length; i++) {
			if (strings[i] == null ? s == null : strings[i].equalsIgnoreCase(s)) {
				return i;
			}
		}
		return -1;
	}

	public static int hashCode(String[] strings) {
		return Arrays.hashCode(strings);
	}
}
