/*
 * Response body wrapping one SingleCollectionSettingManager in field 0; getCollection casts that
 * field back to the manager and returns the CollectionSetting it holds.
 */
package com.seldatix.ir.common.msg.ext.body.collection;

import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ResGetSingleCollection extends Message
{
	public ResGetSingleCollection(SingleCollectionSettingManager collectionSetting)
	{
		super(1);
		set(0, collectionSetting);
	}

	public ResGetSingleCollection()
	{
		super();
	}

	public CollectionSetting getCollection() {
		// The cast assumes field 0 was set by the one-argument constructor.
		return ((SingleCollectionSettingManager)get(0)).getCollectionSetting();
	}

	@Override
	public Transmitable getInstance()
	{
		return new ResGetSingleCollection();
	}
}
