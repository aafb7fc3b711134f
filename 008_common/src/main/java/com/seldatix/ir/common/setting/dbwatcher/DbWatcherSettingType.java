/*
 * Declares the read and write accessors for one database-watcher setting, with no behaviour of its
 * own. The setting holds SQL text for full, incremental and field-update collection, update-id
 * selection and manual update checks. It also holds typed pre and post hook objects around some of
 * those statements, three on/off flags, three integer tuning values, an encoding, a description,
 * and string IDs that point at a data source, a collection and a filter setting. Implementations
 * decide storage, defaults and validation; callers pair each getter with its setter by name.
 */
package com.seldatix.ir.common.setting.dbwatcher;

public interface DbWatcherSettingType {

	public java.lang.String getFullCollectSql();

	public void setFullCollectSql(java.lang.String value);

	/**
	 * Hook types are separate interfaces per statement kind: full collection, field-update
	 * collection and automatic update checks each have a pre and a post type, while manual update
	 * checks have only a post type.
	 */
	public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType getFieldUpdateCollectSqlPre();

	public void setFieldUpdateCollectSqlPre(
			com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType value);

	/**
	 * The flags here and at isUseManualInc and isUseFieldUpdate are primitive booleans, so an
	 * unset value cannot be told apart from false through this interface.
	 */
	public boolean isUseAutoInc();

	public void setUseAutoInc(boolean value);

	/**
	 * Fetch size, file size and bulk factor are plain ints; this interface enforces no range, so
	 * zero or negative values are left to the implementation and its callers.
	 */
	public int getFetchSize();

	public void setFetchSize(int value);

	/**
	 * Related settings are referenced by ID strings rather than object references, so resolving
	 * the filter, data source or collection is the caller's job.
	 */
	public java.lang.String getDbWatcherFilterSettingID();

	public void setDbWatcherFilterSettingID(java.lang.String value);

	public java.lang.String getDescription();

	public void setDescription(java.lang.String value);

	public java.lang.String getUpdateIdSelectSql();

	public void setUpdateIdSelectSql(java.lang.String value);

	public com.seldatix.ir.common.setting.dbwatcher.MappingListType getMappingList();

	public void setMappingList(com.seldatix.ir.common.setting.dbwatcher.MappingListType value);

	public int getFileSize();

	public void setFileSize(int value);

	public java.lang.String getIncCollectSql();

	public void setIncCollectSql(java.lang.String value);

	public java.lang.String getDataSourceID();

	public void setDataSourceID(java.lang.String value);

	public com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPostType getAutoUpdateCheckPost();

	public void setAutoUpdateCheckPost(com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPostType value);

	public java.lang.String getCollectionID();

	public void setCollectionID(java.lang.String value);

	public com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType getManualUpdateCheckPost();

	public void setManualUpdateCheckPost(com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType value);

	public boolean isUseManualInc();

	public void setUseManualInc(boolean value);

	public java.lang.String getFieldUpdateIdSelectSql();

	public void setFieldUpdateIdSelectSql(java.lang.String value);

	public java.lang.String getManualUpdateCheckSql();

	public void setManualUpdateCheckSql(java.lang.String value);

	public boolean isUseFieldUpdate();

	public void setUseFieldUpdate(boolean value);

	public java.lang.String getFieldUpdateCollectSql();

	public void setFieldUpdateCollectSql(java.lang.String value);

	public java.lang.String getEncoding();

	public void setEncoding(java.lang.String value);

	public int getBulkFactor();

	public void setBulkFactor(int value);

	public com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType getFullCollectSqlPre();

	public void setFullCollectSqlPre(com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType value);

	public com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPostType getFieldUpdateCollectSqlPost();

	public void setFieldUpdateCollectSqlPost(
			com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPostType value);

	public com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType getFullCollectSqlPost();

	public void setFullCollectSqlPost(com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType value);

	public com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType getAutoUpdateCheckPre();

	public void setAutoUpdateCheckPre(com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType value);

	public java.lang.String getId();

	public void setId(java.lang.String value);
}
