/*
 * Runs the feedback-word apply as a recorded job. It loads all feedback keywords from the
 * database, builds a FeedbackWordDictionary from them, and pushes it to every network server when
 * collectionID is empty, otherwise to the collection's residence servers. sendDictionaries waits
 * on one future per destination, counts failures in the shared errorCnt field and writes the job
 * result to the database. Only when every server succeeds does runReal run the apply update on the
 * keywords table. One pooled connection is held across the load, the send and the update, and
 * released in finally.
 */
package com.seldatix.ir.server.msg.management.dictionary.feedbackword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.feedback.FeedbackKeywordEntity;
import com.seldatix.ir.common.database.handler.feedback.FeedbackKeywordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.FeedbackWordDictionary;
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
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageJobApplyFeedbackWord extends ExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplyFeedbackWord();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			// Shared with finalizeRun, so the failure entry written there reports the count
			// reached during sending, or 0 if sending never started.
			int errorCnt = 0;

			public void runReal() throws InterruptedException, IRException {

				boolean isSuccess = false;

				System.out.println("Applying FeedbackWord Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				// These are read before the try block, so a malformed request fails before any
				// connection is acquired and there is nothing to release.
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;

				Connection conn = null;
				FeedbackKeywordEntity[] keywords = null;

				try {
					// The connection stays held until finally because the same connection runs the
					// apply update after a successful send.
					conn = ConnectionPool.getInstance().acquire();

					keywords = FeedbackKeywordDB.excuteSelect(conn);
					FeedbackWordDictionary dictionary = new FeedbackWordDictionary( keywords.length );

					for( FeedbackKeywordEntity keyword : keywords ) {
						dictionary.add( keyword.getKeyword() );
					}

					GlobalIdentifier[] gids;
					if( StringUtil.isEmpty( collectionID ) ) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i = 0;
						for(GlobalIdentifier gid : serverlist) {
							gids[i] = gid;
							i++;
						}
					} else {
						gids =CollectionDestinationFactory.getCollectionResidence( collectionID );
					}

					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);
					isSuccess = sendDictionaries(gids, sendData);

					if( isSuccess ) {
						// Runs only when every destination reported success, so a partial failure
						// leaves this database update undone.
						FeedbackKeywordDB.excuteUpdateApply(conn);
						String dest;
						// The log target follows the inputs: an empty collectionID gives [System],
						// a collection c1 with empty profileID gives [collectionID=c1], and both
						// set give [collectionID=c1][profileID=p1].
						if( StringUtil.isEmpty( collectionID ) ) {
							dest = "[System]";
						} else if( StringUtil.isEmpty( profileID ) ) {
							dest = "[collectionID="+collectionID +"]";
						} else {
							dest = "[collectionID="+collectionID +"][profileID="+profileID +"]";
						}
						System.out.println( keywords.length + " FeedbackWords applied. " + dest );
					}
				} catch (SQLException e) {
					// A database error from the select or the update becomes an IRException keyed
					// by collection and profile; finally still releases the connection.
					throw new IRException( (byte) 2, "Cannot get list of FeedbackWords." , ProfileKey.getKey(collectionID, profileID)) ;
				} finally {
					if(conn != null) ConnectionPool.getInstance().release(conn);

					// 사전 반영 작업이 모두 종료되었음을 알리기 위한 로그 메시지 출력
					if(isSuccess && errorCnt==0) {
						System.out.println("Applying FeedbackWord Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying FeedbackWord Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}

				}
			}

			private boolean sendDictionaries( GlobalIdentifier[] gids, DataT data ) throws InterruptedException, IRException
			{

				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				for( int i=0; i<destinations; i++ ) {
					futureList[i] = new FutureData("FeedbackWordDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for( int i=0; i<destinations; i++ ) {

					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					FeedbackWordApplyReqMsg reqMsg = new FeedbackWordApplyReqMsg(source, gids[i],
							jobInfoList[i], data );
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				FutureData.take( futureList, 1800000 );

				String errorStream = "Servers ";
				// Each failing destination is appended, so two failures g1 and g2 store "Servers
				// [g1] [g2] , Failed at 2 servers." as the job's result message.
				for( int i=0; i< destinations; i++ ) {
					if(futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" +gids[i]  + "] ";
					}
				}

				if( errorCnt > 0 ) {
					putResult2DB(ExtMessageJobApplyFeedbackWord.this.jobId, 'D', 'B', errorStream+", Failed at "+errorCnt+" servers." );
					return false;
				} else {
					putResult2DB(ExtMessageJobApplyFeedbackWord.this.jobId, 'D', 'A', "success" );
					return true;
				}

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Writes a failure entry for this job carrying the current errorCnt, and does
				// nothing else.
				putResult2DB(ExtMessageJobApplyFeedbackWord.this.jobId, 'D', 'B', "Cannot apply FeedbackWord Dictionary, Failed at "+errorCnt+" servers." );
			}
		};
	}

}
