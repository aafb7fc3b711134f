/*
 * Request message holding a collection ID in slot 0 and a revert time as a long in slot 1; the
 * empty constructor supplies getInstance's blank instance.
 */
package com.seldatix.ir.common.msg.ext.body.collection;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqRevertCollection extends Message {

	public ReqRevertCollection(String collectionID, long revertTime) {
		super(2);
		setString(0, collectionID);
		setLong(1, revertTime);
	}
	
	public ReqRevertCollection() {}
	
	public String getCollectionID() {
		return getString(0);
	}
	
	public long getRevertTime() {
		return getLong(1);
	}

	public Transmitable getInstance() {
		return new ReqRevertCollection();
	}
}
