/*
 * Loads the banned words for a system, collection or profile scope from the database and builds a
 * BannedWordDictionary from their keywords. It sends the dictionary to each target server in a
 * BannedWordApplyReqMsg. An empty collectionID targets every server NetworkManager lists, and
 * otherwise the servers CollectionDestinationFactory gives as the collection's residence.
 * sendDictionaries registers one future per server, waits for the replies and records the outcome
 * in TaskManager and through putResult2DB. The database apply time is updated only when every
 * server answered. errorCnt is shared between sendDictionaries and the finally block that prints
 * the finished or failed line.
 */
package com.seldatix.ir.server.msg.management.dictionary.bannedword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.dictionary.BannedWordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.BannedWordDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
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
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageBannedWordApply extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageBannedWordApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			
			// Counts the servers whose future ended with a non-positive errorCode. Any count above
			// zero makes the finally block print the failed line.
			int errorCnt = 0;
			
			@Override
			public void runReal() throws IRException, InterruptedException {

				boolean success = false;
				
				System.out.println("Applying BannedWord Dictionary start : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT data = (DataT) ExtMessageBannedWordApply.this.m_ExtRequest;
				String collectionID = ((StringT)data.get("collectionID")).value;
				String profileID = ((StringT)data.get("profileID")).value;
				
				Connection conn = null;

				try {
					conn = ConnectionFactory.getConnection();
					// The same collectionID and profileID go into sendData, so the receiving
					// server's empty checks pick the matching level.
					BannedWord bannedWords[] = BannedWordDB.getList(conn, collectionID, profileID, null );
					// Zero rows still give a dictionary that is sent and applied at the target
					// level.
					BannedWordDictionary dictionary = new BannedWordDictionary(bannedWords.length);
					
					for ( BannedWord bannedWord : bannedWords ) {
						dictionary.add(bannedWord.getKeyword());
					}
					
					GlobalIdentifier gids[];

					// The server set is copied into an array so that gids[i] lines up with
					// futureList[i] in sendDictionaries.
					if ( StringUtil.isEmpty(collectionID) ) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];

						int i = 0;
						for ( GlobalIdentifier gid : serverlist ) {
							gids[i] = gid;
							i++;
						}
					}
					else {
						gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}
					
					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);

					// success is true only when every destination's future ended with a positive
					// errorCode.
					success = sendDictionaries(gids, sendData);
					
					// On any server failure the apply time stays unchanged and the applied-count
					// line is not printed.
					if ( success ) {
						// 마지막 적용시간을 업데이트한다
						BannedWordDB.updateApply(conn, collectionID, profileID);
						
						String dest;
						if ( StringUtil.isEmpty(collectionID) ) {
							dest = "[System]";
						}
						else {
							if ( StringUtil.isEmpty(profileID) ) {
								dest = "[collectionID="+collectionID+"]";
							}
							else {
								dest = "[collectionID="+collectionID+"][profileID="+profileID+"]";
							}
						}
						
						System.out.println(bannedWords.length+" bannedWords applied. "+dest);
					}

				} catch ( SQLException e ) {
					throw new IRException(IRException.ERROR, "Cannot get list of BannedWords.", ProfileKey.getKey(collectionID, profileID));
				}
				finally {
					// The connection is closed on every path, and a failure to close is ignored.
					if ( conn != null ) {
						try { conn.close(); } catch (SQLException e) {}
					}
					// ##### 반드시 Task 종료시점에 대한 메시지를 출력해야함 #####
					if ( success && errorCnt == 0 ) {
						// An exception leaves success false, so the failed line is printed before
						// the exception leaves runReal.
						System.out.println("Applying BannedWord Dictionary finished : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else {
						System.out.println("Applying BannedWord Dictionary failed : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			private boolean sendDictionaries(GlobalIdentifier gids[], DataT data) throws InterruptedException, IRException {
				
				// The three arrays are indexed per destination, so index i in each refers to
				// gids[i].
				int destinations = gids.length;
				
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message futureDataList[] = new Message[destinations];

				// All futures are registered before any request is sent, so each reply has a
				// registered future to match.
				for (int i = 0 ; i < destinations ; i++ ) {
					futureList[i] = new FutureData("BannedWordDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0 ; i < destinations ; i++ ) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					// Each server gets the same sendData but its own jobInfo, which points at its
					// own future.
					BannedWordApplyReqMsg reqMsg = new BannedWordApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// wait up to 30 minutes for all servers to answer
				FutureData.take(futureList, 30 * 60 * 1000L);

				// Collects the failing gids. With servers A and B failing, the stored text reads
				// "Servers [A] [B] , Failed at 2 servers."
				String errorStream = "Servers ";
				for ( int i = 0 ; i < destinations ; i++ ) {
					// Only a positive errorCode counts as an answer.
					if ( futureList[i].errorCode() > 0 ) {
						futureDataList[i] = futureList[i].extractData();
					}
					else {
						errorCnt++;
						errorStream += "["+gids[i]+"] ";
					}
				}

				// One failing server fails the whole apply, and the failure text is recorded both
				// in TaskManager and through putResult2DB.
				if ( errorCnt > 0 ) {
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageBannedWordApply.this, false, errorStream + ", Failed at " + errorCnt + " servers."));
					ExtMessageBannedWordApply.this.putResult2DB(ExtMessageBannedWordApply.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
					return false;
				}

				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageBannedWordApply.this, true, "success"));
				ExtMessageBannedWordApply.this.putResult2DB(ExtMessageBannedWordApply.this.jobId, 'D', 'A', "success");
				return true;
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Records only a failed TaskResult. No putResult2DB call is made on this path.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageBannedWordApply.this, false, "Cannot apply BannedWord Dictionary."));
			}
		};
	}


}
