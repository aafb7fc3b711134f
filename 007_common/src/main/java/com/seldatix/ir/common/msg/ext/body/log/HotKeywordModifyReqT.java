/*
 * Carries a change to a category's keyword list in ten positional Message slots. Offset, length
 * and max are ints in slots 0 to 2, and the category plus five string fields fill slots 3 to 8.
 * modCount is a long in slot 9.
 */
package com.seldatix.ir.common.msg.ext.body.log;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class HotKeywordModifyReqT extends Message {

	public HotKeywordModifyReqT() {
	}
	
	/**
	 * Each getter reads the slot number this constructor writes, so moving a parameter means
	 * moving its getter too. ranks, keywords, preRanks, counts and fixs are each passed as one
	 * string, not as an array.
	 */
	public HotKeywordModifyReqT(int offset, int length, int max, String category, String ranks, String keywords, String preRanks, String counts, String fixs, long modCount) {
		super(10);
		
		setInt(0, offset);
		setInt(1, length);
		setInt(2, max);
		setString(3, category);
		setString(4, ranks);
		setString(5, keywords);
		setString(6, preRanks);
		setString(7, counts);
		setString(8, fixs);
		setLong(9, modCount);
	}

	public long getModCount() {
		return getLong(9);
	}
	
	public String getFixs() {
		return getString(8);
	}
	
	public String getCounts() {
		return getString(7);
	}
	
	public String getPreRanks() {
		return getString(6);
	}
	
	public String getKeywords() {
		return getString(5);
	}
	
	public String getRanks() {
		return getString(4);
	}
	
	public String getCategory() {
		return getString(3);
	}
	
	public int getMax() {
		return getInt(2);
	}

	public int getLength() {
		return getInt(1);
	}

	public int getOffset() {
		return getInt(0);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		return new HotKeywordModifyReqT();
	}

}
