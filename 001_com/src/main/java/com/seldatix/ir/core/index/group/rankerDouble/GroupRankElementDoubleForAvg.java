/*
 * Mutable holder for a group's field ID, double value and sumCount, reset through init so rankers
 * can reuse evicted instances.
 */
package com.seldatix.ir.core.index.group.rankerDouble;

public class GroupRankElementDoubleForAvg {

    public char[] fieldID;
    public double count;
    public int sumCount;

    public void init(char[] fieldID, double count, int sumCount) {
        this.fieldID = fieldID;
        this.count = count;
        this.sumCount = sumCount;
    }
}
