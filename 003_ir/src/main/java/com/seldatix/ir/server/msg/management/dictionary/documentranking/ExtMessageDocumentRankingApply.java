/*
 * Admin task that builds a document ranking dictionary from the database for a collection or
 * profile and pushes it to every server holding the collection. runReal reads the keyword list,
 * loads each keyword's ranked documents into a DocumentRankingDictionary, then calls
 * sendDictionaries. sendDictionaries sends one DocumentRankingApplyReqMsg per server, each tied to
 * its own FutureData, and waits for the replies. The apply state is written back with updateApply
 * on the same connection only when every server succeeded. Results reach TaskManager and
 * putResult2DB from sendDictionaries, while finalizeRun posts a failure result.
 */
package com.seldatix.ir.server.msg.management.dictionary.documentranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.DocumentRankingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingDictionary;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingElement;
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

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * 관리자 - 문서순위조정 적용<br>
 * 문서순위조정 사전을 적용한다.
 */
public class ExtMessageDocumentRankingApply 
extends
	AbstractTaskExtDBMessage
{

	public ExtMessageDocumentRankingApply() {}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageDocumentRankingApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		
		return new FailOverRunnable('D') {
			
			// Counts servers whose reply was not a success. It is set in sendDictionaries and read
			// in runReal's finally block, so it lives on the runnable rather than as a local.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				
				boolean success = false;
				System.out.println("Applying DocumentRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// If either key is absent, reading value throws a NullPointerException before the
				// try block, so neither the finally log nor the connection code runs.
				DataT body = (DataT)ExtMessageDocumentRankingApply.this.m_ExtRequest;
				String collectionID = ((StringT)body.get("collectionID")).value;
				String profileID 	= ((StringT)body.get("profileID")).value;
				
				Connection conn = null;
				
				try {
					// 컬렉션ID 미지정시 예외처리
					if(StringUtil.isEmpty(collectionID))
						throw new IRException(IRException.ERROR, "collectionID is null.");
					
					// 컬렉션에 대한 문서순위조정 정보 취득
					conn = ConnectionFactory.getConnection();
					
					// The keyword count sizes the dictionary. With zero keywords an empty
					// dictionary is still built and sent to every server.
					DocumentRankingKeyword[] keywords = DocumentRankingDB.getListKeyword(conn, collectionID, profileID, null);
					DocumentRankingDictionary documentRankingDictionary = new DocumentRankingDictionary(keywords.length);
					
					for(DocumentRankingKeyword keyword : keywords) {
						String key = keyword.getKeyword();
						// One query per keyword on the same connection, so N keywords cost N+1
						// queries.
						DocumentRanking[] documents = DocumentRankingDB.getListDocument(conn, collectionID, profileID, key, null);
						try {
							documentRankingDictionary.add(new DocumentRankingElement(key, documents));
						} 
						catch (IOException e) {
							// Wraps the IOException with the profile key so the error names the
							// collection and profile; the finally block still closes the
							// connection.
							throw new IRException(IRException.ERROR, "Cannot add DocumentRanking to dictionary.", ProfileKey.getKey(collectionID, profileID), e);
						}
					}
					
					// 서버 전송 데이터 설정
					GlobalIdentifier[] destinations = CollectionDestinationFactory.getCollectionResidence(collectionID);
					// Capacity 3 matches the three keys DocumentRankingApplyReqMsg reads from body
					// slot 0.
					DataT object = new DataT(3);
					object.put("collectionID", new StringT(collectionID));
					object.put("profileID", new StringT(profileID));
					object.put("dictionary", documentRankingDictionary);
					
					// 서버로 전송
					success = sendDictionaries(destinations, object);
					
					// updateApply runs only after all servers replied successfully; on any failure
					// this method leaves the database apply state unchanged.
					if(success) {
						DocumentRankingDB.updateApply(conn, collectionID, profileID);
						
						String location = "[System]";
						// For example, collection c1 with an empty profile logs [collectionID=c1];
						// with profile p1 it logs [collectionID=c1][profileID=p1].
						if(StringUtil.isEmpty(collectionID)) {
							// do nothing
						}
						else if(StringUtil.isEmpty(profileID)) {
							location = "[collectionID="+collectionID+"]";
						}
						else {
							location = "[collectionID="+collectionID+"][profileID="+profileID+"]";
						}
						
						System.out.println("DocumentRanking applied. " + location);
					}
				}
				catch(SQLException se) {
					// Only SQL failures are wrapped here; IRExceptions raised in the try block
					// propagate unchanged.
					throw new IRException(IRException.ERROR, "Cannot get list of DocumentRanking.", ProfileKey.getKey(collectionID, profileID), se);
				}
				finally {
					// Closes the connection on every path and swallows close errors, so they do
					// not replace the exception already in flight.
					if(conn != null) {
						try {conn.close();} catch(SQLException se) {}
					}
					
					// Both are checked because success stays false when an exception escapes the
					// try block.
					if(success && errorCnt==0) {
						System.out.println("Applying DocumentRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else {
						System.out.println("Applying DocumentRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			// All futures are registered and their JobInfos built in a first loop, before the
			// second loop sends anything. Each JobInfo pairs this task's job ID with one future's
			// ID.
			private boolean sendDictionaries(GlobalIdentifier[] destinations, DataT object) throws InterruptedException, IRException {
				int loop = destinations.length;
				FutureData[] fdarr = new FutureData[loop];
				JobInfo[] jobinfos = new JobInfo[loop];
				Message[] messages = new Message[loop];

				for (int i = 0; i < loop; i++) {
					fdarr[i] = new FutureData("DocumentRankingDictionary", i);
					int futureId = addFuture(fdarr[i]);
					jobinfos[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < loop; i++) {
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					// Every server gets its own request and JobInfo, but all requests share the
					// same DataT object.
					DocumentRankingApplyReqMsg msg = new DocumentRankingApplyReqMsg(gid, destinations[i], jobinfos[i], object);

					Dispatcher.putMessageIfAvailable(msg);
				}
				
				// 최대 30분 대기
				FutureData.take(fdarr, 1800000L);
				
				String errormsg = "Servers ";				
				for (int i = 0; i < loop; i++) {
					// A positive error code means success; zero or negative is a failure. For
					// example, with three servers and one failing, errorCnt is 1 and the text
					// reads "Servers [<gid>] , Failed at 1 servers.".
					if (fdarr[i].errorCode() > 0) {
						// normal success
						messages[i] = fdarr[i].extractData();
					}
					else {
						errorCnt++;
						errormsg = errormsg + "[" + destinations[i] + "] ";
					}
				}
				
				// 오류메시지 반환
				if (errorCnt > 0) {
					
					// Failure is recorded both in TaskManager and through putResult2DB with status
					// 'B'; success uses 'A'.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentRankingApply.this, false, errormsg + ", Failed at " + errorCnt + " servers."));
					ExtMessageDocumentRankingApply.this.putResult2DB(ExtMessageDocumentRankingApply.this.jobId, 'D', 'B', errormsg + ", Failed at " + errorCnt + " servers.");
					return false;
				}
				// 성공메시지 반환
				else {
					
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentRankingApply.this, true, "success"));
					ExtMessageDocumentRankingApply.this.putResult2DB(ExtMessageDocumentRankingApply.this.jobId, 'D', 'A', "success");
					return true;
				}
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageDocumentRankingApply.this, false, "Cannot apply CategoryRanking Dictionary."));
			}
		};
	}
}
