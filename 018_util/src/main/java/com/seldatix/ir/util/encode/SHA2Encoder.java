package com.seldatix.ir.util.encode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Password hashes: PBKDF2 with HMAC-SHA-256 under a random salt that is kept beside the hash, stored
 * as the salt, '$' and the hash (32 + 1 + 64 lower-case hex digits). The same password gives a
 * different stored value each time, and a login is checked by hashing the given password again
 * with the stored value's salt, encrypt(password, getSalt(stored)), and comparing the two.
 */
public class SHA2Encoder {

	private static final String ALGORITHM = "PBKDF2WithHmacSHA256";

	private static final int ITERATIONS = 600000;

	private static final char SEPARATOR = '$';

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * The stored form of the password under a new random salt.
	 */
	public static String encrypt(String password) {
		return encrypt(password, getSalt());
	}

	public static String encrypt(String password, String salt) {
		try {
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, 256);
			return salt + SEPARATOR + HexFormat.of().formatHex(SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(ALGORITHM, e);
		}
	}

	/**
	 * A new random salt of 32 hex digits.
	 */
	public static String getSalt() {
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		return HexFormat.of().formatHex(salt);
	}

	/**
	 * The salt of a stored value, the text before its '$'. A value without one (null, or a password
	 * stored in plain text) gets a new random salt, so no password matches it.
	 */
	public static String getSalt(String stored) {
		int end = (stored == null) ? -1 : stored.indexOf(SEPARATOR);
		return (end <= 0) ? getSalt() : stored.substring(0, end);
	}
}
