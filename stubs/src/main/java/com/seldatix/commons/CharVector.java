// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons;

/** The program's own CharVector does this work. */
public class CharVector extends com.seldatix.ir.util.common.vector.CharVector {
}
