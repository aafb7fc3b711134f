/*
 * Loads one stored ranking model for a collection and profile, converts it into the message form
 * of RankingModel, and pushes it to every server holding that collection. On success it records a
 * job result and a dictionary notice. runReal checks both IDs, reads the model and builds the
 * payload. It then calls sendDictionaries, which registers one future per server, dispatches a
 * RankingModelApplyReqMsg to each and waits on all of them. The errorCnt field is written in
 * sendDictionaries and read both in runReal's finally block and in finalizeRun. Two types named
 * RankingModel meet here: the database entity, and the message type written out with its package.
 */
package com.seldatix.ir.server.msg.management.dictionary.rankingmodel;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.rankingmodel.ModelingField;
import com.seldatix.ir.common.database.entity.profile.rankingmodel.RankingModel;
import com.seldatix.ir.common.database.handler.dictionary.RankingModelDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageJobApplyRankingModel extends ExtDBMessage {

	public ExtMessageJobApplyRankingModel() {
		super();
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplyRankingModel();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		// Unlike the query dictionary job, this runnable passes 'D' to FailOverRunnable and
		// supplies a finalizeRun that writes a failure result.
		return new FailOverRunnable('D') {

			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {

				boolean success 		= false;
				System.out.println( "Applying RankingModel start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT data			= (DataT)m_ExtRequest;
				String collectionID = ((StringT)data.get("collectionID")).value;
				String profileID 	= ((StringT)data.get("profileID")).value;

				Connection conn 		= null;

				try {
					// Both IDs are checked inside the try, so the finally block still runs and
					// logs failure; conn is still null then, so nothing is closed.
					if( StringUtil.isEmpty( collectionID ) ) {
						throw new IRException( IRException.ERROR, 
								"Apply RankingModel : collectionID is null.", ProfileKey.getKey(collectionID, profileID));
					} else if( StringUtil.isEmpty( profileID) ) {
						throw new IRException( IRException.ERROR, 
								"Apply RankingModel : profileID is null.", ProfileKey.getKey(collectionID, profileID));
					}

					conn 					= ConnectionFactory.getConnection();

					// A missing model is not an error: a zero-capacity RankingModel is built
					// instead, so the servers receive an empty model.
					RankingModel model 			= RankingModelDB.get(conn, collectionID, profileID);
					com.seldatix.ir.common.msg.rankingmodel.RankingModel rankingModel = null;
					if( model != null ) {

						// Capacity equals the stored field count. Each field's ID is passed as a
						// char array, together with its type, weight and use flag, in stored
						// order.
						rankingModel = new com.seldatix.ir.common.msg.rankingmodel.RankingModel(model.getFields().length);

						ModelingField[] fields 	= model.getFields();

						for (ModelingField field : fields) {
							rankingModel.addField(field.getFieldID().toCharArray(), field.getFieldType(), field.getWeight(), field.isUse());
						}
					} else {
						rankingModel = new com.seldatix.ir.common.msg.rankingmodel.RankingModel(0);
					}

					GlobalIdentifier gids[] 	= null;
					// There is no all-servers branch here; targets come only from the collection's
					// residence.
					gids 						= CollectionDestinationFactory.getCollectionResidence(collectionID);

					// All three keys, collectionID, profileID and dictionary, are shared by every
					// destination's request.
					DataT sendData 				= new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", rankingModel);

					success = sendDictionaries(gids, sendData);

					// The console line and the notice log appear only when every server's future
					// reported a positive errorCode().
					if (success) {
						String dest = null;
						if (StringUtil.isEmpty(collectionID)) {
							dest = "[System]";
						} else {
							if (StringUtil.isEmpty(profileID)) {
								dest = "[collectionID=" + collectionID + "]";
							} else {
								// For collection C1 and profile P1 the printed line ends with
								// [collectionID=C1][profileID=P1].
								dest = "[collectionID=" + collectionID + "]" + "[profileID=" + profileID + "]";
							}
						}

						System.out.println("RankingModel applied. " + dest);

						DictionaryNoticeLogger dnl = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.RANKINGMODEL);
						dnl.logNotice();
					}

				} catch( SQLException e ) {

					// Only SQLException is wrapped here. An IRException from validation or from
					// sending passes through the finally block unchanged.
					throw new IRException( IRException.ERROR, 
							"Apply RankingModel : Cannot get list of RankingModel.", ProfileKey.getKey(collectionID, profileID));

				} finally {

					if( conn != null ) {
						try {
							// Close errors are swallowed so they cannot mask an exception already
							// leaving the try block.
							conn.close();
						} catch (SQLException e) { }
					}

					// success covers escaped exceptions; errorCnt covers servers that failed.
					if (success && errorCnt == 0) {
						System.out.println("Applying RankingModel finished : "
								+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying RankingModel failed : "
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

				// With zero destinations nothing is dispatched; once take returns, 'A' with
				// "success" is recorded.
				int destinations	= gids.length;
				FutureData[] futureList 	= new FutureData[destinations];
				JobInfo[] jobInfoList 		= new JobInfo[destinations];
				Message[] futureDataList 	= new Message[destinations];

				// Futures are registered before any request is sent, because each request carries
				// the JobInfo holding its future ID.
				for (int i = 0; i < destinations; i++) {
					futureList[i]	= new FutureData("RankingModel",i);
					int futureId	= addFuture(futureList[i]);
					jobInfoList[i]	= new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {

					GlobalIdentifier source 		= NetworkManager.getInstance().getMyGid();
					RankingModelApplyReqMsg reqMsg	= new RankingModelApplyReqMsg(source, gids[i] , jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);

				}

				// 1000*60*30 = 1,800,000, which is thirty minutes when counted in milliseconds,
				// for all futures together.
				final int TIMEOUT 		= 1000*60*30;
				FutureData.take(futureList, TIMEOUT);

				String errorStream 	= "Servers ";
				// A failure at g1 alone yields "Servers [g1] , Failed at 1 servers.".
				for (int i = 0; i < destinations; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				// Each call writes one result row, 'B' or 'A'. The boolean decides whether runReal
				// logs the notice.
				if (errorCnt > 0) {
					ExtMessageJobApplyRankingModel.this.putResult2DB(ExtMessageJobApplyRankingModel.this.jobId, 'D', 'B', 
							errorStream + ", Failed at " + errorCnt + " servers.");

					return false;
				} else {
					ExtMessageJobApplyRankingModel.this.putResult2DB(ExtMessageJobApplyRankingModel.this.jobId, 'D', 'A', "success");
					return true;
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {

				// Uses whatever errorCnt holds when called, which is 0 if sendDictionaries never
				// reached its counting loop.
				ExtMessageJobApplyRankingModel.this.putResult2DB(ExtMessageJobApplyRankingModel.this.jobId, 'D', 'B',
						"Cannot apply RankingModel, Failed at " + errorCnt + " servers.");
			}
		};
	}
}
