// Stand-in for the outside dictionary library com.seldatix.dqdic (char utilities), written from this program's calls.
package com.seldatix.dqdic.util;

/** The program's own CharUtil does this work (trim drops leading and trailing whitespace). */
public class CharUtil extends com.seldatix.ir.util.common.CharUtil {
}
