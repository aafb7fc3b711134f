/*
 * Requests deletion of one keyword from a category. The category is in slot 0, the keyword in slot
 * 1, and a long modCount in slot 2.
 */
package com.seldatix.ir.common.msg.ext.body.log;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class HotKeywordDeleteReqT extends Message {

	public HotKeywordDeleteReqT() {
	}
	
	public HotKeywordDeleteReqT(String category, String keyword, long modCount) {
		super(3);
		
		setString(0, category);
		setString(1, keyword);
		// modCount is stored as a long, so it must be read back with getLong, as getModCount does.
		setLong(2, modCount);
	}
	
	public long getModCount() {
		return getLong(2);
	}
	
	public String getKeyword() {
		return getString(1);
	}
	
	public String getCategory() {
		return getString(0);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		return new HotKeywordDeleteReqT();
	}

}
