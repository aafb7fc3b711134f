/*
 * Packs a request to copy one collection into another as a six-slot Message: source ID,
 * destination ID and destination description in string slots 0–2, then three booleans in slots 3–5
 * that choose which setting groups are carried over. Each getter reads back the slot its
 * constructor argument was written to.
 */
package com.seldatix.ir.common.msg.ext.body.collection;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqCopyCollection extends Message {

	public ReqCopyCollection(String sourceCollectionID, String destCollectionID, String destDescription,
			boolean useCollectionSetting, boolean useProfileSetting, boolean useDBWatcherSetting) {
		super(6);
		setString(0, sourceCollectionID);
		setString(1, destCollectionID);
		setString(2, destDescription);
		setBoolean(3, useCollectionSetting);
		setBoolean(4, useProfileSetting);
		setBoolean(5, useDBWatcherSetting);
	}

	/**
	 * Leaves every slot unset; getInstance returns an instance made this way.
	 */
	public ReqCopyCollection() {

	}

	public String getSourceCollectionID() {
		return getString(0);
	}

	public String getDestCollectionID() {
		return getString(1);
	}

	public String getDescription() {
		return getString(2);
	}

	public boolean useCollectionSetting() {
		return getBoolean(3);
	}

	public boolean useProfileSetting() {
		return getBoolean(4);
	}

	public boolean useDBWatcherSetting() {
		return getBoolean(5);
	}

	@Override
	public Transmitable getInstance() {
		return new ReqCopyCollection();
	}

}
