/*
 * Answers a paged, filtered query over job logs. runReal reads the paging, time range, sort
 * column, user, status and result filters from the request DataT. It counts all matching rows
 * through JobLogDB, fetches one page, and returns that page with the total. Each JobLog row is
 * flattened into a MapT with fixed keys, and the list and count go back in one ExtResponse with
 * code 1. A SQLException yields a -1 reply, a console line and an IRException, and the connection
 * is closed in finally.
 */
package com.seldatix.ir.server.msg.rest.management.log.job;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.handler.JobLogDB;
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
import java.util.List;

public class ExtRestMessageGetDBJobLog extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		// Returns a fresh instance of this message type, not this one.
		return new ExtRestMessageGetDBJobLog();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				
				// Each field is cast to its expected wrapper type, so a field of another type
				// fails with ClassCastException before any connection is opened.
				DataT data = (DataT) ExtRestMessageGetDBJobLog.this.m_ExtRequest;
				int pageSize = ((IntegerT) data.get("pageSize")).value;
				int page = ((IntegerT) data.get("page")).value;
				long startTime = ((LongT) data.get("startTime")).value;
				long endTime = ((LongT) data.get("endTime")).value;
				String order = ((StringT) data.get("order")).value;
				String user = ((StringT) data.get("user")).value;
				char status = ((CharT) data.get("status")).value;
				char result = ((CharT) data.get("result")).value;
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					
					{
						// 쿼리 날리고
						int totalCount = 0;
						// Pages are 1-based and start is a 1-based row number: page 3 with
						// pageSize 20 gives start = 2 * 20 + 1 = 41, that is rows 41 to 60, while
						// page 1 gives 1.
						int start = ((page - 1) * pageSize + 1);
						int size = pageSize;
						JobLogDB jobLogDB = new JobLogDB();
						// The count uses the same filters as the list query but is taken before
						// offset and limit are set on the handler, so totalSize covers all
						// matching rows, not just this page.
						totalCount = jobLogDB.getCount(conn, user, status, result, startTime, endTime);
						jobLogDB.setOffset(start);
						jobLogDB.setLimit(size);
						// The order string from the request is passed unchanged as the sort
						// column.
						jobLogDB.setOrderColumn(order);
						List jobList = jobLogDB.getJobLogs(conn, user, status, result, startTime, endTime);
						ArrayList<MapT> resultLogs = new ArrayList<MapT>();
						for (int i = 0; i < jobList.size(); i++) {
							MapT log = new MapT();
							JobLog l = (JobLog) jobList.get(i);
							log.put(new StringT("jobId"), new IntegerT(l.getJobID()));
							log.put(new StringT("description"), new StringT(l.getJobDesc()));
							log.put(new StringT("user"), new StringT(l.getExecutor()));
							log.put(new StringT("status"), new CharT(l.getJobStatus()));
							log.put(new StringT("jobResult"), new CharT(l.getResponseCode()));
							// Start and end dates go out as the long getTime values of the created
							// and last-updated values; an empty page yields an empty logs list,
							// not an error.
							log.put(new StringT("startDate"), new LongT(l.getCreated().getTime()));
							log.put(new StringT("endDate"), new LongT(l.getLastUpdated().getTime()));
							
							resultLogs.add(log);
						}
						ListT logList = new ListT(resultLogs);
						IntegerT totalSize = new IntegerT(totalCount);
						DataT resData = new DataT(2);
						resData.put("logs", logList);
						resData.put("totalSize", totalSize);
						// Code 1 marks success, and the reply holds logs, one map per row in the
						// order the query returned them, plus totalSize.
						ExtResponse response = new ExtResponse(1, resData);
						ExtRestMessageGetDBJobLog.this.send(response);
					}
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get JobLog List."));
					ExtRestMessageGetDBJobLog.this.send(response);
					System.out.println("[ExtRestMessageGetDBJobLog] Get Job Log : Cannot Get Job Log List."
							+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					// Only SQLException becomes a -1 reply; any other exception leaves runReal
					// without a reply, though finally still closes the connection.
					throw new IRException(IRException.ERROR, "Get Job Log : Cannot Get Job Log List.", e);
				} finally {
					if(conn != null)
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
				}
			}
			
			// With an empty collectionID, returns one CollectionInfo per collection listed by
			// CoreSettingService, in list order, each holding its profile IDs in profile order;
			// otherwise returns a one-element array for the given ID alone.
			private CollectionInfo[] getAllCollectionInfo(String collectionID) throws IRException{
				
				CoreSettingService coreSettingService = CoreSettingService.getInstance();
				List<String> collectionList = coreSettingService.getCollectionList();
				CollectionInfo[] collectionInfo;
				
				if(StringUtil.isEmpty(collectionID)){
					collectionInfo = new CollectionInfo[collectionList.size()];
					int collectionIndex = 0;
					for(String collection : collectionList){
						ProfileSetting ps = coreSettingService.getProfileSetting(collection);
						List<Profile> profiles = ps.getProfile();
						String[] profileIDs = new String[profiles.size()];
						int profileIndex = 0;
						for(Profile profile : profiles){
							String profileID = profile.getId();
							profileIDs[profileIndex] = profileID;
							profileIndex++;
						}
						collectionInfo[collectionIndex] = new CollectionInfo(collection, profileIDs);
						collectionIndex++;
					}
				}else{
					collectionInfo = new CollectionInfo[1];
					ProfileSetting ps = coreSettingService.getProfileSetting(collectionID);
					List<Profile> profiles = ps.getProfile();
					String[] profileIDs = new String[profiles.size()];
					int profileIndex = 0;
					for(Profile profile : profiles){
						String profileID = profile.getId();
						profileIDs[profileIndex] = profileID;
						profileIndex++;
					}
					collectionInfo[0] = new CollectionInfo(collectionID, profileIDs);
				}
				
				return collectionInfo;
			}
			
			// Reads the collection ID list from the collection-list setting object, then fetches
			// each collection's setting by its own key, so the array matches that list in length
			// and order.
			private CollectionSetting[] getCollectionSetting() throws IRException{
				List<String> collectionIDList = new ArrayList<String>();			
				SettingKey clsk = SettingKey.createCollectionListKey();
				CollectionListSettingManager collectionListSetting = CollectionListSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(clsk));
				collectionIDList = collectionListSetting.getCollectionIDList();
				
				CollectionSetting[] collectionSettings = new CollectionSetting[collectionIDList.size()];
				for (int i = 0; i < collectionIDList.size(); i++) {
					String collectionID = collectionIDList.get(i);
					SettingKey csk = SettingKey.createCollectionKey(collectionID);
					CollectionSetting cs = (CollectionSetting) SettingManagerServer.getInstance().getSettingObject(csk);
					collectionSettings[i] = cs;
				}
				return collectionSettings;
			}

		};
	}

}
