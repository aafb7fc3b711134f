/*
 * Ranks groups by field ID alone and keeps the top k through the shared heap; the count is stored
 * with each element but never affects order.
 */
package com.seldatix.ir.core.index.group.ranker;

import com.seldatix.ir.util.common.CharUtil;

public class GroupNameRanker extends AbstractTopKGroupRanker<GroupRankElement> {

    private boolean isDesc;

    public GroupNameRanker(int k, boolean isDesc) {
        super(k);
        this.isDesc = isDesc;
    }

    /**
     * isDesc only swaps the CharUtil arguments, so the two modes give opposite orders; count is
     * ignored and nothing breaks a tie.
     */
    private int compareTo(GroupRankElement one, char[] fieldID, int count) {
        int diff;
        if (isDesc) {
            diff = CharUtil.compareTo(one.fieldID, fieldID);
        } else {
            diff = CharUtil.compareTo(fieldID, one.fieldID);
        }
        return diff;
    }

    @Override
    protected int compareTo(GroupRankElement one, GroupRankElement two) {
        return compareTo(one, two.fieldID, two.count);
    }

    public void insert(char[] fieldID, int count) {
        GroupRankElement top;
        if (size == k) {
            // Equal IDs compare as 0, so once full a candidate with the root's ID is dropped.
            if (compareTo(value[0], fieldID, count) >= 0) return;
            top = removeTop();
        } else {
            top = new GroupRankElement();
        }
        top.init(fieldID, count);
        insertInternal(top);
    }

    @Override
    public void insert(char[][] fieldIDs, int[] counts, int from, int to) {
        for (int i = from; i < to; i++) {
            insert(fieldIDs[i], counts[i]);
        }
    }

    @Override
    public void insert(char[][] fieldIDs, char[][] counts, int from, int to) {
        for (int i = from; i < to; i++) {
            // Counts arrive as text; Integer.parseInt throws NumberFormatException on anything
            // that is not an integer.
            insert(fieldIDs[i], Integer.parseInt(new String(counts[i])));
        }
    }
}
