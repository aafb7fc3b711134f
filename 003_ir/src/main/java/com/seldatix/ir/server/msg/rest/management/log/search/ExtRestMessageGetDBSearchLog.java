/*
 * Serves one page of full search-query log records from the database in answer to an external REST
 * request. runReal reads the collection, profile, paging, time-range, order and keyword fields
 * from the request's DataT. It then configures FullQueryLogDB with offset, limit and sort, and
 * calls select with the trimmed keyword, a collection array and a profile array, each left empty
 * when its filter string is empty. Each FullQueryLog becomes a MapT of seven fields, and the list
 * is sent under "logs" in an ExtResponse with code 1. An SQLException sends a code -1 response and
 * is rethrown as IRException, and the connection is closed in finally. The runnable also holds two
 * helpers: one gathers collection and profile IDs from CoreSettingService, the other reads
 * collection settings from SettingManagerServer.
 */
package com.seldatix.ir.server.msg.rest.management.log.search;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.common.database.handler.FullQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.collection.CollectionInfo;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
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
import java.util.List;

public class ExtRestMessageGetDBSearchLog extends ExtNetMessage{
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetDBSearchLog();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this) {			
			@Override
			public void runReal() throws InterruptedException, IRException {
				// All eight keys must be present with these wrapper types, or the cast or the
				// .value access fails before the try block is entered.
				DataT param = ((DataT) ExtRestMessageGetDBSearchLog.this.m_ExtRequest);
				String collection = ((StringT) param.get("collection")).value;
				String profile = ((StringT) param.get("profile")).value;
				int pageSize = ((IntegerT) param.get("pageSize")).value;
				int page = ((IntegerT) param.get("page")).value;
				long startTime = ((LongT) param.get("startTime")).value;
				long endTime = ((LongT) param.get("endTime")).value;
				String order = ((StringT) param.get("order")).value;
				String keyword = ((StringT) param.get("keyword")).value;

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					int totalCount = 0;
					// Offsets count from 1: page 2 with pageSize 50 gives start = (2-1)*50+1 = 51.
					int start = ((page - 1) * pageSize) + 1;
					int size = pageSize;

					// Surrounding spaces are removed, so a keyword of "  foo " is searched as
					// "foo".
					keyword = keyword.trim();
					
					FullQueryLogDB db = new FullQueryLogDB();
					// Offset and limit are set once, before select, and apply to that single
					// query.
					db.setOffset(start);
					db.setLimit(size);
					
					// A column name that ends in REV, such as "responseTimeREV", has indexOf > 0;
					// it is stripped to "responseTime", and setOrderDirection is not called. A
					// plain name is used as-is with setOrderDirection(true). A value that begins
					// with "REV" has index 0 and takes the else branch unchanged.
					if(order.indexOf("REV") > 0){
						// replaceAll treats "REV" as a regular expression, which matches only the
						// literal letters, and it removes every occurrence, not just the suffix.
						db.setOrderColumn(order.replaceAll("REV", ""));
					}else{
						db.setOrderColumn(order);
						db.setOrderDirection(true);
					}
					
					// No collection filter is passed as a zero-length array, not as an array
					// holding an empty string.
					String[] collections;
					if(!collection.equals("")){
						collections = new String[]{collection};
					}else{
						collections = new String[0];
					}
					
					// Profiles go in as a two-dimensional array: a single profile becomes
					// {{profile}}, and no profile becomes a 0-by-0 array.
					String[][] profiles;				
					if(!profile.equals("")){
						profiles = new String[1][1];
						profiles[0][0] = profile;
					}else{
						profiles = new String[0][0];
					}

					// The time range, the keyword and both filter arrays are all applied in this
					// one select call.
					List searchLogs = db.select(conn, keyword, collections, profiles, startTime, endTime);
					
					// Each row maps to keyword, collection, profile, user, extraData,
					// totalResultSize and responseTime, in that order.
					ArrayList<MapT> resultLogs = new ArrayList<MapT>();
					for(int i=0; i<searchLogs.size();i++){
						MapT log = new MapT();
						FullQueryLog l = (FullQueryLog)searchLogs.get(i);
						log.put(new StringT("keyword"), new StringT(l.getKeywords()));
						log.put(new StringT("collection"), new StringT(l.getCollection()));
						log.put(new StringT("profile"), new StringT(l.getProfile()));
						log.put(new StringT("user"), new StringT(l.getUserName()));
						log.put(new StringT("extraData"), new StringT(l.getExtraData()));
						log.put(new StringT("totalResultSize"), new IntegerT(l.getTotalResultSize()));
						log.put(new StringT("responseTime"), new IntegerT(l.getResponseTime()));
						resultLogs.add(log);
					}						
					ListT logList = new ListT(resultLogs);
					
					IntegerT totalSize = new IntegerT(totalCount);
					DataT resData = new DataT(3);
					resData.put("logs", logList);

					// Result code 1 marks success; the SQLException path sends -1 with an
					// ErrorMessage.
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetDBSearchLog.this.send(response);

				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get SearchLog List."));
					ExtRestMessageGetDBSearchLog.this.send(response);
					System.out.println("[ExtRestMessageGetDBSearchLog] Get Search Log : Cannot Get Search Log List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get Search Log : Cannot Get Search Log List." , e);
				} finally {
					// conn stays null if getConnection threw. A close failure is only printed, so
					// it cannot mask the outcome of the request.
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e2) {
							e2.printStackTrace();
						}
					}
				}
			}
			
			// When collectionID is empty by StringUtil.isEmpty, there is one CollectionInfo per
			// collection, in getCollectionList order, each holding its profile IDs in
			// ProfileSetting order. For example, a with p1,p2 and b with p3 give [a:{p1,p2},
			// b:{p3}]. Otherwise the result is a single entry for the given ID.
			private CollectionInfo[] getAllCollectionInfo(String collectionID) throws IRException {
				CoreSettingService coreSettingService = CoreSettingService.getInstance();
				List<String> collectionList = coreSettingService.getCollectionList();

				CollectionInfo[] collectionInfo;
				if (StringUtil.isEmpty(collectionID)) {
					// The array is sized from the list, and collectionIndex fills it in list
					// order, so every slot gets filled.
					collectionInfo = new CollectionInfo[collectionList.size()];
					int collectionIndex = 0;
					ProfileSetting ps;
					String[] profileIDs;
					int profileIndex;
					for (String collection : collectionList) {
						ps = coreSettingService.getProfileSetting(collection);
						List<Profile> profiles = ps.getProfile();
						profileIDs = new String[profiles.size()];
						profileIndex = 0;
						for (Profile profile : profiles) {
							String profileID = profile.getId();
							profileIDs[profileIndex] = profileID;
							profileIndex++;
						}
						collectionInfo[collectionIndex] = new CollectionInfo(collection, profileIDs);
						collectionIndex++;
					}
				} else {
					// The given ID is passed to getProfileSetting without first checking that it
					// appears in the collection list.
					collectionInfo = new CollectionInfo[1];
					ProfileSetting ps = coreSettingService.getProfileSetting(collectionID);
					List<Profile> profiles = ps.getProfile();
					String[] profileIDs = new String[profiles.size()];
					int profileIndex = 0;
					for (Profile profile : profiles) {
						String profileID = profile.getId();
						profileIDs[profileIndex] = profileID;
						profileIndex++;
					}
					collectionInfo[0] = new CollectionInfo(collectionID, profileIDs);
				}
				return collectionInfo;
			}

			// Reads the collection-list setting object, then fetches each collection's setting by
			// its own key. The returned array lines up index by index with getCollectionIDList,
			// and any object that is not a CollectionSetting fails the cast.
			private CollectionSetting[] getCollectionSetting() throws IRException {
				List<CollectionSetting> result = new ArrayList<CollectionSetting>();
				SettingKey clsk = SettingKey.createCollectionListKey();
				CollectionListSettingManager collectionListSetting = CollectionListSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(clsk));
				List<String> collectionIDList = collectionListSetting.getCollectionIDList();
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
