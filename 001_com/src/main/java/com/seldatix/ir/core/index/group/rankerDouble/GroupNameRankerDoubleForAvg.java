/*
 * Ranks groups by field ID alone and keeps the top k through the shared heap, storing each group's
 * double value and sumCount alongside; neither number affects the order.
 */
package com.seldatix.ir.core.index.group.rankerDouble;

import com.seldatix.ir.util.common.CharUtil;

public class GroupNameRankerDoubleForAvg extends AbstractTopKGroupRankerDoubleForAvg<GroupRankElementDoubleForAvg> {

    private boolean isDesc;

    public GroupNameRankerDoubleForAvg(int k, boolean isDesc) {
        super(k);
        this.isDesc = isDesc;
    }

    /**
     * isDesc only swaps the CharUtil arguments, so the two modes give opposite orders; count is
     * ignored and nothing breaks a tie between equal IDs.
     */
    private int compareTo(GroupRankElementDoubleForAvg one, char[] fieldID, double count) {
        int diff;
        if (isDesc) {
            diff = CharUtil.compareTo(one.fieldID, fieldID);
        } else {
            diff = CharUtil.compareTo(fieldID, one.fieldID);
        }
        return diff;
    }

    @Override
    protected int compareTo(GroupRankElementDoubleForAvg one, GroupRankElementDoubleForAvg two) {
        return compareTo(one, two.fieldID, two.count);
    }

    public void insert(char[] fieldID, double count, int sumCount) {
        GroupRankElementDoubleForAvg top;
        if (size == k) {
            // A full heap drops a candidate that does not outrank the root, including one whose ID
            // equals it.
            if (compareTo(value[0], fieldID, count) >= 0) return;
            top = removeTop();
        } else {
            top = new GroupRankElementDoubleForAvg();
        }
        top.init(fieldID, count, sumCount);
        insertInternal(top);
    }

    @Override
    public void insert(char[][] fieldIDs, char[][] counts, int[] sumCount, int from, int to) {
        // Rows from through to-1 must exist in all three arrays; each count is parsed as a double.
        for (int i = from; i < to; i++) {
            insert(fieldIDs[i], Double.parseDouble(new String(counts[i])), sumCount[i]);
        }
    }

    @Override
    public void insert(char[][] fieldIDs, char[][] counts, int from, int to) {

    }
}
