/*
 * Runs a broker search that must go to exactly one sub-collection. It rewrites the query's from
 * field to that collection's real id and sends the query to the collection's ip and port through
 * CommandSimpleSearch. It then answers the source with a BrokerSearchResMsg. The normal path and
 * the failover path both reply, so the waiting requester always receives a message.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchReqT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.broker.CommandSimpleSearch;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSimpleSearchReqMsg extends NxMessage {
	
	private static final long BROKER_SEARCH_TIMEOUT = 5 * 1000; // 5sec

	public BrokerSimpleSearchReqMsg() {}

	public BrokerSimpleSearchReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
			BrokerSearchReqT reqT, boolean previous) {
		super(source, destination, jobInfo);
		// Slot 0 holds the request protocol object and slot 1 holds the previous flag. Readers
		// must use the same slot indexes.
		body = new Message(2);
		body.set(0, reqT);
		body.setBoolean(1, previous);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('S') {
			public void runReal() throws InterruptedException, IRException {
				BrokerSearchReqT reqT = (BrokerSearchReqT) body.get(0);
				
				Query q = reqT.getQuery();
	
				char[] from = q.getFromField();
	
				BrokerInfo bInfo = BrokerManager.getInstance().getBrokerInfo(from);
	
				Collection[] clist = bInfo.getClist();
				
				// A broker with zero collections or with several collections is rejected. For
				// example, a clist of length 3 raises a WARN exception keyed by the from field and
				// the query profile.
				if (clist.length != 1) {
					throw new IRException(IRException.WARN, "Cannot send simple search request to [" + clist.length + "] servers.", ProfileKey.getKey(from, q.getProfile()));
				}
	
				// Sub Collection으로 검색요청
				q.setFrom(clist[0].getCollectionId());
								
				// The ip and port come from the same single collection entry whose id was just set
				// as the query's from.
				String ip = clist[0].getIp();
				int port = clist[0].getPort();
				
				CommandSimpleSearch command = new CommandSimpleSearch(ip, port);

				// The set is built with room for one query. The single result is then read back at
				// index 0.
				QuerySet querySet = new QuerySet(1);
				querySet.addQuery(q);

				int errorCode = command.request(querySet);
				
				Result result = null;
				// A negative error code means the request failed. In that case an empty Result is
				// sent, so the reply never carries a null result.
				if (errorCode >= 0) {
					ResultSet resultSet = command.getResultSet();
					result = resultSet.getResult(0);
					
				} else {
					result = new Result();
				}
				
				// Every non-negative code is sent as 1 and a negative code is passed through. For
				// example, 0 becomes 1 and -2 stays -2.
				BrokerSearchResMsg resMsg = new BrokerSearchResMsg(destination, source, jobInfo, errorCode >= 0 ? 1 : errorCode, result);
				Dispatcher.putMessageIfAvailable(resMsg);
			}

			// Runs when failover occurs. It replies with status -1 and an empty Result, so the
			// requester is not left waiting.
			public void finalizeRun() throws InterruptedException, IRException {
				Result result = new Result();
				// failover 발생
				BrokerSearchResMsg resMsg = new BrokerSearchResMsg(destination, source, jobInfo, -1, result);
				Dispatcher.putMessageIfAvailable(resMsg);
			}

		};
	}

	public Transmitable getInstance() {
		return new BrokerSimpleSearchReqMsg();
	}
}
