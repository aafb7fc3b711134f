// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

public final class EnumerationUtil {

	private EnumerationUtil() {
	}

	public static <T> Enumeration<T> enumerate(T[] array) {
		return Collections.enumeration(Arrays.asList(array));
	}

	public static <T> Enumeration<T> singleton(T element) {
		return Collections.enumeration(Collections.singletonList(element));
	}
}
