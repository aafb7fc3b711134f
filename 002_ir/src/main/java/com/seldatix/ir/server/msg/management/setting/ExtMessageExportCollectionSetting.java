/*
 * Handles an external request to export collection settings, where the request body is a
 * collection name and an empty name means every collection. For each chosen collection the
 * runnable loads the collection and profile setting files and their old-setting counterparts into
 * one ExportCollectionSettingFiles bundle, keyed by a relative directory. For collections that use
 * the built-in DBWatcher it also loads the watcher list file and one XML file per watcher. It then
 * builds a summary of install, server, JDBC, field and watcher settings, attaches it to the same
 * bundle, and sends the bundle back in a response with code 0.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.client.common.SchemaRelatedField;
import com.seldatix.ir.client.util.Extractors;
import com.seldatix.ir.client.util.M2Version;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.setting.ExportBasicSummary;
import com.seldatix.ir.common.msg.ext.body.setting.ExportCollectionSettingFiles;
import com.seldatix.ir.common.msg.ext.body.setting.ExportCollectionSummary;
import com.seldatix.ir.common.msg.ext.body.setting.ExportSummary;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.FilterSetting;
import com.seldatix.ir.common.setting.collection.GroupSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.common.setting.collection.SortField;
import com.seldatix.ir.common.setting.collection.SortSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.common.setting.dbwatcher.MappingListType;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.common.setting.dbwatcherlist.Element;
import com.seldatix.ir.common.setting.manager.ServerListSettingManager;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.client.OldSettingFile;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * All the work runs in the runnable built by extractNxRunnable. The inner methods use this
 * message's request and send, and addFile is shared from the outer class.
 */
public class ExtMessageExportCollectionSetting extends ExtNetMessage {

	/**
	 * Returns a new, empty message of this type; nothing is copied from this instance.
	 */
	public Transmitable getInstance() {
		return new ExtMessageExportCollectionSetting();
	}

	/**
	 * The returned runnable reads m_ExtRequest from the enclosing message and replies through its
	 * send, so the request must be set before runReal runs.
	 */
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				// The cast sits outside the try, so a body that is not a StringT fails with
				// ClassCastException rather than the wrapped IRException below.
				StringT request = (StringT) ExtMessageExportCollectionSetting.this.m_ExtRequest;
				String collectionName = request.toString();

