package com.seldatix.ir.util.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class SecureHashEncoder {

	/**
	 * The digest of the UTF-8 bytes of value in lower-case hex, e.g. encrypt("MD5", ...) gives 32
	 * digits. An unknown algorithm throws IllegalArgumentException.
	 */
	public static String encrypt(String algorithm, char[] value) {
		return encrypt(algorithm, new String(value).getBytes(StandardCharsets.UTF_8));
	}

	public static String encrypt(String algorithm, String value) {
		return encrypt(algorithm, value.getBytes(StandardCharsets.UTF_8));
	}

	static String encrypt(String algorithm, byte[] value) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(value));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(algorithm, e);
		}
	}
}
