// Stand-in for the outside dictionary library com.seldatix.dqdic (char utilities), written from this program's calls.
package com.seldatix.dqdic.util;

public class CharUtil {

	/** Drops leading and trailing whitespace; the array itself is returned when nothing is cut. */
	public static char[] trim(char[] in) {
		int s = 0, e = in.length;
		while (s < e && Character.isWhitespace(in[s]))
			s++;
		while (e > s && Character.isWhitespace(in[e - 1]))
			e--;
		if (s == 0 && e == in.length)
			return in;
		char[] out = new char[e - s];
		System.arraycopy(in, s, out, 0, out.length);
		return out;
	}
}
