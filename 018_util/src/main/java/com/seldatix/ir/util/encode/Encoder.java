package com.seldatix.ir.util.encode;

import java.io.UnsupportedEncodingException;

public class Encoder {

	/**
	 * Re-reads a request value that the container decoded as ISO-8859-1 in the given encoding. A
	 * value holding any char above 0xFF was decoded properly already and is returned as it is, as
	 * is null or a value in an unknown encoding.
	 */
	public static String encodeAuto(String value, String encoding) {
		if (value == null) {
			return null;
		}
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) > 0xFF) {
				return value;
			}
		}
		try {
			return new String(value.getBytes("ISO-8859-1"), encoding);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
