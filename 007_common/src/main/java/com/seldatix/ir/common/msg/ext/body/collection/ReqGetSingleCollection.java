/*
 * Request body carrying one collection ID in field 0; the String constructor fills it, while the
 * empty constructor and getInstance yield a blank instance.
 */
package com.seldatix.ir.common.msg.ext.body.collection;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqGetSingleCollection extends Message
{
	public ReqGetSingleCollection(String collectionID)
	{
		super(1);
		setString(0, collectionID);
	}
	
	public ReqGetSingleCollection() {
		super();
	}
	
	public String getCollectionID() {
		return getString(0);
	}

	@Override
	public Transmitable getInstance() {
		return new ReqGetSingleCollection();
	}
}
