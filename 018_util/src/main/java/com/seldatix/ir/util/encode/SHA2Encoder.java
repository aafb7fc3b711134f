package com.seldatix.ir.util.encode;

/**
 * SHA-256 password hashes as 64 lower-case hex digits. The salt is worked out from the password
 * itself, so the same password always gives the same stored value and a login is checked by
 * hashing the given password again.
 */
public class SHA2Encoder {

	private static final String ALGORITHM = "SHA-256";

	public static String encrypt(String password) {
		return SecureHashEncoder.encrypt(ALGORITHM, password);
	}

	public static String encrypt(String password, String salt) {
		return SecureHashEncoder.encrypt(ALGORITHM, salt + password);
	}

	/**
	 * The first 16 hex digits of the hash of the reversed password.
	 */
	public static String getSalt(String password) {
		return encrypt(new StringBuilder(password).reverse().toString()).substring(0, 16);
	}
}
