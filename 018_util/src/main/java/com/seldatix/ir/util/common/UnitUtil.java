package com.seldatix.ir.util.common;

/**
 * Sizes written with a unit: "512", "64K", "10M", "1G" or "2T" (1024-based, any case, an
 * optional trailing B as in "64KB").
 */
public class UnitUtil {

	public static long toLong(String size) {
		String s = size.trim().toUpperCase();
		if (s.length() > 1 && s.endsWith("B") && Character.isLetter(s.charAt(s.length() - 2))) {
			s = s.substring(0, s.length() - 1);
		}
		long unit = 1L;
		switch (s.isEmpty() ? ' ' : s.charAt(s.length() - 1)) {
		case 'K':
			unit = 1L << 10;
			break;
		case 'M':
			unit = 1L << 20;
			break;
		case 'G':
			unit = 1L << 30;
			break;
		case 'T':
			unit = 1L << 40;
			break;
		default:
			break;
		}
		if (unit != 1L) {
			s = s.substring(0, s.length() - 1).trim();
		}
		return Long.parseLong(s) * unit;
	}

	/**
	 * As toLong; a size beyond int throws ArithmeticException.
	 */
	public static int toInt(String size) {
		return Math.toIntExact(toLong(size));
	}
}
