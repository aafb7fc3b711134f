/*
 * Request body for all DB watcher settings of one collection, holding the collection ID in field
 * 0; getInstance returns a blank instance of the same class.
 */
package com.seldatix.ir.common.msg.ext.body.dbwatcher;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqGetAllDBWatcherSettings extends Message
{
	public ReqGetAllDBWatcherSettings(String collectionID)
	{
		super(1);
		setString(0, collectionID);
	}
	
	public ReqGetAllDBWatcherSettings() {
		super();
	}
	
	public String getCollectionID() {
		return getString(0);
	}

	@Override
	public Transmitable getInstance() {
		return new ReqGetAllDBWatcherSettings();
	}
}
