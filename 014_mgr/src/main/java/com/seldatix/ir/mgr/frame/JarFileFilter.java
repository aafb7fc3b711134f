/*
 * Accepts any name ending in ".jar", case-sensitively, ignoring the directory.
 */
package com.seldatix.ir.mgr.frame;

import java.io.File;
import java.io.FilenameFilter;

public class JarFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".jar");
    }

}
