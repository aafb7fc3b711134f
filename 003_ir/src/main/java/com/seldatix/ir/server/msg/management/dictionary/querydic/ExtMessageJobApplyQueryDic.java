/*
 * Builds a query dictionary from the stored test queries of one collection, or with an empty
 * collection ID, and pushes it to a set of destination servers, then records one job result.
 * runReal loads the rows, chooses the targets and hands the payload to sendDictionaries.
 * sendDictionaries registers one future per server, dispatches a QueryDicApplyReqMsg to each, and
 * waits for all of them together. The errorCnt field is shared: sendDictionaries increments it,
 * and the finally block of runReal reads it to choose the closing log line. Futures are registered
 * before any request is sent, because each request carries the JobInfo holding its future ID.
 */
package com.seldatix.ir.server.msg.management.dictionary.querydic;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.TestQuery;
import com.seldatix.ir.common.database.handler.TestQueryDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.QueryDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageJobApplyQueryDic extends ExtDBMessage {

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FailOverRunnable() {

			// Counts destinations whose future did not come back with a positive errorCode(). It
			// lives on the runnable so runReal's finally block sees the count that
			// sendDictionaries set.
			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {

				// Stays false if any step throws, so the finally block then logs failure.
				boolean success 	= false;

				System.out.println( "Applying Query Map Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT data 				= (DataT)m_ExtRequest;
				String collectionID 	= ((StringT)data.get("collectionID")).value;
				Connection conn 		= null;

				try {

					conn 				= ConnectionFactory.getConnection();
					// Rows are loaded with an empty third argument. The dictionary is presized to
					// the row count, so zero rows still produce an empty dictionary, and that
					// empty dictionary is sent.
					TestQuery[] testQueries 	= TestQueryDB.getList(conn, collectionID, "");
					QueryDictionary dictionary 	= new QueryDictionary(testQueries.length);

					for( int i=0; i<testQueries.length; i++ ) {
						dictionary.add(testQueries[i]);
					}

					GlobalIdentifier gids[] 	= null;
					// An empty collection ID targets every server known to NetworkManager;
					// otherwise only the servers holding that collection are targeted. The set is
					// copied into an array so index i lines up with futures and error text in
					// sendDictionaries.
					if( StringUtil.isEmpty( collectionID ) ) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids 			= new GlobalIdentifier[serverlist.size()];
						int i 			= 0;
						for (GlobalIdentifier gid : serverlist) {
							gids[i]		= gid;
							i++;
						}
					}
					else {
						gids 			= CollectionDestinationFactory.getCollectionResidence(collectionID);	
					}

					// The same DataT instance is passed to every destination's request.
					DataT sendData 		= new DataT(2);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("dictionary", dictionary);

					success 			= sendDictionaries(gids, sendData);

				} catch( SQLException e ) {

					// A database failure while reading rows becomes an IRException. The finally
					// block still closes the connection and logs failure, because success is still
					// false.
					throw new IRException( IRException.ERROR, 
							"Apply Query Dic : Cannot get list of Query Map Dictionary.", ProfileKey.getKey(collectionID, ""));

				} catch(IOException e ) {

					throw new IRException( IRException.ERROR, 
							"Apply Query Dic : Cannot make Query Map Dictionary.", ProfileKey.getKey(collectionID, ""));

				} finally {

					if( conn != null ) {
						try {
							// Close errors are swallowed so they cannot replace an exception
							// already leaving the try block.
							conn.close();
						} catch (SQLException e) { }
					}

					// Both checks are needed: success is false when an exception escaped, and
					// errorCnt is nonzero when some servers failed.
					if (success && errorCnt == 0) {
						System.out.println("Applying Query Map Dictionary finished : "
								+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying Query Map Dictionary failed : "
								+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}


			/**
			 * Dictionary를 각 서버에 전송
			 * @param gids
			 * @param data
			 * @throws InterruptedException
			 * @throws IRException 
			 */
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {

				// With zero destinations no request is sent; once take returns, the job is
				// recorded with 'A' and "success".
				int destinations 	= gids.length;
				FutureData[] futureList 	= new FutureData[destinations];
				JobInfo[] jobInfoList 		= new JobInfo[destinations];

				Message[] futureDataList 	= new Message[destinations];

				//Setting Fail-over
				for (int i = 0; i < destinations; i++) {
					futureList[i]= new FutureData("QueryMapDictionary",i);
					int futureId= addFuture(futureList[i]);
					jobInfoList[i]= new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {

					GlobalIdentifier source 		= NetworkManager.getInstance().getMyGid();
					QueryDicApplyReqMsg reqMsg		= new QueryDicApplyReqMsg(source, gids[i] , jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);

				}

				// 1000*60*30 = 1,800,000, which is thirty minutes when counted in milliseconds.
				// The wait covers all futures together.
				final int TIMEOUT 	= 1000*60*30;
				FutureData.take(futureList, TIMEOUT);

				String errorStream 	= "Servers ";
				// A positive errorCode() counts as delivered and its data is extracted; zero or
				// negative adds the server to errorStream. For failures at g1 and g2 the stored
				// text is "Servers [g1] [g2] , Failed at 2 servers.".
				for (int i = 0; i < destinations; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				// Each call writes one result row: 'B' with the failure text or 'A' with
				// "success". The return value becomes success in runReal.
				if (errorCnt > 0) {
					ExtMessageJobApplyQueryDic.this.putResult2DB(ExtMessageJobApplyQueryDic.this.jobId, 'D', 'B', 
							errorStream + ", Failed at " + errorCnt + " servers.");

					return false;
				} else {
					ExtMessageJobApplyQueryDic.this.putResult2DB(ExtMessageJobApplyQueryDic.this.jobId, 'D', 'A', "success");
					return true;
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return null;
	}

}
