/*
 * Compares two DB watcher settings for each collection mode: full, automatic incremental, manual
 * incremental and field update. ALL lists the watcher getters, and each mode method skips all of
 * them except the mode's own, so only that mode's SQL and flags decide the result. Getters absent
 * from ALL are still compared.
 */
package com.seldatix.ir.common.setting;

import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSettingType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DbWatcherSettingComparator {
	
	/**
	 * getDescription is in ALL but in no mode set, so every mode method ignores it.
	 */
	private static final Set ALL = new HashSet();
	private static final Set FULL = new HashSet();
	private static final Set AUTO_INC = new HashSet();
	private static final Set MANUAL_INC = new HashSet();
	private static final Set FIELD_UPDATE = new HashSet();
	
	static{
		FULL.add("getFullCollectSql");
		FULL.add("getFullCollectSqlPre");
		FULL.add("getFullCollectSqlPost");
		
		AUTO_INC.add("isUseAutoInc");
		// getAutoUpdateCheckPre and getAutoUpdateCheckPost are in both AUTO_INC and MANUAL_INC, so
		// changing either one makes both equalForAutoInc and equalForManualInc false.
		AUTO_INC.add("getAutoUpdateCheckPre");
		AUTO_INC.add("getUpdateIdSelectSql");
		AUTO_INC.add("getIncCollectSql");
		AUTO_INC.add("getAutoUpdateCheckPost");
		
		MANUAL_INC.add("isUseManualInc");
		MANUAL_INC.add("getAutoUpdateCheckPre");
		MANUAL_INC.add("getManualUpdateCheckSql");
		MANUAL_INC.add("getManualUpdateCheckPost");
		MANUAL_INC.add("getAutoUpdateCheckPost");
		
		FIELD_UPDATE.add("getFieldUpdateCollectSqlPre");
		FIELD_UPDATE.add("getFieldUpdateIdSelectSql");
		FIELD_UPDATE.add("isUseFieldUpdate");
		FIELD_UPDATE.add("getFieldUpdateCollectSql");
		FIELD_UPDATE.add("getFieldUpdateCollectSqlPost");
		
		ALL.addAll(Arrays.asList(new String[]{
				"getIncCollectSql",
				"getFullCollectSql",
				"getAutoUpdateCheckPost",
				"getFieldUpdateCollectSqlPre",
				"getManualUpdateCheckPost",
				"isUseAutoInc", 
				"isUseManualInc",
				"getFieldUpdateIdSelectSql",
				"getManualUpdateCheckSql",
				"isUseFieldUpdate",
				"getFieldUpdateCollectSql",
				"getUpdateIdSelectSql",
				"getDescription",
				"getFullCollectSqlPre",
				"getFieldUpdateCollectSqlPost",
				"getFullCollectSqlPost",
				"getAutoUpdateCheckPre"
				}));
	}
	
	public static boolean equals(DbWatcherSettingType src, DbWatcherSettingType dest){
		// Ignores only the description, so a change that affects any mode makes this false.
		return SettingComparatorUtil.equals(src, dest, Collections.singleton("getDescription"), false);
	}

	public static boolean equalForFull(DbWatcherSettingType src, DbWatcherSettingType dest){
		// Copies ALL before removing, because removeAll on the shared static set would shrink it
		// for later calls. Example: ALL minus FULL skips fourteen getters and compares only the
		// three full-collect SQL getters.
		Set exception = new HashSet(ALL);
		exception.removeAll(FULL);
		return SettingComparatorUtil.equals(src, dest, exception, false);
	}
	
	public static boolean equalForAutoInc(DbWatcherSettingType src, DbWatcherSettingType dest){
		Set exception = new HashSet(ALL);
		exception.removeAll(AUTO_INC);
		return SettingComparatorUtil.equals(src, dest, exception, false);
	}
	
	public static boolean equalForFieldUpdate(DbWatcherSettingType src, DbWatcherSettingType dest){
		Set exception = new HashSet(ALL);
		exception.removeAll(FIELD_UPDATE);
		return SettingComparatorUtil.equals(src, dest, exception, false);
	}
	public static boolean equalForManualInc(DbWatcherSettingType src, DbWatcherSettingType dest){
		Set exception = new HashSet(ALL);
		exception.removeAll(MANUAL_INC);
		return SettingComparatorUtil.equals(src, dest, exception, false);
	}
	
}
