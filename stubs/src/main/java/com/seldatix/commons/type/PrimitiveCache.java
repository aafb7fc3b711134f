// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

public final class PrimitiveCache {

	private PrimitiveCache() {
	}

	public static Integer valueOf(int i) {
		return Integer.valueOf(i);
	}
}
