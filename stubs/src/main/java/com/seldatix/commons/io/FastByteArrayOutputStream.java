// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.io;

/** The program's own FastByteArrayOutputStream does this work. */
public class FastByteArrayOutputStream extends com.seldatix.ir.util.io.FastByteArrayOutputStream {

	public FastByteArrayOutputStream() {
	}

	public FastByteArrayOutputStream(int capacity) {
		super(capacity);
	}
}
