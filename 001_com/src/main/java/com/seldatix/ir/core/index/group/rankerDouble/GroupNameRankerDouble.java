/*
 * Ranks groups by field ID alone and keeps the top k through the shared heap; each element also
 * stores a double value that never affects order.
 */
package com.seldatix.ir.core.index.group.rankerDouble;

import com.seldatix.ir.util.common.CharUtil;

public class GroupNameRankerDouble extends AbstractTopKGroupRankerDouble<GroupRankElementDouble> {

    private boolean isDesc;

    public GroupNameRankerDouble(int k, boolean isDesc) {
        super(k);
        this.isDesc = isDesc;
    }

    /**
     * isDesc only swaps the CharUtil arguments; count is ignored and equal IDs compare as 0.
     */
    private int compareTo(GroupRankElementDouble one, char[] fieldID, double count) {
        int diff;
        if (isDesc) {
            diff = CharUtil.compareTo(one.fieldID, fieldID);
        } else {
            diff = CharUtil.compareTo(fieldID, one.fieldID);
        }
        return diff;
    }

    @Override
    protected int compareTo(GroupRankElementDouble one, GroupRankElementDouble two) {
        return compareTo(one, two.fieldID, two.count);
    }

    public void insert(char[] fieldID, double count) {
        GroupRankElementDouble top;
        if (size == k) {
            // Because equal IDs give 0, a full heap drops a candidate sharing the root's ID.
            if (compareTo(value[0], fieldID, count) >= 0) return;
            top = removeTop();
        } else {
            top = new GroupRankElementDouble();
        }
        top.init(fieldID, count);
        insertInternal(top);
    }

    @Override
    public void insert(char[][] fieldIDs, char[][] counts, int from, int to) {
        for (int i = from; i < to; i++) {
            // Each value is parsed even though it plays no part in ordering, so unparseable text
            // still throws NumberFormatException.
            insert(fieldIDs[i], Double.parseDouble(new String(counts[i])));
        }
    }
}
