/*
 * Requests an index update build for a collection, storing the collection ID in Message slot 0 and
 * the executor string in slot 1. The getters read those same two slot numbers back.
 */
package com.seldatix.ir.common.msg.ext.body.indexdb;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexBuildUpdateT extends Message {

	public IndexBuildUpdateT() {
	}
	
	public IndexBuildUpdateT(String collectionID, String executor) {
		super(2);
		
		setString(0, collectionID);
		setString(1, executor);
	}

	public String getCollectionID() {
		return getString(0);
	}
	
	public String getExecutor() {
		return getString(1);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		return new IndexBuildUpdateT();
	}

}
