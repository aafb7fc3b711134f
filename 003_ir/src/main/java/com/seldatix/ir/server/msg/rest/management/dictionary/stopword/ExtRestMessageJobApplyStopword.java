/*
 * Applies stored stopword dictionaries to the servers that serve each requested collection, as an
 * asynchronous job. runReal pairs each collection ID with the profile ID at the same index and
 * loads that pair's stopwords from the database. It then builds one single dictionary, or a
 * default dictionary plus per-field dictionaries, and hands them to applyDictionaries.
 * applyDictionaries picks the destination servers and builds the payload. sendDictionaries sends
 * one request per server and waits on a future for each reply. The errorCnt field is shared by
 * these methods, and finalizeRun and the closing log line both read it.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.stopword;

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
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.server.msg.management.dictionary.stopword.StopwordApplyReqMsg;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExtRestMessageJobApplyStopword extends ExtDBMessage{

	public Transmitable getInstance() {
		return new ExtRestMessageJobApplyStopword();
	}

	/**
	 * Wraps the job in a DictionaryFailOverRunnable whose runReal does the work and whose
	 * finalizeRun records a failure result.
	 */
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable runnable = new DictionaryFailOverRunnable() {
			
			// Counts destination servers that failed across every sendDictionaries call of this
			// runnable, so it accumulates over all entries and all child collections.
			int errorCnt = 0;

			public void runReal() throws IRException, InterruptedException {
				
				// Overwritten for each entry, so the closing "finished" message reflects only the
				// last entry's outcome, together with errorCnt.
				boolean success = false;
				System.out.println("Applying Stopword Dictionary start : "
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				DataT data = (DataT)m_ExtRequest;
				
				// Entry i pairs collections[i] with profiles[i], so profiles must be at least as
				// long as collections or the loop throws on indexing.
				Transmitable[] collectionsT = ((ArrayT)data.get("collections")).value;
				Transmitable[] profilesT	= ((ArrayT)data.get("profiles")).value;
				
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				
				Connection conn = null;
				try {
					for(int i=0;i<collections.length;i++){
						String collectionID = collections[i];
						String profileID = profiles[i];
												
						// Checked before any database work, so a poorly responding server stops
						// the whole job, including all later entries; entries already applied stay
						// applied.
						if (!isFeasible(collectionID)) {
							throw new IRException(IRException.ERROR,
									"Some servers serving collection "
											+ collectionID
											+ " do not respond well.",
									ProfileKey.getKey(collectionID));
						}
						
						// The connection is opened on the first entry, reused for the rest, and
						// closed in the finally block.
						if (conn == null)
							conn = ConnectionFactory.getConnection();

						// The loaded rows supply both keywords and field names for every
						// dictionary built below.
						Stopword stopwordSample[] = StopwordDB.getList(conn, collectionID,
								profileID, null);

						boolean isSingle = false;
						HashMap<String, StopwordDictionary> fieldStopwords = new HashMap<String, StopwordDictionary>();
						StopwordDictionary singleDictionary;
						
						// The scope depends on which IDs are empty. An empty collection gives a
						// system-wide single dictionary, a collection with a profile gives a
						// single profile dictionary, and a collection alone gives per-field
						// dictionaries.
						if(StringUtil.isEmpty(collectionID)){
							isSingle			= true;
							singleDictionary	= new StopwordDictionary(stopwordSample.length);
							
							for (Stopword stopword : stopwordSample) {
								singleDictionary.add(stopword.getKeyword());
							}
						}else if(!StringUtil.isEmpty(collectionID) && !StringUtil.isEmpty(profileID)){
							isSingle			= true;
							singleDictionary	= new StopwordDictionary(stopwordSample.length);
							
							for (Stopword stopword : stopwordSample) {
								singleDictionary.add(stopword.getKeyword());
							}
						}else if(!StringUtil.isEmpty(collectionID) && StringUtil.isEmpty(profileID)){
							isSingle = false;
							
							// The bucket size is capped at 16384, so 20000 stopwords give 16384
							// and 500 give 500; the same size is used for the default dictionary
							// and for every per-field one.
							int bucketSize;
							if(stopwordSample.length > 16384){
								bucketSize = 16384;
							}else{
								bucketSize = stopwordSample.length;
							}
							singleDictionary	= new StopwordDictionary(bucketSize);
							for (Stopword stopword : stopwordSample) {
								String fieldName = stopword.getField();
								// A field of exactly "*" is treated like an empty field, so its
								// keyword goes into singleDictionary rather than into a per-field
								// dictionary.
								if(fieldName.length() == 1 && fieldName.charAt(0) == '*'){
									fieldName = null;
								}
								
								if (StringUtil.isEmpty(fieldName)) {
									singleDictionary.add(stopword.getKeyword());
								} else {
									StopwordDictionary dic = fieldStopwords.get(fieldName);
									if (dic == null) {
										dic = new StopwordDictionary(bucketSize);
										fieldStopwords.put(fieldName, dic);
									}
									dic.add(stopword.getKeyword());
								}
							}
						}else{
							throw new IRException(
									IRException.ERROR,
									"Apply Stopword : CollectionID cannot be empty. When profile exists.",
									ProfileKey
											.getKey(collectionID, profileID));
						}

						// Non-null child IDs mark a virtual collection, whose dictionaries are
						// pushed to each child collection instead of to the collection itself.
						String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
						boolean isVirtual = realCollections != null;

						if (isVirtual) {
							boolean welldone = true;
							
							// 실 필드를 셋팅하고
							Set<String> vFieldSet = fieldStopwords.keySet();
							// Each list from getIndexFieldIds is read by child position: element j
							// is used as the field name inside realCollections[j].
							HashMap<String, ArrayList<String>> mappedIdxMap = new HashMap<String, ArrayList<String>>();
							
							for(String selectField : vFieldSet){
								mappedIdxMap.put(selectField, BrokerManager.getInstance().getIndexFieldIds(collectionID, selectField));
							}
							
							for (int j = 0; j < realCollections.length; j++) {
								HashMap<String, StopwordDictionary> selectFieldStopwords = new HashMap<String, StopwordDictionary>();
								for(String selectField : vFieldSet){
									// Rekeys each per-field dictionary by the child's own field
									// name; the same dictionary objects are shared by all
									// children.
									selectFieldStopwords.put(mappedIdxMap.get(selectField).get(j)	, fieldStopwords.get(selectField));
								}
								// &= rather than && keeps sending to the remaining children after
								// one fails; the entry counts as successful only if every child
								// succeeded.
								welldone &= applyDictionaries(realCollections[j], profileID, isSingle, selectFieldStopwords						, singleDictionary);
							}
							
							success = welldone;

						} else {
							success = applyDictionaries(collectionID, profileID, isSingle, fieldStopwords, singleDictionary);
						}
						if (success) {

							// Apply state is recorded for the collection and for each child only
							// when the whole entry succeeded.
							StopwordDB.updateApply(conn, collectionID, profileID);
							if(isVirtual){
								for(String collection : realCollections)
									StopwordDB.updateApply(conn, collection, profileID);
							}
							String dest = null;
							
							
							// Builds only the log label: "[System]" when the collection is empty,
							// otherwise the collection and, if present, the profile.
							if(StringUtil.isEmpty(collectionID)){
								dest ="[System]";
							}else if(StringUtil.isEmpty(profileID)){
								dest = "[collectionID=" + collectionID + "]";
							}else{
								dest = "[collectionID=" + collectionID + "]"+ "[profileID=" + profileID + "]";
							}
							
							System.out.println("Stopword applied. " + dest);

							DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(
									collectionID, profileID,
									DictionaryNoticeLogger.DicType.STOPWORD);
							noticeLogger.logNotice();
						}
					}
				} catch (SQLException e) {
					// A database failure while loading or marking rows ends the loop for all
					// remaining entries; the connection is still closed in the finally block.
					throw new IRException(IRException.ERROR,
							"Apply Stopword : Cannot get list of Stopword.", e);
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
						}
					}

					if (success && errorCnt == 0)
						System.out.println("Applying Stopword Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("Applying Stopword Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}

			/**
			 * async call 이 되기 때문에 future를 만들어 넣어준다.
			 * 
			 * @param collectionID
			 * @param profileID
			 * @param isSingle
			 * @param fieldStopwords
			 *            : isSingle 일 때는 사용하지 않는다.
			 * @param singleDictionary
			 * @return 성공했을 때 true, 실패했을 때 false.
			 * @throws IRException
			 * @throws InterruptedException
			 */
			private boolean applyDictionaries(String collectionID, String profileID,
					boolean isSingle,
					HashMap<String, StopwordDictionary> fieldStopwords,
					StopwordDictionary singleDictionary) throws IRException,
					InterruptedException {

				boolean success = false;
				GlobalIdentifier[] gids;
				// An empty collection ID targets every server known to NetworkManager; otherwise
				// only the servers where the collection resides are targeted.
				if (StringUtil.isEmpty(collectionID)) {

					Set<GlobalIdentifier> serverlist = NetworkManager
							.getInstance().getServerList();
					gids = new GlobalIdentifier[serverlist.size()];
					int i = 0;
					for (GlobalIdentifier gid : serverlist) {
						gids[i] = gid;
						i++;
					}
				} else {
					gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
				}

				DataT sendData;
				// The per-field payload carries no profileID; this branch is reached only from the
				// per-field case, where the profile is empty.
				if (!isSingle) {
					sendData = new DataT(6);
					sendData.put("fromDB", new BooleanT(true));
					sendData.put("isSingle", new BooleanT(false));
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("singleDictionary", singleDictionary);

					Set<String> keySet = fieldStopwords.keySet();
					StringT[] fieldNames = new StringT[fieldStopwords.size()];
					StopwordDictionary[] fieldStopwordDictionaries = new StopwordDictionary[fieldStopwords
							.size()];

					// fieldNames and fieldDictionaries are filled in the same pass over the key
					// set, so index k of one array matches index k of the other.
					int index = 0;
					for (String fieldName : keySet) {
						// One unknown field aborts the whole apply before any message is sent to
						// any server.
						if(!checkCollectionField(collectionID, fieldName))
							throw new IRException(IRException.ERROR,"Apply Stopword : Unknown collection or field["+fieldName+"]", ProfileKey.getKey(collectionID));
						fieldNames[index] = new StringT(fieldName);
						fieldStopwordDictionaries[index] = fieldStopwords.get(fieldName);
						index++;
					}

					sendData.put("fieldNames", new ArrayT(fieldNames));
					sendData.put("fieldDictionaries", new ArrayT(
							fieldStopwordDictionaries));
				} else {
					sendData = new DataT(5);
					sendData.put("fromDB", new BooleanT(true));
					sendData.put("isSingle", new BooleanT(true));
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", singleDictionary);
				}

				success = sendDictionaries(gids, sendData);

				return success;
			}
			// Matches the field ID case-insensitively against the IDs of the collection's index
			// settings, and returns false when the collection has no setting.
			private boolean checkCollectionField(String collectionID, String fieldID) throws IRException{
				CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				
				if(collectionSetting == null)
					return false;
				
				List <IndexSetting>list = collectionSetting.getIndexSetting();
				for(IndexSetting indexSetting : list){
					if(indexSetting.getId().equalsIgnoreCase(fieldID))
						return true;
				}
				return false;
			}
			

			/**
			 * gids만큼 msg를 만들어 보냄.
			 * 
			 * @param gids
			 * @param data
			 * @return 성공했을 때 true, 실패했을 때 false.
			 * @throws InterruptedException
			 * @throws IRException
			 */
			private boolean sendDictionaries(GlobalIdentifier[] gids,
					DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// Every future is registered before the first message is dispatched, and each
				// JobInfo pairs this job's ID with the ID returned by addFuture.
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("StopwordDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(this.getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance()
							.getMyGid();
					StopwordApplyReqMsg reqMsg = new StopwordApplyReqMsg(
							source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// :TRICKY: time out 시간을 30분으로 잡았음.
				FutureData.take(futureList, 1800000L);

				String errorStream = "Servers ";
				int failed = 0;
				// An errorCode() of zero or below marks the server as failed, adds its gid to the
				// error text and increments both counters.
				for (int i = 0; i < destinations; i++) {
					if (futureList[i].errorCode() > 0)
						futureDataList[i] = futureList[i]
								.extractData();
					else {
						errorCnt++;
						failed++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				// Each call writes its own result through putResult2DB, so a virtual collection
				// writes once per child.
				if (failed > 0) {
					putResult2DB(
							jobId,
							'D',
							'B',
							errorStream + ", Failed at " + failed
									+ " servers.");
					return false;
				}

				putResult2DB(jobId, 'D', 'A', "success");
				return true;
			}

			// Records a failure result that cites how many servers errorCnt counted.
			public void finalizeRun() throws InterruptedException, IRException {
				putResult2DB(jobId, 'D', 'B',
						"Cannot apply Stopword Dictionary, Failed at "
								+ errorCnt + " servers.");
			}
		};
		return runnable;
	}
}
