/*
 * Rebuilds stopcategory dictionaries from the database and pushes them to every server, then
 * records the outcome. The request chooses one of three modes. The integrated mode builds a single
 * dictionary from all integrated keywords. An empty collection ID builds one dictionary for each
 * configured collection. Any other ID builds one dictionary for that collection only. The chosen
 * dictionaries go into one DataT, which is sent to every server as a StopcategoryApplyReqMsg. The
 * code then waits on one future per server and writes the result to the TaskManager and through
 * putResult2DB.
 */
package com.seldatix.ir.extension.category.msg.management.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.extension.category.context.database.entity.CollectionStopcategory;
import com.seldatix.ir.extension.category.context.database.entity.IntegratedStopcategory;
import com.seldatix.ir.extension.category.context.database.handler.StopcategoryDB;
import com.seldatix.ir.extension.category.msg.StopcategoryDictionary;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * 데이터베이스의 category 데이터를 읽어 Dictionary 를 각 노드에 적용
 */
public class ExtMessageStopcategoryApply extends AbstractTaskExtDBMessage {

	/**
	 * Key under which the integrated dictionary is placed when isIntegration is true; it takes the
	 * place of a collection ID in the DataT sent to the servers.
	 */
	public static final String INTEGRATION_REQUEST = "I N T E G R A T I O N";
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageStopcategoryApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FailOverRunnable(){
			// Count of servers whose reply did not report success. sendDictionaries sets it, and
			// the finally block of runReal reads it to pick the finished or failed log line.
			int errorCnt =0;
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				
				System.out.println("◆ Applying Stopcategory Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				try {
					// The request is a DataT carrying a BooleanT isIntegration and a StringT
					// collectionID. isIntegration is checked first, so when it is true the
					// collectionID is ignored.
					DataT data = (DataT) ExtMessageStopcategoryApply.this.m_ExtRequest;
					BooleanT isIntegration = (BooleanT) data.get("isIntegration");
					StringT collectionID = (StringT) data.get("collectionID");
					
					List<String> collections = CoreSettingService.getInstance().getCollectionList();
					// The list is copied into an array so that index j lines up with dic[j] in the
					// all-collections branch and with the keys put into dictionaries.
					String[] collectionIDs = new String[collections.size()];
					for (int j = 0; j < collections.size(); j++) {
						collectionIDs[j] = collections.get(j);
					}

					String[] serverNames = SettingManagerClient.getInstance().getServerNames();

					StopcategoryDB stopcategoryDB = new StopcategoryDB();
					DataT dictionaries = null;
					if(isIntegration.value){
						System.out.println("Integrated apply..");

						Connection conn = null;
						List integratedStopcategoryList = null;
						try {
							conn = ConnectionFactory.getConnection();
							integratedStopcategoryList = stopcategoryDB.getAllIntegratedStopcategory(conn);
						} catch (Exception e) {
							throw new IRException("ExtMessageStopcategoryApply", "[ERROR] get stopcategory list from RDBMS",
									"Cannot get stopcategory list from RDBMS.", e);
						} finally {
							if (conn != null)
								ConnectionFactory.release(conn);
						}
						// A single dictionary takes every integrated keyword, with no
						// per-collection filtering in this branch.
						StopcategoryDictionary dic = new StopcategoryDictionary(16384);

						IntegratedStopcategory ir;
						String keyword;
						for (int i = 0; i < integratedStopcategoryList.size(); i++) {
							ir = (IntegratedStopcategory) integratedStopcategoryList.get(i);
							keyword = ir.getKeyword();
							
							dic.add(keyword);
						}
						
						dictionaries = new DataT(1);
						dictionaries.put(INTEGRATION_REQUEST, dic);
						
					}else if (collectionID.value.equals("")) {
						
						// An empty collectionID selects every configured collection, and each
						// collection gets its own dictionary.
						System.out.println("All Collection apply..");
						
						Connection conn = null;
						List collectionStopcategoryList = null;
						try {
							conn = ConnectionFactory.getConnection();
							collectionStopcategoryList = stopcategoryDB.getAllCollectionStopcategory(conn);
						} catch (Exception e) {
							if (conn != null) {
								try {
									conn.close();
								} catch (SQLException e1) {}
							}
							throw new IRException("ExtMessageStopcategoryApply", "[ERROR] get stopcategory list from RDBMS",
									"Cannot get stopcategory list from RDBMS.", e);
						} finally {
							if (conn != null)
								ConnectionFactory.release(conn);
						}

						// dic[j] belongs to collectionIDs[j]. Every collection gets a dictionary
						// even when no row matches it, so an empty dictionary is still sent for
						// that collection.
						StopcategoryDictionary dic[] = new StopcategoryDictionary[collections.size()];
						for (int j = 0; j < collections.size(); j++) {
							dic[j] = new StopcategoryDictionary(16384);
						}

						CollectionStopcategory cr;
						String keyword;
						for (int i = 0; i < collectionStopcategoryList.size(); i++) {
							// Each row goes to the first collection whose ID equals its own. With
							// collections [a, b], a row for b lands in dic[1]. A row for c matches
							// none and is dropped.
							for(int j = 0; j < collections.size(); j++){
								cr = (CollectionStopcategory) collectionStopcategoryList.get(i);
								if(cr.getCollectionID().equals(collectionIDs[j])){
									keyword = cr.getKeyword();
									dic[j].add(keyword);
									break;
								}
							}
						}
						
						// The DataT ends up with one entry per configured collection, keyed by the
						// collection ID.
						dictionaries = new DataT(collectionIDs.length);
						for (int i = 0; i < collectionIDs.length; i++) {
							dictionaries.put(collectionIDs[i], dic[i]);
						}

					} else {
						System.out.println("[" + collectionID.value + "] Collection apply..");
						
						Connection conn = null;
						List collectionStopcategoryList = null;
						try {
							conn = ConnectionFactory.getConnection();
							// Only rows of the requested collection are read, so no matching
							// against collectionIDs is needed below.
							collectionStopcategoryList = stopcategoryDB.getCollectionStopcategoryList(conn, collectionID.value);
	
						} catch (Exception e) {
							throw new IRException("ExtMessageStopcategoryApply", "[ERROR] get stopcategory list from RDBMS",
									"Cannot get stopcategory list from RDBMS.", e);
						} finally {
							if (conn != null)
								ConnectionFactory.release(conn);
						}
	
						StopcategoryDictionary dic = new StopcategoryDictionary(16384);
	
						CollectionStopcategory cr;
						String keyword;
						for (int i = 0; i < collectionStopcategoryList.size(); i++) {
							cr = (CollectionStopcategory) collectionStopcategoryList.get(i);
							keyword = cr.getKeyword();
	
							System.out.println("collection=" + cr.getCollectionID() + ", keyword=" + cr.getKeyword());
	
							dic.add(keyword);
						}
						// Prints the dictionary entries, which happens only in the
						// single-collection mode.
						dic.printEntries();
						
						dictionaries = new DataT(1);
						dictionaries.put(collectionID.value, dic);
						
						//apply시간을 기록한다.
						try {
							// A fresh connection is opened after the first one was released, to
							// record the apply time. An SQLException here is only logged and does
							// not stop the send.
							conn = ConnectionFactory.getConnection();
							StopcategoryDB.updateApply(conn, collectionID.toString());
						} catch (SQLException e) {
							System.out.println("카테고리 불용어 적용 중 SQL Exception이 발생했습니다.");
							e.printStackTrace();
						} finally {
							if (conn != null){
								ConnectionFactory.release(conn);
							}
						}
					}
					
					// All three branches assign dictionaries before this call, so every mode ends
					// in the same send to all servers.
					sendDictionaries(serverNames, dictionaries);

					success = true;
				} finally {
					// Logs finished only when no exception escaped and every server succeeded. An
					// exception still propagates after the failed line is printed.
					if (success && errorCnt == 0) {
						System.out.println("◆ Applying Stopcategory Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));						
					} else {
						System.out.println("◆ Applying Stopcategory Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			// 각 노드에 Dictionary 내용 송신
			private void sendDictionaries(String[] serverNames, DataT dictionaries) throws InterruptedException, IRException {
				// These three arrays run in parallel, and index i always refers to serverNames[i].
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];
				
				// Every future is registered before any request is dispatched, so a reply always
				// has a future waiting. The reply is matched through the job ID and future ID
				// carried in its JobInfo.
				for (int i=0; i<serverNames.length; i++) {
					futureList[i] = new FutureData("StopcategoryDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				for (int i=0; i<serverNames.length; i++) {
					System.out.println("SEND DICTIONARY : " + serverNames[i]);
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]); 
					StopcategoryApplyReqMsg reqMsg = new StopcategoryApplyReqMsg(source, destination, jobInfoList[i], dictionaries);
					// Every server receives the same dictionaries object, each wrapped in its own
					// request message.
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// 기다린다. 시간은 30분.
				FutureData.take(futureList, 1000L * 60 * 30);
				
				// DataBase 에 결과 저장
				String errorStream = "Servers ";
				// take waits up to 1000*60*30 = 1,800,000 ms. Afterwards a future with a positive
				// errorCode counts as success, and zero or below counts as a failed server.
				for (int i=0; i<serverNames.length; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}
				// For example, failures on s1 and s3 produce "Servers [s1] [s3] , Failed at 2
				// servers.", stored with status characters 'D','D'. Full success stores 'D','A'
				// with "success".
				if(errorCnt > 0){
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageStopcategoryApply.this, false, errorStream + ", Failed at " + errorCnt + " servers."));
					ExtMessageStopcategoryApply.this.putResult2DB(ExtMessageStopcategoryApply.this.jobId, 'D', 'D', errorStream + ", Failed at " + errorCnt + " servers.");	
				} else {
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageStopcategoryApply.this, true, "success"));
					ExtMessageStopcategoryApply.this.putResult2DB(ExtMessageStopcategoryApply.this.jobId, 'D', 'A', "success");
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Puts a failed TaskResult with a fixed message. Unlike sendDictionaries, it
				// writes nothing through putResult2DB.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageStopcategoryApply.this, false, "Cannot apply Stopcategory Dictionary."));
			}
		};
	}

	public boolean isSystem() {
		return false;
	}

}
