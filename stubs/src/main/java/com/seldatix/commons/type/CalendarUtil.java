// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

/** The program's own CalendarUtil does this work. */
public class CalendarUtil extends com.seldatix.ir.util.common.CalendarUtil {
}
