/*
 * Exposes the list of Setting elements held by a setting list.
 */
package com.seldatix.ir.common.setting.settinglist;

import java.util.List;

public interface SettingListType {
	List<Setting> getSetting();
}
