/*
 * Hands out job IDs from one static counter; getNext returns 1, 2, … up to Long.MAX_VALUE - 1,
 * then restarts at 1.
 */
package com.seldatix.ir.framework.pool;

public class JobIDMaker {

    private static long jobID = 0;

    public static void init() {
        jobID = 0;
    }

    public static long getNext() {
        if( ( jobID + 1 ) == Long.MAX_VALUE ) {
            init();
        }
        return ++jobID;
    }

    public static long getCurrent() {
        return jobID;
    }
}
