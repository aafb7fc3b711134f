/*
 * Keeps the k best groups by group id alone, comparing ids with CharUtil.compareTo and ignoring
 * counts. isDesc flips the argument order, which flips which end sits at the heap root and which
 * comes first in the output.
 */
package com.seldatix.ir.core.index.group.rankerLong;

import com.seldatix.ir.util.common.CharUtil;

/**
 * Group ranker for group name
 *
 */
public class GroupNameRankerLong extends AbstractTopKGroupRankerLong<GroupRankElementLong>{
	/**
	 * order by ascending or descending
	 */
	private boolean isDesc;
	
	public GroupNameRankerLong(int k, boolean isDesc) {
		super(k);
		this.isDesc = isDesc;
	}
	
	/**
	 * count is unused here; the result is the raw CharUtil.compareTo value, not clamped to -1, 0
	 * or 1.
	 */
	private int compareTo(GroupRankElementLong one, char[] fieldID, long count) {
		int diff = 0;
		if(isDesc) {
			diff = CharUtil.compareTo(one.fieldID, fieldID);
		} else {
			diff = CharUtil.compareTo(fieldID, one.fieldID);
		}
		return diff;
	}

	@Override
	protected int compareTo(GroupRankElementLong one, GroupRankElementLong two) {
		return compareTo(one, two.fieldID, two.count);
	}
	
	/**
	 * insert element into topk set
	 * @param fieldID group ids
	 * @param count group count
	 */
	public void insert(char[] fieldID, long count){
		GroupRankElementLong top = null;
		if(size == k){
			if(compareTo(value[0], fieldID, count) >= 0){
				return;
			}
			top = removeTop();
		} else {
			top = new GroupRankElementLong();
		}
		top.init(fieldID, count);
		insertInternal(top);
	}

	public void insert(char[][] fieldIDs, char[][] counts, int start, int end) {
		// Each counts entry from start up to end, exclusive, must parse with Long.parseLong, or a
		// NumberFormatException stops the loop.
		for(int i = start; i < end; i++){
			insert(fieldIDs[i], Long.parseLong(new String(counts[i])));
		}		
	}

}
