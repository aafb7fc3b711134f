/*
 * Keeps the k best groups by count in the base class heap, whose root is the weakest group kept.
 * With isDesc it keeps the highest counts, otherwise the lowest. Equal counts fall back to
 * comparing group ids.
 */
package com.seldatix.ir.core.index.group.rankerLong;

import com.seldatix.ir.util.common.CharUtil;

/**
 * Group ranker by count 
 *
 */
public final class GroupCountRankerLong extends AbstractTopKGroupRankerLong<GroupRankElementLong> {
	/**
	 * order by ascending or descending
	 */
	private boolean isDesc;
	
	public GroupCountRankerLong(int k, boolean isDesc) {
		super(k);
		this.isDesc = isDesc;
	}
	
	/**
	 * With isDesc, one.count 3 against count 5 gives -2, so lower counts rise to the root and are
	 * evicted first.
	 */
	private int compareTo(GroupRankElementLong one, char[] fieldID, long count) {
		long differ = 0;
		if(isDesc) {
			differ = one.count - count;
		} else {
			differ = count - one.count;
		}
		
		if(differ < 0){
			return -1;
		} else if(differ > 0){
			return 1;
		} else {
			// The arguments are swapped here (the new id first), so ties order opposite to a plain
			// one-versus-two comparison.
			return CharUtil.compareTo(fieldID, one.fieldID);		
		}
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
			// A full heap skips any entry that does not rank past the root; otherwise the evicted
			// root object is reused.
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
		for(int i = start; i < end; i++){
			insert(fieldIDs[i], Long.parseLong(new String(counts[i])));
		}		
	}

}
