/*
 * Ranks groups by a double value while carrying each group's sumCount, keeping the top k through
 * the shared heap. isDesc picks whether larger or smaller values rank higher, ties compare field
 * IDs, and sumCount takes no part in ordering.
 */
package com.seldatix.ir.core.index.group.rankerDouble;

import com.seldatix.ir.util.common.CharUtil;

public final class GroupCountRankerDoubleForAvg extends AbstractTopKGroupRankerDoubleForAvg<GroupRankElementDoubleForAvg> {

    private boolean isDesc;

    public GroupCountRankerDoubleForAvg(int k, boolean isDesc) {
        super(k);
        this.isDesc = isDesc;
    }

    /**
     * With isDesc off, one.count 2.5 against count 1.0 gives -1.5, so one ranks lower and sits
     * nearer the root.
     */
    private int compareTo(GroupRankElementDoubleForAvg one, char[] fieldID, double count) {
        double differ;
        if (isDesc) {
            differ = one.count - count;
        } else {
            differ = count - one.count;
        }
        if (differ < 0) return -1;
        else if(differ > 0) return 1;
        return CharUtil.compareTo(fieldID, one.fieldID);
    }

    @Override
    protected int compareTo(GroupRankElementDoubleForAvg one, GroupRankElementDoubleForAvg two) {
        return compareTo(one, two.fieldID, two.count);
    }

    /**
     * When full, a candidate that does not outrank the root is dropped; otherwise the evicted
     * element is reinitialised with all three values and sifted back in.
     */
    public void insert(char[] fieldID, double count, int sumCount) {
        GroupRankElementDoubleForAvg top;
        if (size == k) {
            if (compareTo(value[0], fieldID, count) >= 0) return;
            top = removeTop();
        } else {
            top = new GroupRankElementDoubleForAvg();
        }
        top.init(fieldID, count, sumCount);
        insertInternal(top);
    }

    @Override
    public void insert(char[][] fieldIDs, char[][] counts, int[] sumCount , int from, int to) {
        for (int i = from; i < to; i++) {
            insert(fieldIDs[i], Double.parseDouble(new String(counts[i])), sumCount[i]);
        }
    }

    @Override
    public void insert(char[][] fieldIDs, char[][] counts, int from, int to) {

    }
}
