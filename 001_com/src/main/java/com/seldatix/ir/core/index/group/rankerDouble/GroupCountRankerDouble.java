/*
 * Ranks groups by a double value and keeps the top k through the shared heap; isDesc makes larger
 * values rank higher, otherwise smaller ones, and equal values fall back to comparing field IDs.
 */
package com.seldatix.ir.core.index.group.rankerDouble;

import com.seldatix.ir.util.common.CharUtil;

public final class GroupCountRankerDouble extends AbstractTopKGroupRankerDouble<GroupRankElementDouble> {

    private boolean isDesc;

    public GroupCountRankerDouble(int k, boolean isDesc) {
        super(k);
        this.isDesc = isDesc;
    }

    /**
     * The difference is reduced to -1, 0 or 1 because casting 0.4 to int would give 0 and report a
     * false tie. A NaN difference is neither below nor above 0, so it falls through to the ID
     * comparison.
     */
    private int compareTo(GroupRankElementDouble one, char[] fieldID, double count) {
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
    protected int compareTo(GroupRankElementDouble one, GroupRankElementDouble two) {
        return compareTo(one, two.fieldID, two.count);
    }

    public void insert(char[] fieldID, double count) {
        GroupRankElementDouble top;
        if (size == k) {
            if (compareTo(value[0], fieldID, count) >= 0) return;
            top = removeTop();
        } else {
            top = new GroupRankElementDouble();
        }
        top.init(fieldID, count);
        insertInternal(top);
    }

    @Override
    public void insert(char[][] fieldIDs, char[][] values, int from, int to) {
        for (int i = from; i < to; i++) {
            // Double.parseDouble accepts forms such as 1e3 and throws NumberFormatException on
            // blank or non-numeric text.
            insert(fieldIDs[i], Double.parseDouble(new String(values[i])));
        }
    }
}
