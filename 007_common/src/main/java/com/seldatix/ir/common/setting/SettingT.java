/*
 * Carries one setting as a three-slot message: slot 0 holds the key, slot 1 the package name, and
 * slot 2 the setting wrapped in an XmlT along with that package name. Instances sort by key, then
 * by package.
 */
package com.seldatix.ir.common.setting;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class SettingT extends Message implements Comparable {
	
	public SettingT() {
		
	}
	
	public SettingT(String settingKey, String packageName, Object setting) {
		super(3);
		setString(0, settingKey);
		setString(1, packageName);
		set(2, new XmlT(setting, packageName));
	}	
	
	public String getSettingKey() {
		return getString(0);
	}
	
	public String getPackageName() {
		return getString(1);
	}
	
	public Object getSetting() {
		return ((XmlT) get(2)).getSettingObject();	
	}

	public Transmitable getInstance() {
		return new SettingT();
	}
	
	public int compareTo(Object o) {
		SettingT x = (SettingT) o ;
		String settingKey = getSettingKey() ;
		String packageName = getPackageName() ;
		int diff = settingKey.compareTo(x.getSettingKey()) ;
		// The package name breaks ties only between equal keys.
		return diff != 0 ? diff : packageName.compareTo(x.getPackageName()) ;
	}

}
