/*
 * True when two server settings match on every getter except the description inside getBasic.
 */
package com.seldatix.ir.common.setting;

import com.seldatix.ir.common.setting.serversetting.ServerSettingType;

import java.util.Collections;

public class ServerSettingComparator {
	public static boolean equals(ServerSettingType src, ServerSettingType dest){
		return SettingComparatorUtil.equals(src, dest, Collections.singleton("getBasic.getDescription"), false);
	}
}
