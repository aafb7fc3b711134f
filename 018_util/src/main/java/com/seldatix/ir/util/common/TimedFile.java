/*
 * Pairs a File with its modification time, read once at construction; compareTo orders by that
 * time, so sorting puts older files first.
 */
package com.seldatix.ir.util.common;

import java.io.File;

class TimedFile implements Comparable
{
    public TimedFile(File file)
    {
        this.file = file;
        lastModifiedTime = file.lastModified();
    }

    public int compareTo(Object o)
    {
        if(((TimedFile)o).lastModifiedTime == lastModifiedTime)
            return 0;
        return ((TimedFile)o).lastModifiedTime - lastModifiedTime <= 0L ? 1 : -1;
    }

    public File getFile()
    {
        return file;
    }

    private final long lastModifiedTime;
    private final File file;
}
