/*
 * Lets a task say whether it accepts a given Context.
 */
package com.seldatix.ir.server.taskmanager;

public interface DescriptiveLockable {
    boolean accept(Context context);
}
