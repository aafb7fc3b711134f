/*
 * Ranks groups by the number parsed from their JSON value text, keeps the top k in the inherited
 * heap, and breaks ties by fieldID.
 */
package com.seldatix.ir.core.index.group.date.ranker;

import com.seldatix.ir.util.common.CharUtil;

public final class GroupValueRankerDateOperation
                extends AbstractTopKGroupRankerDateOperation<GroupRankElementDateOperation> {
    private boolean isDesc;

    public GroupValueRankerDateOperation(int k, boolean isDesc) {
        super(k);
        this.isDesc = isDesc;
    }

    protected int compareTo(GroupRankElementDateOperation one, GroupRankElementDateOperation two) {
    	
        // Only one.isDouble chooses the branch, and the difference is reduced to -1 or 1. With
        // isDesc true, a smaller value compares lower and so sits at the top, which means the heap
        // keeps the k largest values.
        if (one.isDouble) {
            double differ;
            if (isDesc)
                differ = one.doubleValue - two.doubleValue;
            else
                differ = two.doubleValue - one.doubleValue;
            if (differ < 0D) {
                return -1;
            } else if (differ > 0D) {
                return 1;
            }
        } else {
            long differ;

            if (isDesc)
                differ = one.longValue - two.longValue;
            else
                differ = two.longValue - one.longValue;
            if (differ < 0L) {
                return -1;
            } else if (differ > 0L) {
                return 1;
            }
        }

        // Ties fall back to fieldID with the arguments reversed, whatever isDesc is.
        return CharUtil.compareTo(two.fieldID, one.fieldID);
    }

    public void insert(char[] fieldID, char[] jsonValue) {
        GroupRankElementDateOperation top = new GroupRankElementDateOperation();
        if (size == k) {
            top.init(fieldID, jsonValue, true);
            // For example, take k = 2, isDesc true, and values 5, 9, 7: after 5 and 9 the top is
            // 5. Value 7 ranks above 5, so 5 is evicted, and purgeAndSerialize then returns 9
            // followed by 7.
            if (compareTo(value[0], top) >= 0) {
                return;
            }
            removeTop();
        } else {
            top = new GroupRankElementDateOperation();
            top.init(fieldID, jsonValue, true);
        }
        insertInternal(top);
    }

    public void insert(char[][] fieldIDs, char[][] jsonValues, int from, int to) {
        for (int i = from; i < to; i++) {
            insert(fieldIDs[i], jsonValues[i]);
        }
    }

}
