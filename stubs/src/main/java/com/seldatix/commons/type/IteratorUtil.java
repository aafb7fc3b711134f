// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

import java.util.Enumeration;
import java.util.Iterator;

public final class IteratorUtil {

	private IteratorUtil() {
	}

	/** An Iterator over the rest of the enumeration. */
	public static <T> Iterator<T> wrap(Enumeration<T> enumeration) {
		return enumeration.asIterator();
	}
}
