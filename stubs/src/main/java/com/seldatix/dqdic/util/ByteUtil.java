// Stand-in for the outside dictionary library com.seldatix.dqdic (byte utilities), written from this program's calls.
package com.seldatix.dqdic.util;

/**
 * The program's own ByteUtil does this work: big-endian ints and variable-byte ints, 7 bits a
 * byte, low group first, the last byte with 0x80 set.
 */
public class ByteUtil extends com.seldatix.ir.util.common.ByteUtil {
}
