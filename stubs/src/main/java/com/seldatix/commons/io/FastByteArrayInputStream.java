// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.io;

/** The program's own FastByteArrayInputStream does this work. */
public class FastByteArrayInputStream extends com.seldatix.ir.util.io.FastByteArrayInputStream {

	public FastByteArrayInputStream(byte[] array) {
		super(array);
	}
}
