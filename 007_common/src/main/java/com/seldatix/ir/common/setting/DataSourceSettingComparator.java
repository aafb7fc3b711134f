/*
 * Reports whether data source settings changed, either as a list or one at a time, by negating a
 * reflective comparison that ignores descriptions. A null on either side throws
 * NullPointerException.
 */
package com.seldatix.ir.common.setting;

import com.seldatix.ir.common.setting.datasource.DataSourceSettingListType;
import com.seldatix.ir.common.setting.datasource.DataSourceSettingType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class DataSourceSettingComparator {
	public static final boolean isSettingChanged(DataSourceSettingListType source, DataSourceSettingListType dest){
		if(source==null || dest==null){
			throw new NullPointerException();
		}
		Map ids = new HashMap(1);
		// List items are sorted by getId before they are paired, and each item's getDesc is
		// skipped.
		ids.put("getDataSourceSetting", "getId");
		return !SettingComparatorUtil.equals(source, dest, ids, new HashSet(Arrays.asList(new String[]{"getDataSourceSetting.getDesc"})), false, "");
	}
	public static final boolean isSettingChanged(DataSourceSettingType source, DataSourceSettingType dest){
		if(source==null || dest==null){
			throw new NullPointerException();
		}
		// No identifier map is given here, so any lists nested inside one setting are compared in
		// their stored order.
		return !SettingComparatorUtil.equals(source, dest, new HashSet(Arrays.asList(new String[]{"getDesc"})), false);
	}
}
