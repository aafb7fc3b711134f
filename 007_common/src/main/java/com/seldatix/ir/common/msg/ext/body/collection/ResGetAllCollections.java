/*
 * Response body listing collection settings as one array in field 0, which can be built from plain
 * strings, StringT values or XmlT values. Both getters walk that array and turn each XmlT element
 * back into a CollectionSetting through getSettingObject, so the getters expect the XmlT form.
 */
package com.seldatix.ir.common.msg.ext.body.collection;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.msg.type.XmlT;

public class ResGetAllCollections extends Message
{
	public ResGetAllCollections(String[] collectionSettings) throws IRException
	{
		super(1);

		// Each string is wrapped in its own StringT so the array can go into field 0; an empty
		// input gives an empty array.
		StringT[] collectionSettingsT = new StringT[collectionSettings.length];
		for (int i = 0; i < collectionSettings.length; i++)
			collectionSettingsT[i] = new StringT(collectionSettings[i]);

		setArray(0, collectionSettingsT);
	}

	public ResGetAllCollections(StringT[] collectionSettings) throws IRException
	{
		super(1);

		setArray(0, collectionSettings);
	}

	public ResGetAllCollections(XmlT[] collectionSettings) throws IRException
	{
		super(1);

		setArray(0, collectionSettings);
	}

	public ResGetAllCollections()
	{
		super();
	}

	@Override
	public Transmitable getInstance() {
		return new ResGetAllCollections();
	}

	public CollectionSetting[] getAllCollectionList() {

		CollectionSetting[] result = new CollectionSetting[getArray(0).length];
		for (int i = 0; i < result.length; i++) {
			// Each element must be an XmlT for this cast to succeed, so the getters fit messages
			// built with the XmlT constructor.
			XmlT collectionSettingT = (XmlT)getArray(0)[i];
			result[i] = (CollectionSetting) collectionSettingT.getSettingObject();
		}
		return result;
	}

	public String[] getAllCollectionNames() {
		
		String[] names = new String[getArray(0).length];
		CollectionSetting[] result = new CollectionSetting[getArray(0).length];
		for (int i = 0; i < result.length; i++) 
		{
			XmlT collectionSettingT = (XmlT)getArray(0)[i];
			result[i] = (CollectionSetting) collectionSettingT.getSettingObject();
			// Only the ID of each parsed setting is kept, in the same order as the array.
			names[i] = result[i].getId();
		}
		return names;
	}
}
