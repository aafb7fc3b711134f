/*
 * Request body asking to remove a collection, holding only its ID in field 0; getInstance returns
 * a new empty instance rather than a copy of this one.
 */
package com.seldatix.ir.common.msg.ext.body.collection;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqRemoveCollection extends Message
{
	public ReqRemoveCollection(String collectionID)
	{
		super(1);
		setString(0, collectionID);
	}
	
	public ReqRemoveCollection()
	{
		super();
	}
	
	public String getCollectionID() {
		return getString(0);
	}
	
	@Override
	public Transmitable getInstance() {
		return new ReqRemoveCollection();
	}

}
