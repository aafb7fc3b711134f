/*
 * What a task is tested against in accept: environments and collection dependency.
 */
package com.seldatix.ir.server.taskmanager;

public interface Context {
    Object[] getEnvironments();
    boolean isDependentCollection(String collectionId);
    boolean isIndependentCollection(String collectionId);
}
