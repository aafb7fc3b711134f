/*
 * Contract for an object that reports its size and whether it is dirty.
 */
package com.seldatix.ir.core.structure.paged;

public interface PagedObject {
    public int size();
    public boolean isDirty();
}
