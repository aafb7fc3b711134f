// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

/** The program's own ByteUtil does this work, in its byte layout. */
public class ByteUtil extends com.seldatix.ir.util.common.ByteUtil {
}
