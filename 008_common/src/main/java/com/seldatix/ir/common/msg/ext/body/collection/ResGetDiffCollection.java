/*
 * Response message holding a modified flag in slot 0 and any Transmitable payload in slot 1;
 * getInstance returns a blank instance.
 */
package com.seldatix.ir.common.msg.ext.body.collection;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ResGetDiffCollection extends Message {

	public ResGetDiffCollection(boolean isModified, Transmitable data) {
		super(2);
		setBoolean(0, isModified);
		set(1, data);
	}
	
	public ResGetDiffCollection() {}
	
	public boolean isModified() {
		return getBoolean(0);
	}
	
	public Transmitable getData() {
		return get(1);
	}

	public Transmitable getInstance() {
		return new ResGetDiffCollection();
	}
}
