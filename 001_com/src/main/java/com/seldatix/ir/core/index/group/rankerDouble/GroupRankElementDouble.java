/*
 * Mutable holder for a group's field ID and double value, reset through init so rankers can reuse
 * evicted instances.
 */
package com.seldatix.ir.core.index.group.rankerDouble;

public class GroupRankElementDouble {

    public char[] fieldID;
    public double count;

    public void init(char[] fieldID, double count) {
        this.fieldID = fieldID;
        this.count = count;
    }
}
