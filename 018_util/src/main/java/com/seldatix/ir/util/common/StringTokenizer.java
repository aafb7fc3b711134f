package com.seldatix.ir.util.common;

import java.util.ArrayList;
import java.util.List;

public class StringTokenizer {

	/**
	 * The pieces of s between delimiters, empty pieces left out: "10~20" with '~' gives "10" and
	 * "20".
	 */
	public static char[][] token(String s, char delimiter) {
		List<char[]> tokens = new ArrayList<char[]>();
		int from = 0;
		for (int i = 0; i <= s.length(); i++) {
			if (i == s.length() || s.charAt(i) == delimiter) {
				if (i > from) {
					tokens.add(s.substring(from, i).toCharArray());
				}
				from = i + 1;
			}
		}
		return tokens.toArray(new char[tokens.size()][]);
	}
}
