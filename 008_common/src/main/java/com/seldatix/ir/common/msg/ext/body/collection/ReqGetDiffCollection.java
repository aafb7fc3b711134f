/*
 * Request message with two slots: slot 0 holds the comparer collection ID as a string, and slot 1
 * holds the comparee's settings object. The empty constructor builds the blank instance that
 * getInstance returns.
 */
package com.seldatix.ir.common.msg.ext.body.collection;

import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqGetDiffCollection extends Message {

	public ReqGetDiffCollection(String comparerCollectionID, SingleCollectionSettingManager comparee) {
		super(2);
		setString(0, comparerCollectionID);
		set(1, comparee);
	}
	
	public ReqGetDiffCollection() {}
	
	public String getCollectionID() {
		return getString(0);
	}
	
	public Transmitable getCompareeSetting() {
		return get(1);
	}

	public Transmitable getInstance() {
		return new ReqGetDiffCollection();
	}
}
