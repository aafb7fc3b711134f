/*
 * Lets a task say whether another task counts as the same one.
 */
package com.seldatix.ir.server.taskmanager;

public interface Deregistable {
    boolean equalsTo(Deregistable task);
}
