/*
 * Ranks groups by integer count and keeps the top k through the shared heap; isDesc chooses
 * whether larger or smaller counts rank higher, and equal counts fall back to comparing field IDs.
 */
package com.seldatix.ir.core.index.group.ranker;

import com.seldatix.ir.util.common.CharUtil;

public final class GroupCountRanker extends AbstractTopKGroupRanker<GroupRankElement> {

    private boolean isDesc;

    public GroupCountRanker(int k, boolean isDesc) {
        super(k);
        this.isDesc = isDesc;
    }

    /**
     * Negative means one ranks below the candidate. With isDesc, one.count 3 and count 5 give -2,
     * so 3 sits nearer the root and is evicted first; ties pass the candidate's ID first to
     * CharUtil.
     */
    private int compareTo(GroupRankElement one, char[] fieldID, int count) {
        int diff;
        if (isDesc) {
            diff = one.count - count;
        } else {
            diff = count - one.count;
        }
        if (diff != 0) return diff;
        return CharUtil.compareTo(fieldID, one.fieldID);
    }

    @Override
    protected int compareTo(GroupRankElement one, GroupRankElement two) {
        return compareTo(one, two.fieldID, two.count);
    }

    public void insert(char[] fieldID, int count) {
        GroupRankElement top;
        if (size == k) {
            // A full heap drops a candidate that does not outrank the root and otherwise reuses
            // the evicted element.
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
    public void insert(char[][] fieldIDs, char[][] values, int from, int to) {
        for (int i = from; i < to; i++) {
            // Integer.parseInt throws NumberFormatException on text that is not an integer.
            insert(fieldIDs[i], Integer.parseInt(new String(values[i])));
        }
    }
}
