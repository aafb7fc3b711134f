/*
 * Sends all feedback keywords from the database, as a FeedbackWordDictionary, to the servers of
 * one collection, or to every known server when no collection is named, then records the job
 * outcome. runReal loads the keywords, chooses destinations and hands the payload to
 * sendDictionaries. That method dispatches one request per server and waits for every reply. Only
 * a full success marks the keyword rows applied and logs a FEEDBACK dictionary notice. errorCnt is
 * shared between sendDictionaries, the final log line and finalizeRun.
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
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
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
			// Holds the number of failed servers for this run; finalizeRun reports it.
			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("Applying FeedbackWord Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT dataT = (DataT) m_ExtRequest;

				String collectionID = ((StringT)dataT.get("collectionID")).value;
				String profileID = ((StringT)dataT.get("profileID")).value;

				Connection con = null;
				try{
					con = ConnectionPool.getInstance().acquire();
					// The select takes only the connection, so the keyword set does not depend on
					// collectionID or profileID; those pick destinations and travel in the
					// payload.
					FeedbackKeywordEntity keywords[] = FeedbackKeywordDB.excuteSelect(con);

					FeedbackWordDictionary dictionary = new FeedbackWordDictionary(keywords.length);
					for(FeedbackKeywordEntity keyword : keywords){
						dictionary.add(keyword.getKeyword());
					}

					GlobalIdentifier[] destinations;

					// no collection given: send to every known server
					if (StringUtil.isEmpty(collectionID)) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						// The server set is copied in its iteration order. An empty set yields an
						// empty array, so nothing is dispatched and sendDictionaries reports
						// success.
						destinations = new GlobalIdentifier[serverlist.size()];
						int i = 0;
						for (GlobalIdentifier gid : serverlist) {
							destinations[i] = gid;
							i++;
						}
					}
					else {
						destinations = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}

					DataT data = new DataT(3);
					data.put("collectionID", new StringT(collectionID));
					data.put("profileID", new StringT(profileID));
					data.put("dictionary", dictionary);

					success = sendDictionaries(destinations, data);

					if (success) {
						// Marking rows applied and logging the notice happen only when every
						// destination succeeded. On failure both are skipped, and sendDictionaries
						// has already stored the failure result.
						FeedbackKeywordDB.excuteUpdateApply(con);

						String dest = null;
						// With collectionID empty the tag is [System]; with collectionID c1 and
						// profileID p1 it is [collectionID=c1][profileID=p1].
						if (StringUtil.isEmpty(collectionID)) {
							dest = "[System]";
						}
						else if (StringUtil.isEmpty(profileID)) {
							dest = "[collectionID=" + collectionID + "]";
						}
						else {
							dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
						}
						System.out.println(keywords.length + " FeedbackWords applied. " + dest);
						DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.FEEDBACK);
						noticeLogger.logNotice();
					}
				}catch(SQLException e) {
					// The SQLException is not kept as a cause, so only this message reaches the
					// caller.
					throw new IRException(IRException.ERROR, "Cannot get list of FeedbackWords.", ProfileKey.getKey(collectionID, profileID));
				}finally{
					// The pooled connection is released on every path before the result line is
					// printed.
					if(con!=null)ConnectionPool.getInstance().release(con);

					if (success && errorCnt == 0) {
						System.out.println("Applying FeedbackWord Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying FeedbackWord Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] destinations, DataT data) throws InterruptedException, IRException
			{
				FutureData[] futureList = new FutureData[destinations.length];
				JobInfo[] jobInfoList = new JobInfo[destinations.length];
				Message[] results = new Message[destinations.length];
				int futureDataID;

				// Every future is registered and paired with a JobInfo for the current job before
				// any message goes out, so index i ties the future, its job info and
				// destinations[i].
				for (int i = 0; i < destinations.length; i++) {
					futureList[i] = new FutureData("FeedbackWordDictionary", i);
					futureDataID = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureDataID);
				}

				for (int i = 0; i < destinations.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					FeedbackWordApplyReqMsg message = new FeedbackWordApplyReqMsg(source, destinations[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(message);
				}

				// Waits on all futures with one fixed timeout.
				FutureData.take(futureList, 1800000L);

				String errors = "Servers ";
				for (int i = 0; i < futureList.length; i++) {
					// A positive errorCode is success; any other value counts the server as failed
					// and names it in the error text.
					if (futureList[i].errorCode() > 0)
						results[i] = futureList[i].extractData();
					else  {
						errorCnt++;
						errors = errors + "[" + destinations[i] + "] ";
					}
				}

				if (errorCnt > 0) {
					// The row is keyed by the enclosing message's jobId, with 'B' on the failure
					// path and 'A' on the success path.
					putResult2DB(ExtMessageJobApplyFeedbackWord.this.jobId, 'D', 'B', errors + ", Failed at " + errorCnt + " servers.");
					return false;
				}

				putResult2DB(ExtMessageJobApplyFeedbackWord.this.jobId, 'D', 'A', "success");
				return true;
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				// Writes a failure row using errorCnt as counted so far, which is zero if the run
				// ended before any replies were judged.
				putResult2DB(ExtMessageJobApplyFeedbackWord.this.jobId, 'D', 'B', "Cannot apply FeedbackWord Dictionary, Failed at " + errorCnt + " servers.");
			}
		};
	}
}
