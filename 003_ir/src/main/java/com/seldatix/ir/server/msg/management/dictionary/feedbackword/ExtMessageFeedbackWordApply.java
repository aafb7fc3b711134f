/*
 * Loads every feedback keyword from the database into a FeedbackWordDictionary and pushes it to
 * the servers hosting a collection, or to every known server when no collection is given. The
 * outcome is reported both to the TaskManager and to the job result table. runReal builds the
 * dictionary and the destination list, then sendDictionaries dispatches one request per server and
 * waits for all replies. Keyword rows are marked applied only after every server succeeds, and the
 * pooled connection is returned in finally on every path.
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
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageFeedbackWordApply extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageFeedbackWordApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			// Counts failed servers; it only affects sendDictionaries' return value and the final
			// log line, since finalizeRun is empty.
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
					// The select takes only the connection, so the same keyword set is sent
					// whatever collectionID and profileID are; those two only pick destinations
					// and travel in the payload.
					FeedbackKeywordEntity keywords[] = FeedbackKeywordDB.excuteSelect(con);

					FeedbackWordDictionary dictionary = new FeedbackWordDictionary(keywords.length);
					for(FeedbackKeywordEntity keyword : keywords){
						dictionary.add(keyword.getKeyword());
					}

					GlobalIdentifier[] destinations;

					// no collection given: send to every known server
					if (StringUtil.isEmpty(collectionID)) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						// The server set is copied in its iteration order. An empty set gives an
						// empty array, and then sendDictionaries dispatches nothing, counts no
						// errors and reports success.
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
						// Rows are marked applied only after all destinations reported success.
						FeedbackKeywordDB.excuteUpdateApply(con);

						String dest = null;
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
					}
				}catch(SQLException e) {
					// The SQLException is not attached as a cause, so only this message reaches
					// the caller.
					throw new IRException(IRException.ERROR, "Cannot get list of FeedbackWords.", ProfileKey.getKey(collectionID, profileID));
				}finally{
					// The connection goes back to the pool on every path, before the result line
					// is printed.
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

				// Futures are registered and paired with a JobInfo for the current job before any
				// message is dispatched, so index i ties the future, its job info and
				// destinations[i] together.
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
					// A positive errorCode is success; anything else counts the server as failed
					// and adds it to the error text.
					if (futureList[i].errorCode() > 0)
						results[i] = futureList[i].extractData();
					else  {
						errorCnt++;
						errors = errors + "[" + destinations[i] + "] ";
					}
				}

				if (errorCnt > 0) {
					// The outcome goes first to the TaskManager as a TaskResult for this message,
					// then to the job result table with 'B' for failure or 'A' for success.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageFeedbackWordApply.this,false,errors + ", Failed at " + errorCnt + " servers."));
					putResult2DB(ExtMessageFeedbackWordApply.this.jobId, 'D', 'B', errors + ", Failed at " + errorCnt + " servers.");
					return false;
				}

				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageFeedbackWordApply.this,true,"success"));
				putResult2DB(ExtMessageFeedbackWordApply.this.jobId, 'D', 'A', "success");
				return true;
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {}
		};
	}
}
