/*
 * Ranks groups by fieldID only and keeps the top k in the inherited heap; elements are built
 * without parsing their value text.
 */
package com.seldatix.ir.core.index.group.date.ranker;

import com.seldatix.ir.util.common.CharUtil;

public class GroupNameRankerDateOperation extends AbstractTopKGroupRankerDateOperation<GroupRankElementDateOperation>{
    private boolean isDesc;
    public GroupNameRankerDateOperation(int k, boolean isDesc) {
        super(k);
        this.isDesc = isDesc;
    }

    @Override
    protected int compareTo(GroupRankElementDateOperation one, GroupRankElementDateOperation two) {
        int differ;
        // When isDesc is false the arguments to CharUtil.compareTo are swapped, which reverses
        // which fieldID counts as smaller and so which one is kept at the top.
        if (isDesc)
            differ = CharUtil.compareTo(one.fieldID, two.fieldID);
        else
            differ = CharUtil.compareTo(two.fieldID, one.fieldID);

        return differ;
    }

    @Override
    public void insert(char[] fieldID, char[] jsonValue) {
        GroupRankElementDateOperation top = new GroupRankElementDateOperation();
        if (size == k) {
            top.init(fieldID, jsonValue, false);
            // Once the heap is full, a new element is dropped unless it ranks strictly above the
            // current top; on a tie the existing element stays.
            if (compareTo(value[0], top) >= 0) {
                return;
            }
            removeTop();
        } else {
            top = new GroupRankElementDateOperation();
            top.init(fieldID, jsonValue, false);
        }
        insertInternal(top);
    }

    @Override
    public void insert(char[][] fieldIDs, char[][] jsonValues, int from, int to) {
        for (int i = from; i < to; i++)
            insert(fieldIDs[i], jsonValues[i]);
    }
}
