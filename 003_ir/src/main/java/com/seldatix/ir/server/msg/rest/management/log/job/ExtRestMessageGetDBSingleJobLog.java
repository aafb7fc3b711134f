/*
 * Returns one job log, chosen by the jobId in the request, to the external caller. runReal reads
 * the ID and loads the row with JobLogDB.getJobLog on a connection from ConnectionFactory. It
 * flattens the row into a MapT with the same keys the paged list reply uses and sends it under
 * jobLog with code 1. A SQLException produces a -1 reply, a timestamped console line and an
 * IRException, and the connection is closed in finally.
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
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExtRestMessageGetDBSingleJobLog extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		// Returns a fresh instance of this message type, not this one.
		return new ExtRestMessageGetDBSingleJobLog();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				
				DataT data = (DataT) ExtRestMessageGetDBSingleJobLog.this.m_ExtRequest;
				// A jobId of any type other than IntegerT fails this cast before a connection is
				// opened.
				int jobLogId = ((IntegerT) data.get("jobId")).value;

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					
					{
						// 쿼리 날리고
						JobLogDB jobLogDB = new JobLogDB();
						// Every map entry below is read from this one JobLog; the key names match
						// those of each entry in the paged list reply.
						JobLog jobLog = jobLogDB.getJobLog(conn, jobLogId);
						MapT log = new MapT();
						log.put(new StringT("jobId"), new IntegerT(jobLog.getJobID()));
						log.put(new StringT("description"), new StringT(jobLog.getJobDesc()));
						log.put(new StringT("user"), new StringT(jobLog.getExecutor()));
						log.put(new StringT("status"), new CharT(jobLog.getJobStatus()));
						log.put(new StringT("jobResult"), new CharT(jobLog.getResponseCode()));
						// startDate and endDate carry the long getTime values of the created and
						// last-updated values.
						log.put(new StringT("startDate"), new LongT(jobLog.getCreated().getTime()));
						log.put(new StringT("endDate"), new LongT(jobLog.getLastUpdated().getTime()));

						// The reply holds the single entry jobLog, with no list and no count.
						DataT resData = new DataT(1);
						resData.put("jobLog", log);
						
						ExtResponse response = new ExtResponse(1, resData);
						ExtRestMessageGetDBSingleJobLog.this.send(response);
					}
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get JobLog List."));
					ExtRestMessageGetDBSingleJobLog.this.send(response);
					System.out.println("[ExtRestMessageGetDBSingleJobLog] Get Job Log : Cannot Get Job Log List."
							+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					// The failure reply is sent before the IRException is thrown, so the caller
					// receives -1 even though runReal ends with an exception; other exception
					// types send no reply.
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
			
			// With an empty collectionID, builds one CollectionInfo per collection listed by
			// CoreSettingService, each with its profile IDs in profile order; otherwise the array
			// has one element for the given ID.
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
			// each collection's setting by its own key, keeping the list's length and order.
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
