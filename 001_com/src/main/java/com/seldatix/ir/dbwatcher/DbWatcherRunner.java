/*
 * Turns a watcher setting into a collect request and hands it to DbWatcher.executeDbWatcher for
 * one of five collect kinds: full, piped full, automatic incremental, manual incremental and field
 * update. Every public method first calls the shared builder. The builder resolves the data source
 * and optional filter by case-insensitive id, builds the field mapping, defaults the encoding and
 * bulk factor, and creates the data directories. Each caller then sets its type code, output file
 * names and pre, main and post SQL. SQLException and IOException are rewrapped as IRException
 * naming the base directory and watcher id.
 */
package com.seldatix.ir.dbwatcher;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.filenames.CollectionsUtil;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.common.setting.dbwatcher.MappingType;
import com.seldatix.ir.common.setting.dbwatcher.Query;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.dbwatcher.info.CollectRequestInfo;
import com.seldatix.ir.dbwatcher.info.DataSourceInfo;
import com.seldatix.ir.dbwatcher.info.FieldMappingInfo;
import com.seldatix.ir.dbwatcher.info.PipeCollectRequestInfo;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbWatcherRunner {

	/**
	 * Returns the first data source whose id matches ignoring case, or null when none does;
	 * datasourceID must be non-null because equalsIgnoreCase is called on it.
	 */
	private static DataSourceInfo setDataSource(String datasourceID, List<DataSourceSetting> dataSource){
		
		for(DataSourceSetting ds : dataSource){
			
			if(datasourceID.equalsIgnoreCase(ds.getId())){

				return new DataSourceInfo(ds.getDriver(), ds.getUrl(), ds.getUserid(), ds.getPassword(), ds.getDbEncoding());
			}
		}
		return null;
	}

	/**
	 * Same first-match, case-insensitive lookup for filter settings, returning null on no match;
	 * the builder calls it only with a non-empty id.
	 */
	private static DbWatcherFilterSetting setFilterSetting(String filterSettingID, List<DbWatcherFilterSetting> filterSetting){

		for(int i = 0; i < filterSetting.size(); i++){

			DbWatcherFilterSetting filter = filterSetting.get(i);
			if(filterSettingID.equalsIgnoreCase(filter.getId())){
				
				return filter;
			}
		}
		return null;
	}

	/**
	 * Collects the body text of each Query in order into a new ArrayList; manualIncrementalCollect
	 * relies on the result being mutable when it appends more queries.
	 */
	private static List<String> querySetToList(List<Query> list){

		List<String> result = new ArrayList<String>(list.size());

		for(int i = 0; i < list.size(); i++){
			String query = list.get(i).getBody(); 
			result.add(query);
		}
		return result;
	}

	private static CollectRequestInfo createBaseRequestInfo(DbWatcherSetting dbwatcherSetting, DocumentSchema schema, String baseDirectory, 
			List<DataSourceSetting> dataSource, List<DbWatcherFilterSetting> filterSetting, boolean fieldUpdate) throws IRException {
		// Always passes inter as false, so callers get a plain CollectRequestInfo.
		return createBaseRequestInfoReal(dbwatcherSetting, schema, baseDirectory, dataSource, filterSetting, fieldUpdate, false);
	}

	private static CollectRequestInfo createBaseRequestInfoReal(DbWatcherSetting dbwatcherSetting, DocumentSchema schema, String baseDirectory, 
			List<DataSourceSetting> dataSource, List<DbWatcherFilterSetting> filterSetting, boolean fieldUpdate, boolean inter) throws IRException {

		CollectRequestInfo info;

		// inter selects PipeCollectRequestInfo, which lets pipeFullCollect cast the returned
		// object.
		if (!inter)
			info = new CollectRequestInfo(dbwatcherSetting.getId());
		else
			info = new PipeCollectRequestInfo(dbwatcherSetting.getId());

		info.collectionID = dbwatcherSetting.getCollectionID();
		info.fetchSize = dbwatcherSetting.getFetchSize();
		info.fileSize = dbwatcherSetting.getFileSize();

		String dataSourceID = dbwatcherSetting.getDataSourceID();
		info.dataSource = setDataSource(dataSourceID, dataSource);
		// A data source id that matches nothing stops the collect before any file or mapping work
		// is done.
		if(info.dataSource == null){

			throw new IRException(IRException.ERROR, "Cannot find specified data source : " + dataSourceID);
		}

		String filterSettingID = dbwatcherSetting.getDbWatcherFilterSettingID();
		// A null or empty filter id means no filter; a non-empty id that matches nothing is an
		// error rather than being ignored.
		info.filterSetting = null;
		if (filterSettingID != null && filterSettingID.length() > 0) {

			info.filterSetting = setFilterSetting(filterSettingID, filterSetting);
			if(info.filterSetting == null){

				throw new IRException(IRException.ERROR, "Cannot find specified filter setting : " + filterSettingID);
			}
		}

		List<MappingType> mappingList = dbwatcherSetting.getMappingList().getMapping(); 
		// fieldUpdate is passed through to the mapping; only fieldUpdateCollect passes true.
		info.mapping = FieldMappingInfo.createFieldMappingInfo(schema, mappingList, fieldUpdate); 
		info.extensionClass = dbwatcherSetting.getMappingList().getExtensionLabel();
		
		String encoding = dbwatcherSetting.getEncoding();
		// Defaults to UTF-8; the encoding also ends each output file name, so watcher "w1" doing a
		// full collect writes "w1_fi.UTF-8".
		if(encoding == null){

			info.encoding = "UTF-8";
		} else {

			info.encoding = encoding;
		}

		info.collectionHomeDirectory = CollectionFileNames.getDBWatcherDataDir(baseDirectory);
		// The data directories are created here, before any caller builds an output file name
		// under them.
		CollectionsUtil.makeDataDirs(info.collectionHomeDirectory);

		// A bulk factor of zero or less falls back to 1000; for example 0 becomes 1000 and 500
		// stays 500.
		info.bulkFactor = (dbwatcherSetting.getBulkFactor() > 0 ? dbwatcherSetting.getBulkFactor() : 1000);

		return info;
	}

	public static DbWatcher.DbWatcherResult fullCollect(DbWatcherSetting dbwatcherSetting, String baseDirectory, DocumentSchema schema, 
			List<DataSourceSetting> dataSource, List<DbWatcherFilterSetting> filterSetting) throws IRException, InterruptedException {

		CollectRequestInfo info = createBaseRequestInfo(dbwatcherSetting, schema, baseDirectory, dataSource, filterSetting, false);
		// Type codes set in this class: 1 full, 2 automatic incremental, 3 manual incremental, 4
		// field update, 5 piped full.
		info.collectType = 1;
		String watcherId = dbwatcherSetting.getId();

		// DB Watcher Info 설정
		info.insertFilename = info.collectionHomeDirectory  + "/insert/" + watcherId + "_fi." + info.encoding;
		// Full collect sets no delete file, no id list and no updated-id query.
		info.deleteFilename = null;
		info.preSqlQuery = querySetToList(dbwatcherSetting.getFullCollectSqlPre().getQuery());
		info.mainSqlQuery = dbwatcherSetting.getFullCollectSql();
		info.postSqlQuery = querySetToList(dbwatcherSetting.getFullCollectSqlPost().getQuery());
		info.updatedIdList = null;
		info.getUpdatedIdQuery = null;

		// A missing main query is passed on as an empty string rather than null.
		if (info.mainSqlQuery == null) info.mainSqlQuery = "";

		try {

			// Both checked exceptions become IRException carrying the cause; InterruptedException
			// propagates unchanged.
			return DbWatcher.executeDbWatcher(info);
		} catch (SQLException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(full) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		} catch (IOException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(full) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		}
	}

	public static DbWatcher.DbWatcherResult pipeFullCollect(DbWatcherSetting dbwatcherSetting, String baseDirectory, DocumentSchema schema, 
			List<DataSourceSetting> dataSource, List<DbWatcherFilterSetting> filterSetting, final int threadFactor) throws IRException, InterruptedException {

		// The cast holds because passing true as inter makes the builder create a
		// PipeCollectRequestInfo.
		PipeCollectRequestInfo info = (PipeCollectRequestInfo)createBaseRequestInfoReal(dbwatcherSetting, schema, baseDirectory, dataSource, filterSetting, false, true);
		info.collectType = 5;
		String watcherId = dbwatcherSetting.getId();

		// DB Watcher Info 설정
		info.insertFilename = CollectionFileNames.getInterFullInsertBaseFile(info.collectionHomeDirectory, watcherId, info.encoding);
		info.deleteFilename = null;
		info.preSqlQuery = querySetToList(dbwatcherSetting.getFullCollectSqlPre().getQuery());
		info.mainSqlQuery = dbwatcherSetting.getFullCollectSql();
		info.postSqlQuery = querySetToList(dbwatcherSetting.getFullCollectSqlPost().getQuery());
		info.updatedIdList = null;
		info.getUpdatedIdQuery = null;

		CollectionService cs = CoreService.getInstance().getCollectionService(info.collectionID);
		// Splits a quarter of the collection's buffer among the threads; a buffer size of 4000
		// with threadFactor 5 gives 4000 / 4 = 1000, then 1000 / 5 = 200.
		long collectBufferSize = (cs.getBufferSize() / 4L) / threadFactor ;
		info.collectBuffer = collectBufferSize;
		
		if (info.mainSqlQuery == null) info.mainSqlQuery = "";

		try {

			return DbWatcher.executeDbWatcher(info);
		} catch (SQLException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(full) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		} catch (IOException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(full) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		}
	}
	
	public static DbWatcher.DbWatcherResult autoIncrementalCollcetion(DbWatcherSetting dbwatcherSetting, String baseDirectory, DocumentSchema schema, 
			List<DataSourceSetting> dataSource, List<DbWatcherFilterSetting> filterSetting) throws IRException, InterruptedException {

		CollectRequestInfo info = createBaseRequestInfo(dbwatcherSetting, schema, baseDirectory, dataSource, filterSetting, false);
		info.collectType = 2;
		String watcherId = dbwatcherSetting.getId();

		// DB Watcher Info 설정
		info.insertFilename = info.collectionHomeDirectory  + "/insert/" + watcherId + "_ai." + info.encoding;
		info.deleteFilename = info.collectionHomeDirectory  + "/delete/" + watcherId + "_ai." + info.encoding;
		info.preSqlQuery = querySetToList(dbwatcherSetting.getAutoUpdateCheckPre().getQuery()); 
		info.mainSqlQuery = dbwatcherSetting.getIncCollectSql();
		info.postSqlQuery = querySetToList(dbwatcherSetting.getAutoUpdateCheckPost().getQuery());
		info.updatedIdList = null;
		// The id list stays null, so updated ids come only from this select query.
		info.getUpdatedIdQuery = dbwatcherSetting.getUpdateIdSelectSql();

		if (info.mainSqlQuery == null) info.mainSqlQuery = "";

		try {

			return DbWatcher.executeDbWatcher(info);
		} catch (SQLException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(auto incremental) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		} catch (IOException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(auto incremental) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		}
	}

	public static DbWatcher.DbWatcherResult manualIncrementalCollect(DbWatcherSetting dbwatcherSetting, String baseDirectory, DocumentSchema schema, 
			List<DataSourceSetting> dataSource, List<DbWatcherFilterSetting> filterSetting, String[] idList) throws IRException, InterruptedException {

		CollectRequestInfo info = createBaseRequestInfo(dbwatcherSetting, schema, baseDirectory, dataSource, filterSetting, false);
		info.collectType = 3;
		String watcherId = dbwatcherSetting.getId();

		// DB Watcher Info
		info.insertFilename = info.collectionHomeDirectory  + "/insert/" + watcherId + "_mi." + info.encoding;
		info.deleteFilename = info.collectionHomeDirectory  + "/delete/" + watcherId + "_mi." + info.encoding;

		// A fresh list is needed because the manual check SQL goes first and the auto-update pre
		// queries are appended after it.
		info.preSqlQuery = new ArrayList<String>();
		info.preSqlQuery.add(dbwatcherSetting.getManualUpdateCheckSql());

		// incremental update의 pre sql.
		List<String> incPreList = querySetToList(dbwatcherSetting.getAutoUpdateCheckPre().getQuery());

		// 합쳐준다.
		info.preSqlQuery.addAll(incPreList);

		info.mainSqlQuery = dbwatcherSetting.getIncCollectSql();
		// Post queries follow the same pattern: manual post queries first, then the auto-update
		// post queries appended by addAll below.
		info.postSqlQuery = querySetToList(dbwatcherSetting.getManualUpdateCheckPost().getQuery());

		List<String> incPostList = querySetToList(dbwatcherSetting.getAutoUpdateCheckPost().getQuery());

		info.postSqlQuery.addAll(incPostList);

		// Only this mode places caller-supplied ids on the request; the updated-id query is set
		// alongside them.
		info.updatedIdList = idList;
		info.getUpdatedIdQuery = dbwatcherSetting.getUpdateIdSelectSql();

		if (info.mainSqlQuery == null) info.mainSqlQuery = "";

		try {

			return DbWatcher.executeDbWatcher(info);
		} catch (SQLException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(manual incremental) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		} catch (IOException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(manual incremental) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		}
	}

	public static DbWatcher.DbWatcherResult fieldUpdateCollect(DbWatcherSetting dbwatcherSetting, String baseDirectory, DocumentSchema schema, 
			List<DataSourceSetting> dataSource, List<DbWatcherFilterSetting> filterSetting) throws IRException, InterruptedException {

		// true here builds the field mapping for field update, unlike every other mode.
		CollectRequestInfo info = createBaseRequestInfo(dbwatcherSetting, schema, baseDirectory, dataSource, filterSetting, true);
		info.collectType = 4;
		String watcherId = dbwatcherSetting.getId();

		// DB Watcher Info 설정
		info.insertFilename = info.collectionHomeDirectory  + "/update/" + watcherId + "_fu." + info.encoding;
		info.deleteFilename = info.collectionHomeDirectory  + "/delete/" + watcherId + "_fu." + info.encoding;
		info.preSqlQuery = querySetToList(dbwatcherSetting.getFieldUpdateCollectSqlPre().getQuery());
		info.mainSqlQuery = dbwatcherSetting.getFieldUpdateCollectSql();
		info.postSqlQuery = querySetToList(dbwatcherSetting.getFieldUpdateCollectSqlPost().getQuery()); 
		info.updatedIdList = null;
		// Uses the field-update id select rather than the incremental one used by the other update
		// modes.
		info.getUpdatedIdQuery = dbwatcherSetting.getFieldUpdateIdSelectSql();

		if (info.mainSqlQuery == null) info.mainSqlQuery = "";

		try {

			return DbWatcher.executeDbWatcher(info);
		} catch (SQLException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(field update) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		} catch (IOException e) {

			throw new IRException(IRException.ERROR,"Cannot collect(field update) documents with DbWatcher : " + baseDirectory + " / " + watcherId, e);
		}
	}

}
