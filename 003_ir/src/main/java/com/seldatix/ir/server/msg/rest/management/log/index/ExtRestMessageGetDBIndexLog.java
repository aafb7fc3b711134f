/*
 * Returns one page of indexing log rows for one collection or for all collections. Rows are
 * filtered by index, status and execution type and by a time range, and the reply also carries the
 * total match count and a map from collection id to server. The DataT request is read by key, and
 * its filters are reduced to single chars. IndexLogDB.select runs twice: first to count, then
 * again to fetch the page after offset, limit and order column are set. Each IndexLog becomes a
 * MapT with times, durations and document counts, and getCollectionSetting supplies the
 * id-to-server map.
 */
package com.seldatix.ir.server.msg.rest.management.log.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.CharT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.ListT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtRestMessageGetDBIndexLog extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtRestMessageGetDBIndexLog();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) ExtRestMessageGetDBIndexLog.this.m_ExtRequest;
				String collection = ((StringT) data.get("collection")).value;
				String indexType = ((StringT) data.get("indexType")).value;
				String statusType = ((StringT) data.get("statusType")).value;
				String executionType = ((StringT) data.get("executionType")).value;
				int pageSize = ((IntegerT) data.get("pageSize")).value;
				int page = ((IntegerT) data.get("page")).value;
				long startTime = ((LongT) data.get("startTime")).value;
				long endTime = ((LongT) data.get("endTime")).value;
				// Each key must be present with the cast type; "order" is handed to IndexLogDB as
				// its order column.
				String order = ((StringT) data.get("order")).value;

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();

					int totalCount = 0;

					// Paging is 1-based: page 2 with pageSize 10 gives start 11 and size 10.
					int start = ((page - 1) * pageSize) + 1;
					int size = (pageSize);

					BannedWord[] bannedWordList = null;
					IndexLogDB indexLogDB = new IndexLogDB();

					// Only the first char of each filter string is used, e.g. "Xyz" becomes 'X';
					// an empty string throws here, and that exception is not caught by the
					// SQLException handler below.
					char indexTypeChar = indexType.toCharArray()[0];
					char statusTypeChar = statusType.toCharArray()[0];
					char executionTypeChar = executionType.toCharArray()[0];

					// The total is the size of the list returned by a select made before
					// setOffset, setLimit and setOrderColumn, so those paging settings do not
					// apply to it.
					if (collection.equals("")) {
						totalCount = indexLogDB.select(conn, null, indexTypeChar, executionTypeChar, statusTypeChar, startTime, endTime).size();
					} else {
						totalCount = indexLogDB.select(conn, new String[] { collection }, indexTypeChar, executionTypeChar, statusTypeChar, startTime, endTime)
								.size();
					}

					indexLogDB.setOffset(start);
					indexLogDB.setLimit(size);
					indexLogDB.setOrderColumn(order);

					List logs;
					// The second select repeats the same filters, so the page rows and the total
					// describe the same match set.
					if (collection.equals("")) {
						logs = indexLogDB.select(conn, null, indexTypeChar, executionTypeChar, statusTypeChar, startTime, endTime);
					} else {
						logs = indexLogDB.select(conn, new String[] { collection }, indexTypeChar, executionTypeChar, statusTypeChar, startTime, endTime);
					}

					// Settings are keyed by collection id with the server as the value, both as
					// StringT, so each row's collection can be matched to a server.
					CollectionSetting[] settings = getCollectionSetting();
					Map settingMap = new HashMap();
					for (int i = 0; i < settings.length; i++) {
						settingMap.put(new StringT(settings[i].getId()), new StringT(settings[i].getServer()));
					}
					MapT settingMapT = new MapT(settingMap);

					ArrayList<MapT> resultLogs = new ArrayList<MapT>();
					for (int i = 0; i < logs.size(); i++) {
						MapT log = new MapT();
						IndexLog l = (IndexLog) logs.get(i);
						log.put(new StringT("collection"), new StringT(l.getCollection()));
						log.put(new StringT("indexType"), new CharT(l.getIndexingType()));
						log.put(new StringT("statusType"), new CharT(l.getStatus()));
						log.put(new StringT("executionType"), new CharT(l.getExecutionType()));
						log.put(new StringT("indexStartDate"), new LongT(l.getStarted().getTime()));
						log.put(new StringT("indexEndDate"), new LongT(l.getEnded().getTime()));
						// Durations are the end minus the start of each phase's getTime() values,
						// e.g. started 1000 and ended 4500 give totalTime 3500; every start and
						// end date here must be non-null.
						log.put(new StringT("totalTime"), new LongT(l.getEnded().getTime() - l.getStarted().getTime()));
						log.put(new StringT("collectionTime"), new LongT(l.getCollectionEnded().getTime() - l.getCollectionStarted().getTime()));
						log.put(new StringT("repositoryTime"), new LongT(l.getRepositoryEnded().getTime() - l.getRepositoryStarted().getTime()));
						log.put(new StringT("indexTime"), new LongT(l.getIndexingEnded().getTime() - l.getIndexingStarted().getTime()));

						// For indexing type 'V' or 'T', the added and deleted counts are reported
						// as 0 whatever the log holds.
						log.put(new StringT("addedDoc"), new IntegerT((l.getIndexingType() == 'V' || l.getIndexingType() == 'T') ? 0 : l.getInserted()));
						log.put(new StringT("deletedDoc"), new IntegerT((l.getIndexingType() == 'V' || l.getIndexingType() == 'T') ? 0 : l.getDeleted()));
						log.put(new StringT("totalDoc"), new IntegerT(l.getTotalIndexed()));
						// The total deleted count is total indexed minus serviceable, e.g. 100
						// indexed and 92 serviceable give 8.
						log.put(new StringT("totalDeletedDoc"), new IntegerT(l.getTotalIndexed() - l.getServiceable()));

						resultLogs.add(log);
					}
					ListT logList = new ListT(resultLogs);
					IntegerT totalSize = new IntegerT(totalCount);

					// The reply holds three keys: logs for the page, totalSize for the count
					// across all pages, and settingMap.
					DataT resData = new DataT(3);
					resData.put("logs", logList);
					resData.put("totalSize", totalSize);
					resData.put("settingMap", settingMapT);

					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetDBIndexLog.this.send(response);

				} catch (SQLException e) {
					// The -1 reply goes out before the IRException is thrown, so the caller is
					// answered first; finally then closes the connection.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get Index Log List."));
					ExtRestMessageGetDBIndexLog.this.send(response);
					System.out.println("[ExtRestMessageGetDBIndexLog] Get Index Log : Cannot Get Index Log List."
							+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get Index Log : Cannot Get Index Log List.", e);
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}

			}

			// Reads the setting of every collection listed in the collection list setting.
			private CollectionSetting[] getCollectionSetting() throws IRException {
				List<CollectionSetting> clList = new ArrayList<CollectionSetting>();
				// The collection list setting supplies the ids, and each id is then fetched as its
				// own setting from the same SettingManagerServer instance.
				SettingKey clsk = SettingKey.createCollectionListKey();
				CollectionListSettingManager collectionListSetting = CollectionListSettingManager.readFromObject(SettingManagerServer.getInstance()
						.getSettingObject(clsk));
				List<String> collectionIDList = collectionListSetting.getCollectionIDList();

				// The array follows the id list's order and length, so an empty list yields an
				// empty array and an empty settingMap.
				CollectionSetting[] collectionSettings = new CollectionSetting[collectionIDList.size()];
				for (int i = 0; i < collectionIDList.size(); i++) {
					String collectionID = collectionIDList.get(i);
					SettingKey csk = SettingKey.createCollectionKey(collectionID);
					collectionSettings[i] = (CollectionSetting) SettingManagerServer.getInstance().getSettingObject(csk);
				}
				return collectionSettings;
			}
		};
	}
}
