package com.seldatix.ir.core.index.group.rankerLong;

/**
 * Group name and count set 
 *
 */
public class GroupRankElementLong {
	public char[] fieldID;
	public long count;
	
	public GroupRankElementLong() {
		
	}

	/**
	 * set the member values
	 * @param fieldID group name
	 * @param count group count
	 */
	public void init(char[] fieldID, long count) {
		// Keeps the caller's array itself, not a copy, so later changes to that array show here.
		this.fieldID = fieldID;
		this.count = count;
	}
}
