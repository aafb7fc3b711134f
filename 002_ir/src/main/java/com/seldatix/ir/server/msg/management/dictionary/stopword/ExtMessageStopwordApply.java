/*
 * Reads the stored stopwords for a global, collection or profile scope from the database, builds
 * StopwordDictionary objects from them and pushes them to target servers as StopwordApplyReqMsg
 * requests. runReal picks the scope from which of collectionID and profileID are empty and picks
 * the destinations: every known server when there is no collection, else the collection's
 * residence. It then calls sendDictionaries, which sends one request per server, waits on one
 * FutureData each and records the task and DB job result. The stopwords are marked applied only
 * when every server succeeded.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExtMessageStopwordApply extends AbstractTaskExtDBMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageStopwordApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			
			// Counts servers whose response failed; it is incremented in sendDictionaries and read
			// in runReal's finally block. It is never reset, so a second runReal on the same
			// runnable starts from the earlier count.
			int errorCnt = 0;
			
			public void runReal() throws IRException,
			InterruptedException {
				boolean success = false;
				System.out.println("Applying Stopword Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				// A missing collectionID or profileID entry, or one of another type, fails here
				// before any connection is opened.
				DataT data = (DataT) ExtMessageStopwordApply.this.m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;

				Connection conn = null;
				try{
					conn = ConnectionFactory.getConnection();
					

					Stopword[] stopwords = StopwordDB.getList(conn, collectionID, profileID, null);
					
					// fromDB, isSingle, collectionID, profileID, dictionary
					DataT sendData;
					StopwordDictionary singleDictionary;
					HashMap<String, StopwordDictionary> fieldStopwords = null;
					boolean isSingle = false;
					// Three layouts: no collection gives one global dictionary, collection plus
					// profile gives one profile dictionary, and collection without profile gives a
					// general dictionary plus one dictionary per field.
					if (StringUtil.isEmpty(collectionID)){
						// single, global stopword dictionary
						isSingle = true;
						singleDictionary = new StopwordDictionary(stopwords.length);
						for (Stopword stopword : stopwords){
							singleDictionary.add(stopword.getKeyword());
						}
					}
					else{
						if (!StringUtil.isEmpty(collectionID) && !StringUtil.isEmpty(profileID)){
							// single, profile stopword dictionary
							isSingle = true;
							singleDictionary = new StopwordDictionary(stopwords.length);
							for (Stopword stopword : stopwords){
								singleDictionary.add(stopword.getKeyword());
							}
							fieldStopwords = null;
						}
						else if (!StringUtil.isEmpty(collectionID) && StringUtil.isEmpty(profileID)){
							// multiple, (TOTAL) - field global stopword dictionary
							isSingle = false;
							// The size argument is capped at 16384, so 20000 stopwords give 16384
							// and 500 give 500. Every per-field dictionary gets this same size,
							// however few words land in it.
							int bucketSize = stopwords.length>16384 ? 16384 : stopwords.length;
							singleDictionary = new StopwordDictionary(bucketSize);
							fieldStopwords = new HashMap<String, StopwordDictionary>();
							for (Stopword stopword : stopwords){
								String fieldName = stopword.getField();
								// A field of exactly "*" is treated like an empty field, so its
								// words go into the collection-wide dictionary rather than a field
								// named "*".
								if (fieldName.length()==1 && fieldName.charAt(0)=='*'){
									fieldName = null;
								}
								if (StringUtil.isEmpty(fieldName)){
									singleDictionary.add(stopword.getKeyword());
								}
								else{
									StopwordDictionary dic = fieldStopwords.get(fieldName);
									if (dic == null){
										dic = new StopwordDictionary(bucketSize);
										fieldStopwords.put(fieldName, dic);
									}
									dic.add(stopword.getKeyword());
								}
							}
						}
						else{
							throw new IRException(IRException.ERROR, "Apply Stopword : CollectionID cannot be empty. When profile exists.", ProfileKey.getKey(collectionID, profileID));
						}
					}

					GlobalIdentifier[] gids;
					// Without a collection, the server set is copied into an array in the set's
					// iteration order.
					if (StringUtil.isEmpty(collectionID)){
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i=0;
						for (GlobalIdentifier gid : serverlist){
							gids[i] = gid;
							i++;
						}
					}
					else{
						gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}
					// The multi layout sends the general dictionary plus two parallel arrays, with
					// fieldNames[i] naming the field of fieldDictionaries[i]. The single layout
					// sends one dictionary and the profileID instead.
					if (! isSingle){
						sendData = new DataT(6);
						sendData.put("fromDB", new BooleanT(true));
						sendData.put("isSingle", new BooleanT(false)); 
						sendData.put("collectionID", new StringT(collectionID));
						sendData.put("singleDictionary", singleDictionary);

						Set<String> keySet = fieldStopwords.keySet();
						StringT[] fieldNames = new StringT[fieldStopwords.size()];
						StopwordDictionary[] fieldStopwordDictionaries = new StopwordDictionary[fieldStopwords.size()];
						int index = 0;
						for (String fieldName : keySet){
							// Fields are checked against the collection's index settings, ignoring
							// case, before anything is sent. One unknown field throws, so no
							// request goes out and nothing is marked applied.
							if (!checkCollectionField(collectionID, fieldName)){
								throw new IRException(IRException.ERROR, "Apply Stopword : Unknown collection or field[" + fieldName + "]", ProfileKey.getKey(collectionID));
							}
							fieldNames[index] = new StringT(fieldName);
							fieldStopwordDictionaries[index] = fieldStopwords.get(fieldName);
							index ++;
						}
						sendData.put("fieldNames", new ArrayT(fieldNames));
						sendData.put("fieldDictionaries", new ArrayT(fieldStopwordDictionaries));
					}
					else{
						sendData = new DataT(5);
						sendData.put("fromDB", new BooleanT(true));
						sendData.put("isSingle", new BooleanT(true));
						sendData.put("collectionID", new StringT(collectionID));
						sendData.put("profileID", new StringT(profileID));
						sendData.put("dictionary", singleDictionary);
					}
					// send request to the collection's servers, or to all servers without a collection
					success = sendDictionaries(gids, sendData);
					// sendDictionaries has already reported the result either way; the DB is only
					// marked applied on full success.
					if (success){
						// record the apply in the DB
						StopwordDB.updateApply(conn, collectionID, profileID);
						String dest;
						if (StringUtil.isEmpty(collectionID)){
							dest = "[System]";
						}
						else {
							if (StringUtil.isEmpty(profileID)){
								dest = "[collectionID=" + collectionID + "]";
							}
							else{
								dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
							}
						}
						System.out.println("Stopword applied. " + dest);
					}
				}
				catch (SQLException e){
					// Only SQLException is translated here; IRException from validation or sending
					// propagates unchanged, and the finally still closes the connection.
					throw new IRException(IRException.ERROR, "Apply Stopword : Cannot get list of Stopword.", ProfileKey.getKey(collectionID, profileID));
				}
				finally{
					if (conn != null){
						try{
							conn.close();
						}
						catch (SQLException e){}
					}
					// success stays false when an exception escapes, so thrown failures also log
					// as failed.
					if (success && errorCnt==0){
						System.out.println("Applying Stopword Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else{
						System.out.println("Applying Stopword Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
		
			private boolean checkCollectionField(String collectionID, String fieldID) throws IRException{
				CollectionSetting cs = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				if (cs==null){
					return false;
				}
				List<IndexSetting> list = cs.getIndexSetting();
				for (IndexSetting indexSetting : list){
					if (indexSetting.getId().equalsIgnoreCase(fieldID)){
						return true;
					}
				}
				return false;
			}
			
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException
			{
				int destinations = gids.length;
				// Slot i of each array belongs to gids[i]. With no destinations no request is sent
				// and, with errorCnt at zero, success is reported.
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// create FutureData
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData(
							StopwordDictionary.class.getSimpleName(), i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				// send StopwordApplyReqMsg
				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					StopwordApplyReqMsg reqMsg = new StopwordApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// wait for all responses
				FutureData.take(futureList, 1800000L);

				// extract future data
				String errorStream = "Servers ";
				// An errorCode above zero counts as success; anything else adds the server to the
				// message. For example, two failures give "Servers [a] [b] , Failed at 2
				// servers.".
				for (int i = 0; i < destinations; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();  
					}
					else{
						errorCnt++;
						errorStream += "["+gids[i] + "] ";
					}
				}

				// return directly
				if (errorCnt>0){
					// The failure is reported to the TaskManager and through putResult2DB here, so
					// runReal does not report it again.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageStopwordApply.this, false, errorStream+", Failed at "+errorCnt+" servers."));
					ExtMessageStopwordApply.this.putResult2DB(ExtMessageStopwordApply.this.jobId, 'D', 'B', errorStream+", Failed at "+errorCnt+" servers.");
					return false;
				}
				
				// report success
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageStopwordApply.this, true, "success"));
				ExtMessageStopwordApply.this.putResult2DB(ExtMessageStopwordApply.this.jobId, 'D', 'A', "success");
				return true;
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageStopwordApply.this, false, "Cannot apply Stopword Dictionary."));
			}
		};
	}

}
