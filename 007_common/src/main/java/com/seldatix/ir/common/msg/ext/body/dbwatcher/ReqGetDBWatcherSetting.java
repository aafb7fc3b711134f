/*
 * Request body naming one DB watcher setting by two strings, the collection ID in field 0 and the
 * watcher ID in field 1, read back by the matching getters; getInstance returns a blank instance.
 */
package com.seldatix.ir.common.msg.ext.body.dbwatcher;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqGetDBWatcherSetting extends Message
{
	public ReqGetDBWatcherSetting(String collectionID, String dbWatcherID)
	{
		super(2);
		setString(0, collectionID);
		setString(1, dbWatcherID);
	}

	public ReqGetDBWatcherSetting()
	{
		super();
	}

	public String getCollectionID() {
		return getString(0);
	}

	public String getDBWatcherID() {
		return getString(1);
	}

	@Override
	public Transmitable getInstance() {
		return new ReqGetDBWatcherSetting();
	}
}
