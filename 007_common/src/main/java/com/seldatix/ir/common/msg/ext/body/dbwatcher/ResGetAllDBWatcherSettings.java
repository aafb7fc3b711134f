/*
 * Response body carrying DB watcher settings as an XmlT array in field 0; getAllDBWatcherSettings
 * parses each element back into a DbWatcherSetting, keeping the array order.
 */
package com.seldatix.ir.common.msg.ext.body.dbwatcher;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ResGetAllDBWatcherSettings extends Message
{
	public ResGetAllDBWatcherSettings()
	{
		super();
	}

	public ResGetAllDBWatcherSettings(XmlT[] dbWatcherSettingsT)
	{
		super(1);
		setArray(0, dbWatcherSettingsT);
	}

	@Override
	public Transmitable getInstance() {
		return new ResGetAllDBWatcherSettings();
	}

	public DbWatcherSetting[] getAllDBWatcherSettings() throws IRException {
	
		// The result has one entry per array element, so an empty array gives an empty result;
		// each element is cast to XmlT and its setting object to DbWatcherSetting.
		DbWatcherSetting[] result = new DbWatcherSetting[this.getArray(0).length];
		for (int i = 0; i < result.length; i++) {
			XmlT dbWatcherSettingString = (XmlT)getArray(0)[i];
			result[i] = (DbWatcherSetting) dbWatcherSettingString.getSettingObject();
		}
		return result;

	}

}
