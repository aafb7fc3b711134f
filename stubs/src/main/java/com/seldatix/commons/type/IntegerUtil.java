// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

public final class IntegerUtil {

	private IntegerUtil() {
	}

	/** value clamped into [min, max]. */
	public static int getBounded(int min, int max, int value) {
		return Math.max(min, Math.min(max, value));
	}
}
