// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

/** The program's own UnitUtil does this work. */
public class UnitUtil extends com.seldatix.ir.util.common.UnitUtil {
}