				try {
					ExportCollectionSettingFiles exportData = new ExportCollectionSettingFiles(10);
					CoreSettingService service = CoreSettingService.getInstance();

					// An empty name selects every collection that getCollectionList returns, in
					// list order.
					if (StringUtil.isEmpty(collectionName)) {
						List<String> collectionList = service.getCollectionList();
						for (String col : collectionList) {
							addSettingFile(col, exportData, service);
						}
					} else {
						// An unknown name is rejected before any file is read. The IOException is
						// turned into an IRException by the catch below.
						if (!service.getCollectionList().contains(collectionName)) {
							throw new IOException("Unknown collection[" + collectionName + "].");
						}
						addSettingFile(collectionName, exportData, service);
					}
					
					// The summary is built only after all files are added, and it applies the same
					// empty-name rule as above. Both parts therefore cover the same collections
					// unless the collection list changes in between.
					makeSummary(collectionName, exportData, service);

					// A response with code 0 is sent only when the files and the summary all
					// succeed; any exception skips the send.
					ExtResponse response = new ExtResponse(0, exportData);
					ExtMessageExportCollectionSetting.this.send(response);
				} catch (IRException e) {
					// Both catch blocks produce the same message. It names the collection, or
					// "Whole collections" when no name was given, and keeps the cause.
					String msg = StringUtil.isEmpty(collectionName) ? "Whole collections" : collectionName;
					throw new IRException(IRException.ERROR, "Cannot get collection setting[" + msg + "].", e);
				} catch (IOException e) {
					String msg = StringUtil.isEmpty(collectionName) ? "Whole collections" : collectionName;
					throw new IRException(IRException.ERROR, "Cannot get collection setting[" + msg + "].", e);
				}
			}

			// Sizes the collection summary array to the number of collections and fills it in list
			// order. For example, with three collections and an empty name, slots 0 to 2 hold the
			// first, second and third collection's summary. A named collection gives an array of
			// one.
			private void makeSummary(String collectionName, ExportCollectionSettingFiles exportData, CoreSettingService service) throws IOException, IRException {
				ExportSummary summary = new ExportSummary();
				ExportBasicSummary basicSummary = writeBasicInfo(service);
				ExportCollectionSummary[] collectionSummary;

				if (StringUtil.isEmpty(collectionName)) {
					List<String> collectionList = service.getCollectionList();
					collectionSummary = new ExportCollectionSummary[collectionList.size()];
					for (int i = 0; i < collectionList.size(); i++) {
						String col = collectionList.get(i);
						collectionSummary[i] = writeCollectionInfo(col, service);
					}
				} else {
					collectionSummary = new ExportCollectionSummary[1];
					collectionSummary[0] = writeCollectionInfo(collectionName, service);
				}

				summary.setBasic(basicSummary);
				summary.setCollections(collectionSummary);
				exportData.setSummary(summary);
			}

			// Collects installation-wide facts: the home directory, the version, the RDBMS
			// connection properties, one entry per server, and one entry per JDBC data source.
			// Every string passes through checkWrite, so null or empty values are stored as "".
			private ExportBasicSummary writeBasicInfo(CoreSettingService service) throws IRException {
				ExportBasicSummary basic = new ExportBasicSummary();

				/* Home */
				basic.setHome(checkWrite(IrProperties.getHome()));

				/* Version */
				String version = M2Version.getVersion(IrProperties.getHome());
				basic.setVersion(checkWrite(version));

				/* RDBMS Information */
				RdbmsProperties rdbmsProperties = RdbmsPropertiesFactory.load();
				// The RDBMS values, including the password, are copied into the summary as read;
				// only null or empty values are replaced by "".
				String rdbmsPrefix = checkWrite(rdbmsProperties.getPrefix());
				String rdbmsUser = checkWrite(rdbmsProperties.getUser());
				String rdbmsPw = checkWrite(rdbmsProperties.getPassword());
				String rdbmsUrl = checkWrite(rdbmsProperties.getUrl());

				ExportBasicSummary.ExportRdbmsInfo rdbmsInfo = new ExportBasicSummary.ExportRdbmsInfo();
				rdbmsInfo.setPrefix(rdbmsPrefix);
				rdbmsInfo.setUserId(rdbmsUser);
				rdbmsInfo.setPassword(rdbmsPw);
				rdbmsInfo.setUrl(rdbmsUrl);

				basic.setRdbmsInfo(rdbmsInfo);

				/* Server Information */
				ServerList setting = (ServerList) SettingManagerServer.getInstance().getSettingObject(SettingKey.createServerListKey());
				ServerListSettingManager slsm = ServerListSettingManager.readFromObject(setting);

				// The server array holds the admin server first, then every server of group 66,
				// then every server of group 83. serverSize starts at 1 for the admin server. With
				// 2 servers in group 66 and 3 in group 83, it has 6 slots: admin at 0, group 66 at
				// 1 and 2, group 83 at 3 to 5.
				int serverIdx = 0;
				int serverSize = 1;
				// category codes: 65 = 'A', 66 = 'B', 83 = 'S'
				Server adminServer = slsm.getServer(65, 0);
				List bServers = null;
				List sServers = null;

				Group bGroup = slsm.getGroup(66);
				// A missing group leaves its list null and adds nothing to serverSize; the loops
				// below skip it for the same reason.
				if (bGroup != null) {
					bServers = bGroup.getServer();
					serverSize += bServers.size();
				}

				Group sGroup = slsm.getGroup(83);
				if (sGroup != null) {
					sServers = sGroup.getServer();
					serverSize += sServers.size();
				}

				ExportBasicSummary.ExportServerInfo[] serverInfo = new ExportBasicSummary.ExportServerInfo[serverSize];

				String serverName = checkWrite(adminServer.getName());
				String serverIp = checkWrite(adminServer.getIp());
				String serverPort = checkWrite(String.valueOf(adminServer.getPort()));

				// The admin server's thread and cache settings come from the local
				// SettingManagerClient server setting. The grouped servers below look theirs up by
				// server name through SettingManagerServer.
				ServerSetting serverSetting = SettingManagerClient.getInstance().getServerSetting();
				String serverMin = checkWrite(String.valueOf(serverSetting.getThreadPoolSetting().getMinSize()));
				String serverMax = checkWrite(String.valueOf(serverSetting.getThreadPoolSetting().getMaxSize()));

				String businessSize = checkWrite(serverSetting.getBusinessSetting().getBusinessBufferSize());
				String workCacheSize = checkWrite(serverSetting.getBusinessSetting().getWorkCacheSize());
				String searchCacheSize = checkWrite(serverSetting.getBusinessSetting().getSearchCacheSize());
				String searchCacheResultSize = checkWrite(String.valueOf(serverSetting.getBusinessSetting().getSearchCacheResultSizeLimit()));

				serverInfo[serverIdx] = new ExportBasicSummary.ExportServerInfo();
				serverInfo[serverIdx].setName(serverName);
				serverInfo[serverIdx].setIp(serverIp);
				serverInfo[serverIdx].setPort(serverPort);
				serverInfo[serverIdx].setThreadMin(serverMin);
				serverInfo[serverIdx].setThreadMax(serverMax);
				serverInfo[serverIdx].setBusinessBufferSize(businessSize);
				serverInfo[serverIdx].setWorkCacheSize(workCacheSize);
				serverInfo[serverIdx].setSearchCacheSize(searchCacheSize);
				// The post-increment on the last setter moves serverIdx to the next free slot, so
				// each server fills exactly one slot.
				serverInfo[serverIdx++].setSearchCacheResultSize(searchCacheResultSize);

				if (bServers != null) {
					for (int i = 0; i < bServers.size(); i++) {
						Server server = (Server) bServers.get(i);

						serverName = checkWrite(server.getName());
						serverIp = checkWrite(server.getIp());
						serverPort = checkWrite(String.valueOf(server.getPort()));

						// Each grouped server's setting is found by a key built from its name, so
						// servers in the list must have a matching stored server setting.
						serverSetting = (ServerSetting) SettingManagerServer.getInstance().getSettingObject(SettingKey.createServerSettingKey(server.getName()));
						serverMin = checkWrite(String.valueOf(serverSetting.getThreadPoolSetting().getMinSize()));
						serverMax = checkWrite(String.valueOf(serverSetting.getThreadPoolSetting().getMaxSize()));

						businessSize = checkWrite(serverSetting.getBusinessSetting().getBusinessBufferSize());
						workCacheSize = checkWrite(serverSetting.getBusinessSetting().getWorkCacheSize());
						searchCacheSize = checkWrite(serverSetting.getBusinessSetting().getSearchCacheSize());
						searchCacheResultSize = checkWrite(String.valueOf(serverSetting.getBusinessSetting().getSearchCacheResultSizeLimit()));

						serverInfo[serverIdx] = new ExportBasicSummary.ExportServerInfo();
						serverInfo[serverIdx].setName(serverName);
						serverInfo[serverIdx].setIp(serverIp);
						serverInfo[serverIdx].setPort(serverPort);
						serverInfo[serverIdx].setThreadMin(serverMin);
						serverInfo[serverIdx].setThreadMax(serverMax);
						serverInfo[serverIdx].setBusinessBufferSize(businessSize);
						serverInfo[serverIdx].setWorkCacheSize(workCacheSize);
						serverInfo[serverIdx].setSearchCacheSize(searchCacheSize);
						serverInfo[serverIdx++].setSearchCacheResultSize(searchCacheResultSize);
					}
				}

				if (sServers != null) {
					for (int i = 0; i < sServers.size(); i++) {
						Server server = (Server) sServers.get(i);

						serverName = checkWrite(server.getName());
						serverIp = checkWrite(server.getIp());
						serverPort = checkWrite(String.valueOf(server.getPort()));

						// The same per-server steps as for group 66; entries continue from where
						// serverIdx stopped after that group.
						serverSetting = (ServerSetting) SettingManagerServer.getInstance().getSettingObject(SettingKey.createServerSettingKey(server.getName()));
						serverMin = checkWrite(String.valueOf(serverSetting.getThreadPoolSetting().getMinSize()));
						serverMax = checkWrite(String.valueOf(serverSetting.getThreadPoolSetting().getMaxSize()));

						businessSize = checkWrite(serverSetting.getBusinessSetting().getBusinessBufferSize());
						workCacheSize = checkWrite(serverSetting.getBusinessSetting().getWorkCacheSize());
						searchCacheSize = checkWrite(serverSetting.getBusinessSetting().getSearchCacheSize());
						searchCacheResultSize = checkWrite(String.valueOf(serverSetting.getBusinessSetting().getSearchCacheResultSizeLimit()));

						serverInfo[serverIdx] = new ExportBasicSummary.ExportServerInfo();
						serverInfo[serverIdx].setName(serverName);
						serverInfo[serverIdx].setIp(serverIp);
						serverInfo[serverIdx].setPort(serverPort);
						serverInfo[serverIdx].setThreadMin(serverMin);
						serverInfo[serverIdx].setThreadMax(serverMax);
						serverInfo[serverIdx].setBusinessBufferSize(businessSize);
						serverInfo[serverIdx].setWorkCacheSize(workCacheSize);
						serverInfo[serverIdx].setSearchCacheSize(searchCacheSize);
						serverInfo[serverIdx++].setSearchCacheResultSize(searchCacheResultSize);
					}
				}

				basic.setServerInfos(serverInfo);
				
				// JDBC entries are set only when at least one data source exists. With none,
				// setJdbcInfos is never called and the summary keeps whatever default it has.
				List<DataSourceSetting> dsList = service.getDataSourceSettingList();
				int dsSize = dsList.size();
				if (dsSize > 0) {
					ExportBasicSummary.ExportJdbcInfo[] jdbcInfos = new ExportBasicSummary.ExportJdbcInfo[dsSize];
					for (int i = 0; i < dsSize; i++) {
						DataSourceSetting dsSetting = dsList.get(i);
						String jdbcId = checkWrite(dsSetting.getId());
						String jdbcDesc = checkWrite(dsSetting.getDesc());
						String jdbcDriver = checkWrite(dsSetting.getDriver());
						String jdbcUrl = checkWrite(dsSetting.getUrl());
						String jdbcUser = checkWrite(dsSetting.getUserid());
						String jdbcPw = checkWrite(dsSetting.getPassword());

						jdbcInfos[i] = new ExportBasicSummary.ExportJdbcInfo();
						jdbcInfos[i].setId(jdbcId);
						jdbcInfos[i].setDesc(jdbcDesc);
						jdbcInfos[i].setDriver(jdbcDriver);
						jdbcInfos[i].setUrl(jdbcUrl);
						jdbcInfos[i].setUserId(jdbcUser);
						jdbcInfos[i].setPassword(jdbcPw);
					}

					basic.setJdbcInfos(jdbcInfos);
				}

				return basic;
			}
			
			// Builds one collection's summary: its name, description, server, collection module
			// label and mirroring label, a row per schema field, and for DBWatcher collections a
			// row per watcher setting.
			private ExportCollectionSummary writeCollectionInfo(String collectionName, CoreSettingService service) throws IOException, IRException {
				ExportCollectionSummary collectionSummary = new ExportCollectionSummary();
				CollectionSetting cSetting = service.getCollectionSetting(collectionName);

				/* Collection Info */
				collectionSummary.setCollectionName(checkWrite(collectionName));
				collectionSummary.setCollectionDesc(checkWrite(cSetting.getDescription()));
				collectionSummary.setCollectionServer(checkWrite(cSetting.getServer()));
				// The label is one of two fixed strings, chosen only by isUseDBWatcher.
				String collectModule = cSetting.isUseDBWatcher() ? "내장 DBWatcher" : "외부 수집 모듈";
				
				collectionSummary.setCollectModule(checkWrite(collectModule));
				// Mirroring stays "" unless a mirror setting exists and has mirroring turned on.
				String mirroring = "";
				if (cSetting.getMirrorSetting() != null && cSetting.getMirrorSetting().isUseMirror()) {
					mirroring = "미러링 사용";
				}
				collectionSummary.setMirroring(mirroring);
				
				/* Field Info */
				SchemaRelatedField schemaRelatedField = new SchemaRelatedField(cSetting);
				List schemaList = cSetting.getSchemaSetting();
				int schemaSize = schemaList.size();
				if (schemaSize > 0) {
					ExportCollectionSummary.ExportCollectionFieldInfo[] fieldInfos = new ExportCollectionSummary.ExportCollectionFieldInfo[schemaList.size()];

					for (int i = 0; i < schemaSize; i++) {
						SchemaSetting schemaSetting = (SchemaSetting) schemaList.get(i);

						String fieldName = schemaSetting.getId();
						String desc = schemaSetting.getDescription();
						int precision = schemaSetting.getPrecision();
						// The type and precision are joined as text. For example, type CHAR with
						// precision 10 gives "CHAR(10)".
						String type = schemaSetting.getType() + "(" + precision + ")";
						boolean isField = schemaSetting.isIdField();

						// Each role marker stays "" when the field has no such role, so the
						// exported row always has every column.
						String idField = "";
						String indexField = "";
						String sortField = "";
						String filterField = "";
						String groupField = "";

						IndexSetting indexSetting = schemaRelatedField.findSingleIndexSetting(fieldName);
						SortSetting sortSetting = schemaRelatedField.findSingleSortSetting(fieldName);
						FilterSetting filterSetting = schemaRelatedField.findSingleFilterSetting(fieldName);
						GroupSetting groupSetting = schemaRelatedField.findSingleGroupSetting(fieldName);

						if (isField) {
							idField = "ID필드";
						}
						if (indexSetting != null) {
							indexField = checkWrite(Extractors.getName(indexSetting.getExtractor()));
						}
						if (sortSetting != null) {
							// Only the first sort field of the matching sort setting supplies the
							// order shown.
							SortField field = (SortField) sortSetting.getSortField().get(0);
							sortField = checkWrite(field.getOrder());
						}
						if (filterSetting != null) {
							filterField = "필터";
						}
						if (groupSetting != null) {
							groupField = "그룹";
						}
						
						fieldInfos[i] = new ExportCollectionSummary.ExportCollectionFieldInfo();
						fieldInfos[i].setFieldName(fieldName);
						fieldInfos[i].setDesc(desc);
						fieldInfos[i].setType(type);
						fieldInfos[i].setIdField(idField);
						fieldInfos[i].setIndexField(indexField);
						fieldInfos[i].setSortField(sortField);
						fieldInfos[i].setFilterField(filterField);
						fieldInfos[i].setGroupField(groupField);
					}
					collectionSummary.setFieldInfos(fieldInfos);
				}
				
				/* DBWatcher Collecting Setting Info */
				if (!cSetting.isUseDBWatcher()) return collectionSummary;
				
				List<DbWatcherSetting> list = service.getDbWatcherSettingList(collectionName);
				int listSize = list.size();
				// With no watcher settings, setSettingInfos is never called, just as with the
				// field rows when the schema is empty.
				if (listSize > 0) {
					ExportCollectionSummary.ExportCollectingSettingInfo[] settingInfos = new ExportCollectionSummary.ExportCollectingSettingInfo[listSize];
					
					for (int i = 0; i < list.size(); i++) {
						DbWatcherSetting dbSetting = list.get(i);

						String dbId = checkWrite(dbSetting.getId());
						String dbDesc = checkWrite(dbSetting.getDescription());
						String dbFetch = checkWrite(String.valueOf(dbSetting.getFetchSize()));
						String dbBulk = checkWrite(String.valueOf(dbSetting.getBulkFactor()));
						String fileEncoding = checkWrite(dbSetting.getEncoding());
						String dbExtension = "";
						String dbAttached = checkWrite(dbSetting.getDbWatcherFilterSettingID());
						MappingListType dbMapping = dbSetting.getMappingList();
						
						// The extension label is exported only when the mapping list turns
						// extensions on; otherwise the column is "".
						if (dbMapping.isUseExtension()) {
							dbExtension = checkWrite(dbMapping.getExtensionLabel());
						}

						settingInfos[i] = new ExportCollectionSummary.ExportCollectingSettingInfo();
						settingInfos[i].setId(dbId);
						settingInfos[i].setDesc(dbDesc);
						settingInfos[i].setFetchSize(dbFetch);
						settingInfos[i].setBulkFactor(dbBulk);
						settingInfos[i].setEncoding(fileEncoding);
						settingInfos[i].setExtensionName(dbExtension);
						settingInfos[i].setAttachedField(dbAttached);
					}

					collectionSummary.setSettingInfos(settingInfos);
				}
				return collectionSummary;
			}

			// Maps null or empty to "" so that no summary field is left null; any other value is
			// returned unchanged.
			private String checkWrite(String value) {
				return (StringUtil.isEmpty(value)) ? "" : value;
			}

			// Adds a collection's setting files under relative directories built from its name.
			// For a collection "news" on a system that uses "/" as separator, these are "news/"
			// and "news/dbwatcher/".
			private void addSettingFile(String collectionName, ExportCollectionSettingFiles exportData, CoreSettingService service) throws IRException {
				File csFile = SettingKey.createCollectionKey(collectionName).toFile();
				File psFile = SettingKey.createProfileKey(collectionName).toFile();

				// Each setting file is paired with its old-setting file. Missing files are dropped
				// silently by addFile, so absent old copies cause no error.
				File oldCsFile = new OldSettingFile(csFile).getFile();
				File oldPsFile = new OldSettingFile(psFile).getFile();

				String collectionPath = "";
				// The non-empty check guards the prefix; callers in this runnable always pass a
				// name taken from the collection list or one already checked against it.
				if (!StringUtil.isEmpty(collectionName)) {
					collectionPath = new StringBuilder(collectionName).append(File.separator).toString();
				}

				addFile(exportData, collectionPath, csFile);
				addFile(exportData, collectionPath, psFile);
				addFile(exportData, collectionPath, oldCsFile);
				addFile(exportData, collectionPath, oldPsFile);

				CollectionSetting cSetting = service.getCollectionSetting(collectionName);

				// Watcher files are collected only for collections that use the built-in
				// DBWatcher. The list file is added first, then one "<id>.xml" per list element
				// from the collection's watcher repository, each followed by its old copy.
				if (cSetting.isUseDBWatcher()) {
					SettingKey dbWatcherListSettingKey = SettingKey.createDBWatcherListKey(collectionName);
					File dbWatcherListFile = dbWatcherListSettingKey.toFile();
					File oldDbWatcherListFile = new OldSettingFile(dbWatcherListFile).getFile();

					String dbwatcherDir = new StringBuilder(collectionName).append(File.separator).append("dbwatcher").append(File.separator).toString();

					addFile(exportData, dbwatcherDir, dbWatcherListFile);
					addFile(exportData, dbwatcherDir, oldDbWatcherListFile);

					DbWatcherList dbWatcherList = service.getDbWatcherListSetting(collectionName);
					List list = dbWatcherList.getElement();

					for (int i = 0; i < list.size(); i++) {
						File dbWatcherSettingFile = new File(SettingKey.getDBWatcherSettingRepository(collectionName), ((Element) list.get(i)).getId() + ".xml");
						File oldDbWatcherSettingFile = new OldSettingFile(dbWatcherSettingFile).getFile();

						addFile(exportData, dbwatcherDir, dbWatcherSettingFile);
						addFile(exportData, dbwatcherDir, oldDbWatcherSettingFile);
					}
				}
			}
		};
	}

	/**
	 * Reads a whole file into memory and adds it to the bundle under dir with its name and length.
	 * A file that does not exist adds nothing. A read error also adds nothing, because addFile on
	 * the bundle is reached only after the full read.
	 */
	private void addFile(ExportCollectionSettingFiles data, String dir, File file) {
		if (!file.exists()) {
			return;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileInputStream in = null;
		byte[] buf = new byte[4096];

		try {
			int len;
			in = new FileInputStream(file.getAbsolutePath());

			while (true) {
				// read returns -1 at end of file. Testing for > 0 also ends the loop on 0, which
				// read(byte[]) returns only for a zero-length buffer, and this buffer has 4096
				// bytes.
				if ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				} else {
					break;
				}
			}
			// The length passed is file.length() at this moment, while the bytes are what the loop
			// read. The two differ only if the file changes during the read.
			data.addFile(dir, file.getName(), file.length(), out.toByteArray());
		} catch (IOException e) {
			// unreadable files are skipped
		} finally {
			// Closing is done in finally so the input stream is released on both success and
			// failure. Close errors are ignored because the data, if any, has already been stored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignore) {

				}
			}

			try {
				out.close();
			} catch (IOException ignore) {

			}
		}
	}
}
