// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.typebuffer;

import java.util.Arrays;

/** A growing buffer of ints. */
public class MyIntBuffer {

	private int[] value;
	private int count;

	public MyIntBuffer(int capacity) {
		value = new int[Math.max(capacity, 1)];
	}

	public MyIntBuffer append(int i) {
		if (count == value.length) {
			value = Arrays.copyOf(value, value.length << 1);
		}
		value[count++] = i;
		return this;
	}

	public int[] toArray() {
		return Arrays.copyOf(value, count);
	}
}
