package com.seldatix.ir.core.index.group.ranker;

/**
 * Mutable pair of a field id and its count; init overwrites both fields.
 */
public class GroupRankElement {
	public char[] fieldID;
	public int count;
	public void init(final char[] fieldID, final int count) {
		this.fieldID = fieldID;
		this.count = count;
	}
}
