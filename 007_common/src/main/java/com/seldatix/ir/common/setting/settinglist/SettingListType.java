package com.seldatix.ir.common.setting.settinglist;

import java.util.List;

public interface SettingListType {
	/**
	 * Returns a raw List, so its element type is not checked at compile time.
	 */
	List getSetting();
}
