package com.seldatix.ir.util.encode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A reversible encoding for passwords kept in setting and properties files: the UTF-8 bytes are
 * XOR-ed with a fixed key and written as Base64. decrypt(encrypt(x)) is x. It keeps a password
 * from being read at a glance; it is not encryption.
 */
public class SimpleEncoder {

	private static final byte[] KEY = { 0x5A, 0x17, 0x6C, 0x33, 0x41, 0x0E, 0x72, 0x29 };

	public static String encrypt(String value) {
		if (value == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(xor(value.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Text that is not Base64 throws IllegalArgumentException.
	 */
	public static String decrypt(String value) {
		if (value == null) {
			return null;
		}
		return new String(xor(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
	}

	private static byte[] xor(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			b[i] ^= KEY[i % KEY.length];
		}
		return b;
	}
}
