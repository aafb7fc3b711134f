// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

import java.util.Objects;

/** The program's own StringUtil does most of this work; null-safe equals, hashCode and indexOf are added. */
public class StringUtil extends com.seldatix.ir.util.common.StringUtil {

	public static boolean equals(String a, String b) {
		return Objects.equals(a, b);
	}

	/** 0 for null. */
	public static int hashCode(String s) {
		return Objects.hashCode(s);
	}

	/** -1 when either string is null or sub is not found. */
	public static int indexOf(String s, String sub) {
		return (s == null || sub == null) ? -1 : s.indexOf(sub);
	}
}
