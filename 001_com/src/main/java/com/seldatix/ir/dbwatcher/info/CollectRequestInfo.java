/*
 * Mutable holder for the settings of one collect request. The watcher id is fixed at construction.
 * Callers assign the public JDBC, query, mapping, filter and output-file fields directly.
 */
package com.seldatix.ir.dbwatcher.info;

import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;

import java.util.List;

public class CollectRequestInfo
{

	/**
	 * Collect-kind codes one to five; nothing in this class ties collectType to them.
	 */
	public static final int FULL_COLLECT = 1;

	public static final int AUTO_INCREMENTAL_COLLECT = 2;

	public static final int MANUAL_INCREMENTAL_COLLECT = 3;

	public static final int FIELD_UPDATE_COLLECT = 4;
	
	public static final int PIPE_FULL_COLLECT = 5;

	public int collectType;

	public final String watcherId;

	// jdbc
	public String encoding;

	public DataSourceInfo dataSource;

	public int fetchSize;

	public String mainSqlQuery;

	public String getUpdatedIdQuery;

	public List<String> postSqlQuery;
	
	public List<String> preSqlQuery;

	public int fileSize;

	public String[] updatedIdList;

	public FieldMappingInfo[] mapping;

	public String collectionID;

	public String extensionClass;

	public String collectionHomeDirectory;

	public DbWatcherFilterSetting filterSetting;
	
	public String insertFilename;
	
	public String deleteFilename;
	
	public int bulkFactor;

	/**
	 * Only the watcher id is set here and cannot change later. Every other field keeps its Java
	 * default, null or zero, until a caller assigns it.
	 */
	public CollectRequestInfo(String wid)
	{
		this.watcherId = wid;
	}
}
