// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

/** The program's own FileUtil does this work. */
public class FileUtil extends com.seldatix.ir.util.common.FileUtil {
}
