/*
 * Bean-style getters and setters for three strings: package name, setting directory and setting
 * URI.
 */
package com.seldatix.ir.common.setting.settinglist;

public interface SettingType {
	String getPackageName();
	void setPackageName(String value);
	
	String getSettingDir();
	void setSettingDir(String value);
	
	String getSettingUri();
	void setSettingUri(String value);
}
