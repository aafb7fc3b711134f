package com.seldatix.ir.util.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
			byte[] digest = MessageDigest.getInstance(algorithm).digest(value);
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				sb.append(Character.forDigit((digest[i] >>> 4) & 0xF, 16)).append(Character.forDigit(digest[i] & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(algorithm, e);
		}
	}
}
